/*
 * Supplies a fixed lookup table for the ResourceCache contract. Under the LogWriter class key it
 * holds a sparse array whose index 0 is one LifecycleDelegate, built once when the class loads.
 */
package com.servicecache;

import app.core.registry.ResourceCache;
import app.core.registry.ads.LogWriter;
import app.sdk.core.LifecycleDelegate;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceCache implements ResourceCache {

    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new LifecycleDelegate());
        serviceMap.put(LogWriter.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        // Returns the shared static map itself, so any change a caller makes is seen by every
        // later lookup.
        return serviceMap;
    }
}
