/*
 * A process-wide singleton that starts the SDK and stands between callers and a client loaded at
 * run time. init records the configuration, builds a dynamic proxy implementing ISdkClient, may
 * replace the default HTTPS hostname verifier, and starts ClientLoader. ClientLoadCallback later
 * stores the loaded client through the static setters. Proxy calls that the duplicate-call check
 * does not drop are queued in the SdkCallQueue rather than invoked directly, and startInit hands
 * that queue the init client and the accumulated configParams. The static getters and setters give
 * the other classes in this package access to private state.
 */
package com.vivo.unionsdk.sdkclient;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.cache.UpdateManager;
import com.vivo.unionsdk.control.LaunchManager;
import com.vivo.unionsdk.activity.ActivityTracker;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.manifest.EnvChecker;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.m.b.invoke.ReflectiveCall;
import com.vivo.unionsdk.m.b.invoke.SdkCallQueue;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 客户端的管理类
 */

public class SdkClientManager {

    /**
     * Null until ClientLoadCallback sets it; while null, the proxy logs a warning on each call.
     */
    private ISdkClient realClient;
    /**
     * startInit passes whatever this holds at that moment, which is null if the load callback has
     * not run yet.
     */
    private ISdkClient initClient;
    private ISdkClient proxyClient;
    /**
     * Stays 1 until init copies the value from VivoConfigInfo; the proxy handler passes it to
     * LaunchManager.
     */
    private int appType = 1;

    /**
     * Captured once at construction, before installHostnameVerifier can replace the default. The
     * wrapping verifier therefore delegates to the platform default rather than to itself.
     */
    private final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, through JVM class
     * initialisation, which is thread-safe without locks.
     */
    public static class SingletonHolder {
        private static final SdkClientManager INSTANCE = new SdkClientManager();

        public static SdkClientManager getInstance() {
            return INSTANCE;
        }
    }

    public static SdkClientManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The tracker exists from construction, so activities can be recorded from the first init;
     * collectActivityInfo discards it after one use.
     */
    private SdkClientManager() {
        activityCollector = new ActivityTracker();
    }

    private Context appContext;
    private SdkInitCallback initCallback;
    /**
     * Filled by init, startInit and putConfigParam. Because it is a HashMap, a later put with the
     * same key overwrites the earlier value.
     */
    private final Map<String, String> configParams = new HashMap<>();
    private final SdkCallQueue dispatcher = new SdkCallQueue();
    /**
     * 活动信息收集
     */
    private ActivityTracker activityCollector;

