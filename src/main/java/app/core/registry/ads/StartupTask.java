/*
 * A ServiceLifecycle service that adds start, which takes a FinishListener.
 */
package app.core.registry.ads;

import app.sdk.login.api.FinishListener;

public interface StartupTask extends ServiceLifecycle {

    void start(FinishListener listener);
}
