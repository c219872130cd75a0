/*
 * Turns a click on an action view into an AdConfig assembled field by field and passes it to the
 * inherited widget click listener, if one is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdActionView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;

public class ClickHandlerS9View extends AdActionView implements S9View {
    private String labelB = StringDecryptor.decryptToString(new byte[]{}, 37);
    private String labelD = StringDecryptor.decryptToString(new byte[]{}, 171);
    private String labelE = StringDecryptor.decryptToString(new byte[]{}, 218);

    public ClickHandlerS9View(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Uses individual setters instead of AdConfig.create, marking the config clickable and
        // attaching the view. No NativeManager jump or area values are added, and nothing here is
        // wrapped in a try/catch.
        AdConfig adConfig = new AdConfig()
                .setClickRawX(rawClickX)
                .setClickRawY(rawClickY)
                .setClickX(clickX)
                .setClickY(clickY)
                .setClickable(true)
                .setCallback(AdRequestUrls.AdCallback.CLICK).setView(view);

        // A local copy keeps the null check and the call on one listener reference.
        OnAdWidgetClickListener listener = clickListener;
        if (listener != null) {
            listener.onClick(view, adConfig);
        }
    }
}
