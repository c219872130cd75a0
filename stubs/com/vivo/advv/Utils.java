/*
 * A stand-in for the SDK's repackaged VirtualView template engine (com.vivo.advv, a copy of
 * Alibaba's Tangram VirtualView): only the members the ad views call, the rendering handed on to
 * plain Android views.
 */
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** Whether the value is a template expression, "${...}". */
    public static boolean isEL(String value) {
        return value != null && value.length() > 3 && value.startsWith("${") && value.endsWith("}");
    }
}
