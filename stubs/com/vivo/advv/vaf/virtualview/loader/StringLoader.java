/*
 * A stand-in for the SDK's repackaged VirtualView template engine (com.vivo.advv, a copy of
 * Alibaba's Tangram VirtualView): only the members the ad views call, the rendering handed on to
 * plain Android views.
 */
package com.vivo.advv.vaf.virtualview.loader;

import java.util.HashMap;
import java.util.Map;

/** Attribute names to ids: each name gets one id, the same on every lookup. */
public class StringLoader {

    private final Map<String, Integer> ids = new HashMap<>();

    public int getStringId(String name, boolean create) {
        Integer id = ids.get(name);
        if (id == null) {
            id = name == null ? 0 : name.hashCode();
            ids.put(name, id);
        }
        return id;
    }
}
