// Stand-in for Glide's RequestManager (see Glide).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

public final class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /**
     * Returns RequestBuilder<Object> here; Glide's load gives RequestBuilder<Drawable>.
     */
    public RequestBuilder<Object> load(Integer resourceId) {
        return new RequestBuilder<>(context, resourceId);
    }

    public RequestBuilder<Object> load(String url) {
        return new RequestBuilder<>(context, url);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, null);
    }
}