    /**
     * Builds the ISdkClient proxy handed to callers. A core method rejected by
     * DoubleCallInterceptor is logged and dropped. Every other call is logged and may update
     * compliance or device-id state. It is then wrapped as a ReflectiveCall and queued. The
     * handler returns null for every call, so callers never get a result back synchronously.
     */
    private ISdkClient createProxyClient() {

        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Only core method names go through the duplicate-call check, and intercepted
                // calls never reach the queue.
                if (coreMethodNames.contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    String wmessage = StringDecryptor.decrypt(new byte[]{}, 104) + method.toGenericString();
                    LOG.e(StringDecoder.decode(new byte[]{}, 228), wmessage);
                    return null;
                }

                String mMessage = StringDecryptor.decrypt(new byte[]{}, 42) + method.toGenericString() + StringDecoder.decode(new byte[]{}, 43) + Helpers.isDynamicEnv();
                LOG.d(StringDecryptor.decrypt(new byte[]{}, 79), mMessage);

                //合规 设置合规状态
                String methodName = method.getName();
                // For this one method name, the first setConfig argument that init took from
                // configInfo.isPassPrivacy is overwritten with true.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 3), methodName)) {
                    LaunchManager.getInstance().setConfig(true, getAppType(SdkClientManager.this));
                }
                // The extended set holds all the core names plus three more, so each core method
                // also triggers this device-id fetch.
                if (getExtendedMethodNames().contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(getAppContext(SdkClientManager.this));
                }
                // Queued even when realClient is null; the warning below only logs and does not
                // discard the call.
                ReflectiveCall call = new ReflectiveCall(method, args);
                getDispatcher(SdkClientManager.this).enqueue(call);
                if (getRealClient(SdkClientManager.this) == null) {
                    String msg = StringDecryptor.decrypt(new byte[]{}, 169) + method.toGenericString();
                    LOG.w(StringDecoder.decode(new byte[]{}, 126), msg);
                }
                return null;
            }
        };
        // Defined by this class's loader and implementing only ISdkClient, so casting the proxy to
        // any other interface fails.
        return (ISdkClient) Proxy.newProxyInstance(SdkClientManager.class.getClassLoader(), new Class[]{ISdkClient.class}, handler);
    }

    /**
     * Created lazily without locking; init calls this before loading starts, so callers can obtain
     * the proxy and queue calls while the client is still loading.
     */
    public ISdkClient getProxyClient() {
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    /**
     * Before the load callback runs, this falls back to this class's own loader.
     */
    public ClassLoader getClientClassLoader() {
        if (realClient == null) {
            return SdkClientManager.class.getClassLoader();
        } else {
            return realClient.getClass().getClassLoader();
        }
    }

    /**
     * Replaces the process-wide default HttpsURLConnection verifier only when the first config
     * value differs from a fixed value and the second config string contains this app's package
     * name. The wrapper rejects hostnames matched against the third config value and otherwise
     * defers to the default captured in hostnameVerifier. Any exception during setup is logged and
     * leaves the default in place, since the replacement is the last step.
     */
    private void installHostnameVerifier(Context context) {
        try {
            String enable = UpdateManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 224));
            if (TextUtils.equals(enable, StringDecryptor.decrypt(new byte[]{}, 250))) {
                return;
            }

            String configString = UpdateManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 53), "");
            // This is a substring test: package com.a passes when the list contains com.ab.
            if (!configString.contains(context.getPackageName())) {
                return;
            }
            final String blockedHosts = UpdateManager.getInstance().getConfig(StringDecryptor.decrypt(new byte[]{}, 169), "");
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Also a substring test, run on every TLS hostname check: host a.com is
                    // rejected when the list contains ba.com.
                    if (!TextUtils.isEmpty(blockedHosts) && blockedHosts.contains(hostname)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 111), StringDecryptor.decrypt(new byte[]{}, 210));
                        return false;
                    }
                    // An exception from the default verifier counts as a failed check, so the host
                    // is rejected.
                    try {
                        return hostnameVerifier.verify(hostname, session);
                    } catch (Exception e) {
                        // a verifier failure rejects the host
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 202), e);
        }
    }


    /**
     * Must run before startInit. It registers the activity tracker, fills configParams and
     * appType, sets the compliance state, creates the proxy, and starts the client load. The
     * load's callback receives the same record and startTime.
     */
    public void init(Context context,String appId,VivoConfigInfo configInfo){
        EnvChecker.verifyClientInterfaces();
        UpdateManager.getInstance().init(context);

        // Shared with ClientLoadCallback and InitFinishedCallback, which later fill in
        // loadDuration and callbackDuration on this same object.
        final StabilityReporter2.StabilityRecord record = new StabilityReporter2.StabilityRecord();
        long startTime = System.currentTimeMillis();
        appContext = context.getApplicationContext();
        StabilityReporter.getInstance().init(context);
        // The tracker is null after collectActivityInfo, so an init run after that skips
        // registration.
        if (activityCollector != null) {
            activityCollector.registerCallbacks(context);
        }
        //初始化全局参数
        configInfo.appendToMap(configParams);
        appType = configInfo.getAppType();
        // 合规
        LaunchManager.getInstance().setConfig(configInfo.isPassPrivacy(),configInfo.getAppType());
        getProxyClient();
        installHostnameVerifier(context);

        /**加载client*/
        ClientLoader clientLoader = new ClientLoader();
        clientLoader.startLoad(context,new ClientLoadCallback(this,clientLoader,record,startTime,context,appId,configInfo),configInfo.getAppType());
        // initDuration covers everything up to the return from startLoad. loadDuration, set in
        // ClientLoadCallback, is measured from the same startTime.
        record.initDuration = System.currentTimeMillis() - startTime;
    }

    public void setInitCallback(SdkInitCallback callback) {
        this.initCallback = callback;
    }

    /**
     * Method names subject to the proxy's duplicate-call check; the static block below fills it.
     */
    private static final Set<String> coreMethodNames = new HashSet<>();

    static {
        coreMethodNames.add(StringDecoder.decode(new byte[]{}, 136));
        coreMethodNames.add(StringDecryptor.decrypt(new byte[]{}, 86));
        coreMethodNames.add(StringDecryptor.decrypt(new byte[]{}, 215));
    }

    public void putConfigParam(String key, String value) {
        configParams.put(key, value);
    }

    /**
     * Appends configInfo to the shared map again. It then gives the dispatcher the current
     * initClient, that map, a callback that only logs, and the init callback carried by
     * configInfo.
     */
    public void startInit(Context context, String appid, VivoConfigInfo configInfo) {

        configInfo.appendToMap(configParams);
        dispatcher.init(initClient, context, appid, configParams, new SdkInitCallback() {

            @Override
            public void onInitFinished() {
                LOG.i(StringDecryptor.decrypt(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 121));
            }
        }, configInfo.getInitCallback());
    }

    private static final Set<String> extendedMethodNames = new HashSet<>();

    static {
        // Static initialisers run in textual order, so the core set is already filled here; moving
        // this block above it would copy an empty set.
        extendedMethodNames.addAll(coreMethodNames);
        extendedMethodNames.add(StringDecoder.decode(new byte[]{}, 170));
        extendedMethodNames.add(StringDecryptor.decrypt(new byte[]{}, 132));
        extendedMethodNames.add(StringDecoder.decode(new byte[]{}, 47));
    }

    /**
     * Single use: it unregisters the callbacks, returns what was gathered and drops the tracker.
     * Every later call returns an empty SparseArray.
     */
    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        if (activityCollector == null) {
            return new SparseArray<ActivityInfo>();
        }
        activityCollector.unregisterCallbacks(context);
        SparseArray<ActivityInfo> infos = activityCollector.getActivityInfos();
        activityCollector = null;
        return infos;
    }

    public void reportInfo(Context context, String event, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 43), StringDecryptor.decrypt(new byte[]{}, 222));
        map.put(StringDecryptor.decrypt(new byte[]{}, 136), event);
        map.put(StringDecryptor.decrypt(new byte[]{}, 60), value);
        // The last entry's value depends on whether event equals one fixed name.
        map.put(StringDecryptor.decrypt(new byte[]{}, 181), TextUtils.equals(StringDecryptor.decrypt(new byte[]{}, 128), event) ? StringDecryptor.decrypt(new byte[]{}, 119) : StringDecoder.decode(new byte[]{}, 31));
        ReportHelper.reportWithPackage(map, context);
    }

    /**
     * These static accessors expose private state to the proxy handler and the other classes in
     * this package; each setter returns the value it just assigned.
     */
    public static Context getAppContext(SdkClientManager instance) {
        return instance.appContext;
    }

    public static ISdkClient setRealClient(SdkClientManager instance, ISdkClient realClient) {
        return instance.realClient = realClient;
    }

    public static Set getExtendedMethodNames() {
        return extendedMethodNames;
    }

    public static ISdkClient setInitClient(SdkClientManager instance, ISdkClient initClient) {
        return instance.initClient = initClient;
    }

    public static SdkInitCallback getInitCallback(SdkClientManager manager) {
        return manager.initCallback;
    }

    public static Set getCoreMethodNames() {
        return coreMethodNames;
    }

    public static ISdkClient getRealClient(SdkClientManager manager) {
        return manager.realClient;
    }

    public static SdkCallQueue getDispatcher(SdkClientManager manager) {
        return manager.dispatcher;
    }

    public static HostnameVerifier getHostnameVerifier(SdkClientManager manager) {
        return manager.hostnameVerifier;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter what startInit later passes to
     * the dispatcher.
     */
    public static Map getConfigParams(SdkClientManager manager) {
        return manager.configParams;
    }

    public static int getAppType(SdkClientManager manager) {
        return manager.appType;
    }
}
