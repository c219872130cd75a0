package app.nativead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;
import ads.banner.view.NativeCardView;
import ads.banner.view.NativeJsonAdView;
import O0o0oooo.OooO0oo.O0oO0.nativead.AdManager2;
import app.ad.view.NativeAdContent;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

    // The game's native ads drawn by the program: the manager picks a view for a loaded ad and hands
    // it to the host; every hidden parameter name reads as "", so a request's display and open types
    // ("") pick the native card, and its layout numbers are the value under "".
    @Test
    public void picksAViewAndHandsItToTheHost() throws Exception {
        // A request an earlier test in this JVM loaded under the same id would stand for these.
        Field requests = AdManager2.class.getDeclaredField("requests");
        requests.setAccessible(true);
        ((SparseArray<?>) requests.get(AdManager2.getInstance())).clear();
        Context context = RuntimeEnvironment.getApplication();
        final List<View> shown = new ArrayList<>();
        AdCallback host = new AdCallback() {
            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public void addADView(View view, String key) {
                shown.add(view);
            }
        };
        NativeAdManager manager = new NativeAdManager();

        AdRequest card = loaded(context, "1");
        assertTrue(manager.dispatchNativeAd(card, host));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof NativeCardView);
        // the card's media area takes the width asked for, centred
        FrameLayout.LayoutParams media = (FrameLayout.LayoutParams) ((NativeCardView) shown.get(0)).mediaContainer.getLayoutParams();
        assertEquals(300, media.width);
        assertEquals(Gravity.CENTER, media.gravity);
        assertSame(shown.get(0), manager.getBaseNativeViewById(1));

        // an ad embedded in the game's own layout is drawn from its JSON
        AdRequest embedded = loaded(context, "2");
        assertTrue(manager.openEmbeddedAd(embedded.getContent(), host));
        assertTrue(shown.get(1) instanceof NativeJsonAdView);

        // closing a view takes it out of the manager
        manager.closeNativeAdById(1);
        assertNull(manager.getBaseNativeViewById(1));
    }

    private static AdRequest loaded(Context context, String adId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.AD_ID, adId);
        params.put("", "300");
        AdRequest request = new AdRequest(params);
        NativeAdContent content = new NativeAdContent(context, request);
        content.setMediaView(new View(context));
        request.onContentReady(content);
        return request;
    }
}
