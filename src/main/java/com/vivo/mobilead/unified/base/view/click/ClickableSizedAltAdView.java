/*
 * A slot-bound SizedAdClickView implementing S7View that reports clicks without NativeManager
 * data: it packs the inherited coordinates and the clicked view into an AdConfig for the inherited
 * listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.SizedAdClickView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class ClickableSizedAltAdView extends SizedAdClickView implements S7View {

    private String textA = StringDecoder.decode(new byte[]{15}, 62), textD = StringDecoder.decode(new byte[]{-119}, 189), textE = StringDecryptor.decryptToString(new byte[]{}, 30);

    public ClickableSizedAltAdView(Context context, int adSlot) {
        // The slot goes to SizedAdClickView unchanged.
        super(context, adSlot);
    }

    @Override
    public void onClick(View view) {
        // No try block here, so an exception from create propagates out of onClick.
        AdConfig adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.defaultCallback).withClickView(view);
        // A null listener means the click is ignored.
        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }
}
