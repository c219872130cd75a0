/*
 * Instantiates module components named in a key/value map and then initializes everything held by
 * the shared ModuleRegistry. Each value under a matching key is a class name that is loaded by
 * reflection and registered. A class that fails to load, construct or cast is logged, reported to
 * StabilityReporter and skipped, so the remaining classes still load. initAll runs once after the
 * loop, so it also covers components registered earlier by other callers.
 */
package com.vivo.unionsdk.module.loader;

import app.crypto.util.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ModuleLoader {
    public static void loadModules(Context context, Map<String, String> map) {
        for (String str : map.keySet()) {
            if (!TextUtils.isEmpty(str)) {
                // Only keys with the module prefix map to a component class name
                if (!str.startsWith(StringDecoder.decryptToString(new byte[]{}, 114))) {
                    continue;
                } else {
                    String className = map.get(str);
                    if (!TextUtils.isEmpty(className)) {
                        try {
                            // Needs an accessible no-argument constructor; a class that does not
                            // implement ModuleComponent fails here with ClassCastException, which
                            // is caught below.
                            ModuleComponent component = (ModuleComponent) Class.forName(className).newInstance();
                            ModuleRegistry.getInstance().register(component);
                        } catch (Exception e) {
                            LOG.e(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 237) + className + StringDecoder.decode(new byte[]{}, 89), e);
                            StabilityReporter.getInstance().report(e, false);
                        }
                    }
                }
            }
        }
        ModuleRegistry.getInstance().initAll(context);
    }
}
