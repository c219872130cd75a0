package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 14 of an ad (NativeManager.getArea reads it).
 */
public interface S14View {
}
