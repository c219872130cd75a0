package com.vivo.mobilead.unified.base.interaction.view;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * The template's rating node: drawn by the SDK's StarRatingView.
 */
public class StarRatingView extends NativeViewBase {

    private final com.vivo.ad.view.StarRatingView ratingView;

    public StarRatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        ratingView = new com.vivo.ad.view.StarRatingView(context.forViewConstruction());
        __mNative = ratingView;
    }

    public void setRating(float rating) {
        ratingView.setRating(rating);
    }
}
