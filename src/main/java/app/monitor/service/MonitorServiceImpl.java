/*
 * Service that forwards application and Activity lifecycle callbacks to the shared
 * NativeAdController, adding no logic of its own. Each method fetches the controller through
 * getSharedInstance at call time, so all callbacks act on whatever instance that returns.
 */
package app.monitor.service;

import ad.nativead.bridge.NativeAdController;
import app.core.registry.ads.BaseFactory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

/**
 * 将应用与 Activity 的生命周期回调转发给 NativeAdController
 */
@ServiceImpl
public class MonitorServiceImpl implements BaseFactory {

    @Override
    public void init(Context context) {
        NativeAdController.getSharedInstance().init();
    }

    @Override
    public void onAttachBaseContext(Application app, Context base) {
        // Passes both the Application and the base context it is being attached to.
        NativeAdController.getSharedInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onApplicationCreate(Application app) {
        NativeAdController.getSharedInstance().applicationOnCreate(app);
    }


    @Override
    public void onStartup() {
        // Only fetches the shared instance; any startup effect comes from getSharedInstance
        // itself.
        NativeAdController.getSharedInstance();
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        NativeAdController.getSharedInstance().notifyActivityDestroyed(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        NativeAdController.getSharedInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        NativeAdController.getSharedInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        NativeAdController.getSharedInstance().activityOnCreate(activity);
    }
}
