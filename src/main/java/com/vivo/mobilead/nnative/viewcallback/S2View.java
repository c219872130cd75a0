package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 2 of an ad (NativeManager.getArea reads it).
 */
public interface S2View {
}
