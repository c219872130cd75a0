package com.vivo.mobilead.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import app.crypto.util.StringDecryptor;

import com.vivo.ad.model.AdData;

/**
 * The ad landing page: a full-screen web view that IntentUtils.startWebViewActivity opens on the page url of the ad it
 * hands over (the extra beside it carries the source-append tag, not an address).
 */
public class VivoADSDKWebView extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new AdWebViewClient());
        setContentView(webView);
        // the same extra key IntentUtils.startWebViewActivity puts the ad under
        Object ad = getIntent().getSerializableExtra(StringDecryptor.decryptToString(new byte[]{}, 78));
        String url = ad instanceof AdData ? ((AdData) ad).getPageUrl() : null;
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
            webView.destroy();
        }
        super.onDestroy();
    }
}
