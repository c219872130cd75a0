/*
 * Declares one method, requestToken, taking a StringResultListener as its argument.
 */
package app.core.registry.ads;

import app.sdk.login.api.vivo.StringResultListener;

public interface ArchiveWriter {

    void requestToken(StringResultListener listener);
}
