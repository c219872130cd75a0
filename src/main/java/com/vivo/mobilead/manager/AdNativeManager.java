/*
 * Returns one shared instance's AdSize from the given context's display metrics, width and height
 * in pixels; a null context gives null instead of a size.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.AdSize;

/**
 * The size native ads are requested for: the screen's size in pixels.
 */
public class AdNativeManager {

    private static final AdNativeManager INSTANCE = new AdNativeManager();

    public static AdNativeManager getInstance() {
        return INSTANCE;
    }

    public AdSize getAdSize(Context context) {
        // Checked first because the metrics are read through the context's resources.
        if (context == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new AdSize(metrics.widthPixels, metrics.heightPixels);
    }
}
