/*
 * Supplies a fixed lookup table for the ResourceCache contract. Under the SdkApi class key it
 * holds a sparse array whose index 0 is one SdkServiceImpl, built once when the class loads.
 */
package com.servicelookup;

import app.ads.splash.SdkServiceImpl;
import app.core.registry.ResourceCache;
import app.sdk.base.module.service.spi.SdkApi;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements ResourceCache {
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, new SdkServiceImpl());
        registry.put(SdkApi.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        // Returns the shared static map itself, so any change a caller makes is seen by every
        // later lookup.
        return registry;
    }
}
