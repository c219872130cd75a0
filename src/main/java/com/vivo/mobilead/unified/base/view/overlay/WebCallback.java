package com.vivo.mobilead.unified.base.view.overlay;

import com.vivo.mobilead.model.AdRequestUrls;

/**
 * What an ad's H5 page (H5View) tells the screen showing it.
 */
public interface WebCallback {

    /**
     * url is the page that has started loading.
     */
    void onPageStarted(String url);

    void onPageFinished();

    void onAdClicked(int code, boolean success, AdRequestUrls.AdCallback callback);

    void onPageError();
}
