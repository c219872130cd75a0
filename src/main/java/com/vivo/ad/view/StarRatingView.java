package com.vivo.ad.view;

import android.content.Context;
import android.widget.TextView;

/**
 * The app's score as five stars, filled up to the rating rounded to a whole star (0..5).
 */
public class StarRatingView extends TextView {

    private float rating;
    private String downloadStr;

    public StarRatingView(Context context) {
        super(context);
    }

    public void setRating(float rating) {
        this.rating = rating;
        // The rating is rounded, then clamped to 0..5. For example, 3.5 gives 4, 7 gives 5, and -1
        // gives 0.
        int full = Math.max(0, Math.min(5, Math.round(rating)));
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // ★ marks a filled star, ☆ an empty one.
            stars.append(i < full ? '\u2605' : '\u2606');
        }
        if (downloadStr != null) {
            stars.append(' ').append(downloadStr);
        }
        setText(stars);
    }

    public float getRating() {
        return rating;
    }

    /** The download count shown after the stars. */
    public void setDownloadStr(String downloads) {
        this.downloadStr = downloads;
        // The text is rebuilt from the kept rating, so the stars and the count always show
        // together.
        setRating(rating);
    }
}
