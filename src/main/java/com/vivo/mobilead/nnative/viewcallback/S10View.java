package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 10 of an ad (NativeManager.getArea reads it).
 */
public interface S10View {
}
