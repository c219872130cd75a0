package com.vivo.ic.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.vivo.mobilead.unified.base.callback.LightComponentsListener;

/**
 * The SDK's web view for ad pages: JavaScript on, and cookies accepted when isCookieAccess is
 * set. With forceScroll it keeps its touches from the parent so the page scrolls inside a
 * scrolling layout.
 */
public class CommonWebView extends WebView {

    protected boolean isCookieAccess;
    private final boolean forceScroll;

    public CommonWebView(Context context, boolean forceScroll) {
        super(context);
        this.forceScroll = forceScroll;
        getSettings().setJavaScriptEnabled(true);
    }

    /** Where the page's light components report to; a plain web view has none. */
    public void setLightComponentsListener(LightComponentsListener listener) {
    }

    @Override
    public void loadUrl(String url) {
        // CookieManager is shared by the whole process, so each load sets cookie acceptance for
        // every web view to this view's flag.
        CookieManager.getInstance().setAcceptCookie(isCookieAccess);
        super.loadUrl(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent clears this request at each new gesture, so it is asked again on every event.
        if (forceScroll && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
