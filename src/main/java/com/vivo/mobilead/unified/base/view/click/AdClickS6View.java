/*
 * Builds a click AdConfig from the inherited raw and view-relative click coordinates plus the
 * clicked view, and passes it to the inherited click listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdBaseView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.viewcallback.S6View;

public class AdClickS6View extends AdBaseView implements S6View {
    private String labelA = StringDecryptor.decryptToString(new byte[]{}, 186);
    private String labelD = StringDecoder.decode(new byte[]{-53}, 255);
    private String labelE = StringDecryptor.decryptToString(new byte[]{}, 226);

    public AdClickS6View(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Nothing is built while no listener is set. There is no try/catch, so an exception from
        // create or setView leaves onClick and the listener is not called.
        if (clickListener != null) {
            AdConfig adConfig = AdConfig
                    .create(rawClickX, rawClickY, clickX, clickY, true, AdRequestUrls.AdCallback.CLICK)
                    .setView(view);

            clickListener.onClick(view, adConfig);
        }
    }
}
