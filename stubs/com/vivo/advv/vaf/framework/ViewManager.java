/*
 * A stand-in for the SDK's repackaged VirtualView template engine (com.vivo.advv, a copy of
 * Alibaba's Tangram VirtualView): only the members the ad views call, the rendering handed on to
 * plain Android views.
 */
package com.vivo.advv.vaf.framework;

import com.vivo.advv.Utils;

/** Template units ("rp") are taken as dp. */
public class ViewManager {

    public int rp2px(double rp) {
        return Utils.dp2px(rp);
    }
}
