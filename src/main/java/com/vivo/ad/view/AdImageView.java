package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.io.File;

import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;

/**
 * An ad image (icon, cover) with rounded corners of the given radius that is an ad's click
 * area. It records where a touch lands (rawClickX/Y on the screen, clickX/Y in the view) and
 * hands its clicks to onClick, where the subclass builds the click info for clickListener.
 */
public class AdImageView extends ImageView implements View.OnClickListener {

    protected int rawClickX;
    protected int rawClickY;
    protected int clickX;
    protected int clickY;
    protected OnAdWidgetClickListener clickListener;

    public AdImageView(Context context) {
        this(context, 0);
    }

    public AdImageView(Context context, final int radius) {
        super(context);
        // The view is its own click listener; a later setOnClickListener replaces this and onClick
        // stops running.
        setOnClickListener(this);
        // Only a positive radius clips. The outline is taken from the current size each time, and
        // the radius is px. ViewOutlineProvider and setClipToOutline need API 21.
        if (radius > 0) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            setClipToOutline(true);
        }
    }

    public void setOnADWidgetClickListener(OnAdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Shows the image from its downloaded bytes, or from its cache file when the bytes don't
     * decode.
     */
    public void loadImage(byte[] data, File file) {
        Bitmap bitmap = null;
        // Null or empty bytes skip decoding; the file is read only when the bytes gave no bitmap.
        // If neither decodes, the image shown before stays.
        if (data != null && data.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        if (bitmap == null && file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Press and release are both kept; super.onTouchEvent turns the release into the click, so
        // onClick sees the release point.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            rawClickX = (int) event.getRawX();
            rawClickY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }

    /** A GIF is shown as its first frame, over the given colour (the colour of its rounded corners). */
    public void setGifRoundWithOverlayColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Same as loadImage, as is setGifData below.
     */
    public void setGifImage(byte[] data, File file) {
        loadImage(data, file);
    }

    public void setGifData(byte[] data, File file) {
        loadImage(data, file);
    }
}
