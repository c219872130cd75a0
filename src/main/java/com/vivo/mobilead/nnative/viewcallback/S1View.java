package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a view as click area 1 of an ad (NativeManager.getArea reads it).
 */
public interface S1View {
}
