package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 8 of an ad (NativeManager.getArea reads it).
 */
public interface S8View {
}
