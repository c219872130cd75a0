package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 13 of an ad (NativeManager.getArea reads it).
 */
public interface S13View {
}
