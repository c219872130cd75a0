/*
 * Handles a click on a unified ad view. The inherited handleClick runs on clickTarget first. It
 * then builds an AdConfig from the click coordinates, click mode 1, sensor values fixed at -1.0
 * and NativeManager's area and jump values, and passes it to the inherited listener. The three
 * constructors chain so that every creation path reaches the same super call.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.UnifiedAdView;

public class ClickableBaseView extends UnifiedAdView implements S2View {
    private String labelA = StringDecryptor.decryptToString(new byte[]{}, 143);

    private String labelD = StringDecryptor.decryptToString(new byte[]{}, 27);
    private String labelE = StringDecryptor.decryptToString(new byte[]{}, 207);

    public ClickableBaseView(Context context) {
        // Chains with null attributes and then a zero default style attribute.
        this(context, null);
    }

    public ClickableBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, onClick does nothing at all, including handleClick.
        if (clickListener != null) {
            handleClick(clickTarget);
            // Stays as the config passed on if any call in the chain throws, since every Throwable
            // is swallowed.
            AdConfig adConfig = new AdConfig();
            try {
                adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, true, AdRequestUrls.AdCallback.CLICK)
                        .setClickMode(1)
                        .setSensorX(-1.0)
                        .setSensorY(-1.0)
                        .setArea(NativeManager.getInstance().getArea(v))
                        .setJump(NativeManager.getInstance().handlerJump(v));
            } catch (Throwable e) {
            }
            clickListener.onClick(v, adConfig);
        }
    }
}
