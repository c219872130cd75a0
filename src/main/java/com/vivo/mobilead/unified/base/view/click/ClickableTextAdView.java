/*
 * A TrackedAdClickView implementing S8View that turns each click into an AdConfig of the inherited
 * coordinates and the clicked view, handed to the inherited listener if present.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TrackedAdClickView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class ClickableTextAdView extends TrackedAdClickView implements S8View {

    private String textA = StringDecryptor.decryptToString(new byte[]{}, 87), textC = StringDecoder.decode(new byte[]{92}, 111), textE = StringDecryptor.decryptToString(new byte[]{}, 244);

    public ClickableTextAdView(Context context) {
        // The parent constructor handles all setup; this class adds none.
        super(context);
    }

    @Override
    public void onClick(View view) {
        // No NativeManager data is attached and nothing is caught, so a failure in create
        // propagates.
        AdConfig adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.defaultCallback).withClickView(view);
        // Without a listener nothing is reported.
        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }
}
