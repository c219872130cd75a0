/*
 * An InterstitialClickView that also implements S7View and overrides the click to send an AdConfig
 * to the inherited listener. The config holds the coordinates the parent stored, false, the
 * default callback and the clicked view.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialClickView;

public class ClickableInterstitialAdView extends InterstitialClickView implements S7View {

    private String textA = StringDecryptor.decryptToString(new byte[]{}, 102), textD = StringDecoder.decode(new byte[]{53}, 1), textE = StringDecoder.decode(new byte[]{118}, 67);

    public ClickableInterstitialAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The coordinate fields come from InterstitialClickView; this class never writes them.
        AdConfig adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.defaultCallback).withClickView(view);
        // If no listener was set, the config is simply dropped.
        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }
}
