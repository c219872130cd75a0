/*
 * A BaseAdClickView implementing S8View whose click report also carries NativeManager's jump
 * result and area for the clicked view. Building that report may throw; the listener is still
 * called, and then receives an empty config.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseAdClickView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class ClickableNativeAdView extends BaseAdClickView implements S8View {

    private String textA = StringDecoder.decode(new byte[]{47}, 30), textC = StringDecryptor.decryptToString(new byte[]{}, 24), textE = StringDecryptor.decryptToString(new byte[]{}, 49);

    public ClickableNativeAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Starts as an empty config so the listener gets a non-null value if building the full one
        // fails.
        AdConfig adConfig = new AdConfig();
        try {
            // handlerJump runs before getArea, so if it throws, getArea is never called and the
            // empty config is kept; errors other than Exception are not caught.
            adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.defaultCallback)
                    .withJumpResult(NativeManager.getInstance().handlerJump(view))
                    .withArea(NativeManager.getInstance().getArea(view));
        } catch (Exception ignored) {

        }
        // Reached after both success and a caught exception.
        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }
}
