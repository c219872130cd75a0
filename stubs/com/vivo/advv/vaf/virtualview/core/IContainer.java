/*
 * A stand-in for the SDK's repackaged VirtualView template engine (com.vivo.advv, a copy of
 * Alibaba's Tangram VirtualView): only the members the ad views call, the rendering handed on to
 * plain Android views.
 */
package com.vivo.advv.vaf.virtualview.core;

/** The Android view a template is rendered into; it holds the template's root node. */
public interface IContainer {
    ViewBase getVirtualView();
}
