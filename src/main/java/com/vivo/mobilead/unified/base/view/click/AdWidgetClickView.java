/*
 * Builds a click AdConfig from the inherited click coordinates and the clicked view, then passes
 * it to the inherited widget click listener, if one is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdClickWidget;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;

public class AdWidgetClickView extends AdClickWidget implements S1View {
    private String labelA = StringDecryptor.decryptToString(new byte[]{}, 15);
    private String labelB = StringDecoder.decode(new byte[]{-112}, 162);

    private String labelD = StringDecryptor.decryptToString(new byte[]{}, 177);

    public AdWidgetClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // No try/catch: a failure in create or setView leaves onClick before the listener is
        // reached. The view itself is attached instead of NativeManager jump and area values.
        AdConfig adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.CLICK)
                .setView(view);
        // A local copy keeps the null check and the call on one reference.
        OnAdWidgetClickListener listener = clickListener;
        if (listener != null) {
            listener.onClick(view, adConfig);
        }
    }
}
