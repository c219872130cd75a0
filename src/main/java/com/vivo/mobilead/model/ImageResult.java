package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * What an image fetch produced: the bitmap, or the raw bytes and file of an image that is not a
 * plain bitmap (a GIF), or the error.
 */
public class ImageResult {

    /**
     * Only the fields that apply are set and the rest stay null: bitmap for a decoded image, bytes
     * and file for a GIF, error on failure.
     */
    public Bitmap bitmap;

    public byte[] bytes;

    public File file;

    public VivoAdError error;
}
