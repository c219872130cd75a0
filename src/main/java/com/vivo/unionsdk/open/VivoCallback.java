/*
 * A generic result of three strings: an id, a state code and data.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String id, String stateCode, String data);
}
