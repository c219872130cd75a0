/*
 * Provides a transparent web view, brought to the front, that shows an ad page. `loadAd` installs
 * an ad-specific client that reports a show event with flag 1 whenever a load error is received.
 * `setLightComponentsListener` exposes a JavaScript bridge to the page for the given listener.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.LightJsBridge;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.web.AdWebViewClient;

public class AdWebView extends CommonWebView implements S9View {
    private String TAG = StringDecoder.decode(new byte[]{33}, 19);
    private String subTag = StringDecryptor.decode(new byte[]{}, 51);
    private String extraTag = StringDecryptor.decode(new byte[]{}, 34);
    private LightComponentsListener lightListener;

    private AdData currentAd;

    public AdWebView(Context context) {
        super(context, false);

        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    /**
     * `currentAd` is overwritten even with null, but a null model returns before any client is
     * installed.
     */
    public void loadAd(final AdData model, final String adKey) {
        this.currentAd = model;

        if (model == null) {
            return;
        }

        final AdConfig config = model.getConfig();
        if (config != null) {
            this.isCookieAccess = config.isVideoAutoPlay();
        }

        // The anonymous client keeps the base error handling and then reports, using the `adKey`
        // captured from this call.
        setWebViewClient(new AdWebViewClient(getContext(), this, this, currentAd.isFullScreen(), false, currentAd) {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                AdReportUtil.reportAdShow(currentAd, adKey, 1);
            }
        });
    }

    @Override
    public void setLightComponentsListener(LightComponentsListener listener) {
        this.lightListener = listener;
        // The JavaScript bridge is registered only for a non-null listener.
        if (lightListener != null) {
            addJavascriptInterface(new LightJsBridge(getContext(), this, lightListener),
                    StringDecryptor.decode(new byte[]{}, 18));
        }
    }

}
