/*
 * Runs the whole app once under Robolectric and logs what each step shows instead of asserting it:
 * launch from the manifest's launcher intent, splash close, two reward plays through
 * GameManager.cpp_java(0), banner and icon through 2 and -2, the service dialog through 3, then
 * the privacy links. Between calls, GameTest's idleFor and awaitGame drive the paused main looper,
 * so posted work runs at known points.
 */
package com.fakerandroid.boot;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.rentato.ads.AdsUtil;
import com.rentato.ads.RewardActivity;
import com.rentato.util.GameManager;
import com.rentato.util.ShadowGameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start: launches the app as Android would, then makes the Unity game's calls into Java once each. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rentato.util", shadows = ShadowGameManager.class)
public class GameExample {
    @Test
    public void playTheGame() throws Exception {
        // Sends every Log line, these and the JY tag's, to stdout instead of only keeping it in
        // memory.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        FakerActivity act = Robolectric.buildActivity(FakerActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ViewGroup content = act.findViewById(android.R.id.content);
        // The main looper is paused, so posted work such as the ad's onAdReady runs only when it
        // is idled; 0 runs what is due now.
        GameTest.idleFor(0);
        say("started: splash shown " + AdsUtil.mContainerView.isShown() + ", reward ready " + RewardActivity.isReady());
        AdsUtil.closeSplash(act);
        GameTest.idleFor(0);
        say("closeSplash: splash shown " + AdsUtil.mContainerView.isShown());

        // Two plays show that after the first ad is used, the reload scheduled on a play makes a
        // second one ready 2 s later.
        for (int play = 1; play <= 2; play++) {
            GameManager.cpp_java(0);
            // play is the number of native_hook calls expected so far, so awaitGame waits for the
            // first reward on play 1 and the second on play 2.
            GameTest.awaitGame(play);
            say("cpp_java(0): adEnd " + AdsUtil.adEnd);
            GameTest.idleFor(2000);
            say("2 s later, next reward ready " + RewardActivity.isReady());
        }

        GameManager.cpp_java(2);
        GameTest.idleFor(0);
        say("cpp_java(2): views on screen " + content.getChildCount() + " (player, splash, banner, icon)");
        AdsUtil.hideBanner(act);
        // hideBanner takes the banner alone, so this logs 3; cpp_java(-2) then also removes the
        // icon, leaving player and splash.
        say("hideBanner: views " + content.getChildCount());
        GameManager.cpp_java(-2);
        GameTest.idleFor(0);
        say("cpp_java(-2): views " + content.getChildCount());
        GameManager.cpp_java(1);

        GameManager.cpp_java(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        say("cpp_java(3): " + shadowOf(dialog).getMessage());
        // Robolectric only records the started activity, so its extras, the title and address, are
        // logged instead of a page shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameTest.idleFor(0);
        say("隐私政策 starts " + shadowOf(act).getNextStartedActivity().getExtras());

        // 40 and 100 become the links' bottom padding, which the next line logs.
        AdsUtil.showPrivacyAndConnectUs(act, 40, 100);
        say("links lifted " + AdsUtil.privacyView.getPaddingBottom() + " and " + AdsUtil.contactUsView.getPaddingBottom() + ", views " + content.getChildCount());
        AdsUtil.closePrivacyAndConnectUs(act);
        say("closePrivacyAndConnectUs: links shown " + AdsUtil.privacyView.isShown() + ", " + AdsUtil.contactUsView.isShown());
        GameManager.showLog("game: bye");
    }

    private static void say(String s) {
        Log.i("Example", s);
    }
}
