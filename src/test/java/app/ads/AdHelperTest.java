package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;
import ad.nativead.bridge.BaseAdAgent;
import ad.nativead.bridge.NativeAdController;
import ads.core.AdDispatcher;
import app.adsdk.bridge.SdkLifecycleHelper;
import app.device.info.PayManager;
import app.device.info.XmlConfig;
import app.notice.dialog.NoticeDialogManager;
import app.input.handlers.EventHandler;
import app.permission.PermissionManager;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;

import com.sdk.pay.BasePayChannel;
import com.yh.zxrj.vivo.R;
import com.yyxx.buin.activity.MyMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    static final String NO_AD = "\u6682\u65e0\u5e7f\u544a\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01";

    final List<String> calls = new ArrayList<>();

    // the ad channel (in the game, com.ads.adapter.AdNetworkAdapter, which passes each request to
    // its vivo controllers): it has an ad for every load and hands videos to its reward agent,
    // which plays the video to its end
    class Channel extends BaseAdAgent {
        Channel() {
            baseRewardVideoAgent = new EventHandler() {
                @Override
                public void loadAd(AdRequest request) {
                    request.notifyReady();
                }

                @Override
                public void openAd(AdRequest request) {
                    calls.add("reward agent opens " + request.getAdName());
                    request.notifyAdShow();
                    request.closeAd();
                }

                @Override
                public void closeAd(AdRequest request) {
                }
            };
        }

        @Override
        public String getName() {
            return "channel";
        }

        @Override
        public void checkAD(AdRequest request) {
        }

        @Override
        public void loadAD(AdRequest request) {
            calls.add("load " + request.getAdName());
            baseRewardVideoAgent.loadAd(request);
        }

        @Override
        public void openAD(AdRequest request, AdCallback host) {
            calls.add("open " + request.getAdName());
            if (request.getAdName().equals("video")) {
                baseRewardVideoAgent.openAd(request);
            }
        }

        @Override
        public void closeAD(AdRequest request) {
            calls.add("close " + request.getAdName());
        }
    }

    final List<String> answers = new ArrayList<>();

    MyMainActivity main;

    // the player has agreed before: the game's activity starts the SDK and the ads at once
    @Before
    public void startTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        SdkLifecycleHelper.attached = false;
        SdkLifecycleHelper.created = false;
        SdkLifecycleHelper.initialized = false;
        PermissionManager.instance = null;
        SdkLifecycleHelper.attachBaseContext(app, app.getBaseContext());
        app.onCreate();
        PermissionManager.getInstance(app).setGranted();
        AdHelper.fallbackHandler = null;
        AdHelper.slotHandler = null;
        main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aRewardVideoFailsWithTheMessageWhenNoAdIsReadyAndRewardsOnceTheVideoHasPlayed() {
        // the ad channel made by name is the vivo adapter, whose SDK has no ad: none is ever ready
        assertSame(main, AdHelper.activity);
        assertTrue(AdHelper.dispatcher.agent instanceof com.ads.adapter.AdNetworkAdapter);
        AdHelper.showRewardVideo((ok, message) -> answers.add(ok + " " + message), "revive");
        assertEquals("[false " + NO_AD + "]", answers.toString());
        assertEquals(NO_AD, ShadowToast.getTextOfLatestToast());

        // with the channel, the loads the game starts 500 ms after init find an ad
        AdHelper.dispatcher = new AdDispatcher(new Channel());
        idle(500);
        assertTrue(AdHelper.isVideoReady2());
        AdHelper.slotHandler = slot -> answers.add("slot " + slot);
        AdHelper.showRewardVideo((ok, message) -> answers.add(ok + " " + message), "revive");
        assertTrue(calls.contains("reward agent opens video"));
        assertEquals("[false " + NO_AD + ", slot 0, true revive]", answers.toString());
        // the reward is answered once
        assertNull(AdHelper.rewardCallback);
    }

    @Test
    public void interstitialBannerAndItsHideReachTheChannelAndTheController() {
        AdHelper.dispatcher = new AdDispatcher(new Channel());
        assertFalse(AdHelper.isVideoReady2());
        idle(500);
        assertEquals("[load banner, load inter, load video, load native]", calls.toString());
        assertTrue(AdHelper.isVideoReady2());
        calls.clear();

        AdHelper.showInterAd("intervalmainmenu", "level");
        AdHelper.scheduleBanner(1000);
        idle(500);
        assertEquals("[open inter]", calls.toString());
        idle(500);
        assertEquals("[open inter, open banner]", calls.toString());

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
        icon.performClick();
        assertEquals(R.drawable.musicoff, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        assertEquals(R.drawable.musicon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void buyingGemsConfirmedInThePromptOrdersThemAndTheGamesOwnBuyFlowGetsTheItem() {
        // the vivo pay channel the start set up, given the price list its hidden asset would hold
        BasePayChannel vivo = PayManager.getInstance().getPayChannel(107);
        vivo.mFeeInfo = new XmlConfig();
        vivo.mFeeInfo.getItems().add(new XmlConfig.ConfigItem("gem60", "60 gems", 600, ""));
        // no notices read: the minors' limit is off (its age is kept under a hidden store name)
        NoticeDialogManager.getInstance().parsed = false;
        PayManager.getInstance().setPayListener(order -> answers.add(order.getChannel() + " " + order.getPayStatus() + " " + order.getErrorCode()));
        AdHelper.showBuyGemDialog("gem60");
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // the order reaches the channel, which isn't set up without its price list's asset
        assertEquals("[gem60 600 -2]", answers.toString());

        answers.clear();
        AdHelper.fallbackHandler = item -> answers.add("buy " + item);
        AdHelper.showBuyGemDialog("gem60");
        assertEquals("[buy 0]", answers.toString());
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }
}
