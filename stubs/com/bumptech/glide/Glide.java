// Stand-in for Glide (com.github.bumptech.glide, an AAR): only the calls the program makes, done
// simply on the calling thread: a drawable resource is set as it is, a local file is decoded, and a
// web address is not fetched (the picture stays as it was; the submit future holds null).
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
