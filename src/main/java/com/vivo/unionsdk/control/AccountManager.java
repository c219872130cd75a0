/*
 * Keeps one process-wide account controller. Once it has an application context, it watches every
 * activity's lifecycle to remember the most recently resumed trackable activity and which activity
 * classes are currently resumed. Activities register callbacks keyed by their canonical class
 * name. dispatchLoginResult saves a boolean preference and the member id, then fans the result out
 * to every registered callback and reports an event. init must run first, because the dispatch,
 * report and URL methods read the appContext, appType and packageName it sets. The static
 * accessors let the anonymous lifecycle listener reach the private fields.
 */
package com.vivo.unionsdk.control;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.data.CallParams;
import com.vivo.unionsdk.AccountStore;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class AccountManager {
    private static AccountManager instance;
    private int appType;
    private Context appContext;
    /**
     * Set only through setAccount, for example by postLoginSuccess; dispatchLoginResult does not
     * store its account argument here.
     */
    private CallParams account;
    /**
     * Keyed by canonical class name, so a second activity of the same class replaces the first
     * one's callback. Null until the first registerCallback.
     */
    private HashMap<String, VivoAccountCallback> accountCallbacks;
    /**
     * True only right after a trackable activity resumes; every other lifecycle event resets it to
     * false.
     */
    private boolean loggedIn;
    private String packageName;
    /**
     * Last resumed trackable activity, cleared only when that same instance is destroyed;
     * openUrlInClient prefers it over the caller's activity.
     */
    private Activity activity = null;
    /**
     * Class name maps to TRUE while resumed and FALSE after a pause; entries are never removed,
     * only overwritten.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<>();

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AccountManager getInstance() {
        if (null == instance) {
            instance = new AccountManager();
        }
        return instance;
    }

    public CallParams getAccount() {
        return this.account;
    }

    /**
     * True when at least one trackable class has resumed with no later pause recorded for it.
     */
    public boolean hasResumedActivity() {
        return this.activityStates.containsValue(Boolean.TRUE);
    }

    public void init(Context context, VivoConfigInfo configInfo) {
        // Only the first call initialises; later calls just log a warning, so the first context
        // and app type stay in force.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            packageName = appContext.getPackageName();
            appType = configInfo.getAppType();
            String format = StringDecoder.decode(new byte[]{},
                    118);
            String separator = StringDecoder.decode(new byte[]{}, 58);
            LOG.i(StringDecryptor.decryptToString(
                    new byte[]{}, 228), format + packageName + separator + appType);
            // The cast relies on the application context being an Application; registration
            // happens once because it sits in the first-init branch.
            registerLifecycleCallbacks((Application) appContext);
        } else {
            String tag = StringDecryptor.decryptToString(
                    new byte[]{}, 187);
            String message = StringDecoder.decode(new byte[]{},
                    149);
            LOG.w(tag, message);
        }
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setLoggedIn(AccountManager.this, false);
            }

            public void onActivityDestroyed(Activity activity) {
                setLoggedIn(AccountManager.this, false);
                // Compares instances, so destroying a background activity keeps the remembered
                // foreground one.
                if (getActivity(AccountManager.this) == activity) {
                    setActivity(AccountManager.this, null);
                }
                // Removal is by class name, so destroying one instance also drops a callback
                // registered by another live instance of the same class.
                if (getAccountCallbacks(AccountManager.this) != null) {
                    String name = activity.getClass().getCanonicalName();
                    getAccountCallbacks(AccountManager.this).remove(name);
                }
            }

            public void onActivityPaused(Activity activity) {
                setLoggedIn(AccountManager.this, false);
                // Pause records FALSE even for classes that resume ignores; hasResumedActivity
                // only looks for TRUE, so these entries do not affect it.
                String content = activity.getClass().getCanonicalName();
                getActivityStates(AccountManager.this).put(content, Boolean.FALSE);
            }

            public void onActivityResumed(Activity activity) {
                // Untrackable classes are ignored on resume: they are not remembered, the flag
                // stays false and no TRUE entry is written.
                if (ActivityFilter.isTrackable(activity.getClass().getCanonicalName())) {
                    setActivity(AccountManager.this, activity);
                    setLoggedIn(AccountManager.this, true);
                    String name = activity.getClass().getCanonicalName();
                    getActivityStates(AccountManager.this).put(name, Boolean.TRUE);
                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                setLoggedIn(AccountManager.this, false);
            }

            public void onActivityStarted(Activity activity) {
                setLoggedIn(AccountManager.this, false);
            }

            public void onActivityStopped(Activity activity) {
                setLoggedIn(AccountManager.this, false);
            }
        });
    }

    public void registerCallback(Activity activity, VivoAccountCallback accountCallback) {
        // The key comes from the activity's class, so a null activity cannot be keyed; a null
        // callback is stored and later skipped by dispatch.
        if (activity == null) {
            return;
        }
        if (accountCallbacks == null) {
            accountCallbacks = new HashMap<>();
        }
        String name = activity.getClass().getCanonicalName();
        accountCallbacks.put(name, accountCallback);
    }

    public void dispatchLoginResult(int action, CallParams account, int errorCode) {
        // Stores whether this result is a successful login (action 0 with a non-null account);
        // commit writes synchronously. Skipped if init never ran.
        Context context = appContext;
        if (context != null) {
            PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean(StringDecryptor.decryptToString(new byte[]{},
                            253), action == 0 && account != null)
                    .commit();
        }
        // The member id is saved for any non-null account, even when the action is not a login.
        if (account != null) {
            AccountStore.getInstance(appContext).saveMemberId(account.getMemberId());
        }
        // With no callbacks registered, the preference and member id are still saved, but nothing
        // is reported.
        if (accountCallbacks == null) {
            return;
        }
        // Each non-null callback gets the same outcome. Action 0 with an account means login;
        // action 2 means logout with errorCode; anything else, including action 0 with a null
        // account, means cancel. For example, action 1 calls onVivoAccountLoginCancel and then
        // reportEvent(1, null, null). Reports are sent once per callback, so three callbacks give
        // three reports. Logout sends no report.
        for (HashMap.Entry<String, VivoAccountCallback> entry : accountCallbacks.entrySet()) {
            VivoAccountCallback callback = entry.getValue();
            if (callback != null) {
                if (entry.getKey() != null && (entry.getKey() instanceof String)) {
                    String key = entry.getKey();
                    String format = StringDecryptor.decryptToString(
                            new byte[]{}, 234);
                    String message = format + key;
                    LOG.d(StringDecryptor.decryptToString(
                            new byte[]{}, 119), message);
                }
                String format = StringDecryptor.decryptToString(new byte[]{}, 5);
                String message = format + callback.toString();
                LOG.d(StringDecoder.decode(new byte[]{}, 140), message);
                if (action == 0 && account != null) {
                    callback.onVivoAccountLogin(
                            account.getUserName(), account.getOpenId(), account.getAuthToken());
                    reportEvent(action, account.getMemberId(), account.getOpenId());
                } else if (action == 2) {
                    callback.onVivoAccountLogout(errorCode);
                } else {
                    callback.onVivoAccountLoginCancel();
                    reportEvent(action, null, null);
                }
            }
        }
    }

    // A login the SDK already has (from the cache): keeps the account and tells the callbacks.
    public void postLoginSuccess(int action, String source, CallParams account, int type, Activity activity) {
        setAccount(account);
        // Passes -1 as the error code, which only reaches callbacks on a logout (action 2).
        dispatchLoginResult(action, account, -1);
    }

    /**
     * Builds three fixed-key parameters. The second parameter's value depends on the action: one
     * value for 0, another for any action other than 2, and null for 2. The report also carries
     * the app type, the package name and the ids, which are null on a cancel.
     */
    private void reportEvent(int action, String memberId, String openId) {
        HashMap<String, String> params = new HashMap<>();
        String value = action == 0 ? StringDecoder.decode(
                new byte[]{}, 147) :
                action != 2 ? StringDecryptor.decryptToString(new byte[]{},
                        210) : null;
        params.put(StringDecoder.decode(new byte[]{}, 29), StringDecryptor.decryptToString(
                new byte[]{}, 186));
        params.put(StringDecryptor.decryptToString(new byte[]{}, 19), value);
        params.put(StringDecryptor.decryptToString(new byte[]{}, 83),
                StringDecoder.decode(new byte[]{}, 112));
        ReportHelper.reportWithAppInfoExtra(
                params,
                appContext, appType, packageName, memberId, openId);
    }

    public void reportStatus(String type) {
        String key = StringDecoder.decode(new byte[]{}, 98);
        // One of two values is chosen by whether type is null or empty; it is sent as a
        // one-element array under a fixed event key.
        String value = TextUtils.isEmpty(type) ? StringDecoder.decode(
                new byte[]{}, 91) :
                StringDecoder.decode(new byte[]{}, 145);
        ReportHelper.reportEvent(appContext, key, new String[]{value});
    }

    public void openUrlInClient(Activity activity, String url, int type) {
        // URLUtil.isNetworkUrl accepts only http and https URLs and rejects null, so anything else
        // returns without jumping.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Passes the fixed code 1001, the URL and the type as strings to the client activity.
        params.put(StringDecoder.decode(new byte[]{},
                25), String.valueOf(1001));
        params.put(StringDecoder.decode(new byte[]{},
                97), url);
        params.put(StringDecryptor.decryptToString(new byte[]{}, 182), String.valueOf(type));
        // Prefers the remembered foreground activity and falls back to the caller's; if both are
        // null, getPackageName throws a NullPointerException.
        Activity context = this.activity == null ? activity : this.activity;
        String packageName = context.getPackageName();
        String action = StringDecoder.decode(new byte[]{}, 8);
        JumpUtils.jumpToClientActivity(context, action, packageName, params);
    }

    public static Activity getActivity(AccountManager manager) {
        return manager.activity;
    }

    /**
     * Returns the value assigned, as setLoggedIn does.
     */
    public static Activity setActivity(AccountManager manager, Activity activity) {
        manager.activity = activity;
        return activity;
    }

    public static HashMap<String, Boolean> getActivityStates(AccountManager manager) {
        return manager.activityStates;
    }

    public void setAccount(CallParams account) {
        this.account = account;
    }

    public static HashMap<String, VivoAccountCallback> getAccountCallbacks(AccountManager manager) {
        return manager.accountCallbacks;
    }

    public static boolean setLoggedIn(AccountManager manager, boolean loggedIn) {
        manager.loggedIn = loggedIn;
        return loggedIn;
    }
}
