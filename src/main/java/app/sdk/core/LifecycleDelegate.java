package app.sdk.core;

import app.sdk.base.module.service.spi.LogWriter;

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
    public void onPrepare() {
        // 预初始化阶段仅提前创建 SocialManager 实例
        SocialManager.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }
}
