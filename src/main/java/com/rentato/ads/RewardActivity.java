/*
 * Wraps a single vivo reward video ad behind static calls. loadVideo builds and loads an ad for
 * the slot id from JYAPI, playVideo shows it once ready, and isReady reports whether onAdReady has
 * arrived for the current ad. The ad object is static and the ready flag lives on a singleton
 * created on first use; both are cleared when the ad closes or fails. Closing, failing, or finding
 * no ready ad writes AdsUtil.adEnd, which GameManager waits on, and schedules message 1 on
 * FakerActivity's handler after a delay. Lifecycle events are also forwarded to JYAPI.onEvent
 * under the RewardVideo name.
 */
package com.rentato.ads;

import android.text.TextUtils;
import android.widget.Toast;

import com.fakerandroid.boot.FakerActivity;
import com.jy.JYAPI;
import com.jy.Logger;
import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.HashMap;

public class RewardActivity {
    /**
     * Set only by onAdReady and cleared on close or failure; an existing ad object alone does not
     * make the ad showable.
     */
    private boolean mRVReady = false;
    private static UnifiedVivoRewardVideoAd mRewardVideoAd;
    private RewardActivity() {
    }

    private static RewardActivity sInstance;

    public static void videoPlay(){

    }

    /**
     * Created on first use; loadVideo, playVideo and isReady all go through this one instance.
     */
    private static RewardActivity getInstance() {
        if (sInstance == null) {
            sInstance = new RewardActivity();
        }
        return sInstance;
    }

    public boolean isRewardedVideoAvailable() {
        return mRewardVideoAd!=null && mRVReady;
    }

    public void loadRewardedVideo() {
        Logger.log("loadRewardedVideo");
        // Skips reloading an ad that is ready. An ad that is still loading is not ready, so a
        // second call replaces it with a new object.
        if(isRewardedVideoAvailable()){
            Logger.log("RV:loadRewardedVideo, already loaded");
            return;
        }
        String slotId = JYAPI.getRewardSlotId();
        if(TextUtils.isEmpty(slotId)){
            Logger.error("loadRewardedVideo empty slotId");
            return;
        }

        AdParams adParams = new AdParams.Builder(slotId).build();
        // Replaces any previous ad object. Each listener has its own mReward, so every new ad
        // starts unrewarded.
        mRewardVideoAd = new UnifiedVivoRewardVideoAd(JYAPI.currentActivity, adParams, new UnifiedVivoRewardVideoAdListener() {
            private boolean mReward;
            @Override
            public void onAdShow() {
                HashMap<String, Object> props = new HashMap<String, Object>();
                props.put("event", "onAdShow");
                JYAPI.onEvent(JYAPI.currentActivity, "RewardVideo", props);
            }

            @Override
            public void onAdClose() {
                // Cleared first so isReady reports false at once and the next load builds a fresh
                // ad instead of returning early.
                mRewardVideoAd = null;
                mRVReady = false;
                // -50: reward granted, -49: closed without reward
                AdsUtil.adEnd = mReward?-50:-49;
                refreshRV(2);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.error("onAdFailed " + vivoAdError.getCode() + ", " + vivoAdError.getMsg());
                HashMap<String, Object> props = new HashMap<String, Object>();
                props.put("event", "onAdFailed");
                props.put("errMsg",vivoAdError.getMsg());
                props.put("errCode",vivoAdError.getCode());
                JYAPI.onEvent(JYAPI.currentActivity, "RewardVideo", props);
                // Cleared as in onAdClose, so the refresh loads a new ad instead of keeping a failed one.
                mRewardVideoAd = null;
                mRVReady = false;
                // A failed ad counts as closed without reward, which also ends GameManager's wait
                // loop.
                AdsUtil.adEnd=-49;
                // A longer delay than after a close: 30 s, which becomes 30000 ms in refreshRV.
                refreshRV(30);
            }

            @Override
            public void onAdReady() {
                // Only this callback makes the ad showable; the loadAd call returning does not.
                mRVReady=true;
                HashMap<String, Object> props = new HashMap<String, Object>();
                props.put("event", "onAdReady");
                JYAPI.onEvent(JYAPI.currentActivity, "RewardVideo", props);
            }

            @Override
            public void onAdClick() {
                HashMap<String, Object> props = new HashMap<String, Object>();
                props.put("event", "onAdClick");
                JYAPI.onEvent(JYAPI.currentActivity, "RewardVideo", props);
            }

            @Override
            public void onRewardVerify() {
                // Read in onAdClose; without it, the close reports -49 even after a full view.
                mReward=true;
            }
        });
        mRewardVideoAd.loadAd();
        // Sent right after the load is requested, before any callback arrives.
        HashMap<String, Object> props = new HashMap<String, Object>();
        props.put("event", "loadAd");
        JYAPI.onEvent(UnityPlayer.currentActivity,"RewardVideo", props);
    }

    private void showRewardedVideo() {
        try{
            if(isRewardedVideoAvailable()){
                // adEnd stays 0 here; it is set later by onAdClose or onAdFailed.
                mRewardVideoAd.showAd(JYAPI.currentActivity);
            }
            else{
                // Set at once so the waiting thread in GameManager ends with no reward.
                AdsUtil.adEnd=-49;
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UnityPlayer.currentActivity,"广告未准备好,请稍后再试~",Toast.LENGTH_SHORT).show();
                    }
                });
                refreshRV(1);
            }
        } catch (Exception e) {
            Logger.error("showRewardedVideo err:" + e.getMessage());
            // Unlike the not-ready case, this path schedules no refresh.
            AdsUtil.adEnd=-49;
        }
    }

    public static void loadVideo() {
        getInstance().loadRewardedVideo();
    }

    public static void playVideo(){
        getInstance().showRewardedVideo();
    }

    public static boolean isReady(){
        return getInstance().isRewardedVideoAvailable();
    }

    private void refreshRV(long seconds){
        // Removing pending message 1 first keeps at most one refresh queued. For example,
        // refreshRV(30) followed by refreshRV(2) leaves only the 2000 ms message.
        FakerActivity.handler.removeMessages(1);
        FakerActivity.handler.sendEmptyMessageDelayed(1,seconds*1000);
    }
}
