package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Lets each of the SDK's one-time calls through once: a second call of the same method is
 * intercepted.
 */
public class DoubleCallInterceptor {

    private static final Set<String> called = new HashSet<>();

    public static synchronized boolean intercept(String method) {
        // add returns false for a name already seen, so only the first call passes. The set is
        // never cleared while the process lives.
        return !called.add(method);
    }
}
