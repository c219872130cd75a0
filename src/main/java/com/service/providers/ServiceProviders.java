/*
 * Supplies a ResourceCache built once at class load, mapping ComponentFactory.class to a
 * SparseArray whose key 0 holds a single ModuleServiceImpl. getCache hands back that one shared
 * map on every call.
 */
package com.service.providers;

import app.module.ModuleServiceImpl;
import app.core.registry.ResourceCache;
import app.core.registry.ads.ComponentFactory;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceProviders implements ResourceCache {
    private final static HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        serviceMap = new HashMap<>();
        SparseArray<Object> mKeyManager = new SparseArray<Object>();
        mKeyManager.put(0, new ModuleServiceImpl());
        serviceMap.put(ComponentFactory.class, mKeyManager);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return serviceMap;
    }
}
