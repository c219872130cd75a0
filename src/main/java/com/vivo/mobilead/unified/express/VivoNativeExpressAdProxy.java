/*
 * Adapts VivoNativeExpressAdLoader to NativeAdBase. The constructor builds the loader with an
 * inner listener and sends every loader result on to notifyResult. That listener passes each ad
 * event to adCallback when one is set, and onAdReady first keeps the ready view in expressView.
 * load() checks SDK initialisation and the params before calling the loader; the data-based load,
 * start time and token are handed to the loader unchecked.
 */
package com.vivo.mobilead.unified.express;

import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.response.ResponseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.NativeAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressAdLoader;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdResultBuilder;

public class VivoNativeExpressAdProxy extends NativeAdBase {

    private final VivoNativeExpressAdLoader expressAd;

    public VivoNativeExpressAdProxy(Context context, AdParams params) {
        super(context, params);
        // adListener is a field initializer, which runs after super() but before this body, so the
        // loader receives a non-null listener.
        expressAd = new VivoNativeExpressAdLoader(this.context, this.params, adListener);
        // Results the loader reports go to notifyResult, the same route NativeAdBase subclasses
        // use for their own outcomes.
        expressAd.setResultListener(new AdListener() {
            @Override
            public void onAdResult(AdResultBuilder builder) {
                notifyResult(builder);
            }
        });
    }

    private UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView view) {
            // Stored before forwarding, so expressView already holds this view when the caller's
            // onAdReady runs.
            expressView = view;
            if (adCallback != null) {
                ((UnifiedVivoNativeExpressAdListener) adCallback).onAdReady(view);
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            if (adCallback != null) {
                ((UnifiedVivoNativeExpressAdListener) adCallback).onAdFailed(error);
            }
        }

        @Override
        public void onAdShow(VivoNativeExpressView view) {
            if (adCallback != null) {
                ((UnifiedVivoNativeExpressAdListener) adCallback).onAdShow(view);
            }
        }

        @Override
        public void onAdClose(VivoNativeExpressView view) {
            if (adCallback != null) {
                ((UnifiedVivoNativeExpressAdListener) adCallback).onAdClose(view);
            }
        }

        @Override
        public void onAdClick(VivoNativeExpressView view) {
            if (adCallback != null) {
                ((UnifiedVivoNativeExpressAdListener) adCallback).onAdClick(view);
            }
        }
    };

    @Override
    public void load() {
        if (!AdManager2.getInstance().isInitialized()) {
            // Both precondition failures use code 40218 with the same message and stop before the
            // loader is called.
            notifyResult(new AdResultBuilder().setSourceType(ResponseParser.AdConstants.VIVO).setCode(40218).setMessage(StringDecryptor.decrypt(new byte[]{}, 119)).setSuccess(false));
            return;
        }
        if (context == null || params == null || TextUtils.isEmpty(params.getPositionId())) {
            notifyResult(new AdResultBuilder().setSourceType(ResponseParser.AdConstants.VIVO).setCode(40218).setMessage(StringDecryptor.decrypt(new byte[]{}, 119)).setSuccess(false));
            return;
        }
        expressAd.load();
    }

    @Override
    public void loadWithAdData(@NonNull AdData adData, long loadStartTime) {
        // Unlike load(), there is no initialisation or params check here; the loader gets the data
        // as passed.
        expressAd.loadWithAdData(adData, loadStartTime);
    }

    @Override
    public void applyStartTime(long loadStartTime) {
        expressAd.applyStartTime(loadStartTime);
    }

    @Override
    public void applyToken(String token) {
        expressAd.applyToken(token);
    }

}
