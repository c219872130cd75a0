/*
 * An exit prompt ends in one of two calls: cancel or confirm.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
