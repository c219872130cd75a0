package app.startup.modules;

import app.core.registry.ads.StartupTask;
import app.sdk.login.api.FinishListener;

import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

/**
 * The start-up step that SdkLifecycleHelper waits for before it starts the SDK: once it is
 * initialised it tells the listener handed to start() that start-up is finished.
 */
@ServiceImpl
public class StartupService implements StartupTask {

    private FinishListener listener;

    @Override
    public void start(FinishListener listener) {
        // Only stores the listener; start() must come before init(), or onFinish is never called.
        this.listener = listener;
    }

    @Override
    public void init(Context context) {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
