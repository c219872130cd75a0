/*
 * Converts sizes between density-independent and screen pixels using the display's density, and
 * reads screen facts from the context's resources. Every int-returning dp conversion delegates to
 * dp2px, so changing its rounding changes them all; dp2pxFloat is the one unrounded form.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

import app.sdk.util.AndroidUtils;

/**
 * Screen units for the views: density-independent pixels to screen pixels and back (the many
 * names the callers use are one conversion, rounded to the nearest pixel), the orientation
 * (Configuration's 1 portrait, 2 landscape), the screen type (1 large, 0 other) and the status
 * bar's height.
 */
public class DensityUtil2 {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for non-negative values: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPxOffset(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2pxRounded(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2pxScaled(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dp2pxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int px2dp(Context context, float px) {
        // The inverse, rounded the same way: 28px at density 2.75 gives about 10.18 + 0.5, so
        // 10dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getOrientation(Context context) {
        // Only this method tolerates a null context, answering portrait; the others read resources
        // from the context directly.
        if (context == null) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return context.getResources().getConfiguration().orientation;
    }

    public static int getScreenOrientation(Context context) {
        return getOrientation(context);
    }

    public static int getScreenType(Context context) {
        return AndroidUtils.isLargeScreen(context) ? 1 : 0;
    }

    public static int getStatusBarHeight(Context context) {
        // The status bar height is looked up by resource name at runtime; getIdentifier returns 0
        // when no such dimen exists, so the height falls back to 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
