/*
 * A BaseAdClickView that also implements S3View and reports each click to its inherited listener.
 * On click it bundles the parent's stored coordinates with the clicked view into an AdConfig; it
 * adds no other behavior.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseAdClickView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class ClickableAdView extends BaseAdClickView implements S3View {

    private String textC = StringDecoder.decode(new byte[]{-108}, 167), textD = StringDecryptor.decryptToString(new byte[]{}, 231), textE = StringDecoder.decode(new byte[]{78}, 123);

    public ClickableAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The coordinates are read at click time, so they reflect the parent's last stored values.
        AdConfig adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.defaultCallback)
                .withClickView(view);
        // A null listener means the click is silently ignored.
        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }
}
