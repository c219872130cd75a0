/*
 * Keeps one process-wide registry of plugin call parameters. init stores the application context;
 * registerPlugin records parameters under their host package and maps the registering package name
 * to the first set's host package; findPluginInfo follows that mapping back. init must run before
 * registerPlugin, which reads the stored context.
 */
package com.vivo.sdkplugin.data;

import app.crypto.util.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class PluginRegistry {
    private Context appContext;
    private static PluginRegistry instance;
    private HashMap<String, String> pluginPackages = new HashMap<>();

    private HashMap<String, CallParams> pluginInfos = new HashMap<>();

    private String currentPackage;

    private PluginRegistry() {
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();

        }
        return instance;
    }

    public CallParams getPluginInfo(String pkgName) {
        return pluginInfos.get(pkgName);
    }

    public void setCurrentPackage(String currentPackage) {
        this.currentPackage = currentPackage;
    }

    public String getCurrentPackage() {
        return currentPackage;
    }

    /**
     * 存储上下文
     */
    public void init(Context context) {
        // Only the first context is kept; later calls are ignored even when given a different
        // context.
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();

    }

    public void registerPlugin(String pkgName, CallParams callParams, CallParams callParam1) {


        // appContext is dereferenced here and below, so init must have been called first;
        // registration then proceeds only when pkgName equals this app's own package name.
        LOG.i(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 206) + pkgName
                + StringDecoder.decode(new byte[]{}, 58) + appContext.getPackageName());
        //包名不一致时不注册
        if (appContext.getPackageName().equals(pkgName)) {
            synchronized (pluginInfos) {
                // Each set is stored under its own host package, so a second set or an earlier
                // registration with the same host package is overwritten.
                pluginInfos.put(callParams.getHostPackage(), callParams);
                if (callParam1 != null) {
                    pluginInfos.put(callParam1.getHostPackage(), callParam1);
                }

            }
            // The name maps only to the first set's host package, so findPluginInfo reaches
            // callParam1 through this name only if both share a host package.
            pluginPackages.put(pkgName, callParams.getHostPackage());
        }


    }


    public void unregisterPlugin(String pkgName, int uid) {

        // Removes only the name-to-host mapping; the stored parameters remain reachable through
        // getPluginInfo.
        pluginPackages.remove(pkgName);
    }


    /**
     * Two-step lookup, package name to host package and then host package to parameters; an empty
     * name, an unknown name or an empty name map gives null.
     */
    public CallParams findPluginInfo(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        if (pluginPackages.size() > 0) {
            String key = pluginPackages.get(pkgName);
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            return pluginInfos.get(key);
        }
        return null;
    }


}
