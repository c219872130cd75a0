package com.vivo.mobilead.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import app.crypto.util.StringDecryptor;

/**
 * The ad landing page: a full-screen web view opened by IntentUtils.startWebViewActivity on the url it was given.
 */
public class VivoADSDKWebView extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Setting a client keeps link navigation inside this view instead of handing it to an
        // external browser, so it must be set before loadUrl.
        webView.setWebViewClient(new AdWebViewClient());
        setContentView(webView);
        // the same extra key IntentUtils.startWebViewActivity puts the url under
        String url = getIntent().getStringExtra(StringDecryptor.decryptToString(new byte[]{}, 146));
        // With a missing or empty url, the activity stays open on a blank page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Frees the WebView's native resources. It must not be used after this.
            webView.destroy();
        }
        super.onDestroy();
    }
}
