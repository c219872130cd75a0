/*
 * Produces an ISdkClient from a downloaded plugin module when conditions allow, and otherwise from
 * the built-in ClientPolicyImpl, then delivers it once through a callback. startLoad stores the
 * callback, posts a 5-second UI-thread timeout that delivers a fallback client with status 3, and
 * runs loadClient on a worker thread. Both paths deliver under a lock on the loader and then null
 * the callback, so whichever finishes first reports and the other does nothing. Each creation path
 * also replaces degradeClient, which getClient returns.
 */
package com.vivo.unionsdk.sdkclient;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.cache.UpdateManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.ClientLoadReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.module.model.ModuleInfo;
import com.vivo.unionsdk.module.model.ModuleStore;
import com.vivo.unionsdk.module.update.ModuleUpdater;
import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

public class ClientLoader {
    /**
     * Null until a creation path runs; if both the timeout and the worker create clients, the one
     * that runs last wins.
     */
    private ISdkClient degradeClient;
    /**
     * A non-null value means no result has been delivered yet; each delivery reads and clears it
     * inside synchronized(this).
     */
    private ClientLoadCallback callback;

    public interface ClientLoadCallback {
        void onClientLoaded(ISdkClient client, int loadStatus);
    }

    /**
     * Uses the bundled policy rather than a plugin, and replaces degradeClient with that policy's
     * degrade client as a side effect.
     */
    private ISdkClient createFallbackClient(Context context, int activityType) {
        IClientPolicy clientPolicy = new ClientPolicyImpl();
        this.degradeClient = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = SdkClientManager.getInstance().collectActivityInfo(context);
        return clientPolicy.createClient(context, StringDecoder.decode(new byte[]{}, 186), activityInfos, activityType);
    }

    public void startLoad(final Context context, ClientLoadCallback callback, final int activityType) {
        this.callback = callback;
        // Falls back to the built-in client if loading has not finished in time.
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                // Locks the same monitor as loadClient, so the timeout and the worker cannot both
                // deliver a client.
                synchronized (ClientLoader.this) {
                    if (ClientLoader.this.callback != null) {
                        ClientLoader.this.callback.onClientLoaded(ClientLoader.this.createFallbackClient(context, activityType), 3);
                        ClientLoader.this.callback = null;
                    }
                }
            }
        };
        // The timeout is posted before the worker starts, so the worker can remove it once loading
        // ends.
        ThreadUtils.runOnUiThread(5000L, timeoutTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                ClientLoader.this.loadClient(context, activityType);
                // This removal runs after loadClient returns. If the timeout had already fired,
                // loadClient found the callback null and delivered nothing.
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }

    private ISdkClient createPluginClient(Context context, ModuleInfo moduleInfo, int activityType) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Returns null when the plugin fails to load, which loadClient reports as status 2.
        if (!PluginLoader.load(context, moduleInfo)) {
            return null;
        }
        ClassLoader classLoader = PluginLoader.createClassLoader(context, moduleInfo);
        // The policy class is resolved through the plugin's class loader; any exception here
        // propagates to createClientSafely.
        IClientPolicy clientPolicy = (IClientPolicy) Class.forName(StringDecryptor.decryptToString(new byte[]{}, 156), false, classLoader).newInstance();
        this.degradeClient = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = SdkClientManager.getInstance().collectActivityInfo(context);
        return clientPolicy.createClient(context, StringDecryptor.decryptToString(new byte[]{}, 159), activityInfos, activityType);
    }

    public ISdkClient getClient() {
        return this.degradeClient;
    }

    private void loadClient(final Context context, final int activityType) {
        // 0: plugin client loaded, 1: plugin not used, 2: plugin client failed
        int loadStatus = 1;
        // The plugin path needs a config value, read with a default, to equal one fixed value.
        boolean isDyn = TextUtils.equals(UpdateManager.getInstance().getConfig(StringDecryptor.decryptToString(new byte[]{}, 199), StringDecryptor.decryptToString(new byte[]{}, 200)), StringDecryptor.decryptToString(new byte[]{}, 246));
        // The minimum API level for the plugin path comes from config, with 23 passed as the
        // fallback value.
        int minSDK = Helpers.stringToInt(UpdateManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 96), String.valueOf(23)), 23);
        ISdkClient sdkClient = null;
        // All three conditions must hold; if any fails, the status stays 1 and the fallback client
        // is built below.
        if (Helpers.isThirdApp() && isDyn && Build.VERSION.SDK_INT >= minSDK) {
            if (!Helpers.isVivoMobile()) {
                ModuleUpdater.checkUpdate(context);
            }
            ModuleInfo mo = ModuleStore.getInstance(context).getModule();
            if (mo != null) {
                // A stored module exists, so a load result is reported for it whether it succeeds
                // or fails.
                LOG.d(StringDecryptor.decryptToString(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 117) + mo.name);
                sdkClient = createClientSafely(context, mo, activityType);
                // An exception makes createClientSafely return a fallback client, which counts as
                // status 0 here. Only a null result from createPluginClient gives status 2.
                if (sdkClient == null) {
                    loadStatus = 2;
                } else {
                    loadStatus = 0;
                }
                ClientLoadReporter.report(context, loadStatus, mo.name, 1);
            }
        }
        // Null here means the plugin path was skipped, no module was stored, or the plugin did not
        // load.
        if (sdkClient == null) {
            LOG.d(StringDecryptor.decryptToString(new byte[]{}, 192), StringDecryptor.decryptToString(new byte[]{}, 92));
            sdkClient = createFallbackClient(context, activityType);
        }
        // If the timeout already delivered, the callback is null and this client is dropped,
        // although degradeClient may already have been replaced by it.
        synchronized (this) {
            if (this.callback != null) {
                this.callback.onClientLoaded(sdkClient, loadStatus);
                this.callback = null;
            }
        }
    }

    /**
     * Any Throwable, Errors included, is reported and answered with a fallback client, so this
     * returns null only when createPluginClient does.
     */
    private ISdkClient createClientSafely(Context context, ModuleInfo moduleInfo, int activityType) {
        try {
            return createPluginClient(context, moduleInfo, activityType);
        } catch (Throwable e) {
            StabilityReporter.getInstance().report(e, false);
            return createFallbackClient(context, activityType);
        }
    }
}
