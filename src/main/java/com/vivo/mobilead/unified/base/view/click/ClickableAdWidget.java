/*
 * A ConfigurableAdClickView bound to an ad slot that also implements S7View. Each click produces
 * an AdConfig from the inherited coordinate fields plus the clicked view, handed to the inherited
 * clickListener if one is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ConfigurableAdClickView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class ClickableAdWidget extends ConfigurableAdClickView implements S7View {

    private String textA = StringDecryptor.decryptToString(new byte[]{}, 146), textD = StringDecoder.decode(new byte[]{30}, 42), textE = StringDecoder.decode(new byte[]{-103}, 172);

    public ClickableAdWidget(Context context, int adSlot) {
        // The slot number is passed through unchanged; this class never reads it.
        super(context, adSlot);
    }

    @Override
    public void onClick(View view) {
        // The config carries no jump result or area, unlike the NativeManager-based click views.
        AdConfig adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.defaultCallback).withClickView(view);
        // The config is discarded when no listener is registered.
        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }
}
