/*
 * Abstract contract for an analytics backend built on AnalyticsProvider. Subclasses supply event
 * logging in three forms, initialisation, activity lifecycle hooks and two payment reports.
 */
package app.lifecycle;

import analytics.bridge.AnalyticsProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class PlatformSdk extends AnalyticsProvider {
    public abstract void event(Context context, String name);

    public abstract void event(Context context, String name, String value);

    public abstract void event(Context context, String name, HashMap<String, String> params);

    public abstract boolean init(Context context);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void pay(double amount, double tax, int method);

    public abstract void pay(double amount, String currency, int method, double tax, int isStart);

    /**
     * Left empty so subclasses override it only when they forward named actions with parameters.
     * Calls on other subclasses do nothing.
     */
    public void trackEvent(Context context, String action, HashMap<String, String> map) {
    }
}
