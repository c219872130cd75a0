package com.vivo.mobilead.unified.base.callback;

/**
 * Receives what an ad's H5 page ("light components") asks of the app through LightJsBridge.
 * No caller in the code names a callback of it yet.
 */
public interface LightComponentsListener {
}
