package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * The object an ad's H5 page reaches as a JavaScript interface (AdWebView adds it under a hidden
 * name). It ties the page to its web view and its LightComponentsListener; the code names no
 * page calls, so it exposes none.
 */
public class LightJsBridge {

    private final Context context;
    private final WebView webView;
    private final LightComponentsListener listener;

    /**
     * The bridge holds the context and the web view for as long as the bridge object itself is
     * reachable.
     */
    public LightJsBridge(Context context, WebView webView, LightComponentsListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }
}
