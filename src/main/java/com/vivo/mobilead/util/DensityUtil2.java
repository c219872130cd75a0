package com.vivo.mobilead.util;

import android.content.Context;
<<<<<<< HEAD

import app.permission.PermissionManager;
import app.sdk.util.AndroidUtils;

/**
 * Screen units for the views: density-independent pixels to screen pixels and back (the many
 * names the callers use are one conversion, rounded to the nearest pixel), the orientation
 * (Configuration's 1 portrait, 2 landscape), the screen type (1 large, 0 other) and the status
 * bar's height.
 */
public class DensityUtil2 {

    public static int dp2px(Context context, float dp) {
        return PermissionManager.dpToPx(context, dp);
=======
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
>>>>>>> sdkcore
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

<<<<<<< HEAD
    public static int dipToPxOffset(Context context, float dp) {
        return dp2px(context, dp);
    }

=======
>>>>>>> sdkcore
    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

<<<<<<< HEAD
    public static int dp2pxRounded(Context context, float dp) {
        return dp2px(context, dp);
    }

=======
>>>>>>> sdkcore
    public static int dp2pxScaled(Context context, float dp) {
        return dp2px(context, dp);
    }

<<<<<<< HEAD
    public static float dp2pxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getOrientation(Context context) {
=======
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
>>>>>>> sdkcore
        return context.getResources().getConfiguration().orientation;
    }

    public static int getScreenOrientation(Context context) {
        return getOrientation(context);
    }

<<<<<<< HEAD
    public static int getScreenType(Context context) {
        return AndroidUtils.isLargeScreen(context) ? 1 : 0;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
=======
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
>>>>>>> sdkcore
    }
}
