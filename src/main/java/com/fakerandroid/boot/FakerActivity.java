/*
 * Builds the game screen in one pass: onCreate sets the Unity player as content, records the
 * activity in JYAPI, lays AdsUtil's container over the player and only then starts the reward
 * load. The static handler is the way back in, since a message sent from any thread runs its load
 * on the main thread.
 */
package com.fakerandroid.boot;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jy.JYAPI;
import com.rentato.ads.AdsUtil;
import com.rentato.ads.RewardActivity;
import com.unity3d.player.UnityPlayer;

/**
 * The launcher: shows the Unity player, covers it with the splash until the game calls
 * AdsUtil.closeSplash, and preloads the reward video.
 */
public class FakerActivity extends Activity {
    /** Message 1 (re)loads the reward video; RewardActivity schedules it after a play. */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other what is ignored.
            if (msg.what == 1) {
                RewardActivity.loadVideo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the player is content child 0 and the container added below lies on top of
        // it.
        setContentView(new UnityPlayer(this));
        // JYAPI.getRewardSlotId reads the manifest through this field, so it has to be set before
        // the slot id is asked for.
        JYAPI.currentActivity = this;
        AdsUtil.mContainerView = new LinearLayout(this);
        AdsUtil.mContainerView.setBackgroundColor(Color.rgb(30, 60, 120));
        // addContentView stacks the container over the player instead of replacing it, and
        // MATCH_PARENT both ways covers it fully.
        addContentView(AdsUtil.mContainerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        AdsUtil.loadReward();
    }
}
