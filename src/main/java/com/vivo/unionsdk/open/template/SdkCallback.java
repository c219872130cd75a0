package com.vivo.unionsdk.open.template;

import java.util.Map;

public interface SdkCallback {
    /**
     * Receives an SdkCall's result as a map of string keys and values.
     */
    void onSdkResult(Map<String, String> result);
}
