package com.zkhsrj;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps the aspect ratio it is given (width / height): in mode 0 (the default)
 * its width holds and its height follows, in mode 1 its height holds and its width follows. Its
 * corners can be rounded; style 1 rounds them by 8dp, style 0 keeps them square.
 */
public class AspectFrameLayout extends FrameLayout {

    private float aspectRatio;

    private int aspectMode;

    private float cornerRadius;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        // An equal ratio skips the relayout; 0 or less turns the aspect off.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setAspectMode(int aspectMode) {
        this.aspectMode = aspectMode;
        requestLayout();
    }

    public int getAspectMode() {
        return aspectMode;
    }

    /**
     * The same as setAspectMode.
     */
    public void setResizeMode(int resizeMode) {
        setAspectMode(resizeMode);
    }

    public void setStyle(int style) {
        // 8dp in pixels: at density 3 the radius is 24px. Any style other than 1 gives square
        // corners.
        setCornerRadius(style == 1 ? 8 * getResources().getDisplayMetrics().density : 0);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        // At 0 or less, clipping is off and the background's outline applies again. The provider
        // reads cornerRadius on each call, so a later radius takes effect once the outline is
        // invalidated.
        setClipToOutline(radius > 0);
        setOutlineProvider(radius > 0 ? new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        } : ViewOutlineProvider.BACKGROUND);
        invalidateOutline();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass finds the size the parent allows. The second pass fixes both sides
        // exactly, so the children are measured at the final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (aspectMode == 1) {
            // Casts truncate. In mode 1, height 200 at ratio 0.5 gives width 100; otherwise width
            // 100 at ratio 1.5 gives height 66. Any mode other than 1 acts as mode 0.
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
