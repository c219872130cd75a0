package com.vivo.mobilead.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdData;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad landing page's web client. Keeps which app package answers each custom URL scheme met on ad pages.
 */
public class AdWebViewClient extends WebViewClient {

    /** URL scheme → package of the app that handles it. */
    public static final Map<String, String> schemePackages = new HashMap<>();

    protected Context context;
    protected WebView webView;
    protected WebView hostView;
    protected boolean fullScreen;
    protected boolean forceScroll;
    protected AdData adData;

    /**
     * With this form every field stays null or false. VivoADSDKWebView uses it.
     */
    public AdWebViewClient() {
    }

    /** A client for an ad's own page (webView) shown inside hostView. */
    public AdWebViewClient(Context context, WebView webView, WebView hostView, boolean fullScreen, boolean forceScroll, AdData adData) {
        // These are only stored. This class reads none of them itself.
        this.context = context;
        this.webView = webView;
        this.hostView = hostView;
        this.fullScreen = fullScreen;
        this.forceScroll = forceScroll;
        this.adData = adData;
    }
}
