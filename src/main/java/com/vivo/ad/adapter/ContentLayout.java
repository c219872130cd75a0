package com.vivo.ad.adapter;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The feedback dialog's body: a LinearLayout no taller than the height it is given (px), so a long
 * reason list scrolls inside it.
 */
public class ContentLayout extends LinearLayout {

    private final int maxHeight;

    public ContentLayout(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A maxHeight of 0 or less keeps the parent's spec. Otherwise the parent's limit is
        // replaced, not combined: with 600 the layout may take up to 600 px whatever the parent
        // offers.
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
