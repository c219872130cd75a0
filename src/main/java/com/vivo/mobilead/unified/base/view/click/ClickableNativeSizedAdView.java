/*
 * A SizedAdClickView bound to an ad slot that implements S8View and reports clicks enriched with
 * NativeManager data. The click handler tries to add the jump result and area of the clicked view
 * to the config; any Exception during that leaves an empty config, which the listener still
 * receives.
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
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class ClickableNativeSizedAdView extends SizedAdClickView implements S8View {

    private String textA = StringDecryptor.decryptToString(new byte[]{}, 236), textC = StringDecryptor.decryptToString(new byte[]{}, 252), textE = StringDecoder.decode(new byte[]{41}, 28);

    public ClickableNativeSizedAdView(Context context, int adSlot) {
        super(context, adSlot);
    }

    @Override
    public void onClick(View view) {
        // Fallback value kept when anything in the try block throws.
        AdConfig adConfig = new AdConfig();
        try {
            // Calls handlerJump for the clicked view, then getArea; a failure in either skips the
            // rest of the chain.
            adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.defaultCallback)
                    .withJumpResult(NativeManager.getInstance().handlerJump(view))
                    .withArea(NativeManager.getInstance().getArea(view));
        } catch (Exception ignored) {
        }
        // The listener cannot tell an empty fallback config from a full one by this code alone.
        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }
}
