/*
 * Sets the icon asynchronously: the placement's icon URL goes to the shared ImageLoader, and the
 * loaded bitmap is applied later on the view's own thread.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vivo.ad.model.AdPlacement;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;
import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * An icon drawn from a placement's icon image (loaded by ImageLoader), e.g. a native card's
 * close mark.
 */
public class IconAdView extends ImageView {

    public IconAdView(Context context) {
        super(context);
    }

    public void setDataToView(AdPlacement placement) {
        // No placement leaves whatever image the view already shows.
        if (placement == null) {
            return;
        }
        ImageLoader.getInstance().load(placement.getIconUrl(), new ImageLoadCallback2() {
            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                // post queues setImageBitmap on the view's message thread, whatever thread the
                // loader calls back on.
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
