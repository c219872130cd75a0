package com.vivo.mobilead.util;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Tints an icon in one colour given as a colour string ("#RRGGBB").
 */
public class ColorFilterUtils {

    public static ColorFilter createColorFilter(String color) {
        // Unlike ColorUtil, an unreadable string throws here; SRC_IN keeps the icon's alpha and
        // replaces its colours.
        return new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
    }
}
