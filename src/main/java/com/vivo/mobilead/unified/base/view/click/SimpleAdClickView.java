/*
 * Builds a click AdConfig from the inherited click coordinates and the clicked view, then hands it
 * to the inherited widget click listener, if one is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdWidget;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;

public class SimpleAdClickView extends AdWidget implements S1View {
    private String labelA = StringDecoder.decode(new byte[]{14}, 63);
    private String labelB = StringDecoder.decode(new byte[]{-82}, 156);

    private String labelD = StringDecoder.decode(new byte[]{-105}, 163);

    public SimpleAdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // No try/catch: a failure here leaves onClick before the listener runs. No NativeManager
        // jump or area values are added.
        AdConfig adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.CLICK)
                .setView(view);
        // A local copy keeps the null check and the call on one reference.
        OnAdWidgetClickListener listener = clickListener;
        if (listener != null) {
            listener.onClick(view, adConfig);
        }
    }
}
