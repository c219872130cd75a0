/*
 * Wraps a feed view from the ad network in the express view, on a white background and sized to
 * its own content. With a null feed view the express view stays empty and keeps its default
 * background.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * The express view around a Kuaishou feed ad: shows the network's feed view.
 */
public class ExpressAdView extends VivoNativeExpressView {

    public ExpressAdView(Context context, View feedView, IBidding bidding) {
        super(context, null, bidding);
        if (feedView != null) {
            setBackgroundColor(Color.WHITE);
            addView(feedView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
