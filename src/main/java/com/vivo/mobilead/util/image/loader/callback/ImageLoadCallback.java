package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * ImageLoader's result: a decoded bitmap, or the raw bytes and cache file of an image kept
 * undecoded (a GIF), or an error. A listener overrides the ones it needs; the bytes also
 * arrive under the name onFileLoaded.
 */
public interface ImageLoadCallback {

    default void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    default void onBytesLoaded(String url, byte[] data, File file) {
        // Forwards to onFileLoaded, so a listener that overrides only onFileLoaded still receives
        // undecoded images.
        onFileLoaded(url, data, file);
    }

    default void onFileLoaded(String url, byte[] data, File file) {
    }

    default void onError(VivoAdError error) {
    }
}
