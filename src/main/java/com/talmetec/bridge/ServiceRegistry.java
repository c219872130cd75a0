/*
 * Exposes a static lookup table through ResourceCache. It has one entry, keyed by the
 * ArchiveWriter class, that holds a DownloadServiceImpl at index 0. The table is built once when
 * the class loads, and every getCache call returns that same map.
 */
package com.talmetec.bridge;

import app.download.impl.DownloadServiceImpl;
import app.core.registry.ads.ArchiveWriter;
import app.core.registry.ResourceCache;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements ResourceCache {

    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new DownloadServiceImpl());
        serviceMap.put(ArchiveWriter.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return serviceMap;
    }
}
