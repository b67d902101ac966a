/*
 * Checks each job of the game's Java side from a fresh launch: FakerActivity is built from the
 * manifest's launcher intent, the main looper is advanced by hand, and ShadowGameManager replaces
 * the native side so native_hook only counts rewards. Each test first clears RewardActivity's
 * statics and the hook count, then start() launches and runs what is due. The reward tests rely on
 * the ad loading on the next looper turn and playing to the end at once, so reload delays can be
 * pinned to the millisecond.
 */
package com.fakerandroid.boot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.JYAPI;
import com.jy.WebViewActivity;
import com.rentato.ads.AdsUtil;
import com.rentato.ads.RewardActivity;
import com.rentato.util.GameManager;
import com.rentato.util.ShadowGameManager;
import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The game's jobs, each from the start: FakerActivity launched from the manifest, the native side a shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rentato.util", shadows = ShadowGameManager.class)
public class GameTest {
    /**
     * The exact message the service dialog must show, checked both from cpp_java(3) and from the
     * contact link.
     */
    private static final String SERVICE = "客服邮箱：service@contact.example";
    private final Context app = RuntimeEnvironment.getApplication();
    private FakerActivity act;
    private ViewGroup content;

    @Before
    public void freshProcess() {
        // Statics outlive a test in Robolectric's sandbox.
        ReflectionHelpers.setStaticField(RewardActivity.class, "sInstance", null);
        // The ad object is cleared as well as the instance, so each launch begins with no ad from
        // an earlier test.
        ReflectionHelpers.setStaticField(RewardActivity.class, "mRewardVideoAd", null);
        // Tests compare absolute hook counts, so the count must start at zero.
        ShadowGameManager.hooks = 0;
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private void start() {
        act = Robolectric.buildActivity(FakerActivity.class, launcher()).setup().get();
        content = act.findViewById(android.R.id.content);
        // Runs the ad's posted onAdReady, which is why tests can check isReady right after
        // start().
        idleFor(0);
    }

    static void idleFor(long millis) {
        // Moves the main looper's clock on by millis and runs every task due by then; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the poll thread of cpp_java(0) end and post its result to this, the caller's, looper. */
    static void awaitGame(int hooks) throws InterruptedException {
        // At most 100 rounds 20 ms apart, about 2 s, idling the looper each round so the poll
        // thread's posts are served; it stops once the expected hook count is reached.
        for (int i = 0; i < 100 && ShadowGameManager.hooks < hooks; i++) {
            Thread.sleep(20);
            idleFor(0);
        }
        // The extra 300 ms lets the thread post its result after the hook; with hooks 0 the loop
        // never runs and only this wait happens.
        Thread.sleep(300);
        idleFor(0);
    }

    /** The next reward ad loads exactly the given time after the last play ended. */
    private static void assertNextAdLoadsAfter(long millis) {
        // One millisecond short the ad must still be unready and the last millisecond must make it
        // ready: for 2000, idleFor(1999) then idleFor(1).
        idleFor(millis - 1);
        assertFalse(RewardActivity.isReady());
        idleFor(1);
        assertTrue(RewardActivity.isReady());
    }

    @Test
    public void launcherShowsThePlayerUnderTheSplashAndPreloadsTheReward() {
        // The launcher intent comes from the manifest, so this checks FakerActivity is the
        // declared launcher.
        assertEquals(FakerActivity.class.getName(), launcher().getComponent().getClassName());
        start();
        assertSame(act, UnityPlayer.currentActivity);
        assertSame(act, JYAPI.currentActivity);
        // Child order: the player at 0, then the container at 1 over it.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(AdsUtil.mContainerView, content.getChildAt(1));
        assertTrue(AdsUtil.mContainerView.isShown());
        // Ready with no idling beyond start(), since the load fills on the first looper turn.
        assertTrue(RewardActivity.isReady());
    }

    @Test
    public void closeSplashShowsTheGame() {
        start();
        AdsUtil.closeSplash(act);
        idleFor(0);
        assertFalse(AdsUtil.mContainerView.isShown());
        assertTrue(content.getChildAt(0).isShown());
    }

    @Test
    public void adWatchedToTheEndRewardsTheGameOnceAndLoadsTheNextAfterTwoSeconds() throws Exception {
        start();
        GameManager.cpp_java(0);
        awaitGame(1);
        // -50 marks an ad watched to the end; the other reward tests expect -49 for no reward.
        assertEquals(-50, AdsUtil.adEnd);
        assertEquals(1, ShadowGameManager.hooks);
        // The close was handled at the current clock, so exactly 2000 more milliseconds are
        // needed.
        assertNextAdLoadsAfter(2000);
    }

    @Test
    public void emptySlotLoadsNothingAndPlayingBeforeReadyToastsAndRetriesAfterOneSecond() throws Exception {
        // Editing the package's meta-data before start() changes what JYAPI.getRewardSlotId reads
        // at launch; the real slot is kept to put back.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        String slot = meta.getString("REWARD_SLOT_ID");
        meta.putString("REWARD_SLOT_ID", "");
        start();
        assertFalse(RewardActivity.isReady());
        assertTrue(ShadowLog.getLogsForTag("JY").stream().anyMatch(l -> l.type == Log.ERROR && l.msg.equals("loadRewardedVideo empty slotId")));

        // Restored so the retry can load; the play below still happens with nothing loaded.
        meta.putString("REWARD_SLOT_ID", slot);
        GameManager.cpp_java(0);
        // adEnd is already -49 when cpp_java returns, before any looper idling.
        assertEquals(-49, AdsUtil.adEnd);
        // With 0 expected hooks this only waits the 300 ms and runs due work, letting the toast be
        // posted.
        awaitGame(0);
        assertEquals("广告未准备好,请稍后再试~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowGameManager.hooks);
        // Playing before ready retries after 1 s, half the delay that follows a finished play.
        assertNextAdLoadsAfter(1000);
    }

    @Test
    public void closeWithoutRewardOrFailureGivesMinus49AndReloadsLater() {
        start();
        // The listener is read by reflection from the ad made at launch, so its callbacks can be
        // fired by hand.
        UnifiedVivoRewardVideoAdListener listener = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(RewardActivity.class, "mRewardVideoAd"), "listener");
        listener.onAdClose();
        assertEquals(-49, AdsUtil.adEnd);
        assertNextAdLoadsAfter(2000);

        // Reset so the -49 below can only come from onAdFailed and not be left over from
        // onAdClose.
        AdsUtil.adEnd = 0;
        // Read again after the reload so the failure goes to the ad mRewardVideoAd now holds.
        listener = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(RewardActivity.class, "mRewardVideoAd"), "listener");
        listener.onAdFailed(new VivoAdError(40218, "no ad"));
        assertEquals(-49, AdsUtil.adEnd);
        // A failed load waits 30 s before the next try, against 2 s after a close.
        assertNextAdLoadsAfter(30000);
    }

    @Test
    public void bannerAndIconShowAndCloseTogetherAndHideTakesTheBannerAlone() {
        start();
        GameManager.cpp_java(2);
        idleFor(0);
        // Player, splash, banner and icon; child 2, the banner, is the TextView checked next.
        assertEquals(4, content.getChildCount());
        assertEquals("广告", ((TextView) content.getChildAt(2)).getText());
        GameManager.cpp_java(-2);
        idleFor(0);
        // -2 removes banner and icon together, leaving player and splash.
        assertEquals(2, content.getChildCount());

        GameManager.cpp_java(2);
        idleFor(0);
        AdsUtil.hideBanner(act);
        // hideBanner works without idling; the icon moves to child 2 and is a plain View, not the
        // banner's TextView.
        assertEquals(3, content.getChildCount());
        assertFalse(content.getChildAt(2) instanceof TextView);
    }

    private void assertPrivacyPageOpens() {
        // Robolectric records a started activity instead of launching it, so the page is built
        // from that recorded intent.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        assertEquals("隐私政策", web.getTitle());
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(JYAPI.PRIVACY_URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void serviceDialogOpensThePrivacyPageOrCancels() {
        start();
        GameManager.cpp_java(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(SERVICE, shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertFalse(dialog.isShowing());
        assertPrivacyPageOpens();

        GameManager.cpp_java(3);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertFalse(dialog.isShowing());
        // assertPrivacyPageOpens already took the earlier intent off the queue, so null here means
        // cancel started nothing.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    private static void assertLink(LinearLayout link, String text, int bottom) {
        assertTrue(link.isShown());
        assertEquals(text, ((TextView) link.getChildAt(0)).getText());
        assertEquals(bottom, link.getPaddingBottom());
    }

    @Test
    public void privacyAndContactLinksKeepTheirOffsetsClickAndClose() {
        start();
        AdsUtil.showPrivacyAndConnectUs(act, 40, 100);
        // A second call without offsets must keep the 40 and 100 just set, as the asserts below
        // check.
        AdsUtil.showPrivacyAndConnectUs(act);
        idleFor(0);
        assertLink(AdsUtil.privacyView, "隐私政策", 40);
        assertLink(AdsUtil.contactUsView, "联系我们", 100);

        AdsUtil.privacyView.getChildAt(0).performClick();
        assertPrivacyPageOpens();
        AdsUtil.contactUsView.getChildAt(0).performClick();
        // The contact link opens the same service dialog as cpp_java(3).
        assertEquals(SERVICE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        AdsUtil.closePrivacyAndConnectUs(act);
        idleFor(0);
        // Closing leaves both views in AdsUtil's fields, only GONE.
        assertEquals(View.GONE, AdsUtil.privacyView.getVisibility());
        assertEquals(View.GONE, AdsUtil.contactUsView.getVisibility());
    }
}
