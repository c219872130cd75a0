package app.module;

import app.core.registry.ComponentFactory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class ModuleServiceImpl implements ComponentFactory {

    @Override
    public void onActivityCreated(Activity activity) {
        ModuleManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void warmUp() {
        ModuleManager.getInstance();
    }

    @Override
    public void onApplicationAttached(Application application, Context context) {
        ModuleManager.getInstance().applicationAttachBaseContext(application);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ModuleManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void init(Context context) {
        ModuleManager.getInstance().init();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ModuleManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreated(Application application) {
        ModuleManager.getInstance().applicationOnCreate(application);
    }
}
