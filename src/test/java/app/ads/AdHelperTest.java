package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import O0o0oooo.OooO0oo.O0oO0.nativead.AdManager2;
import O0o0oooo.OooO0oo.O0oO0.nativead.RewardVideoController;
import O0o0oooo.OooO0oo.O0oO0.nativead.VivoNativeAdListener;
import O0o0oooo.OooO0oo.O0oO0.nativead.VivoNativeAdManager;
import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;
import ad.nativead.bridge.BaseAdAgent;
import ad.nativead.bridge.NativeAdController;
import ads.banner.view.NativeCardView;
import ads.core.AdDispatcher;
import ads.core.AdPlacement;
import ads.core.RewardCallback;
import app.device.info.PayManager;
import app.device.info.XmlConfig;
import app.notice.dialog.NoticeDialogManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sdk.pay.BasePayChannel;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.yh.zxrj.vivo.R;
import com.yyxx.buin.activity.MyMainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.GameStart;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    /**
     * The text the game gets when no video is ready. The same text comes to the reward callback
     * with false, and three assertions compare it whole.
     */
    static final String NO_AD = "\u6682\u65e0\u5e7f\u544a\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01";

    /**
     * Records, in order, every call the Channel below receives. The interstitial test compares it
     * as one list string.
     */
    final List<String> calls = new ArrayList<>();

    // an ad channel that has an ad for every load
    class Channel extends BaseAdAgent {
        @Override
        public String getName() {
            return "channel";
        }

        @Override
        public void checkAD(AdRequest request) {
        }

        @Override
        public void loadAD(AdRequest request) {
            // notifyReady runs inside loadAD, so each placement is ready as soon as the dispatcher
            // loads it.
            calls.add("load " + request.getAdName());
            request.notifyReady();
        }

        @Override
        public void openAD(AdRequest request, AdCallback host) {
            calls.add("open " + request.getAdName());
        }

        @Override
        public void closeAD(AdRequest request) {
            calls.add("close " + request.getAdName());
        }
    }

    /**
     * Holds reward answers as "ok message", and slot and buy handler calls, in the order they
     * arrive.
     */
    final List<String> answers = new ArrayList<>();

    MyMainActivity main;

    // the player has agreed before: the game's activity starts the SDK and the ads at once
    @Before
    public void startTheGame() {
        // The handlers are statics on AdHelper and outlive a test. Clearing them first keeps one
        // test's handler from answering another test's show.
        AdHelper.fallbackHandler = null;
        AdHelper.slotHandler = null;
        main = GameStart.agreed();
    }

    /**
     * Moves the main looper's clock on by millis and runs whatever came due, so delayed posts run
     * without real waiting.
     */
    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // From the start the game's video goes through the program's channel, whose facade switches on
    // hidden ad type names: no controller loads or opens it, so no video is ready and the game gets
    // the failure. Past that switch the reward controller answers on the SDK's events (the SDK's
    // load stops at the hidden server address, so they are given here): a close the SDK gave no
    // reward verify for answers the failure, a verified one the reward.
    @Test
    public void aRewardVideoPaysOnlyARewardTheSdkVerified() throws Exception {
        assertSame(main, AdHelper.activity);
        assertTrue(AdHelper.dispatcher.agent instanceof com.ads.adapter.AdNetworkAdapter);
        AdHelper.showWithActivity(main, 0, false);
        // A failure with an empty message is recorded as "false ", with the trailing space.
        RewardCallback answer = (ok, message) -> answers.add(ok + " " + message);
        AdHelper.showRewardVideo(answer, "revive");
        assertEquals("[false " + NO_AD + "]", answers.toString());
        assertEquals(NO_AD, ShadowToast.getTextOfLatestToast());

        // the failed show loaded the game's video again: the facade keeps it under its placement;
        // its reward controller loads it as the facade would
        AdRequest video = AdManager2.getInstance().getAdInfoById(AdPlacement.Video.ordinal());
        assertEquals("video", video.getAdType());
        // The controller and its per-ad listener are private and read by reflection. Renaming
        // those fields breaks this test only when it runs.
        RewardVideoController controller = field(AdManager2.getInstance(), "mVivoVideoAgent", RewardVideoController.class);
        controller.loadRewardAd(video);
        UnifiedVivoRewardVideoAdListener sdk = field(field(controller, "rewardAds", SparseArray.class).get(video.getAdId()), "listener",
                UnifiedVivoRewardVideoAdListener.class);

        // Ready, shown and closed with no onRewardVerify: the game gets false with an empty
        // message.
        sdk.onAdReady();
        AdHelper.showRewardVideo(answer, "revive");
        sdk.onAdShow();
        sdk.onAdClose();
        assertEquals("[false " + NO_AD + ", false ]", answers.toString());

        sdk.onAdReady();
        // The slot handler is told slot 0 before the reward answer comes, as the expected list
        // shows.
        AdHelper.slotHandler = slot -> answers.add("slot " + slot);
        AdHelper.showRewardVideo(answer, "revive");
        sdk.onRewardVerify();
        sdk.onAdClose();
        assertEquals("[false " + NO_AD + ", false , slot 0, true revive]", answers.toString());
        // the reward is answered once
        assertNull(AdHelper.rewardCallback);

        // the facade opens the next video while the game's activity is behind the video's page;
        // the SDK's video fails on screen (its load stopped at the server): the failure comes back
        // as a close once the game is in front again, and the game gets it once
        AdHelper.dispatcher.load(AdPlacement.Video);
        controller.loadRewardAd(video);
        sdk = field(field(controller, "rewardAds", SparseArray.class).get(video.getAdId()), "listener",
                UnifiedVivoRewardVideoAdListener.class);
        sdk.onAdReady();
        AdHelper.showRewardVideo(answer, "revive");
        // Paused before the show, so the failure is held back. The count stays at 4 until onResume
        // delivers the close.
        AdManager2.getInstance().onPause();
        controller.showRewardAd(video, null);
        assertEquals(4, answers.size());
        AdManager2.getInstance().onResume();
        assertEquals("[false " + NO_AD + ", false , slot 0, true revive, false ]", answers.toString());
        assertNull(AdHelper.rewardCallback);
    }

    // The native video ad the program loaded (the SDK's native listener makes the content; the SDK's
    // load stops at the hidden server address, so the ad comes here as the SDK's model) is drawn when the
    // game shows its native placement: the native dispatch picks the view; its view-type names are
    // hidden (""), so the request's empty display and open types pick the native card. The card reads
    // its size under hidden parameter names, which the game's request has no value for: it stops there
    // and nothing is drawn. With a value under "" the card goes onto the game's activity.
    @Test
    public void aLoadedNativeAdIsDrawnOnTheGamesActivity() throws Exception {
        AdHelper.showWithActivity(main, 0, false);
        // Lets the loads posted at start run before the native ad is read.
        idle(500);
        AdRequest ad = AdManager2.getInstance().getAdInfoById(AdPlacement.Native.ordinal());
        assertEquals("native", ad.getAdType());
        NativeResponse response = new NativeResponse() {
            public String getTitle() { return "Star Farm"; }
            public String getDesc() { return "Grow your farm"; }
            public String getIconUrl() { return null; }
            public List<String> getImgUrl() { return null; }
            public String getAdMarkUrl() { return null; }
            public int getAPPStatus() { return 0; }
            public int getMaterialMode() { return 4; }
            public void registerView(VivoNativeAdContainer container, View clickView) { }
            public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) { }
        };
        // Feeding the SDK's model through the program's own native listener puts it on the request
        // as the SDK's load would.
        new VivoNativeAdListener(field(AdManager2.getInstance(), "mVivoNativeAgent", VivoNativeAdManager.class), ad)
                .onADLoaded(List.of(response));
        assertTrue(AdHelper.canShow(AdPlacement.Native));
        ViewGroup content = main.findViewById(android.R.id.content);
        int views = content.getChildCount();

        AdHelper.show2(AdPlacement.Native);
        idle(200);
        // With no size the card is not added, and the child count is unchanged.
        assertEquals(views, content.getChildCount());

        // Gives the card a size under its empty parameter name, so the second show draws it.
        ad.putParam("", "300");
        AdHelper.show2(AdPlacement.Native);
        idle(200);
        assertTrue(content.getChildAt(views) instanceof NativeCardView);
    }

    /**
     * getDeclaredField looks only at the owner's own class, so a field declared in a superclass
     * throws NoSuchFieldException. A value of another type throws ClassCastException.
     */
    static <T> T field(Object owner, String name, Class<T> type) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return type.cast(field.get(owner));
    }

    @Test
    public void interstitialBannerAndItsHideReachTheChannelAndTheController() {
        // The new dispatcher loads all four placements once the looper runs, in the order banner,
        // inter, video, native.
        AdHelper.dispatcher = new AdDispatcher(new Channel());
        // No load has run before idling, so no video is ready yet.
        assertFalse(AdHelper.isVideoReady2());
        idle(500);
        assertEquals("[load banner, load inter, load video, load native]", calls.toString());
        assertTrue(AdHelper.isVideoReady2());
        calls.clear();

        AdHelper.showInterAd("intervalmainmenu", "level");
        // The banner waits 1000 ms. At 500 ms only the interstitial has opened, and the banner
        // opens after the next 500 ms.
        AdHelper.scheduleBanner(1000);
        idle(500);
        assertEquals("[open inter]", calls.toString());
        idle(500);
        assertEquals("[open inter, open banner]", calls.toString());

        // The count may have no "banner" entry yet. Null counts as 0, so the hide adds exactly
        // one.
        Integer hidden = NativeAdController.getSharedInstance().eventCounts.get("banner");
        AdHelper.scheduleBannerHide();
        idle(500);
        assertEquals("[open inter, open banner, close banner]", calls.toString());
        assertEquals(hidden == null ? 1 : hidden + 1, (int) NativeAdController.getSharedInstance().eventCounts.get("banner"));
    }

    @Test
    public void theMusicIconShowsTheSwitchAndATapTurnsTheMusicOff() {
        ImageView icon = (ImageView) MyMainActivity.MusicSwIcon.getView();
        assertEquals(R.drawable.musicon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Each tap flips the icon: on, then off, then on again.
        icon.performClick();
        assertEquals(R.drawable.musicoff, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        assertEquals(R.drawable.musicon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void buyingGemsConfirmedInThePromptOrdersThemAndTheGamesOwnBuyFlowGetsTheItem() {
        // the vivo pay channel the start set up, given the price list its hidden asset would hold
        BasePayChannel vivo = PayManager.getInstance().getPayChannel(107);
        // A fresh XmlConfig with one item priced 600 takes the place of the list the channel would
        // read.
        vivo.mFeeInfo = new XmlConfig();
        vivo.mFeeInfo.getItems().add(new XmlConfig.ConfigItem("gem60", "60 gems", 600, ""));
        // no notices read: the minors' limit is off (its age is kept under a hidden store name)
        NoticeDialogManager.getInstance().parsed = false;
        PayManager.getInstance().setPayListener(order -> answers.add(order.getChannel() + " " + order.getPayStatus() + " " + order.getErrorCode()));
        AdHelper.showBuyGemDialog("gem60");
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the order that the confirm click posted.
        idle(0);
        // the order reaches the channel, which isn't set up without its price list's asset
        assertEquals("[gem60 600 -2]", answers.toString());

        answers.clear();
        // With a fallback handler the game's own buy flow is called with 0. No new prompt shows,
        // and the latest dialog is still the first one.
        AdHelper.fallbackHandler = item -> answers.add("buy " + item);
        AdHelper.showBuyGemDialog("gem60");
        assertEquals("[buy 0]", answers.toString());
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }
}
