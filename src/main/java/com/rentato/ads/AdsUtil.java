/*
 * Manages the overlay views and banner calls that sit over the game activity: two bottom-centred
 * text links, one opening the privacy page in a web view and one opening the contact dialog, plus
 * calls that show or destroy the banner and icon through JYAPI. The link containers are kept in
 * static fields so the matching close methods can later empty and hide them. The three-argument
 * show stores bottom offsets that later link builds read. Most view work is posted to the UI
 * thread through the activity or CommonUtil, and the shared adEnd field carries the reward ad's
 * result to GameManager.
 */
package com.rentato.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.JYAPI;
import com.jy.WebViewActivity;
import com.jy.common.CommonUtil;
import com.rentato.util.GameManager;
import com.unity3d.player.UnityPlayer;

public class AdsUtil {
    public static boolean debug=false;
    /**
     * Result of the latest reward ad: 0 while waiting, -50 when the reward was granted, -49
     * otherwise. It is written by RewardActivity and polled from a background thread in
     * GameManager, and volatile makes each write visible to that thread.
     */
    public static volatile int adEnd=0;
    /**
     * Of these, only the privacy and contact containers are assigned in this class, by showPrivacy
     * and showContactUs, and each show replaces the reference with a new container.
     */
    public static LinearLayout mContainerView,privacyView,settingsView,contactUsView,moreGameView;
    public static final int SCREEN_WIDTH = 0;
    public static final int SCREEN_HEIGHT = 1;
    private static Activity act;
    static private boolean isPrivacyAndConnectUsShow;



    /**
     * Posted through CommonUtil, so both the banner and the icon are destroyed on the UI thread.
     */
    public static void closeBanner(final Activity act){
        CommonUtil.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                JYAPI.destroyBanner();
                JYAPI.destroyIcon();
            }
        });
    }

    public static void closeContactUs(final Activity act){
        act.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Null until showContactUs has run once. Closing empties and hides the container
                // but leaves it attached to the content view and keeps the field pointing at it,
                // so a later show adds a second container instead of reusing this one.
                if (contactUsView != null)
                {
                    contactUsView.removeAllViews();
                    contactUsView.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void closePrivacy(final Activity act){
        act.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Same rules as closeContactUs: it does nothing before the first showPrivacy, and
                // the hidden container stays in the layout.
                if (privacyView != null)
                {
                    privacyView.removeAllViews();
                    privacyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each close posts its own runnable, so the contact link is cleared first and then the privacy
     * link.
     */
    public static void closePrivacyAndConnectUs(Activity act){
        closeContactUs(act);
        closePrivacy(act);
    }

    public static void openPrivacy(Activity act) {
        WebViewActivity.startActivity(act,"隐私政策", JYAPI.PRIVACY_URL);
    }

    public static void closeSettings(final Activity act){
        act.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (settingsView != null)
                {
                    settingsView.removeAllViews();
                    settingsView.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void closeSplash(final Activity act) {
        act.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                // Does nothing while mContainerView is null; unlike the link close methods, it
                // only hides the container and keeps its children.
                if (mContainerView != null) {
                    mContainerView.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void exit(Activity act){

    }

    /**
     * Unlike closeBanner, this destroys only the banner, leaves the icon, and runs on the calling
     * thread without posting.
     */
    public static void hideBanner(Activity act){
        JYAPI.destroyBanner();
    }

    public static void showBanner(final Activity act){
        CommonUtil.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                JYAPI.showBanner();
                JYAPI.showIcon(UnityPlayer.currentActivity,-1,-1);
            }
        });
    }

    public static void loadReward(){
        RewardActivity.loadVideo();
    }

    private static void jump(){

    }

    /**
     * Calls addContentView through showLink without posting, so it must run on the UI thread; both
     * overloads of showPrivacyAndConnectUs post before calling it.
     */
    public static void showContactUs(final Activity act){
        contactUsView = showLink(act, "联系我们", connect_us_bottom, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogPrivacy(act);
            }
        });
    }

    /**
     * In pixels, as setPadding reads them; for example, 120 leaves 120 px below the privacy text
     * inside its bottom-anchored container.
     */
    private static int privacy_bottom;
    private static int connect_us_bottom;

    /**
     * Delegates to GameManager, which also calls JYAPI.showHybridAd(false) right after showing the
     * dialog.
     */
    public static void showDialogPrivacy(final Activity act) {
        GameManager.showDialogPrivacy(act);
    }

    public static void showMore(final Activity act){

    }

    /**
     * Same threading rule as showContactUs; the link opens the privacy URL in WebViewActivity.
     */
    public static void showPrivacy(final Activity act){
        privacyView = showLink(act, "隐私政策", privacy_bottom, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacy(act);
            }
        });
    }

    /** Adds a link at the bottom centre of the activity's content, in a container of its own. */
    private static LinearLayout showLink(Activity act, String text, int bottom, View.OnClickListener click){
        // A fresh container is made on every call and added as a child of the activity's content.
        // The contact and privacy links share the bottom-centre anchor, so only their different
        // bottom offsets keep them from overlapping.
        LinearLayout linkView = new LinearLayout(act);
        linkView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParamsLink = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLink.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        act.addContentView(linkView,layoutParamsLink);

        TextView linkText = new TextView(act);
        linkText.setText(text);
        linkText.setTextColor(Color.parseColor("#40E0D0"));
        // Bottom padding lifts the link above the bottom edge. The offsets are set by the
        // three-argument overload; they stay 0 until that overload is called, and they persist
        // afterwards.
        linkView.setPadding(0, 0, 0, bottom);
        linkText.setOnClickListener(click);
        linkView.addView(linkText);
        return linkView;
    }

    public static void showPrivacyAndConnectUs(final Activity act){
        act.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The contact link is added first and the privacy link second, so where the two
                // overlap the privacy container is drawn on top.
                showContactUs(act);
                showPrivacy(act);
            }
        });
    }

    public static void showPrivacyAndConnectUs(final Activity act, int privacy_bottom, int connect_us_bottom){
        // Stored before posting because the posted runnable reads these fields through showLink
        // when it runs.
        AdsUtil.privacy_bottom = privacy_bottom;
        AdsUtil.connect_us_bottom = connect_us_bottom;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                showContactUs(act);
                showPrivacy(act);
            }
        });
    }

    public static void showSettings(final Activity act){

    }
}
