package com.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import O0o0oooo.OooO0oo.O0oO0.nativead.AdManager2;
import O0o0oooo.OooO0oo.O0oO0.nativead.RewardVideoController;
import ad.nativead.bridge.AdRequest;
import ad.sdk.init.VivoAdInitializer;
import app.ads.AdHelper;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yyxx.buin.activity.MyMainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.GameStart;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkAdapterTest {

    MyMainActivity main;

    // the player has agreed before: the game's activity starts the SDK and the ads at once
    @Before
    public void startTheGame() {
        main = GameStart.agreed();
    }

    /**
     * The key and the ad type carry the same string, and the code id is "pos-" plus the type.
     */
    static AdRequest request(String adId, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.AD_ID, adId);
        params.put(AdRequest.KEY, type);
        params.put(AdRequest.AD_TYPE, type);
        params.put(AdRequest.CODE_ID, "pos-" + type);
        return new AdRequest(params);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // the SDK's request runs on its own threads and answers on the main thread: waits for it, bounded
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Stops early once done holds. At most 100 rounds run, each with 100 ms of looper time and
        // a 50 ms real sleep (about 5 s real). A timeout returns quietly, so callers assert again
        // afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    // The game's loads, asked 500 ms after AdHelper.init, wait in the channel's queue until the
    // game's first show starts the vivo SDK (the dispatcher hands the channel its source once); then
    // the queue is loaded. The ad types the facade switches on are hidden names (""), so the game's
    // types ("video", ...) reach no controller: load, open and close leave the request as it was.
    @Test
    public void theGamesFirstShowStartsTheSdkAndLoadsTheQueuedRequests() throws Exception {
        // 600 ms passes the 500 ms delay before the game's loads are asked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AdHelper.showWithActivity(main, 0, false);
        idle();
        assertTrue(VivoAdInitializer.getInstance().isInitSuccess());
        // adParamMap is private and read by name, so renaming the field breaks this check.
        Field queue = AdManager2.class.getDeclaredField("adParamMap");
        queue.setAccessible(true);
        assertTrue(((Map<?, ?>) queue.get(AdManager2.getInstance())).isEmpty());
        AdNetworkAdapter channel = (AdNetworkAdapter) AdHelper.dispatcher.agent;
        for (String type : new String[]{"video", "banner", "plaque", "icon", "splash"}) {
            // Ids come from the type's length plus 100: video 105, icon 104, and banner, plaque
            // and splash all 106. Each lookup runs right after its own load, so a later load under
            // the same id replaces the earlier one.
            AdRequest request = request(String.valueOf(type.length() + 100), type);
            request.prepareAd();
            channel.loadAD(request);
            assertSame(request, AdManager2.getInstance().getAdInfoById(request.getAdId()));
            channel.openAD(request, AdManager2.getInstance().createAdListener(request));
            channel.closeAD(request);
            assertEquals(AdRequest.STATUS_LOADING, request.getStatus());
        }
        // no video is playing: back is the game's
        assertFalse(channel.onBackPressed());
    }

    // The reward agent loads its video through the SDK's request path; the ad server's address is
    // hidden, so the load ends in the SDK's network error (40216) and the request fails; opening it
    // then fails too.
    @Test
    public void theRewardAgentsLoadEndsInTheSdksNetworkErrorAndItsOpenFails() throws Exception {
        RewardVideoController agent = new RewardVideoController();
        AdRequest video = request("7", "video");
        agent.loadRewardAd(video);
        // Waits for the SDK's answer on the main thread. The assertion after it still fails if the
        // wait ran out.
        idleUntil(() -> video.getStatus() == AdRequest.STATUS_FAILED);
        assertEquals(AdRequest.STATUS_FAILED, video.getStatus());
        assertEquals("40216", video.getErrorCode());
        assertEquals(AdRequest.AdEventType.LOAD_FAILED, video.getLastEvent());

        // Showing after a failed load ends in FAILED with its own message; the network error code
        // from the load is not reused.
        agent.showRewardAd(video, AdManager2.getInstance().createAdListener(video));
        assertEquals(AdRequest.AdEventType.FAILED, video.getLastEvent());
        assertEquals("reward video not loaded", video.getErrorMessage());
        assertFalse(agent.isSkipEnabled());
    }

    // A splash Unity opens through the channel: once the SDK has started the splash loader puts a
    // blank cover into the splash slot over the game (no request id: the slot is the hidden ""),
    // the SDK answers with its request error, and the loader empties the slot so the game shows again.
    @Test
    public void aSplashWithoutAnAdCoversTheGameUntilTheSdksNoAdThenClearsItsSlot() throws Exception {
        AdNetworkAdapter channel = (AdNetworkAdapter) AdHelper.dispatcher.agent;
        // The SDK must be started by a show before the splash is opened.
        AdHelper.dispatcher.show(main, 0, false);
        idle();
        ViewGroup content = main.findViewById(android.R.id.content);
        int views = content.getChildCount();
        channel.openSplash("pos-splash", "app-id", "", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(views + 1, content.getChildCount());
        // The cover is appended last, so it sits at the old child count.
        FrameLayout slot = (FrameLayout) content.getChildAt(views);
        assertSame(slot, AdManager2.getAdManager().getLayoutForKey(""));
        // The slot empties only later, once the SDK's answer reaches the main thread.
        idleUntil(() -> slot.getChildCount() == 0);
        assertEquals(0, slot.getChildCount());
    }
}
