package com.jy;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Stand-in for the JY ad SDK: no ad network. The banner and the icon are plain placeholder views
 * on the activity, events and hybrid ads are logged, and the reward slot id comes from the app's
 * manifest (meta-data REWARD_SLOT_ID).
 */
public class JYAPI {
    public static final String PRIVACY_URL = "https://contact.example/privacy.html";
    public static Activity currentActivity;
    private static View banner, icon;

    public static String getRewardSlotId() {
        try {
            Bundle meta = currentActivity.getPackageManager().getApplicationInfo(currentActivity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? "" : meta.getString("REWARD_SLOT_ID", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void showBanner() {
        destroyBanner();
        TextView bar = new TextView(currentActivity);
        bar.setText("广告");
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(Color.DKGRAY);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(50));
        lp.gravity = Gravity.BOTTOM;
        currentActivity.addContentView(bar, lp);
        banner = bar;
    }

    public static void destroyBanner() {
        banner = remove(banner);
    }

    /** x and y place the icon's top left corner; -1 puts it at the default place, the top right. */
    public static void showIcon(Activity act, int x, int y) {
        destroyIcon();
        View square = new View(act);
        square.setBackgroundColor(Color.rgb(255, 140, 0));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(60), dp(60));
        if (x == -1 || y == -1) {
            lp.gravity = Gravity.TOP | Gravity.END;
        } else {
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.leftMargin = x;
            lp.topMargin = y;
        }
        act.addContentView(square, lp);
        icon = square;
    }

    public static void destroyIcon() {
        icon = remove(icon);
    }

    public static void onEvent(Activity act, String name, Map<String, Object> props) {
        Logger.log("onEvent " + name + " " + props);
    }

    public static void showHybridAd(boolean show) {
        Logger.log("showHybridAd " + show);
    }

    private static View remove(View v) {
        if (v != null && v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return null;
    }

    private static int dp(int dp) {
        return (int) (dp * currentActivity.getResources().getDisplayMetrics().density);
    }
}
