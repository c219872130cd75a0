package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a native ad's own views are put into so the SDK can see its shows and clicks.
 */
public class VivoNativeAdContainer extends FrameLayout {
    /**
     * Only this constructor exists, so the container cannot be inflated from XML.
     */
    public VivoNativeAdContainer(Context context) {
        super(context);
    }
}
