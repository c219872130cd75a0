package com.widget;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners of the radius it is given (half its height makes a
 * circle or a pill).
 */
public class RoundImageView extends ImageView {

    private int radius;

    public RoundImageView(Context context) {
        super(context);
        // The outline reads the radius field each time it is asked for, so setRadius only has to
        // invalidate it. The default radius of 0 leaves the corners square.
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidateOutline();
    }
}
