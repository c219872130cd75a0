package app.module;

import app.core.registry.ads.ComponentFactory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class ModuleServiceImpl implements ComponentFactory {

    @Override
    public void onActivityCreate(Activity activity) {
        ModuleManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onStartup() {
        ModuleManager.getInstance();
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        ModuleManager.getInstance().applicationAttachBaseContext(application);
    }

    @Override
    public void onActivityPause(Activity activity) {
        ModuleManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void init(Context context) {
        ModuleManager.getInstance().init();
    }

    @Override
    public void onActivityResume(Activity activity) {
        ModuleManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        ModuleManager.getInstance().applicationOnCreate(application);
    }
}
