package com.vivo.ad.view;

import android.content.Context;

/**
 * An image with corners of the given radius that is an ad's click area: ConfigurableAdClickView
 * with one radius for every corner.
 */
public class SizedAdClickView extends ConfigurableAdClickView {

    public SizedAdClickView(Context context, int radius) {
        // The single radius fills all eight corner values.
        super(context, radius);
    }
}
