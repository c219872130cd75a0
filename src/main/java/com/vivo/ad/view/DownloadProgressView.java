package com.vivo.ad.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.DensityUtil2;

/**
 * A native card's download bar: a horizontal bar in the given colour with rounded corners (dp),
 * full when the ad's app has been downloaded, else empty. The style index the card passes is not
 * used.
 */
public class DownloadProgressView extends ProgressBar {

    public DownloadProgressView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress runs 0..100. bind only ever sets one of the two ends.
        setMax(100);
    }

    public void setColorAndRadius(int color, int radiusDp) {
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(color);
        bar.setCornerRadius(DensityUtil2.dp2px(getContext(), radiusDp));
        // The clip shows the bar from the start edge in proportion to progress, so at 0 nothing is
        // drawn.
        setProgressDrawable(new ClipDrawable(bar, Gravity.START, ClipDrawable.HORIZONTAL));
    }

    public void bind(AdData adData, int styleIndex) {
        // Null ad data shows an empty bar.
        setProgress(adData != null && adData.isDownloaded() ? 100 : 0);
    }
}
