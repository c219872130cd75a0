package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * One analytics service that AnalyticsHub loads by the class name its asset gives and hands every
 * lifecycle call and event to. Page and first-launch events are left to the services that have them.
 */
public abstract class AnalyticsProvider {

    public abstract boolean init(Context context);

    public abstract void setDebugMode(boolean enabled);

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String value);

    public abstract void event(Context context, String eventId, HashMap<String, String> params);

    public abstract void eventValue(Context context, String eventId, HashMap<String, String> params, int value);

    public abstract void setOpenGLContext(GL10 gl);

    public abstract void trackCustomParameter(String parameter);

    public abstract void trackCommonParameter(Map<String, Object> parameters);

    public abstract void setPlayerLevel(int level);

    public abstract void buy(String item, int count, double price);

    public abstract void use(String item, int count, double price);

    public abstract void bonus(String item, int count, double price, int source);

    public abstract void bonus(double coin, int source);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String detail);

    public abstract void failLevel(String level, String detail);

    public abstract void pay(double money, double coin, int source);

    public abstract void pay(double money, String item, int count, double price, int source);

    public abstract void setAccountId(String accountId);

    public abstract void crashUpload(String name, HashMap<String, Object> params);

    public abstract void realTimeUpload(String eventName, HashMap<String, Object> params);

    public abstract void profileSignIn(String userId);

    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void setFirstLaunchEvent(Context context, List<String> whiteList) {
    }
}
