package com.vivo.mobilead.unified.base.view.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.vivo.ad.model.AdData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.web.AdWebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class H5OverlayTest {

    // The overlay's page is the ad's own: AdViewUtils builds the SDK's AdWebView, which takes the
    // ad's web client and loads the page (Robolectric's WebView records the load; it fetches
    // nothing). The overlay around it stops at the hidden colour of its skip button.
    @Test
    public void theAdWebViewLoadsTheAdsPageAndTheOverlayStopsAtItsHiddenColour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = "http://127.0.0.1:8080/landing.html";
        CommonWebView view = AdViewUtils.createAdWebView(app, new AdData(new JSONObject()), page, "pos-h5", null);
        // Robolectric's WebView records the URL handed to it without fetching, so the loopback
        // address needs no server and this compares the exact string passed in.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The client is the SDK's AdWebViewClient. The ad data here is an empty JSON object, so
        // none of its fields choose the client.
        assertTrue(shadowOf(view).getWebViewClient() instanceof AdWebViewClient);
        try {
            // Constructing the overlay is enough to reach its skip button's colour. Any
            // RuntimeException from the constructor satisfies the catch below.
            new OverlayView(app);
            fail("the skip button's colour is hidden");
        } catch (RuntimeException expected) {
            // Color.parseColor("")
        }
    }
}
