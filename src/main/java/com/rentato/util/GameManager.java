/*
 * Dispatches integer action codes from the native game side to Java ad and dialog calls, and
 * reports reward results back through native_hook. For code 0 it resets AdsUtil.adEnd, starts the
 * reward video, and spawns a thread that polls adEnd every 100 ms until RewardActivity writes a
 * result. That result is then posted to the Looper captured from the calling thread, where only
 * -50 triggers the native callback. It also builds the non-cancelable contact dialog used by
 * AdsUtil.
 */
package com.rentato.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.rentato.ads.AdsUtil;
import com.rentato.ads.RewardActivity;
import com.jy.JYAPI;
import com.jy.Logger;
import com.unity3d.player.UnityPlayer;

public class GameManager {
    /**
     * Looper of the thread that last called cpp_java(0); notifyToGame posts onto it.
     */
    private static volatile Looper nativeLooper;

    public static void cpp_java(int action){
        // Logged at error level for every action, including the ones that do nothing.
        Logger.error("cpp_java:" + action);
        switch (action){
            case 0:
                // adEnd must be 0 before playVideo; otherwise the wait loop would see the previous
                // result and end at once.
                if(AdsUtil.adEnd!=0){
                    AdsUtil.adEnd=0;
                }
                RewardActivity.playVideo();
                new Thread(new Runnable() {
                    public void run() {
                        // wait until the reward ad reports a result
                        while(true){
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                            }
                            if(AdsUtil.adEnd!=0){
                                break;
                            }
                        }
                        GameManager.notifyToGame(AdsUtil.adEnd);
                    }
                }).start();
                // new Handler() with no arguments needs a Looper on the calling thread. The worker
                // sleeps 100 ms before its first check and reads this field only in notifyToGame,
                // after its loop ends.
                nativeLooper = new Handler().getLooper();
                return;
            // Codes 1 and -3, and any value not listed, do nothing beyond the log line.
            case 1:
                Logger.error("show Inst");
                return;
            case 2:
                AdsUtil.showBanner(UnityPlayer.currentActivity);
                return;
            case -2:
                AdsUtil.closeBanner(UnityPlayer.currentActivity);
                return;
            case -3:
                return;
            case 3:
                GameManager.showDialogPrivacy(UnityPlayer.currentActivity);
                return;
            default:
                return;
        }
    }

    /**
     * -49 is posted as well but ignored; only -50 reaches native code, on nativeLooper's thread.
     */
    private static void notifyToGame(final int notifyType) {
        new Handler(nativeLooper).post(new Runnable() {
            public void run() {
                if(notifyType==-50){
                    GameManager.native_hook();
                }
            }
        });
    }

    public static native void native_hook();
    public static native void native_purchase(String msg);
    public static native void native_purchase_complete(int pay_type_id);

    public static void showLog(String str){
        Logger.log(str);
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch. Both buttons close it, and the
     * positive one first opens the privacy page.
     */
    public static void showDialogPrivacy(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage("客服邮箱：service@contact.example")
                .setPositiveButton("隐私政策", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AdsUtil.openPrivacy(activity);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
        // Runs right after show() returns, not when the dialog is dismissed.
        JYAPI.showHybridAd(false);
    }
}
