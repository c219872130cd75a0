package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

/**
 * An icon (the "ad" mark) drawn in a line of text, with space in px on its left and right,
 * centred on the text's height.
 */
public class IconSpan extends ImageSpan {

    private final float paddingLeft;
    private final float paddingRight;

    public IconSpan(Context context, Bitmap bitmap, float paddingLeft, float paddingRight) {
        super(context, bitmap);
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The padding widens the span. Example: a 40 px icon with 6 px on each side takes 52 px.
        return Math.round(paddingLeft + super.getSize(paint, text, start, end, fm) + paddingRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int height = getDrawable().getBounds().height();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the icon on the font's middle: baseline y plus (ascent + descent) / 2, minus
        // half the icon. Example: y = 100, ascent -30, descent 10 and height 20 give 100 - 10 - 10
        // = 80.
        float transY = y + (fm.descent + fm.ascent) / 2f - height / 2f;
        // save and restore keep the translation from reaching later drawing on the canvas.
        canvas.save();
        canvas.translate(x + paddingLeft, transY);
        getDrawable().draw(canvas);
        canvas.restore();
    }
}
