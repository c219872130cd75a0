/*
 * Forwards app lifecycle events to the SocialManager singleton. onStartup only obtains the
 * instance, init calls its init, and the activity create, resume and pause callbacks each pass the
 * Activity through. The Context given to init is not passed on.
 */
package app.sdk.core;

import app.core.registry.ads.LogWriter;

import android.app.Activity;
import android.content.Context;

import com.sdk.social.manager.SocialManager;
import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleDelegate implements LogWriter {

    @Override
    public void init(Context context) {
        SocialManager.getInstance().init();
    }

    @Override
    public void onStartup() {
        // 预初始化阶段仅提前创建 SocialManager 实例
        SocialManager.getInstance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }
}
