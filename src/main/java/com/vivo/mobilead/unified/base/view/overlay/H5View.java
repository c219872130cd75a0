/*
 * Hosts one web view that fills the frame and forwards its page events to a WebCallback, which may
 * be set at any time because each event reads the field when it fires. setData and the other
 * setters only store values. startLoad reads the ad's page URL when called, so setData must come
 * first. resume and pause pass the host's lifecycle to the web view; destroy detaches and destroys
 * it, and the view is not usable afterwards.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * An ad's H5 landing page inside the ad screen: a web view that loads the ad's page URL on
 * startLoad and tells its WebCallback when the page starts, finishes or fails.
 */
public class H5View extends FrameLayout {

    private final CommonWebView webView;
    private AdData adData;
    private String clickArea;
    private BackUrlInfo backUrlInfo;
    private int from;
    private int type;
    private int preloadFlag;
    private boolean smartH5;
    private WebCallback webCallback;

    public H5View(Context context) {
        super(context);
        webView = new CommonWebView(context, false);
        // Setting a plain WebViewClient keeps link navigation inside this web view instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webCallback != null) {
                    webCallback.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webCallback != null) {
                    webCallback.onPageFinished();
                }
            }

            // On newer platforms the default request-based onReceivedError forwards only
            // main-frame failures to this overload, so subresource errors there do not become
            // onPageError.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webCallback != null) {
                    webCallback.onPageError();
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    public void setData(AdData adData, String clickArea, BackUrlInfo backUrlInfo, int from, int type) {
        this.adData = adData;
        this.clickArea = clickArea;
        this.backUrlInfo = backUrlInfo;
        this.from = from;
        this.type = type;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setPreloadFlag(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /** Loads the ad's page; an ad without one loads nothing. */
    public void startLoad() {
        // A null ad or an empty URL also means no onPageStarted, so the callback hears nothing.
        if (adData != null && !TextUtils.isEmpty(adData.getPageUrl())) {
            webView.loadUrl(adData.getPageUrl());
        }
    }

    public void resume() {
        webView.onResume();
    }

    public void pause() {
        webView.onPause();
    }

    public void destroy() {
        // Removing first takes the web view out of the frame before it is destroyed. webView is
        // final, so this view cannot load again after destroy.
        removeView(webView);
        webView.destroy();
    }
}
