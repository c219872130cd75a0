/*
 * Holds the process-wide list of module components and initializes them in registration order. The
 * single instance lives in a holder class, so it is created on the first getInstance call. When
 * one component's init fails, the failure is logged and reported and the remaining components
 * still run.
 */
package com.vivo.unionsdk.module.loader;

import app.crypto.util.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

public class ModuleRegistry {
    /**
     * Kept in insertion order; getModules returns this list itself, so callers see and can change
     * the live contents.
     */
    private List<ModuleComponent> modules = new ArrayList();

    public static class SingletonHolder {
        private static final ModuleRegistry INSTANCE = new ModuleRegistry();

        public static ModuleRegistry getInstance() {
            return INSTANCE;
        }
    }

    public static ModuleRegistry getInstance() {
        return SingletonHolder.getInstance();
    }

    public List<ModuleComponent> getModules() {
        return this.modules;
    }

    private ModuleRegistry() {
    }

    public void register(ModuleComponent moduleComponent) {
        // There is no duplicate check, so registering the same component twice makes initAll call
        // its init twice.
        this.modules.add(moduleComponent);
    }

    public void initAll(Context context) {
        for (ModuleComponent moduleComponent : this.modules) {
            // Catches Throwable, so Errors thrown by a component's init are also contained and do
            // not stop the loop.
            try {
                moduleComponent.init(context);
            } catch (Throwable th) {
                LOG.e(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 67), th);
                StabilityReporter.getInstance().report(th, false);
            }
        }
    }
}
