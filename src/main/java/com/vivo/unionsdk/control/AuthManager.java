/*
 * Runs real-name authentication for one activity at a time and routes commands either over an AIDL
 * plugin service or through CommandClient. authenticate records the callback, activity and app id
 * and fills the shared extras map. It then either starts SdkContext at once when no dynamic plugin
 * is available, or connects a PluginServiceClient and starts SdkContext from onSessionResult.
 * notifySuccess and notifyFailed pass the outcome to the callback, report it and clear the
 * per-call state, while sendCommand and hasApkAbility choose the plugin or server path on each
 * call.
 */
package com.vivo.unionsdk.control;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.SdkContext;
import com.vivo.sdkplugin.data.CallParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.plugin.BaseServiceClient;
import com.vivo.unionsdk.plugin.PluginServiceClient;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 实名认证Manager
 */
public class AuthManager implements BaseServiceClient.ConnectCallback {
    /**
     * Guards against repeated authenticate calls; a timer clears it one second after it is set,
     * not when authentication ends, so a call after that second overwrites the callback and
     * activity of a run still in progress.
     */
    private boolean authenticating = false;
    private Activity activity;
    private PluginServiceClient pluginSession;
    private AuthenticCallback callback;
    private String pkgName;
    private String appKey;
    private String signature;
    private String appId;
    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so the reset
     * runnable runs there; creating it on a thread without a Looper throws.
     */
    private Handler handler = new Handler();
    /**
     * One map is reused across calls and resetState does not clear it, so keys from an earlier
     * authentication remain until fillParams overwrites them; getExtras hands out this same map.
     */
    private HashMap<String, String> extras = new HashMap<>();

    public static class AuthHolder {
        public static AuthManager instance = new AuthManager();
    }

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return AuthHolder.instance;
    }

    // region aidl usage
    private ExecuteServiceAIDL getExecuteService() {
        // Returns null until the session exists and its service is bound; callers treat null as
        // the plugin being unreachable.
        if (pluginSession != null && pluginSession.getExecuteService() != null) {
            return pluginSession.getExecuteService();
        }
        return null;
    }

    private void fillParams() {
        // pkgName comes from setPkgName, not from the activity, so it is whatever was set last,
        // possibly null.
        extras.put(StringDecoder.decryptToString(new byte[]{}, 72), pkgName);
        extras.put(StringDecoder.decryptToString(new byte[]{}, 18), appKey);
        extras.put(StringDecoder.decryptToString(new byte[]{}, 163), signature);
    }

    public void notifyFailed(int result) {
        LOG.d(StringDecoder.decryptToString(new byte[]{}, 246),
                StringDecoder.decryptToString(new byte[]{}, 244) + result);
        if (callback != null) {
            callback.verifyFailed(result);
        }

        // The report is sent before resetState, which nulls the activity the report uses.
        ReportHelper.reportEvent(activity, StringDecryptor.decryptToString(new byte[]{}, 84), String.valueOf(result));
        resetState();
    }

    /**
     * authenticating, extras, appKey and signature are left untouched; only the per-call
     * references and the UnionSdkCore listeners are dropped.
     */
    private void resetState() {
        activity = null;
        pluginSession = null;
        callback = null;
        UnionSdkCore.getInstance().clearAccountListener();
        UnionSdkCore.getInstance().clearMissOrderHandler();
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public boolean isDynamicAvailable() {
        return DynamicClient.getInstance().isAvailable();
    }

    @Override
    public void onSessionResult(int state) {
        // A non-zero state drops the session, but SdkContext is started in both outcomes, so
        // authentication continues without the plugin.
        if (state != 0) {
            pluginSession = null;
        }

        SdkContext.create(callback, activity, appId, pkgName, appKey, signature).start();
    }
    // endregion aidl usage

    // region plugin load
    private void loadPluginInfo(String pkgName) {
        CallParams callParams = PluginRegistry.getInstance().findPluginInfo(pkgName);
        // When the registry has no entry, appKey and signature keep their values from a previous
        // call.
        if (callParams != null) {
            appKey = callParams.getKey();
            signature = callParams.getSignature();
        }
    }
    // endregion plugin load

    public void authenticate(AuthenticCallback callback, Activity activity, String appId) {
        if (authenticating) {
            return;
        }
        LOG.d(StringDecoder.decryptToString(new byte[]{}, 172),
                StringDecryptor.decryptToString(new byte[]{}, 142) + activity.getPackageName());

        // 1秒内忽略重复调用
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authenticating = false;
            }
        }, 1000);

        authenticating = true;
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;

        // Plugin info must be loaded first because fillParams copies appKey and signature into
        // extras.
        loadPluginInfo(activity.getPackageName());
        fillParams();

        ReportHelper.reportEvent(activity, StringDecoder.decryptToString(new byte[]{}, 210));

        // 1. init plugin session
        initPlugin(activity);

        // 2. start init plugin provider
        if (pluginSession == null) {
            // A non-null session means a connection was started, and SdkContext is then started
            // from onSessionResult instead of here.
            SdkContext.create(callback, activity, appId, pkgName, appKey, signature).start();
        }
    }

    private void initPlugin(Context context) {
        if (isDynamicAvailable()) {
            // init session
            int v = Helpers.getAppVersionCode(context, StringDecoder.decryptToString(new byte[]{}, 133));
            pluginSession = new PluginServiceClient(context, StringDecryptor.decryptToString(new byte[]{}, 133),
                    1, v, this);
            // The connection reports back through onSessionResult on this object; CommandClient is
            // initialised right after, without waiting for that result.
            pluginSession.startConnection();
            // 初始化通道
            CommandClient.getInstance().init(context);
        } else {
            pluginSession = null;
        }
    }

    // region plugin/server wrapper
    private boolean checkAbility(String pkgName) {
        // An unbound service and a RemoteException both yield false, the same answer as a plugin
        // lacking the ability.
        if (getExecuteService() != null) {
            try {
                return getExecuteService().checkApkAbility(pkgName, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private void sendToPlugin(String pkgName, BaseCommand command) {
        try {
            // Without a bound service the command is dropped silently; this path does not fall
            // back to the server.
            if (getExecuteService() != null) {
                getExecuteService().doCommand(command.getCommandKey(), command.getJsonArg(), pkgName, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder.decryptToString(new byte[]{}, 64),
                    StringDecoder.decryptToString(new byte[]{}, 120), e);
        }
    }

    public void sendCommand(String pkgName, BaseCommand command) {
        // The route depends only on DynamicClient availability, not on whether the plugin session
        // has connected.
        if (isDynamicAvailable()) {
            sendToPlugin(pkgName, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(pkgName, command);
        }
    }

    public boolean hasApkAbility(String pkgName) {
        if (isDynamicAvailable()) {
            return checkAbility(pkgName);
        } else {
            return CommandClient.getInstance().checkApkAbility(pkgName);
        }
    }
    // endregion plugin/server wrapper

    public void notifySuccess() {
        LOG.d(StringDecoder.decryptToString(new byte[]{}, 35),
                StringDecryptor.decryptToString(new byte[]{}, 208));
        if (callback != null) {
            callback.verifyOk();
        }

        ReportHelper.reportEvent(activity, StringDecoder.decryptToString(new byte[]{}, 31),
                StringDecoder.decryptToString(new byte[]{}, 99));

        resetState();
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
