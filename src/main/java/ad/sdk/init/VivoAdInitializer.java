package ad.sdk.init;

import android.app.Application;

import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * Starts the vivo ad SDK (its holder, com.vivo.mobilead.manager.AdManager2) once for the game and
 * tells the host facade when it is ready, so the requests it queued meanwhile are loaded. Keeps
 * the start time: the first splash waits until 3 s have passed since it.
 */
public class VivoAdInitializer {

    public interface InitCallback2 {
        void onSuccess();
    }

    private static final VivoAdInitializer INSTANCE = new VivoAdInitializer();

    private InitCallback2 initCallback;
    /**
     * Volatile because it is written on the main thread and may be read from any thread.
     */
    private volatile boolean initSuccess;
    private boolean initStarted;
    private long initTime;
    private String appId;

    public static VivoAdInitializer getInstance() {
        return INSTANCE;
    }

    public void setInitCallback(InitCallback2 initCallback) {
        this.initCallback = initCallback;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public long getInitTime() {
        return initTime;
    }

    public String getAppId() {
        return appId;
    }

    // one start per process; the SDK answers on the main thread
    public synchronized void init(Application application, String appId) {
        // A null application leaves initStarted false, so a later call can still start the SDK.
        if (initStarted || application == null) {
            return;
        }
        // Marked before the SDK call, so no second start is tried even if that call throws.
        initStarted = true;
        this.appId = appId;
        // Taken before the SDK starts, so the splash's 3 s count from the start of this call.
        this.initTime = System.currentTimeMillis();
        // the SDK's one holder starts its parts (anti-fraud, caches, page database, reports)
        com.vivo.mobilead.manager.AdManager2.getInstance().init(application, appId, null);
        // Ready is marked from this main-thread task, queued after AdManager2's init returns. It
        // is not tied to any answer from the SDK.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initSuccess = true;
                // A callback set after this task has run is never called; check isInitSuccess in
                // that case.
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }
        });
    }
}
