// Stand-in for Glide (com.github.bumptech.glide, an AAR whose jar needs androidx): only the calls the
// program makes, done simply: a drawable resource is set as it is, a local file is decoded, and a
// web address is downloaded on a background thread by submit().
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
