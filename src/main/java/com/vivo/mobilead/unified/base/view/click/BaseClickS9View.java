/*
 * Handles a click on a unified ad view: with a listener set, it runs the inherited handleClick on
 * clickTarget, builds an AdConfig from the click coordinates with both sensor values fixed at -1.0
 * and NativeManager's jump and area values, and passes it to that listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.UnifiedAdView;

public class BaseClickS9View extends UnifiedAdView implements S9View {
    private String labelB = StringDecryptor.decryptToString(new byte[]{}, 196);
    private String labelD = StringDecoder.decode(new byte[]{48}, 4);
    private String labelE = StringDecoder.decode(new byte[]{48}, 5);

    public BaseClickS9View(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, neither handleClick nor config building happens.
        if (clickListener != null) {
            handleClick(clickTarget);
            // Kept as the config if any call in the chain throws, because the catch swallows every
            // Throwable.
            AdConfig adConfig = new AdConfig();
            try {
                adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, true, AdRequestUrls.AdCallback.CLICK)
                        .setSensorY(-1.0)
                        .setSensorX(-1.0)
                        .setJump(NativeManager.getInstance().handlerJump(view))
                        .setArea(NativeManager.getInstance().getArea(view));
            } catch (Throwable e) {
            }

            clickListener.onClick(view, adConfig);
        }
    }
}
