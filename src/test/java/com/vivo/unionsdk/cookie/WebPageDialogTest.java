/*
 * Opens WebPageDialog inside UnionActivity via intentFor, then takes the WebView and the hint
 * TextView from the content root. It calls the page's WebViewClient directly instead of loading
 * anything. It checks that an off-list link is refused without being loaded. It also checks that
 * the hint stays gone after an error given with request(false) and a null error, and appears only
 * after one given with request(true).
 */
package com.vivo.unionsdk.cookie;

import static com.fenrofen.WebViewActivityTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vivo.unionsdk.ui.UnionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay SDK's web page, opened in its host activity as PageManager opens it. Its allowed hosts
 * are hidden strings (""), too short to match, so no network address passes the allow-list here.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageDialogTest {

    private static final String PAGE = "http://127.0.0.1:8080/pay.html";

    @Test
    public void aLinkOffTheAllowListIsNotLoadedAndOnlyAFailedPageShowsTheHint() {
        Map<String, String> params = new HashMap<>();
        // The start address is passed under the empty key.
        params.put("", PAGE);
        UnionActivity activity = Robolectric.buildActivity(UnionActivity.class,
                UnionActivity.intentFor(RuntimeEnvironment.getApplication(), WebPageDialog.class, params)).setup().get();
        // This depends on the layout order: the dialog's root is the content's first child, with
        // the WebView at index 0 and the hint at 1. Reordering them breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) root.getChildAt(0);
        TextView hint = (TextView) root.getChildAt(1);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // True means the client took the link over itself. The null last-loaded URL shows that
        // neither this link nor the start page was loaded.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8080/elsewhere.html"));
        assertNull(shadowOf(webView).getLastLoadedUrl());

        client.onReceivedError(webView, request(false), null);
        assertEquals(View.GONE, hint.getVisibility());
        assertNull(shadowOf(webView).getLastLoadedUrl());
        // WebResourceError's getters are abstract, so an anonymous subclass supplies the error
        // code and description.
        client.onReceivedError(webView, request(true), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "no route"; }
        });
        assertEquals(View.VISIBLE, hint.getVisibility());
    }
}
