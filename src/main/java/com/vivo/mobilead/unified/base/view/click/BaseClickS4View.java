/*
 * Handles a click on a unified ad view in two steps: it first runs the inherited handleClick on
 * clickTarget, then builds an AdConfig with the click coordinates, fixed sensor values, click mode
 * 1 and NativeManager's area and jump values, and passes it to the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.UnifiedAdView;

public class BaseClickS4View extends UnifiedAdView implements S4View {
    private String labelA = StringDecoder.decode(new byte[]{91}, 106);
    private String labelB = StringDecoder.decode(new byte[]{86}, 100);
    private String labelC = StringDecryptor.decryptToString(new byte[]{}, 81);

    public BaseClickS4View(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Both steps are skipped when no listener is set, so handleClick only runs for listened
        // clicks.
        if (clickListener != null) {
            handleClick(clickTarget);
            // Empty fallback, kept if any call in the chain below throws.
            AdConfig adConfig = new AdConfig();
            try {
                // Unlike the S9 variants, this chain sets click mode 1 and asks NativeManager for
                // the area before the jump value.
                adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, true, AdRequestUrls.AdCallback.CLICK)
                        .setSensorX(-1.0)
                        .setSensorY(-1.0)
                        .setClickMode(1)
                        .setArea(NativeManager.getInstance().getArea(view))
                        .setJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable e) {
            }

            clickListener.onClick(view, adConfig);
        }
    }
}
