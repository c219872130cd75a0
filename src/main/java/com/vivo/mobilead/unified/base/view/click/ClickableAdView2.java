/*
 * Builds a click AdConfig for a clickable ad view from the inherited coordinates and
 * NativeManager's jump and area values, then passes it to the inherited click listener when one is
 * set.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdClickableView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

public class ClickableAdView2 extends AdClickableView implements S2View {
    private String labelA = StringDecryptor.decryptToString(new byte[]{}, 154);
    private String labelD = StringDecryptor.decryptToString(new byte[]{}, 17);
    private String labelE = StringDecoder.decode(new byte[]{21}, 32);

    public ClickableAdView2(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Fallback: if create or a NativeManager lookup throws an Exception, the listener still
        // receives this empty, non-null config.
        AdConfig adConfig = new AdConfig();
        try {
            adConfig = AdConfig
                    .create(rawClickX, rawClickY, clickX, clickY, true, AdRequestUrls.AdCallback.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }

        // The config is built before this check, so NativeManager is queried even when no listener
        // is set.
        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }
}
