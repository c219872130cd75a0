/*
 * Supplies a ResourceCache whose map is built once in the static initialiser. It binds
 * StartupTask.class to a SparseArray holding one StartupService at key 0. getCache returns that
 * same map on every call, so any change a caller makes is seen by all callers.
 */
package com.service.bindings;

import app.startup.modules.StartupService;
import app.core.registry.ResourceCache;
import app.core.registry.ads.StartupTask;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceBindings implements ResourceCache {
    private final static HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        serviceMap = new HashMap<>();
        SparseArray<Object> mKeyManager = new SparseArray<Object>();
        mKeyManager.put(0, new StartupService());
        serviceMap.put(StartupTask.class, mKeyManager);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return serviceMap;
    }
}
