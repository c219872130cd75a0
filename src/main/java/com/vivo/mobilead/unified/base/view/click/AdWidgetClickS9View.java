/*
 * Builds a click AdConfig for an ad widget and hands it to the inherited click listener. Besides
 * the inherited click coordinates, the config carries fixed sensor values plus NativeManager's
 * jump and area values for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdBaseView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class AdWidgetClickS9View extends AdBaseView implements S9View {
    private String labelB = StringDecryptor.decryptToString(new byte[]{}, 163);
    private String labelD = StringDecoder.decode(new byte[]{-107}, 161);
    private String labelE = StringDecryptor.decryptToString(new byte[]{}, 82);

    public AdWidgetClickS9View(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The config is only built when a listener exists, so clicks with no listener do no
        // NativeManager work.
        if (clickListener != null) {
            AdConfig adConfig = new AdConfig();
            try {
                // Both sensor values are fixed at -1.0 rather than taken from any input; if any
                // call in the chain throws, the catch keeps the empty config created just above.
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
