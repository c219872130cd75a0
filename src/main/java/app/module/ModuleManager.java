package app.module;

import app.adsdk.bridge.SdkManager;
import app.core.singleton.SingletonHolder;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import app.sdk.util.AssetCache;
import app.settings.SettingsManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class ModuleManager extends SingletonHolder {

    private final ArrayList<LifecycleListener> lifecycleListeners = new ArrayList<>();
    private final ArrayList<String> moduleNames = new ArrayList<>();
    private boolean initialized = false;
    private boolean reInitialized = false;
    private PayResultListener payResultListener = null;
    private HashMap<String, ExtModule> loadedModules = new HashMap<>();

    public interface PayResultListener {
        public void onResult(int code, long payFlag);
    }

    public interface LifecycleListener {
        void onActivityCreated(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);

        void onApplicationAttached(Application application);

        void onApplicationCreated(Application application);
    }

    public static ModuleManager getInstance() {
        return (ModuleManager) getInstance(ModuleManager.class);
    }

    public void loadModules(Context context) {
        moduleNames.clear();
        try {
            List<String> listApps = AssetCache.loadStrings(context, SettingsManager.getInstance().getRaw(StringDecoder.decode(new byte[] {}, 24)));
            String str = StringDecryptor.decryptToString(new byte[] {}, 99);
            AppLog2.logDebugPair(str, StringDecryptor.decryptToString(new byte[] {}, 171) + listApps.size());
            for (int i = 0; i < listApps.size(); i++) {
                String appStr = listApps.get(i);
                if (!TextUtils.isEmpty(appStr)) {
                    JSONObject modObj = new JSONObject(appStr);
                    if (modObj.has(StringDecoder.decode(new byte[] {}, 120))) {
                        moduleNames.add(modObj.getString(StringDecoder.decode(new byte[] {}, 25)));
                    }

                }

            }
        } catch (Exception oe) {
            oe.printStackTrace();
        }
        String str = StringDecryptor.decryptToString(new byte[] {}, 206) + moduleNames.size();
        AppLog2.logDebugPair(StringDecoder.decode(new byte[] {}, 112), str);
    }

    public void activityOnCreate(Activity activity) {
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) {
                listener.onActivityCreated(activity);
            }

        }

    }

    public void activityOnPause(Activity activity) {
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) {
                listener.onActivityPaused(activity);
            }

        }

    }

    public void activityOnResume(Activity activity) {
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) {
                listener.onActivityResumed(activity);
            }

        }

    }

    public void addLifeCycleListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public void applicationAttachBaseContext(Application application) {
        AppLog2.logDebugPair(StringDecoder.decode(new byte[] {}, 95), StringDecoder.decode(new byte[] {}, 135));
        loadModules(application);
        reInit();
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) {
                listener.onApplicationAttached(application);
            }

        }

    }

    public void applicationOnCreate(Application application) {
        AppLog2.logDebugPair(StringDecoder.decode(new byte[] {}, 178), StringDecryptor.decryptToString(new byte[] {}, 27));
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) {
                listener.onApplicationCreated(application);
            }

        }

    }

    public void init() {
        String str = StringDecoder.decode(new byte[] {}, 6) + moduleNames.toString();
        AppLog2.logDebug(StringDecoder.decode(new byte[] {}, 83), str);
        if (!this.initialized) {
            this.initialized = true;
            for (String item : moduleNames) {
                initExts(item);
            }

        }

    }

    public void initExts(String modeName) {
        String str = StringDecryptor.decryptToString(new byte[] {}, 32) + modeName;
        AppLog2.logDebug(StringDecoder.decode(new byte[] {}, 24), str);
        ClassLoader classLoader = ModuleManager.class.getClassLoader();
        try {
            if (!this.loadedModules.containsKey(modeName)) {
                Class cls = classLoader.loadClass(modeName);
                Object classObj = cls.newInstance();
                if (classObj == null) {
                    return;
                }
                if (classObj instanceof ExtModule) {
                    AppLog2.logDebugTagged(StringDecoder.decode(new byte[] {}, 236), StringDecoder.decode(new byte[] {}, 230));
                    ExtModule extModule = (ExtModule) classObj;
                    extModule.isExecInit = true;
                    extModule.init(SdkManager.getInstance().getApplication());
                    this.loadedModules.put(modeName, extModule);
                    return;
                }
                Method method = cls.getDeclaredMethod(StringDecryptor.decryptToString(new byte[] {}, 227), Context.class);
                if (method != null) {
                    method.invoke(classObj, SdkManager.getInstance().getContext());
                    return;
                }
                return;
            }
            AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[] {}, 185), StringDecoder.decode(new byte[] {}, 180) + modeName);
            ExtModule oldExtModule = this.loadedModules.get(modeName);
            if (oldExtModule != null && oldExtModule.isExecInit == false) {
                AppLog2.logDebugTagged(StringDecoder.decode(new byte[] {}, 187), StringDecoder.decode(new byte[] {}, 136));
                oldExtModule.init(SdkManager.getInstance().getApplication());
            }

        } catch (Exception moduleE) {
            moduleE.printStackTrace();
        }

    }

    public void onPayResult(int code, long payFlag) {
        if (this.payResultListener != null) {
            this.payResultListener.onResult(code, payFlag);
        }

    }

    public void reInit() {
        if (!this.reInitialized) {
            this.reInitialized = true;
            for (String item : moduleNames) {
                ClassLoader classLoader = ModuleManager.class.getClassLoader();
                try {
                    if (!this.loadedModules.containsKey(item)) {
                        Class cls = classLoader.loadClass(item);
                        Object classObj = cls.newInstance();
                        if (classObj != null) {
                            if (classObj instanceof ExtModule) {
                                AppLog2.logDebugTagged(StringDecoder.decode(new byte[] {}, 248), StringDecryptor.decryptToString(new byte[] {}, 183));
                                ExtModule extModule = (ExtModule) classObj;
                                extModule.isExecReInit = true;
                                extModule.reInit(SdkManager.getInstance().getApplication());
                                this.loadedModules.put(item, extModule);
                            } else {
                                Method method = cls.getDeclaredMethod(StringDecoder.decode(new byte[] {}, 100), Context.class);
                                if (method != null) {
                                    method.invoke(classObj, SdkManager.getInstance().getContext());
                                }

                            }

                        }

                    } else {
                        AppLog2.logDebugTagged(StringDecoder.decode(new byte[] {}, 123), StringDecoder.decode(new byte[] {}, 21) + item);
                        ExtModule oldExtModule = this.loadedModules.get(item);
                        if (oldExtModule != null && oldExtModule.isExecReInit == false) {
                            AppLog2.logDebugTagged(StringDecoder.decode(new byte[] {}, 36), StringDecoder.decode(new byte[] {}, 29));
                            oldExtModule.reInit(SdkManager.getInstance().getApplication());
                        }
                    }

                } catch (Exception e) {
                    // a module that fails to load or re-init is skipped silently
                }

            }

        }

    }

    public void setOnPayResult(PayResultListener listener) {
        this.payResultListener = listener;
    }
}
