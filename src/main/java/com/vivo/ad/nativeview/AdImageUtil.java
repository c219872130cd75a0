package com.vivo.ad.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.DensityUtil2;

/**
 * Backgrounds and images of the ad cards: round rectangles in the ad's colours (radii in dp),
 * panels rounded on the side that faces the screen, and bitmaps with rounded corners.
 */
public class AdImageUtil {

    /** Where the ad's panel sits: its corners toward the screen are rounded. */
    public enum IconPosition {
        ALL, NONE, BOTTOM, SIDE
    }

    /** A round rectangle of one colour, or a left-to-right gradient of several. */
    public static Drawable loadDrawable(Context context, int radius, String... colors) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(context, radius));
        if (colors.length == 1) {
            drawable.setColor(Color.parseColor(colors[0]));
        } else {
            int[] values = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                values[i] = Color.parseColor(colors[i]);
            }
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(values);
        }
        return drawable;
    }

    public static Drawable createRoundDrawable(Context context, float radius, String color) {
        return corners(context, color, radius, radius, radius, radius);
    }

    public static Drawable createRoundedBackground(Context context, float radius, String color) {
        return createRoundDrawable(context, radius, color);
    }

    public static Drawable createBackgroundDrawable(Context context, float radius, String color) {
        return createRoundDrawable(context, radius, color);
    }

    /** A w x h px background running through colors from left to right; one color fills it, none leaves it clear. */
    public static Drawable createBackgroundDrawable(Context context, float radius, int[] colors, int w, int h) {
        GradientDrawable drawable = colors.length > 1
                ? new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors) : new GradientDrawable();
        if (colors.length == 1) {
            drawable.setColor(colors[0]);
        }
        drawable.setCornerRadius(DensityUtil2.dp2px(context, radius));
        drawable.setSize(w, h);
        return drawable;
    }

    public static Drawable createGradientDrawable(Context context, float radius, String startColor, String endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        drawable.setCornerRadius(DensityUtil2.dp2px(context, radius));
        return drawable;
    }

    /** A panel at the screen's side: its left corners rounded. */
    public static Drawable createSidePanelBackground(Context context, float radius, String color) {
        return corners(context, color, radius, 0, 0, radius);
    }

    /** A panel at the screen's bottom: its top corners rounded. */
    public static Drawable createBottomPanelBackground(Context context, float radius, String color) {
        return corners(context, color, radius, radius, 0, 0);
    }

    /** The bitmap with the corners of the given position rounded (ALL: every corner). */
    public static Bitmap roundCorners(Bitmap source, int radius, IconPosition position) {
        if (source == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (position == IconPosition.BOTTOM) {
            canvas.drawRect(0, rect.height() / 2, rect.width(), rect.height(), paint);
        } else if (position == IconPosition.SIDE) {
            canvas.drawRect(rect.width() / 2, 0, rect.width(), rect.height(), paint);
        } else if (position == IconPosition.NONE) {
            canvas.drawRect(rect, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return output;
    }

    private static Drawable corners(Context context, String color, float topLeft, float topRight,
                                    float bottomRight, float bottomLeft) {
        float tl = DensityUtil2.dp2px(context, topLeft);
        float tr = DensityUtil2.dp2px(context, topRight);
        float br = DensityUtil2.dp2px(context, bottomRight);
        float bl = DensityUtil2.dp2px(context, bottomLeft);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }
}
