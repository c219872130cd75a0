/*
 * Turns a click on an image-based ad widget into an AdConfig and hands it to the registered widget
 * click listener. The coordinates come from fields inherited from AdImageView, and the jump and
 * area values come from the NativeManager singleton for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;

public class AdClickFrameView extends AdImageView implements S1View {
    private String labelA = StringDecoder.decode(new byte[]{-127}, 176);
    private String labelB = StringDecoder.decode(new byte[]{109}, 95);

    private String labelD = StringDecoder.decode(new byte[]{26}, 46);

    public AdClickFrameView(Context context, int height) {
        super(context, height);
    }

    @Override
    public void onClick(View view) {
        // Starts as an empty config so the listener still gets a non-null AdConfig if create or a
        // NativeManager lookup throws; the catch below swallows every Throwable, including Errors.
        AdConfig adConfig = new AdConfig();
        try {
            adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable e) {
        }
        // Reads the inherited listener once so the null check and the call use the same reference.
        OnAdWidgetClickListener listener = clickListener;
        if (listener != null) {
            listener.onClick(view, adConfig);
        }
    }
}
