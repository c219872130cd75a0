/*
 * Handles clicks on a clickable ad view by building an AdConfig from the inherited click
 * coordinates, with NativeManager's jump and area values for the clicked view, and passing it to
 * the inherited click listener. The constructors all funnel into the three-argument super
 * constructor, so inflation from layout XML and creation in code set the view up the same way.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.AdClickableView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class AdClickS9View extends AdClickableView implements S9View {
    private String labelB = StringDecryptor.decryptToString(new byte[]{}, 89);
    private String labelD = StringDecoder.decode(new byte[]{125}, 73);
    private String labelE = StringDecoder.decode(new byte[]{-6}, 207);

    /**
     * Chains with null attributes, then a zero default style attribute, so every constructor ends
     * in the same super call.
     */
    public AdClickS9View(Context context) {
        this(context, null);
    }

    public AdClickS9View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdClickS9View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // Empty fallback config: if create or a NativeManager lookup throws an Exception, the
        // listener still receives this non-null object.
        AdConfig adConfig = new AdConfig();
        try {
            // Passes true as the fifth create argument, where the image-based frames pass false.
            adConfig = AdConfig.create(rawClickX, rawClickY, clickX, clickY, true, AdRequestUrls.AdCallback.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }

        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }
}
