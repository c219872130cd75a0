package O0o0oooo.OooO0oo.O0oO0.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import ad.nativead.bridge.AdRequest;
import app.ads.AdHelper;
import app.adsdk.bridge.SdkManager;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.adinfo.AdInfoView;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressAdLoader;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.yyxx.buin.activity.MyMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import testutil.GameStart;

@RunWith(RobolectricTestRunner.class)
public class VivoExpressAdListenerTest {

    // From the start (consent given, the game's first show starts the SDK), the program's native
    // agent loads a request as an express one (the extra that marks one is hidden, so every request
    // is). The SDK's express ad fetches its config from the hidden address, which fails, so the
    // default config stays and the mediation runs over the default source, vivo's own; its load
    // ends in the SDK's network error (40216), which the pick passes on and fails the request with.
    @Test
    public void anExpressLoadFromTheStartRunsTheMediationOverTheDefaultSource() throws Exception {
        MyMainActivity main = GameStart.agreed();
        // The first show is what starts the SDK, so it has to come before the load.
        AdHelper.showWithActivity(main, 0, false);
        // Reflection reaches the manager singleton's private native agent.
        Field agent = AdManager2.class.getDeclaredField("mVivoNativeAgent");
        agent.setAccessible(true);
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.AD_ID, "9");
        params.put(AdRequest.CODE_ID, "pos-express");
        AdRequest request = new AdRequest(params);

        ((VivoNativeAdManager) agent.get(AdManager2.getAdManager())).loadAD(request);
        // Up to 100 rounds, which is 10s of looper time and about 5s of real sleep. The looper
        // runs the main-thread steps, and the sleep lets the SDK's worker threads finish the
        // config fetch.
        for (int i = 0; i < 100 && request.getStatus() != AdRequest.STATUS_FAILED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // No stored config: the fetch failed, so the defaults applied.
        assertNull(ConfigManager.getInstance().getConfig());
        assertSame(AdRequest.AdEventType.FAILED, request.getLastEvent());
        // The SDK's error code is passed through unchanged.
        assertEquals("40216", request.getErrorCode());
    }

    // The express view of a full-screen request is kept by the native manager and, once on
    // screen, is the one showing; closing it (its close mark) closes the request, and the
    // request's close listener frees the view and gives the slot the whole screen back.
    @Test
    public void closingTheExpressViewClosesTheRequestAndFreesItsSlot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK needs the application and a current activity before the express view is built.
        SdkManager.getInstance().applicationAttachBaseContext(app, app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().setCurrentActivity(activity);
        VivoNativeAdManager manager = new VivoNativeAdManager();
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.AD_ID, "5");
        params.put(AdRequest.LAYOUT_KEY, "bottom");
        params.put(AdRequest.FULL_SCREEN, "true");
        AdRequest request = new AdRequest(params);
        FrameLayout slot = AdManager2.getAdManager().getLayoutForKey("bottom");

        // The ad data is built by hand, so the loader needs no network and calls the listener
        // directly.
        AdData data = new AdData(new JSONObject().put("", new JSONObject().put("", "Star Farm")));
        new VivoNativeExpressAdLoader(app, new AdParams.Builder("pos-express").build(), new VivoExpressAdListener(manager, request))
                .loadWithAdData(data, System.currentTimeMillis());
        // The manager keeps the view under the request's AD_ID, 5.
        VivoNativeExpressView view = (VivoNativeExpressView) manager.mNativeViews.get(5);
        assertEquals(AdRequest.STATUS_READY, request.getStatus());
        // Attaching the view to the slot is what makes it the showing view and reports SHOW.
        slot.addView(view);
        assertSame(view, manager.showingView);
        assertSame(AdRequest.AdEventType.SHOW, request.getLastEvent());

        ((AdInfoView) view.getChildAt(0)).getChildAt(2).performClick();
        assertSame(AdRequest.AdEventType.CLOSE, request.getLastEvent());
        assertNull(manager.mNativeViews.get(5));
        assertNull(manager.showingView);
        // After the close, the view has no children left and the slot's height is MATCH_PARENT
        // again.
        assertEquals(0, view.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, slot.getLayoutParams().height);
    }
}
