/*
 * Wraps the SDK's star rating view as a template node: construction creates it, and setRating
 * passes the value straight through.
 */
package com.vivo.mobilead.unified.base.interaction.view;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template node showing the app's rating as stars, drawn by com.vivo.ad.view.StarRatingView. */
public class StarRatingView extends NativeViewBase {

    private final com.vivo.ad.view.StarRatingView ratingView;

    public StarRatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        ratingView = new com.vivo.ad.view.StarRatingView(context.forViewConstruction());
        // The created rating view becomes the node's native view, the one the template framework
        // places and draws for this node.
        __mNative = ratingView;
    }

    public void setRating(float rating) {
        ratingView.setRating(rating);
    }
}
