package com.vivo.mobilead.unified.base.interaction.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * AdTextView's Android view: a TextView whose background is either a colour in a rectangle with
 * the four corner radii, or a picture (a bitmap, or image bytes/file) drawn with the scale type.
 */
public class NativeTextView extends TextView {

    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    public NativeTextView(Context context) {
        super(context);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void applyTextSize(int unit, float size) {
        setTextSize(unit, size);
    }

    public void applyTypeface(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void applyLineSpacing(float extra, float multiplier) {
        setLineSpacing(extra, multiplier);
    }

    /**
     * The radii take effect only on the next setTvBg, so set them before calling it.
     */
    public void setBorderTopLeftRadius(int radius) {
        topLeftRadius = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        topRightRadius = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        bottomLeftRadius = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        bottomRightRadius = radius;
    }

    /** A colour background with the corner radii; 0 clears it. */
    public void setTvBg(int color) {
        // 0 is fully transparent black. It removes the background instead of drawing it.
        if (color == 0) {
            setBackground(null);
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable takes x,y pairs clockwise from the top-left corner: top-left,
        // top-right, bottom-right, bottom-left.
        drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        setBackground(drawable);
    }

    public void setPicBg(Bitmap bitmap) {
        // A null bitmap leaves the current background in place.
        if (bitmap != null) {
            setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /** A picture background from image bytes, or else from the file. */
    public void setPicBgData(byte[] data, File file) {
        Bitmap bitmap = null;
        // Bytes win over the file. A null or empty array falls back to the file.
        if (data != null && data.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        // Bytes or a file that can't be decoded give null, which keeps the old background.
        setPicBg(bitmap);
    }
}
