/*
 * Runs the shared client lifecycle. initSdk fills configInfo from the caller's map and checks that
 * it is running on the main thread in the configured process. Only in that process does it start
 * the channel, update, auth and hook subsystems, then load modules and fire the init callback. The
 * otherProcess flag set by that check is the state subclasses read to skip process-specific work.
 * ActivityStateManager tracks progress through numbered states: 1 while init runs, 2 after modules
 * load, then 3 and 4 once login is registered. Several interface methods are empty defaults that
 * subclasses override.
 */
package com.vivo.unionsdk.client;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.cache.UpdateManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.control.AuthManager;
import com.vivo.unionsdk.control.LaunchManager;
import com.vivo.unionsdk.control.lifecycle.ActivityStateManager;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.InternalBridge;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.module.call.handler.CallHandlerFactory;
import com.vivo.unionsdk.module.loader.ModuleLoader;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkClient implements ISdkClient {
    /**
     * Set to true only by checkCurrentProcess when the current process differs from the configured
     * one; no method here sets it back to false.
     */
    public boolean otherProcess;
    /**
     * Filled from the caller's map in initSdk and handed on to UnionSdkCore.init by VivoSdkClient;
     * checkCurrentProcess may change its app type.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    // Marks otherProcess and returns false when not running in the configured process.
    private boolean checkCurrentProcess(Context context, String appKey, VivoConfigInfo configInfo) {
        // Must be called on the main thread; on any other looper, or on a thread with none
        // (myLooper is null), it throws instead of checking the process.
        if (Looper.myLooper() == context.getMainLooper()) {
            if (TextUtils.isEmpty(appKey)) {
                throw new IllegalArgumentException(StringDecryptor.decode(new byte[]{}, 167));
            }
            String processName = configInfo.getProcessName();
            // An unset process name means the app's default process, whose name equals the package
            // name.
            if (TextUtils.isEmpty(processName)) {
                processName = context.getPackageName();
            }
            // -1 marks an unset app type; it is defaulted to 1 on the shared configInfo, so later
            // readers see 1.
            if (configInfo.getAppType() == -1) {
                configInfo.setAppType(1);
            }
            String currentProcess = Helpers.getCurrentProcessNameNew(context);
            LOG.d(StringDecryptor.decode(new byte[]{}, 96), StringDecryptor.decode(new byte[]{}, 187) + processName + StringDecoder.decode(new byte[]{}, 239) + currentProcess);
            // Example: configured "com.example.game" and current "com.example.game:push" differ,
            // so otherProcess becomes true and the method returns false.
            if (processName.equals(currentProcess)) {
                return true;
            }
            this.otherProcess = true;
            return false;
        }
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 207));
    }

    private void checkVivoProductSupport(final Context context) {
        // The config key depends on whether the device is a vivo phone, and the same key names the
        // stored boolean result.
        final String vhkey = Helpers.isVivoMobile() ? StringDecoder.decode(new byte[]{}, 41) : StringDecryptor.decode(new byte[]{}, 211);
        // The check is deferred to the listener, so the stored flag appears only after the update
        // manager reports a refresh.
        UpdateManager.getInstance().refresh(context.getPackageName(), new UpdateManager.UpdateListener() {
            @Override
            public void onUpdated() {
                boolean ret;
                String vhlist = UpdateManager.getInstance().getConfig(vhkey, "");
                // Support holds only when the list is non-empty and contains either the decoded
                // marker string or this device's product name; an empty list or the empty default
                // means unsupported.
                if (TextUtils.isEmpty(vhlist) || (!vhlist.contains(StringDecoder.decode(new byte[]{}, 179)) && !vhlist.contains(Device.getProductName()))) {
                    ret = false;
                } else {
                    ret = true;
                }
                ChannelStore.getInstance(context).putBoolean(vhkey, ret);
            }
        });
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void initSdk(final Context context, String appKey, final Map<String, String> configMap, final SdkInitCallback callback, final InitCallback initCallback) {
        // configInfo and the launch manager are configured before the process check, so this
        // happens even in a secondary process.
        this.configInfo.fromMap(configMap);
        this.configInfo.setInitCallback(initCallback);
        LaunchManager.getInstance().setConfig(this.configInfo.isPassPrivacy(), this.configInfo.getAppType());
        // The boolean result is ignored and the outcome is read from otherProcess; an empty appKey
        // or a non-main thread throws before any subsystem starts.
        checkCurrentProcess(context, appKey, this.configInfo);
        if (!this.otherProcess) {
            // Subsystems start only in the configured process; in any other, this method never
            // invokes callback.
            Wave.init();
            SdkBootstrap.init(context);
            ChannelInfoLoader.getInstance().init(context);
            UpdateManager.getInstance().init(context);
            checkVivoProductSupport(context);
            AuthManager.getInstance().setPkgName(appKey);
            // State 1 marks init in progress; it becomes 2 only after modules load inside the hook
            // task.
            ActivityStateManager.getInstance().setState(1);
            // configMap must be non-null here because get is called on it directly; the task
            // passed in completes initialisation.
            HookInstaller.install(context, configMap.get(StringDecoder.decode(new byte[]{}, 57)), new SafetyTask() {
                @Override
                public void doTask() {
                    LOG.d(StringDecoder.decode(new byte[]{}, 62), StringDecryptor.decode(new byte[]{}, 191));
                    ModuleLoader.loadModules(InternalBridge.getInstance(), configMap);
                    ActivityStateManager.getInstance().setState(2);
                    // The SDK callback fires last, after modules are loaded and the state is 2.
                    callback.onInitFinished();
                }
            });
        }
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void onCrash(Throwable t) {
        // Crashes go straight to the stability reporter with its flag set to true; no client state
        // changes.
        StabilityReporter.getInstance().report(t, true);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void onPrivacyAgreed(Context context) {
        // Starts the launch manager that initSdk configured with the privacy and app-type
        // settings.
        LaunchManager.getInstance().start(context);
    }

    /**
     * Empty default; VivoSdkClient forwards role info to UnionSdkCore.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void jumpGameCenter(Activity activity) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 80));
        // The package name fills two entries of the map and is also the jump target below.
        map.put(StringDecryptor.decode(new byte[]{}, 187), activity.getPackageName());
        map.put(StringDecoder.decode(new byte[]{}, 28), activity.getPackageName());
        map.put(StringDecryptor.decode(new byte[]{}, 171), StringDecryptor.decode(new byte[]{}, 6));
        map.put(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 176));
        JumpUtils.jumpToGameCenter(activity, StringDecryptor.decode(new byte[]{}, 191), activity.getPackageName(), map);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void gameVibrate(int vibrateType) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void cancelVibrate() {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerLoginInfo(Activity activity, String token, String openId, String pkgName, String version) {
        // States 1 and 2 (init running or done) advance through 3 to 4; at 3 or above the call
        // changes nothing. Example: state 2 becomes 3, then 4.
        if (ActivityStateManager.getInstance().getState() <= 2) {
            ActivityStateManager.getInstance().setState(3);
            ActivityStateManager.getInstance().setState(4);
        }
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public String getVersion() {
        return StringDecoder.decode(new byte[]{}, 100);
    }

    /**
     * The three payment methods do nothing here; VivoSdkClient overrides each of them.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void paySign(Activity activity, SignPayInfo info, SignPayResultCallback callback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payRstCallback) {
    }

    /**
     * Empty default; VivoSdkClient clears the core context instead.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reset() {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void doAuthentication(AuthenticCallback callback, Activity activity, String appKey) {
        AuthManager.getInstance().authenticate(callback, activity, appKey);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void getChannelInfo(ChannelInfoCallback callback) {
        // Registers the callback with the loader that initSdk started; nothing is returned
        // directly.
        ChannelInfoLoader.getInstance().addCallback(callback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void doCall(SdkCall call) {
        // The handler is chosen from the call itself and receives this client, so a handler can
        // reach any method here.
        CallHandlerFactory.createHandler(call).handle(this, call);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void sendCommand(Context context, String command, String description, VivoCallback callback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void showCoolLight(int lightState) {
    }
}
