/*
 * A slot-bound SizedAdClickView implementing S3View whose click report includes NativeManager's
 * jump result and area for the view. It differs from the S8View version in catching Throwable, so
 * even Errors raised while building the config fall back to the empty one.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.SizedAdClickView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class ClickableSizedAdView extends SizedAdClickView implements S3View {

    private String textC = StringDecoder.decode(new byte[]{98}, 81), textD = StringDecryptor.decryptToString(new byte[]{}, 222), textE = StringDecryptor.decryptToString(new byte[]{}, 59);

    public ClickableSizedAdView(Context context, int adSlot) {
        super(context, adSlot);
    }

    @Override
    public void onClick(View view) {
        // Returned to the listener whenever the full config cannot be built.
        AdConfig adConfig = new AdConfig();
        try {
            // handlerJump is evaluated first; if it throws, getArea never runs.
            adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.defaultCallback)
                    .withJumpResult(NativeManager.getInstance().handlerJump(view))
                    .withArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable ignored) {
        }
        // Still called after a caught Throwable, with the empty config.
        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }
}
