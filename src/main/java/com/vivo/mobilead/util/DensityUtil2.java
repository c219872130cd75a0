package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and the screen's metrics. The dp-to-px conversion is called under several
 * names; each rounds to the nearest pixel.
 */
public class DensityUtil2 {

    private static float density(Context context) {
        if (context == null) {
            return 1.0f;
        }
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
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

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2pxScaled(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2pxRounded(Context context, float dp) {
        return Math.round(dp * density(context));
    }

    public static int dp2pxFloat(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPxOffset(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getOrientation(Context context) {
        if (context == null) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return context.getResources().getConfiguration().orientation;
    }

    public static int getScreenOrientation(Context context) {
        return getOrientation(context);
    }

    /**
     * The screen's width in pixels; DisplayUtils.getConnectionType and its callers read it as the
     * screen width.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * The screen's height in pixels; DisplayUtils.getStatusBarHeight and its callers read it as
     * the screen height.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 1 on a tablet-sized screen (smallest width of 600dp or more), otherwise 0.
     */
    public static int getScreenType(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 1 : 0;
    }
}
