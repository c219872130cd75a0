/*
 * Base of one analytics service: init, the lifecycle calls, the three event forms and both pay
 * reports are abstract and must be written, while every other hook has an empty body, so a service
 * overrides only what it supports and calls to the rest have no effect.
 */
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
 * lifecycle call and event to. Each service takes the lifecycle calls, events and pay reports; the
 * other calls (levels, items, accounts, pages, uploads ...) are left to the services that have them.
 */
public abstract class AnalyticsProvider {

    public abstract boolean init(Context context);

    public void setDebugMode(boolean enabled) {
    }

    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    /**
     * The four activity calls and onActivityResult are required, so every service receives the
     * full lifecycle.
     */
    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String value);

    public abstract void event(Context context, String eventId, HashMap<String, String> params);

    /**
     * Unlike the three event forms above, the event with a numeric value is optional and ignored
     * by default.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    public void trackCustomParameter(String parameter) {
    }

    public void trackCommonParameter(Map<String, Object> parameters) {
    }

    public void setPlayerLevel(int level) {
    }

    public void buy(String item, int count, double price) {
    }

    public void use(String item, int count, double price) {
    }

    /**
     * Two bonus forms: one for an item with count and price, one for a plain coin amount; both
     * carry a source.
     */
    public void bonus(String item, int count, double price, int source) {
    }

    public void bonus(double coin, int source) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String detail) {
    }

    public void failLevel(String level, String detail) {
    }

    /**
     * Both pay forms are required: by money and coin, or by money and a bought item.
     */
    public abstract void pay(double money, double coin, int source);

    public abstract void pay(double money, String item, int count, double price, int source);

    public void setAccountId(String accountId) {
    }

    /**
     * The upload, sign-in, page and first-launch hooks below are all optional and do nothing
     * unless overridden.
     */
    public void crashUpload(String name, HashMap<String, Object> params) {
    }

    public void realTimeUpload(String eventName, HashMap<String, Object> params) {
    }

    public void profileSignIn(String userId) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignOff() {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void setFirstLaunchEvent(Context context, List<String> whiteList) {
    }
}
