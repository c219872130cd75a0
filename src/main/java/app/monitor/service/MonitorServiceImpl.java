package app.monitor.service;

import ad.nativead.bridge.NativeAdController;
import app.sdk.base.core.lifecycle.service.BaseFactory;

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
        NativeAdController.getSharedInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onApplicationCreated(Application app) {
        NativeAdController.getSharedInstance().applicationOnCreate(app);
    }


    @Override
    public void onAppStart() {
        NativeAdController.getSharedInstance();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        NativeAdController.getSharedInstance().notifyActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        NativeAdController.getSharedInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        NativeAdController.getSharedInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        NativeAdController.getSharedInstance().activityOnCreate(activity);
    }
}
