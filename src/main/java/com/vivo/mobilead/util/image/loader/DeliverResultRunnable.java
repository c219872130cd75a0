package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

/**
 * Hands an image found in the disk cache to the load's listener on the main thread: the bitmap,
 * or else the bytes and file of an image kept undecoded.
 */
public class DeliverResultRunnable extends SafeRunnable {

    private final ImageLoader.LoadRunnable load;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    public DeliverResultRunnable(ImageLoader.LoadRunnable load, byte[] bytes, File file, Bitmap bitmap) {
        this.load = load;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        // The listener is read when this runs, not when it was built, so it may have been cleared
        // in between.
        if (load.listener == null) {
            return;
        }
        // A bitmap takes precedence. The bytes and file are passed only when the bitmap is null.
        if (bitmap != null) {
            load.listener.onBitmapLoaded(load.url, bitmap);
        } else {
            load.listener.onBytesLoaded(load.url, bytes, file);
        }
    }
}
