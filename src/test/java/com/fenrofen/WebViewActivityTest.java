package com.fenrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.adsdk.bridge.SdkManager;
import app.crypto.util.StringDecoder;
import app.download.work.DownloadTaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yh.zxrj.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    // The page's address on loopback. Robolectric's WebView records what it is asked to load but
    // fetches nothing, so no server answers it.
    private static final String PAGE = "http://127.0.0.1:8080/event.html";

    private WebViewActivity activity;
    private WebView webView;

    // The page's url, tag and title extras are hidden names; the stand-in makes each of them "", so
    // the one extra is the url, the tag and the title at once.
    @Before
    public void openPage() {
        SdkManager.getManager().applicationOnCreate(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 193), PAGE);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.webView);
    }

    @Test
    public void opensThePageAndTheJsBridgeReachesTheActivity() {
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(PAGE, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertNull(activity.findViewById(R.id.back_button));

        WebViewActivity.JsBridge js = (WebViewActivity.JsBridge) shadowOf(webView).getJavascriptInterface("");
        ShadowActivity shadow = shadowOf(activity);
        js.jumpTo("shop");
        assertEquals(Activity.RESULT_CANCELED + 3, shadow.getResultCode());
        assertEquals("shop", shadow.getResultIntent().getStringExtra(""));
        js.giveReward("100");
        assertEquals(Activity.RESULT_CANCELED + 2, shadow.getResultCode());
        assertEquals("100", shadow.getResultIntent().getStringExtra(""));
        js.goback();
        assertTrue(activity.isFinishing());
    }

    // A secure page may show plain-HTTP images but runs no plain-HTTP script beside the bridge; a
    // failed image keeps the page, a failed page shows the error layout.
    @Test
    public void aFailedImageKeepsThePageAndAFailedPageShowsTheErrorLayout() {
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View errorLayout = activity.findViewById(R.id.vpnError);

        client.onReceivedError(webView, request(false), null);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, errorLayout.getVisibility());

        client.onReceivedError(webView, request(true), null);
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
    }

    // A request for the page, or for one of its parts such as an image.
    public static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(PAGE); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    // The chooser is the activity's own: its result goes back to the page.
    @Test
    public void fileChooserAnswersThePage() {
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);

        assertEquals(36865, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Uri file = Uri.parse("content://media/1");
        activity.onActivityResult(36865, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);
    }

    // Agreeing to download an APK link hands it to DownloadTaskManager, which stops at the hidden
    // separator it cuts the file name at (the stand-in's "").
    @Test
    public void apkLinkStartsTheDownload() {
        String apk = "http://127.0.0.1:8080/game.apk";
        shadowOf(webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();

        assertThrows(StringIndexOutOfBoundsException.class, () -> {
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertTrue(DownloadTaskManager.getInstance(activity).replaceExistingByName.containsKey(apk));
    }

    // A question put away with the back key is asked again for the next download.
    @Test
    public void aDownloadQuestionLeftWithBackIsAskedAgain() {
        String apk = "http://127.0.0.1:8080/game.apk";
        shadowOf(webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 1);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.cancel();

        shadowOf(webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 1);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(second != first && second.isShowing());
    }
}
