/*
 * A ConfigurableAdClickView implementing S8View that can be built from an ad slot or from a float
 * array of layout values. Both constructors initialize the string fields after super returns.
 * Clicks are reported with NativeManager's jump result and area, falling back to an empty config
 * if any Exception occurs.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ConfigurableAdClickView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class ClickableSizedWidget extends ConfigurableAdClickView implements S8View {

    // Each constructor sets its own values
    private String textA, textC, textE;

    public ClickableSizedWidget(Context context, int adSlot) {
        // The parent constructor runs first, so the fields below are still null while it runs.
        super(context, adSlot);
        textA = StringDecryptor.decryptToString(new byte[]{}, 152);
        textC = StringDecoder.decode(new byte[]{-104}, 171);
        textE = StringDecoder.decode(new byte[]{72}, 125);
    }

    public ClickableSizedWidget(Context context, float[] layouts) {
        // The layouts array is passed through unchanged; this class never reads it.
        super(context, layouts);
        textA = StringDecoder.decode(new byte[]{-90}, 151);
        textC = StringDecryptor.decryptToString(new byte[]{}, 17);
        textE = StringDecoder.decode(new byte[]{42}, 31);
    }

    @Override
    public void onClick(View view) {
        // Empty fallback handed to the listener if building the full config fails.
        AdConfig adConfig = new AdConfig();
        try {
            // handlerJump runs before getArea; a throw from either keeps the fallback.
            adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.defaultCallback)
                    .withJumpResult(NativeManager.getInstance().handlerJump(view))
                    .withArea(NativeManager.getInstance().getArea(view));
        } catch (Exception ignored) {
        }
        // Called on both the success and the failure path.
        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }
}
