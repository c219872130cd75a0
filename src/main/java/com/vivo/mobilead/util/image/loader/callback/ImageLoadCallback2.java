package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * An ImageLoadCallback for the views, which override the result under other names: a loaded
 * bitmap goes on to onImageLoaded, onSuccess and onLoaded; loaded bytes to onImageLoaded,
 * onSuccess, onLoaded and onGifLoaded; an error to onImageError, onFail and onFailure.
 */
public abstract class ImageLoadCallback2 implements ImageLoadCallback {

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // All three names fire for every bitmap, in this order. A subclass that overrides more
        // than one handles the same result more than once.
        onImageLoaded(url, bitmap);
        onSuccess(url, bitmap);
        onLoaded(url, bitmap);
    }

    @Override
    public void onFileLoaded(String url, byte[] data, File file) {
        // Because onBytesLoaded forwards here, undecoded images reach all four names, with
        // onGifLoaded last.
        onImageLoaded(url, data, file);
        onSuccess(url, data, file);
        onLoaded(url, data, file);
        onGifLoaded(url, data, file);
    }

    @Override
    public void onError(VivoAdError error) {
        // Every error reaches all three names in turn, so a subclass should override only one of
        // them.
        onImageError(error);
        onFail(error);
        onFailure(error);
    }

    public void onImageLoaded(String url, Bitmap bitmap) {
    }

    public void onSuccess(String url, Bitmap bitmap) {
    }

    public void onLoaded(String url, Bitmap bitmap) {
    }

    public void onImageLoaded(String url, byte[] data, File file) {
    }

    public void onSuccess(String url, byte[] data, File file) {
    }

    public void onLoaded(String url, byte[] data, File file) {
    }

    public void onGifLoaded(String url, byte[] data, File file) {
    }

    public void onImageError(VivoAdError error) {
    }

    public void onFail(VivoAdError error) {
    }

    public void onFailure(VivoAdError error) {
    }
}
