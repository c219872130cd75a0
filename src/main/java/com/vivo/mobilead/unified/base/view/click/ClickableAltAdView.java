/*
 * A SimpleAdClickView variant implementing S7View rather than S8View; otherwise it handles clicks
 * the same way, packing the inherited coordinates and the clicked view into an AdConfig and
 * passing it to the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.base.view.click.SimpleAdClickView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class ClickableAltAdView extends SimpleAdClickView implements S7View {

    private String textD = StringDecryptor.decryptToString(new byte[]{}, 97), textE = StringDecoder.decode(new byte[]{-80}, 133), textA = StringDecoder.decode(new byte[]{-108}, 165);

    public ClickableAltAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Only the clicked view is attached; no NativeManager jump or area data is added.
        AdConfig adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.defaultCallback).withClickView(view);
        // Without a listener the click produces nothing.
        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }
}
