/*
 * Connects the game's payment and login flow to the vivo union SDK. init registers listeners,
 * starts a polling task that leads to startLogin, and installs exit, market and missed-order
 * callbacks. pay stores the order in currentOrder and hands it to a new OrderPayer, which needs a
 * stored id, signs a parameter map and calls payV2. Results come back through payCallback or
 * onActivityResult, which set an error code on currentOrder and call onPayFinish, and that clears
 * the paying flag. Transaction numbers are kept in ApiRequestManager until payResultListener
 * reports them to vivo as complete.
 */
package com.mellabex.union.vivo;

import app.account.listener.LoginResultListener;
import app.account.manager.AccountManager;
import app.adsdk.bridge.SdkManager;
import app.config.remote.NoticeConfig;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.device.info.ApiRequestManager;
import app.device.info.CallbackDispatcher;
import app.device.info.PayManager;
import app.device.info.PayParams;
import app.device.info.XmlConfig;
import app.download.callback.ResultCallback;
import app.download.model.DownloadRequest;
import app.download.model.ErrorInfo;
import app.download.model.KeyValue;
import app.download.model.TaskResult;
import app.hook.instrumentation.ActivityHook;
import app.hook.instrumentation.LoginTipDialog;
import app.hook.instrumentation.PollTask;
import app.hook.instrumentation.SignUtils;
import app.messaging.MessageDispatcher;
import app.sdk.login.api.vivo.AccountLoginListener;
import app.sdk.util.AppLog2;
import app.sdk.util.KvStore;
import app.sdk.util.PrefsStore;
import app.sdk.util.ProcessUtils;
import app.util.AppUtils2;

import com.sdk.pay.BasePayChannel;
import com.talmetec.plugin.loader.AnalyticsHub;
import com.device.info.DeviceInfo;
import com.qq.e.base.IInApp;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

/**
 * Pay channel reported to the base class as pay type 107 with attribute 3; most of its state is
 * shared between SDK callbacks, posted runnables and the UI thread.
 */
public class VivoPayChannel extends BasePayChannel {
    public static final String APP_TAG = null;
    /**
     * getPayAttribute and getPayType return the literals 3 and 107 rather than these constants, so
     * both places must change together.
     */
    public static final int PAY_ATTRIBUTE = 3;
    public static final int PAY_TYPE = 107;
    public static final String CP_TAG = null;
    /**
     * Set to true at the start of pay and back to false in onPayFinish; onResume reads it to
     * detect a return to the game with no pay result yet.
     */
    public Boolean paying = false;
    /**
     * Assigned in pay only after the init check passes; payCallback, getOrderId, OrderPayer and
     * onActivityResult dereference it directly, so they rely on pay having run first.
     */
    public PayParams currentOrder = null;
    /**
     * Set on login success and also on login cancel; the retry posted by startLogin calls login
     * again only while this is false.
     */
    public boolean loggedIn;
    /**
     * Counts resumes so that only the first one schedules the missed-order query.
     */
    public int resumeCount = 0;
    /**
     * Set by startPay when no stored id exists; the login success callback clears it and starts a
     * fresh OrderPayer, so the payment resumes once login finishes.
     */
    public boolean pendingLogin;
    /**
     * Created on the first login cancel and reused for later cancels.
     */
    public LoginTipDialog loginDialog;
    /**
     * Scheduled every 200 ms by scheduleOrderPolling; its stop listener is what calls startLogin.
     */
    public PollTask pollTask;
    public ScheduledExecutorService scheduler;
    public SdkManager.ResultCallback loginListener;
    public LoginResultListener sessionListener;
    public VivoPayCallback payCallback;
    public ResultCallback payResultListener;
    
