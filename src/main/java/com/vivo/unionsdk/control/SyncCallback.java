package com.vivo.unionsdk.control;

/**
 * Told when the saved account cookies have been put back into the web view's cookie store.
 */
public interface SyncCallback {
    /**
     * Called once the saved cookies are back in the cookie store.
     */
    void onComplete();
}
