package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 4 of an ad (NativeManager.getArea reads it).
 */
public interface S4View {
}
