package com.vivo.unionsdk.module.loader;

import android.content.Context;

/**
 * A module the config names (by class) and the SDK starts with its context.
 */
public interface ModuleComponent {
    /**
     * Called with the context the SDK starts its modules with.
     */
    void init(Context context);
}