    public VivoPayChannel() {
        Executors.newScheduledThreadPool(1);
        this.pollTask = new PollTask();
        this.scheduler = Executors.newScheduledThreadPool(1);
        // Registered with SdkManager in scheduleOrderPolling; it ignores the result code and only
        // marks pollTask finished, which is the one place in this class that does so.
        this.loginListener = new SdkManager.ResultCallback() {
            @Override
            public void onResult(final int n) {
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 36));
                VivoPayChannel.this.pollTask.setFinished(true);
            }
        };
        // Attached to loginDialog after a login cancel: success exits the app through AppUtils2,
        // failure records an analytics event and opens the vivo login again.
        this.sessionListener = new LoginResultListener() {
            @Override
            public void onSuccess() {
                AppUtils2.exitApp(SdkManager.getInstance().getCurrentActivity());
            }
            
            @Override
            public void onFailure() {
                AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 129));
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 153), StringDecryptor.decryptToString(new byte[]{}, 111));
                AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 185));
                VivoUnionSDK.login(SdkManager.getInstance().getCurrentActivity());
            }
        };
        // Passed to payV2 by OrderPayer. Maps vivo result codes onto currentOrder: 0 gives error
        // code 0, -1 gives 2, -100 starts a missed-order query and returns early, and any other
        // code gives 1.
        this.payCallback = new VivoPayCallback() {
            @Override
            public void onVivoPayResult(final int n, final OrderResultInfo orderResultInfo) {
                // orderResultInfo may be null, so every use of it in this callback is guarded.
                final String string = StringDecoder.decode(new byte[]{}, 77) + (orderResultInfo != null ? orderResultInfo.getCpOrderNumber() : null)
                        + StringDecryptor.decryptToString(new byte[]{}, 131) + n;
                AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 219), string);
                if (n == 0) {
                    VivoPayChannel.this.currentOrder.setErrorCode(0);
                    VivoPayChannel.this.currentOrder.setErrorMessage(StringDecoder.decode(new byte[]{}, 239));
                    final String str = StringDecoder.decode(new byte[]{}, 63) + VivoPayChannel.this.currentOrder.getNotifyUrl();
                    AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 243), str);
                    // Defaults to an empty string when the SDK gives no result info, so an empty
                    // transaction number is stored in that case.
                    String transNo = "";
                    if (orderResultInfo != null) {
                        transNo = orderResultInfo.getTransNo();
                    }
                    // The transaction number goes into a stored list and also into an item keyed
                    // by the order's notify URL; payResultListener later looks items up and, when
                    // found, reports the number to vivo and removes both records.
                    ApiRequestManager.getInstance().addToStoredList(StringDecoder.decode(new byte[]{}, 212), transNo);
                    final ApiRequestManager instance2 = ApiRequestManager.getInstance();
                    final KeyValue.Builder builder = new KeyValue.Builder();
                    builder.setKey(VivoPayChannel.this.currentOrder.getNotifyUrl());
                    builder.setValue(transNo);
                    instance2.addItem(StringDecryptor.decryptToString(new byte[]{}, 223), builder.build());
                }
                else if (n == -1) {
                    AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 157),
                            StringDecryptor.decryptToString(new byte[]{}, 211)
                            + (orderResultInfo != null ? orderResultInfo.getProductPrice() : StringDecoder.decode(new byte[]{}, 83)));
                    VivoPayChannel.this.currentOrder.setErrorCode(2);
                    VivoPayChannel.this.currentOrder.setErrorMessage(StringDecoder.decode(new byte[]{}, 41));
                }
                else {
                    // For -100 the method returns before onPayFinish, so paying stays true and the
                    // onResume timeout may end the order with -2 instead.
                    if (n == -100) {
                        VivoPayChannel.this.queryMissOrder();
                        return;
                    }
                    AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 188),
                            StringDecryptor.decryptToString(new byte[]{}, 158)
                            + (orderResultInfo != null ? orderResultInfo.getProductPrice() : StringDecoder.decode(new byte[]{}, 126)));
                    VivoPayChannel.this.currentOrder.setErrorCode(1);
                    VivoPayChannel.this.currentOrder.setErrorMessage(StringDecryptor.decryptToString(new byte[]{}, 86));
                }
                // Reached for every code except -100, which hands the pay flag back to the base
                // class with the code set above.
                VivoPayChannel.this.onPayFinish(VivoPayChannel.this.currentOrder);
            }
        };
        // Added to ApiRequestManager in init. It does work only when the request reports
        // isCancelled() as true; otherwise it just logs and returns.
        this.payResultListener = new ResultCallback() {
            @Override
            public void onResult(final DownloadRequest downloadRequest, final TaskResult taskResult) {
                final String str = StringDecryptor.decryptToString(new byte[]{}, 254) + downloadRequest.isCancelled();
                AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 13), str);
                if (!downloadRequest.isCancelled()) {
                    return;
                }
                // A null task result makes the lookup use an empty id.
                final String s = (taskResult != null) ? taskResult.getTaskId() : "";
                final KeyValue item = ApiRequestManager.getInstance().findItem(StringDecryptor.decryptToString(new byte[]{}, 189), s);
                if (item != null) {
                    final String value = item.getValue();
                    AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 248), StringDecryptor.decryptToString(new byte[]{}, 83));
                    // Reports the single stored transaction number as complete, then deletes it
                    // from the stored list and from the item store so it is not reported twice.
                    VivoUnionSDK.reportOrderComplete(Arrays.asList(new String[]{value}), true);
                    ApiRequestManager.getInstance().removeStoredValue(StringDecryptor.decryptToString(new byte[]{}, 172), value);
                    ApiRequestManager.getInstance().removeItem(StringDecryptor.decryptToString(new byte[]{}, 64), value);
                }
                else {
                    AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 135), StringDecryptor.decryptToString(new byte[]{}, 243));
                }
            }
        };
    }
    
    /**
     * Sends a real-name analytics event built from the SDK result. The first value depends on b,
     * with a separate value and extra event when b is false and the feature flag is on. The second
     * value depends on n: at 18 or more, from 1 to 17 with the flag on, or the default. For
     * example, b false, n 15 and the flag on sends two extra events and then the final map with
     * the age.
     */
    public final void reportRealNameStatus(final boolean b, final int n) {
        String s = StringDecoder.decode(new byte[]{}, 29);
        final boolean featureEnabled = AppUtils2.isFeatureEnabled();
        if (b) {
            s = StringDecryptor.decryptToString(new byte[]{}, 190);
        }
        else if (featureEnabled) {
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 104));
            AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 217));
            s = StringDecoder.decode(new byte[]{}, 79);
        }
        String s2 = StringDecryptor.decryptToString(new byte[]{}, 35);
        // Ages are banded at 18; zero or negative values and minors with the feature flag off both
        // keep the default value.
        if (n >= 18) {
            s2 = StringDecoder.decode(new byte[]{}, 48);
        }
        else if (n < 18 && n > 0 && featureEnabled) {
            final HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 73));
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 253));
            AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 172), hashMap);
            s2 = StringDecryptor.decryptToString(new byte[]{}, 96);
        }
        final HashMap<String, String> hashMap2 = new HashMap<>();
        hashMap2.put(StringDecryptor.decryptToString(new byte[]{}, 224), s);
        hashMap2.put(StringDecoder.decode(new byte[]{}, 43), s2);
        hashMap2.put(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 133));
        // The numeric value is added only when positive, so the map has three entries for n of 0
        // and four otherwise.
        if (n > 0) {
            hashMap2.put(StringDecryptor.decryptToString(new byte[]{}, 37), String.valueOf(n));
        }
        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 84), StringDecryptor.decryptToString(new byte[]{}, 148));
        AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 99), hashMap2);
    }
    
    /**
     * Requests the channel info from vivo unless the KvStore flag read here is already true; the
     * callback records a flag and the token before anything else.
     */
    public final void queryChannelInfo() {
        final boolean boolean1 = KvStore.getBoolean(StringDecryptor.decryptToString(new byte[]{}, 74), false);
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 167) + boolean1);
        if (boolean1) {
            return;
        }
        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 211));
        AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 45));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(final String token) {
                // The flag and token are written before the empty check, so an empty token is
                // still stored but never given to AccountManager.
                KvStore.putBoolean(StringDecryptor.decryptToString(new byte[]{}, 53), true);
                KvStore.putString(StringDecoder.decode(new byte[]{}, 23), token);
                final String s = StringDecryptor.decryptToString(new byte[]{}, 52) + token;
                AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 82), s);
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                AccountManager.getInstance().setToken(token);
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 122));
                AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptToString(new byte[]{}, 148));
            }
        });
    }
    
    /**
     * Asks vivo to re-check unfinished orders for the stored id. Called after a -100 pay result
     * and 5 s after the first resume; an empty id is only logged and the query is still made.
     */
    public final void queryMissOrder() {
        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 227), StringDecryptor.decryptToString(new byte[]{}, 116));
        final String savedOrderId = this.getSavedOrderId();
        if (TextUtils.isEmpty(savedOrderId)) {
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 62));
        }
        VivoUnionSDK.queryMissOrderResult(savedOrderId);
    }
    
    /**
     * Does not exit now; it hands PayManager a runnable that kills this process and then calls
     * System.exit(0) when PayManager runs it.
     */
    public final void exitApp() {
        PayManager.getInstance().setExitCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }
    
    /**
     * Returns true when the context's class name matches neither the package tag nor the launcher
     * activity name. startLogin logs in only when this returns false, for example when the context
     * class is the launcher activity.
     */
    public final boolean isMainProcess(final Context obj) {
        final String packageTag = NoticeConfig.getInstance().getPackageTag();
        final String launcherActivityName = this.getLauncherActivityName(obj);
        String name;
        // A null context gives an empty class name, which matches neither name, so the method
        // returns true.
        if (obj != null) {
            name = obj.getClass().getName();
        }
        else {
            name = "";
        }
        final String info = StringDecoder.decode(new byte[]{}, 208) + packageTag
                + StringDecoder.decode(new byte[]{}, 32) + name
                + StringDecryptor.decryptToString(new byte[]{}, 152) + launcherActivityName;
        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 203), info);
        boolean b;
        // Because of the short-circuit, the launcher name is compared only when the package tag
        // does not match.
        if (!packageTag.equals(name) && !launcherActivityName.equals(name)) {
            b = false;
        }
        else {
            b = true;
        }
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 46), StringDecryptor.decryptToString(new byte[]{}, 22) + b);
        return !b;
    }
    
    /**
     * Resolves the activities in this package that answer the intent built below, logs each one
     * and returns the first one's class name; returns null for a null context or missing package
     * info.
     */
    public final String getLauncherActivityName(final Context context) {
        if (context == null) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        final Intent intent = new Intent(StringDecryptor.decryptToString(new byte[]{}, 168), (Uri) null);
        intent.addCategory(StringDecoder.decode(new byte[]{}, 245));
        intent.setPackage(packageInfo.packageName);
        final List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        for (final ResolveInfo resolveInfo : queryIntentActivities) {
            AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 113) + resolveInfo);
        }
        // Takes the first entry the package manager returned; with several launcher entries, the
        // choice depends on that order.
        final ResolveInfo resolveInfo2 = queryIntentActivities.iterator().next();
        if (resolveInfo2 != null) {
            return resolveInfo2.activityInfo.name;
        }
        return null;
    }
    
    /**
     * Returns an empty string when nothing is stored, which is why callers test the result with
     * TextUtils.isEmpty.
     */
    public final String getSavedOrderId() {
        return KvStore.getMMKV().getString(StringDecryptor.decryptToString(new byte[]{}, 232), "");
    }
    
    // Builds the cp order number from time, a random part, device values and the order remark
    public final String getOrderId() {
        // The date pattern comes from StringDecryptor, and the millisecond value is taken once so
        // the date and the suffix agree. For example, a time ending in 123 ms appends "123".
        final SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decryptToString(new byte[]{}, 92));
        final long currentTimeMillis = System.currentTimeMillis();
        final String millis = String.valueOf(currentTimeMillis);
        String orderId = "" + format.format(new Date(currentTimeMillis));
        orderId = orderId + millis.substring(millis.length() - 3, millis.length());
        // Masking with 0xffffffffL turns the signed int into an unsigned long, so -1 becomes
        // 4294967295; only the first four characters of the formatted number are kept.
        final Object[] args = {new Random().nextInt() & 0xffffffffL};
        orderId = orderId + String.format(StringDecoder.decode(new byte[]{}, 46), args).substring(0, 4);
        orderId = orderId + StringDecryptor.decryptToString(new byte[]{}, 55);
        orderId = orderId + DeviceInfo.getFirstOrderIdPart();
        orderId = orderId + StringDecryptor.decryptToString(new byte[]{}, 84);
        orderId = orderId + DeviceInfo.getSecondOrderIdPart();
        // The remark and its separator are appended only when the remark is non-null and
        // non-empty; OrderPayer later cuts the whole id to 60 characters when it reaches 64.
        if (this.currentOrder.getRemark() != null && !this.currentOrder.getRemark().equals("")) {
            orderId = orderId + StringDecryptor.decryptToString(new byte[]{}, 0);
            orderId = orderId + this.currentOrder.getRemark();
        }
        return orderId;
    }
    
    /**
     * Installed as PayManager's open-market callback. Builds a view intent whose URI embeds the
     * current activity's package name twice and starts it from that activity.
     */
    public final void openMarketPage() {
        final Activity activity = SdkManager.getInstance().getCurrentActivity();
        final Intent intent = new Intent(StringDecryptor.decryptToString(new byte[]{}, 201));
        intent.setData(Uri.parse(StringDecryptor.decryptToString(new byte[]{}, 94)
                + activity.getPackageName() + StringDecoder.decode(new byte[]{}, 125) + activity.getPackageName()));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 58), StringDecryptor.decryptToString(new byte[]{}, 153));
        activity.startActivity(intent);
    }
    
    /**
     * Starts the account login with a listener that drives the rest of the login flow. Each
     * outcome posts an event through postEvent: 0 for success and 1 for cancel or logout.
     */
    public final void registerLoginListener() {
        final Activity activity = SdkManager.getInstance().getCurrentActivity();
        AccountManager.getInstance().startLogin(activity, new AccountLoginListener() {
            @Override
            public void onVivoAccountLogin(final String str, final String str2, final String str3) {
                // Success always marks the session logged in; the analytics event is sent only
                // when both the second and third values are non-empty.
                VivoPayChannel.this.loggedIn = true;
                if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3)) {
                    AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 128));
                    AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 220));
                }
                VivoPayChannel.this.postEvent(StringDecryptor.decryptToString(new byte[]{}, 240), 0);
                VivoPayChannel.this.queryRealNameInfo();
                // Stores the second login value even when empty. Because this comes before the
                // pending-pay restart, the new OrderPayer's startPay runs after the value is
                // written.
                VivoPayChannel.this.saveOrderId(str2);
                if (VivoPayChannel.this.pendingLogin) {
                    VivoPayChannel.this.pendingLogin = false;
                    new OrderPayer().startPay();
                }
            }
            
            @Override
            public void onVivoAccountLoginCancel() {
                VivoPayChannel.this.postEvent(StringDecryptor.decryptToString(new byte[]{}, 254), 1);
                // Cancel also sets loggedIn, which stops the 15 s login retry from startLogin from
                // firing.
                VivoPayChannel.this.loggedIn = true;
                if (VivoPayChannel.this.loginDialog == null) {
                    VivoPayChannel.this.loginDialog = new LoginTipDialog(SdkManager.getInstance().getCurrentActivity());
                }
                VivoPayChannel.this.loginDialog.setListener(VivoPayChannel.this.sessionListener);
                VivoPayChannel.this.loginDialog.show();
            }
            
            @Override
            public void onVivoAccountLogout(final int n) {
                VivoPayChannel.this.postEvent(StringDecoder.decode(new byte[]{}, 118), 1);
            }
        });
    }
    
    /**
     * Sets up PrefsStore and the PayManager callbacks for market and game exit, then registers the
     * missed-order handler. Registration runs inside a catch of Throwable, so a failure there is
     * only logged and init continues.
     */
    public final void registerCallbacks(final Context context) {
        PrefsStore.init(SdkManager.getInstance().getCurrentActivity());
        PayManager.getInstance().setOpenMarketCallback(new Runnable() {
            @Override
            public void run() {
                VivoPayChannel.this.openMarketPage();
            }
        });
        PayManager.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 142), StringDecryptor.decryptToString(new byte[]{}, 100));
                // The vivo exit dialog is shown on the UI thread of the current activity;
                // confirming calls PayManager.exitGame before AppUtils2.exitApp, and cancelling
                // only logs.
                SdkManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(SdkManager.getInstance().getCurrentActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 244), StringDecryptor.decryptToString(new byte[]{}, 11));
                            }
                            
                            @Override
                            public void onExitConfirm() {
                                AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 12), StringDecryptor.decryptToString(new byte[]{}, 160));
                                PayManager.getInstance().exitGame();
                                AppUtils2.exitApp(SdkManager.getInstance().getCurrentActivity());
                            }
                        });
                    }
                });
            }
        });
        try {
            AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 23), StringDecryptor.decryptToString(new byte[]{}, 16));
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(final List<OrderResultInfo> list) {
                    final String str = StringDecoder.decode(new byte[]{}, 35) + list;
                    AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 179), str);
                    // A null or empty list ends here without any report to vivo.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    final List<String> list2 = new ArrayList<>();
                    for (int i = 0; i < list.size(); ++i) {
                        if (list.get(i) != null) {
                            final String str2 = StringDecryptor.decryptToString(new byte[]{}, 194) + list.get(i).getCpOrderNumber();
                            AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 186), str2);
                            // Orders with an empty price are skipped. Otherwise the price is
                            // parsed as an int and matched against each fee item's priority; the
                            // first match is turned into a PayParams for PayManager and its
                            // transaction number is queued. For example, price "600" matches the
                            // first item with priority 600.
                            if (!TextUtils.isEmpty(list.get(i).getProductPrice())) {
                                // mFeeInfo is the fee configuration held by BasePayChannel, which
                                // init loads through initFeeInfo.
                                for (final XmlConfig.ConfigItem configItem : VivoPayChannel.this.mFeeInfo.getItems()) {
                                    if (configItem.getPriority() == Integer.parseInt(list.get(i).getProductPrice())) {
                                        final PayParams payParams = new PayParams();
                                        payParams.setChannel(configItem.getID());
                                        payParams.setMessage(configItem.getTitle());
                                        payParams.setPayStatus(configItem.getPriority());
                                        payParams.setReturnUrl(configItem.getType());
                                        payParams.setErrorCode(0);
                                        PayManager.getInstance().addPayItem(payParams);
                                        list2.add(list.get(i).getTransNo());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 170) + list2.size());
                    // Only orders that matched a fee item are reported as complete; unmatched ones
                    // are left out, and the call is made even when none matched.
                    VivoUnionSDK.reportOrderComplete(list2, true);
                }
            });
        }
        catch (Throwable t) {
            final String str = StringDecoder.decode(new byte[]{}, 210) + t;
            AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 255), str);
        }
    }
    
    /**
     * Writes the value from login success to the MMKV store behind KvStore.
     */
    public final void saveOrderId(final String s) {
        KvStore.getMMKV().putString(StringDecryptor.decryptToString(new byte[]{}, 148), s);
    }
    
    /**
     * Registers loginListener with SdkManager and runs pollTask at once, then every 200 ms. The
     * future is given to the task, and the stop listener that calls startLogin is attached after
     * scheduling.
     */
    public final void scheduleOrderPolling() {
        SdkManager.getInstance().registerCallback(this.loginListener);
        this.pollTask.setFuture(this.scheduler.scheduleWithFixedDelay(this.pollTask, 0L, 200L, TimeUnit.MILLISECONDS));
        this.pollTask.setListener(new PollTask.StopListener() {
            @Override
            public void onStop() {
                VivoPayChannel.this.startLogin();
            }
        });
    }
    
    /**
     * Does nothing outside the main process as judged by ProcessUtils. It then logs in only when
     * isMainProcess returns false and the feature flag is on; with the flag off it posts event
     * code 2 instead.
     */
    public final void startLogin() {
        if (!ProcessUtils.isMainProcess(SdkManager.getInstance().getContext())) {
            AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 167), StringDecryptor.decryptToString(new byte[]{}, 69));
            return;
        }
        if (!this.isMainProcess(SdkManager.getInstance().getContext())) {
            final boolean featureEnabled = AppUtils2.isFeatureEnabled();
            AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 190) + featureEnabled);
            if (!featureEnabled) {
                this.postEvent(StringDecoder.decode(new byte[]{}, 110), 2);
                return;
            }
            AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 8), StringDecryptor.decryptToString(new byte[]{}, 136));
            AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 244));
            VivoUnionSDK.login(SdkManager.getInstance().getCurrentActivity());
            // A single retry: if neither login success nor cancel has set loggedIn within 15000
            // ms, login is opened once more.
            MessageDispatcher.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!VivoPayChannel.this.loggedIn) {
                        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 154));
                        VivoUnionSDK.login(SdkManager.getInstance().getCurrentActivity());
                    }
                }
            }, 15000L);
            return;
        }
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 255));
    }
    
    /**
     * Failure is ignored; success passes both values straight to reportRealNameStatus.
     */
    public final void queryRealNameInfo() {
        VivoUnionSDK.getRealNameInfo(SdkManager.getInstance().getCurrentActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {}
            
            @Override
            public void onGetRealNameInfoSucc(final boolean b, final int n) {
                final String s = StringDecryptor.decryptToString(new byte[]{}, 117) + b
                        + StringDecryptor.decryptToString(new byte[]{}, 185) + n;
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 44), s);
                VivoPayChannel.this.reportRealNameStatus(b, n);
            }
        });
    }
    
    /**
     * One instance per pay attempt. The field initializers and constructor read PayManager values
     * and currentOrder, so currentOrder must be set before construction.
     */
    public class OrderPayer
    {
        /**
         * Field initializers run before the constructor body, so appId is read before the order id
         * is built.
         */
        public String appId = PayManager.getInstance().lookupValue(StringDecryptor.decryptToString(new byte[]{}, 33));
        public String cpOrderNo;
        public String productName;
        public ProgressDialog progressDialog;
        public String signature;
        
        public OrderPayer() {
            PayManager.getInstance().lookupValue(StringDecoder.decode(new byte[]{}, 95));
            this.productName = PayManager.getInstance().lookupValue(StringDecoder.decode(new byte[]{}, 144));
            // Order ids of 64 characters or more are cut to their first 60, so a 70-character id
            // becomes 60 while a 62-character one stays as is.
            this.cpOrderNo = VivoPayChannel.this.getOrderId();
            if (this.cpOrderNo.length() >= 64) {
                this.cpOrderNo = this.cpOrderNo.substring(0, 60);
            }
            Double.parseDouble(this.formatAmount(VivoPayChannel.this.currentOrder.getPayStatus()));
            VivoPayChannel.this.currentOrder.getReturnUrl();
            VivoPayChannel.this.currentOrder.getReturnUrl();
            this.signature = null;
        }
        
        /**
         * Turns an integer amount into text in three bands. For n of 100 or more, the whole part n
         * / 100 is joined by a separator to the tens and units digits; for example, 1234 gives
         * "12", the separator, "3" and "4". Zero and negative amounts return a fixed string.
         */
        public final String formatAmount(final int n) {
            if (n > 0 && n < 10) {
                return StringDecoder.decode(new byte[]{}, 119) + n;
            }
            if (n >= 10 && n < 100) {
                return StringDecryptor.decryptToString(new byte[]{}, 247) + n;
            }
            if (n >= 100) {
                // The leading division is int arithmetic; after the first string is joined, each
                // later + is string concatenation, so the two digits are appended rather than
                // added.
                return n / 100 + StringDecryptor.decryptToString(new byte[]{}, 249) + n % 100 / 10 + n % 10;
            }
            return StringDecryptor.decryptToString(new byte[]{}, 105);
        }
        
        /**
         * Without a stored id, it marks the login pending and opens the vivo login, and the login
         * success callback calls startPay again. With an id, it shows a progress dialog and builds
         * and sends the payment 500 ms later.
         */
        public void startPay() {
            final String savedOrderId = VivoPayChannel.this.getSavedOrderId();
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 81), StringDecryptor.decryptToString(new byte[]{}, 30) + savedOrderId);
            if (TextUtils.isEmpty(savedOrderId)) {
                AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 66));
                VivoPayChannel.this.pendingLogin = true;
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 84));
                AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptToString(new byte[]{}, 140));
                VivoUnionSDK.login(SdkManager.getInstance().getCurrentActivity());
            }
            else {
                this.progressDialog = ProgressDialog.show(SdkManager.getInstance().getCurrentActivity(),
                        StringDecryptor.decryptToString(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 79));
                final String notifyUrl = DeviceInfo.computeEncodedValue(StringDecryptor.decryptToString(new byte[]{}, 83),
                        StringDecryptor.decryptToString(new byte[]{}, 98));
                // new Handler() binds to the calling thread's looper, so startPay must run on a
                // thread with a looper, such as the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (OrderPayer.this.progressDialog != null) {
                            OrderPayer.this.progressDialog.dismiss();
                        }
                        // The stored id is read again when the runnable runs and is passed as the
                        // ext uid, which is not part of the signed map.
                        final String savedOrderId = VivoPayChannel.this.getSavedOrderId();
                        final HashMap<String, String> hashMap = new HashMap<>();
                        final String appId = OrderPayer.this.appId;
                        // The map values are the same ones passed to the VivoPayInfo builder
                        // below: app id, order number, amount, product name and description,
                        // notify URL, and the ext JSON. The signature therefore covers what is
                        // sent.
                        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 34), appId);
                        final String cpOrderNo = OrderPayer.this.cpOrderNo;
                        hashMap.put(StringDecoder.decode(new byte[]{}, 198), cpOrderNo);
                        final String string = "" + VivoPayChannel.this.currentOrder.getPayStatus();
                        hashMap.put(StringDecoder.decode(new byte[]{}, 101), string);
                        final String returnUrl = VivoPayChannel.this.currentOrder.getReturnUrl();
                        hashMap.put(StringDecoder.decode(new byte[]{}, 178), returnUrl);
                        final String returnUrl2 = VivoPayChannel.this.currentOrder.getReturnUrl();
                        hashMap.put(StringDecoder.decode(new byte[]{}, 115), returnUrl2);
                        hashMap.put(StringDecoder.decode(new byte[]{}, 118), notifyUrl);
                        final JSONObject obj = new JSONObject();
                        // A JSONException is only printed, so the ext info may be sent with fewer
                        // fields than intended.
                        try {
                            obj.put(StringDecoder.decode(new byte[]{}, 142), DeviceInfo.getHardwareSerial());
                            obj.put(StringDecryptor.decryptToString(new byte[]{}, 202), DeviceInfo.getPackageNameValue());
                            obj.put(StringDecryptor.decryptToString(new byte[]{}, 196), VivoPayChannel.this.currentOrder.getNotifyUrl());
                            obj.put(StringDecoder.decode(new byte[]{}, 126), VivoPayChannel.this.currentOrder.getRemark());
                        }
                        catch (JSONException obj2) {
                            obj2.printStackTrace();
                        }
                        final String string2 = obj.toString();
                        hashMap.put(StringDecoder.decode(new byte[]{}, 171), string2);
                        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 79),
                                StringDecryptor.decryptToString(new byte[]{}, 13) + obj.toString());
                        // The map is signed together with the productName value that the
                        // constructor read from PayManager.
                        OrderPayer.this.signature = SignUtils.sign(hashMap, OrderPayer.this.productName);
                        final VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        // Both product name and description come from the order's return URL, and
                        // the amount is the order's pay status as a string.
                        builder.setProductName(VivoPayChannel.this.currentOrder.getReturnUrl()).setProductDesc(VivoPayChannel.this.currentOrder.getReturnUrl()).setCpOrderNo(OrderPayer.this.cpOrderNo).setNotifyUrl(notifyUrl).setOrderAmount("" + VivoPayChannel.this.currentOrder.getPayStatus()).setVivoSignature(OrderPayer.this.signature).setAppId(OrderPayer.this.appId).setExtInfo(obj.toString()).setExtUid(savedOrderId);
                        final VivoPayInfo build = builder.build();
                        AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 172),
                                StringDecryptor.decryptToString(new byte[]{}, 33) + build.toMapParams().toString());
                        VivoUnionSDK.payV2(SdkManager.getInstance().getCurrentActivity(), build, VivoPayChannel.this.payCallback);
                    }
                }, 500L);
            }
        }
    }
    
    @Override
    public String getFeeInfoFileName() {
        return StringDecryptor.decryptToString(new byte[]{}, 8);
    }
    
    @Override
    public int getPayAttribute() {
        return 3;
    }
    
    @Override
    public int getPayType() {
        return 107;
    }
    
    /**
     * A context that is not an IInApp only loads fee info. For an IInApp, the one-time setup runs
     * first, and mIsInited is set before it so a repeat call returns true straight away, even if
     * fee info failed to load the first time.
     */
    @Override
    public boolean init(final Context context) {
        if (!(context instanceof IInApp)) {
            if (this.initFeeInfo(context)) {
                this.onInitFinish();
                return true;
            }
            return false;
        }
        else {
            if (this.isInited()) {
                return true;
            }
            this.mIsInited = true;
            this.pendingLogin = false;
            AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 82));
            ApiRequestManager.getInstance().addListener(this.payResultListener);
            ActivityHook.postHookActivity(SdkManager.getInstance().getCurrentActivity());
            // Privacy agreement is given before the channel info query and the login setup that
            // follow.
            AccountManager.getInstance().agreePrivacy(context);
            this.queryChannelInfo();
            this.registerCallbacks(SdkManager.getInstance().getApplication());
            this.registerLoginListener();
            this.scheduleOrderPolling();
            this.exitApp();
            if (this.initFeeInfo(context)) {
                this.onInitFinish();
                return true;
            }
            return false;
        }
    }
    
    @Override
    public void onActivityResult(final Activity activity, final int n, final int n2, final Intent intent) {
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 254));
        if (n == 10086) {
            final Bundle bundleExtra = intent.getBundleExtra(StringDecryptor.decryptToString(new byte[]{}, 60));
            final String string = bundleExtra.getString(StringDecoder.decode(new byte[]{}, 45));
            final boolean boolean1 = bundleExtra.getBoolean(StringDecryptor.decryptToString(new byte[]{}, 103));
            final String string2 = bundleExtra.getString(StringDecoder.decode(new byte[]{}, 114));
            bundleExtra.getString(StringDecoder.decode(new byte[]{}, 2));
            if (boolean1) {
                this.currentOrder.setErrorCode(0);
                this.currentOrder.setErrorMessage(StringDecoder.decode(new byte[]{}, 228));
                this.onPayFinish(this.currentOrder);
                AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 191) + string);
                return;
            }
            if (StringDecryptor.decryptToString(new byte[]{}, 157).equals(string2)) {
                AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 236) + string);
                this.currentOrder.setErrorCode(2);
                this.currentOrder.setErrorMessage(StringDecoder.decode(new byte[]{}, 65));
            }
            else {
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 219), StringDecryptor.decryptToString(new byte[]{}, 85) + string);
                this.currentOrder.setErrorCode(1);
                this.currentOrder.setErrorMessage(StringDecryptor.decryptToString(new byte[]{}, 108));
            }
            this.onPayFinish(this.currentOrder);
        }
    }
    
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A matching extra in the new intent makes PayManager check for a pending payment.
            final String stringExtra = intent.getStringExtra(StringDecryptor.decryptToString(new byte[]{}, 158));
            if (StringDecryptor.decryptToString(new byte[]{}, 176).equals(stringExtra)) {
                PayManager.getInstance().checkPendingPay();
            }
        }
    }
    
    @Override
    public void onPause(final Activity activity) {
        super.onPause(activity);
    }
    
    @Override
    public void onPayFinish(final PayParams payParams) {
        // Cleared before the base call, so the delayed check in onResume sees a finished order and
        // does not finish it again.
        this.paying = false;
        super.onPayFinish(payParams);
    }
    
    @Override
    public void onResume(final Activity activity) {
        super.onResume(activity);
        // Only the first resume schedules the missed-order query, 5000 ms later.
        if (++this.resumeCount == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 119));
                    VivoPayChannel.this.queryMissOrder();
                }
            }, 5000L);
        }
        // On return while paying, a background thread waits one second and then, on the UI thread,
        // ends the order with -2 if no result has arrived. For example, a pay callback after 400
        // ms clears paying and the timeout does nothing.
        if (this.paying) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        SdkManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (VivoPayChannel.this.paying && VivoPayChannel.this.currentOrder != null) {
                                    VivoPayChannel.this.currentOrder.setErrorCode(-2);
                                    VivoPayChannel.this.onPayFinish(VivoPayChannel.this.currentOrder);
                                }
                            }
                        });
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();
        }
    }
    
    /**
     * Wraps the message and code in an ErrorInfo and sends it to CallbackDispatcher as a started
     * request and then as a result. The codes used here are 0 for login success, 1 for cancel or
     * logout, and 2 when login is skipped.
     */
    public void postEvent(final String message, final int errorCode) {
        final ErrorInfo errorInfo = new ErrorInfo(message, errorCode);
        CallbackDispatcher.getInstance().onRequestStarted(errorInfo);
        CallbackDispatcher.getInstance().dispatchResult(errorInfo);
    }
    
    @Override
    public void pay(final Activity activity, final PayParams currentOrder) {
        // paying is set before the init check, and the early -2 path clears it again through
        // onPayFinish on the order passed in, not on currentOrder.
        this.paying = true;
        if (!this.isInited()) {
            currentOrder.setErrorCode(-2);
            this.onPayFinish(currentOrder);
            return;
        }
        this.currentOrder = currentOrder;
        new OrderPayer().startPay();
    }
    
    @Override
    public void reportUserGameInfo(final String s, final String s2, final int i, final String s3, final String s4, final String s5, final int n, final int j, final String s6) {
        // Only the first, second and third-position integer arguments reach vivo: the integer
        // becomes the role's second field and the other two fields are empty strings; the rest are
        // ignored.
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(s, "" + i, s2, "", ""));
    }
}
