/*
 * A SimpleAdClickView that also implements S8View and turns each click into an AdConfig for its
 * listener. The coordinate fields and clickListener are inherited, so the values reported are
 * whatever the parent last stored before the click.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.base.view.click.SimpleAdClickView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class ClickableAdLayout extends SimpleAdClickView implements S8View {

    private String textA = StringDecryptor.decryptToString(new byte[]{}, 83), textC = StringDecryptor.decryptToString(new byte[]{}, 110), textE = StringDecoder.decode(new byte[]{16}, 37);

    public ClickableAdLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Packs the four inherited coordinates, false and the default callback into a config, then
        // attaches the clicked view.
        AdConfig adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, false, AdRequestUrls.AdCallback.defaultCallback)
                .withClickView(view);
        // With no listener set, the config is built and dropped, so the click has no effect.
        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }
}
