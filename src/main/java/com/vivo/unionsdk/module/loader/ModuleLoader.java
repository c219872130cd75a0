package com.vivo.unionsdk.module.loader;

import protect.runtime.text.codec.impl.TextDecoder;
import protect.runtime.text.codec.impl.TextDecryptor;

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
                if (!str.startsWith(TextDecryptor.decryptToString(new byte[]{}, 114))) {
                    continue;
                } else {
                    String className = map.get(str);
                    if (!TextUtils.isEmpty(className)) {
                        try {
                            ModuleComponent component = (ModuleComponent) Class.forName(className).newInstance();
                            ModuleRegistry.getInstance().register(component);
                        } catch (Exception e) {
                            LOG.e(TextDecoder.decode(new byte[]{}, 210), TextDecoder.decode(new byte[]{}, 237) + className + TextDecoder.decode(new byte[]{}, 89), e);
                            StabilityReporter.getInstance().report(e, false);
                        }
                    }
                }
            }
        }
        ModuleRegistry.getInstance().initAll(context);
    }
}
