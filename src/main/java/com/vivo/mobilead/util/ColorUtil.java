package com.vivo.mobilead.util;

import android.graphics.Color;

/**
 * Parses a colour string ("#RRGGBB", "#AARRGGBB" or a colour name); an unreadable one gives 0
 * (transparent) instead of an exception.
 */
public class ColorUtil {

    public static int parseColor(String color) {
        // Any exception gives 0, so a bad string and a real "#00000000" look the same to callers.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return 0;
        }
    }
}
