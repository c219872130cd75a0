package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;

/**
 * Makes a card's content view the ad's click area: a tap on it goes to the listener with the view's
 * area and jump. The bound view becomes the card's root view (the one it had before is unbound).
 */
public class AdBinder {

    /**
     * Returns content, which the caller keeps as the card's new root.
     */
    public static View bind(Context context, ViewGroup content, AdData adData, View oldRoot,
                            final OnAdWidgetClickListener listener) {
        // The old root loses its click unless it is the content itself, which is bound again
        // below.
        if (oldRoot != null && oldRoot != content) {
            oldRoot.setOnClickListener(null);
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, the view still takes taps but reports nothing.
                if (listener != null) {
                    // The config is built at tap time: the default area for all four coordinates,
                    // marked as a click, with jump and area taken from the tapped view.
                    AdConfig config = AdConfig.create(AdRequestUrls.AdCallback.DEFAULT_AREA, AdRequestUrls.AdCallback.DEFAULT_AREA,
                            AdRequestUrls.AdCallback.DEFAULT_AREA, AdRequestUrls.AdCallback.DEFAULT_AREA, true,
                            AdRequestUrls.AdCallback.CLICK)
                            .setJump(NativeManager.getInstance().handlerJump(view))
                            .setArea(NativeManager.getInstance().getArea(view));
                    listener.onClick(view, config);
                }
            }
        });
        return content;
    }
}
