package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jy.Logger;
import com.vivo.mobilead.unified.base.AdParams;

/**
 * Stand-in for the vivo ad SDK's reward video: no network and no video. Loading always fills, and
 * showing plays as a viewer who watches to the end. Callbacks arrive on the main looper.
 */
public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    final UnifiedVivoRewardVideoAdListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UnifiedVivoRewardVideoAd(Activity act, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    /**
     * Loads always succeed and shows fire show, reward and close at once, unlike the vivo SDK,
     * which fetches and plays a video.
     */
    public void loadAd() {
        Logger.log("vivo loadAd " + params.getPositionId());
        main.post(listener::onAdReady);
    }

    public void showAd(Activity act) {
        main.post(() -> {
            listener.onAdShow();
            listener.onRewardVerify();
            listener.onAdClose();
        });
    }
}
