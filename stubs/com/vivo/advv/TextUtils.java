/*
 * A stand-in for the SDK's repackaged VirtualView template engine (com.vivo.advv, a copy of
 * Alibaba's Tangram VirtualView): only the members the ad views call, the rendering handed on to
 * plain Android views.
 */
package com.vivo.advv;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
