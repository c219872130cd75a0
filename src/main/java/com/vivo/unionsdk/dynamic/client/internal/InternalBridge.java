package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context the SDK's modules are started with: the app's, once the SDK is bootstrapped.
 */
public class InternalBridge extends ContextWrapper {

    private static InternalBridge instance;

    private InternalBridge(Context base) {
        super(base);
    }

    /**
     * Only the first attach takes effect and later contexts are ignored. The application context
     * is kept, so an activity passed in is not held.
     */
    public static synchronized void attach(Context context) {
        if (instance == null) {
            instance = new InternalBridge(context.getApplicationContext());
        }
    }

    /**
     * Null until attach has been called.
     */
    public static synchronized InternalBridge getInstance() {
        return instance;
    }
}
