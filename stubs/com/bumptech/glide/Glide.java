// A stand-in for Glide (com.github.bumptech.glide), whose jar names androidx.fragment classes in
// Glide.with's overloads and does not compile without androidx. Only the calls the code makes.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
