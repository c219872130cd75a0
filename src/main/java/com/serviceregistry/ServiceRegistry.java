/*
 * Supplies a fixed lookup table for the ResourceCache contract. Under the ViewAnimator class key
 * it holds a sparse array whose index 0 is one AppServiceImpl, built once when the class loads.
 */
package com.serviceregistry;

import app.core.registry.ResourceCache;
import app.core.registry.ads.ViewAnimator;
import app.service.AppServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements ResourceCache {
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, new AppServiceImpl());
        registry.put(ViewAnimator.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        // Returns the shared static map itself, so any change a caller makes is seen by every
        // later lookup.
        return registry;
    }
}
