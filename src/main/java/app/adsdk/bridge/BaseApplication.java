/*
 * Application base class that hands the base context and the create callback to
 * SdkLifecycleHelper. Each hand-off comes after the superclass call, so the helper sees an
 * application that is already attached or created.
 */
package app.adsdk.bridge;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkLifecycleHelper.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLifecycleHelper.handleApplicationCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
