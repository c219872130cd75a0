package com.vivo.mobilead.unified.base.interaction.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * AdColorView's Android view: a plain area of the template's background colour, with the
 * colour's alpha scaled by setBgAlpha (0..1).
 */
public class NativeColorView extends View {

    private int bgColor = Color.TRANSPARENT;
    private float bgAlpha = 1.0f;

    public NativeColorView(Context context) {
        super(context);
    }

    public void setBgColor(int color) {
        this.bgColor = color;
        // Either setter redraws with the other's current value, so the call order doesn't matter.
        apply();
    }

    public void setBgAlpha(float alpha) {
        this.bgAlpha = alpha;
        apply();
    }

    private void apply() {
        // Scales the colour's own alpha. Example: 0x80FF0000 with bgAlpha 0.5 gives round(128 *
        // 0.5) = 64, so the result is 0x40FF0000.
        int alpha = Math.round(Color.alpha(bgColor) * bgAlpha);
        // Keeps the RGB bits and puts the scaled alpha in the top byte.
        setBackgroundColor((alpha << 24) | (bgColor & 0x00FFFFFF));
    }
}
