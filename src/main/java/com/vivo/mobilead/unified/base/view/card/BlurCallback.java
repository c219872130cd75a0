/*
 * Receives the outcome of a blur job and sets the target view's background: the blurred bitmap on
 * success, the fallback bitmap on failure. With no fallback the old background stays.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.vivo.mobilead.util.BlurUtil;

/**
 * Puts the blurred ad image behind the card; when blurring fails, the unblurred (fitted) image.
 */
public class BlurCallback implements BlurUtil.BlurCallback {

    private final View view;
    private final Context context;
    private final Bitmap fallback;

    public BlurCallback(View view, Context context, Bitmap fallback) {
        this.view = view;
        this.context = context;
        this.fallback = fallback;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // Wrapping with the context's resources makes the drawable scale the bitmap by the screen
        // density.
        view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    @Override
    public void onFailure() {
        if (fallback != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), fallback));
        }
    }
}
