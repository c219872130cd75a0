package com.vivo.unionsdk.module.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The plugin modules this device has: the one installed (with its APK's path) and the download
 * addresses already fetched.
 */
public class ModuleStore {

    private static ModuleStore instance;

    private final SharedPreferences prefs;

    /**
     * Uses the application context, so the singleton does not keep an activity.
     */
    private ModuleStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_modules", Context.MODE_PRIVATE);
    }

    /**
     * The context matters only on the first call; later calls ignore it.
     */
    public static synchronized ModuleStore getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleStore(context);
        }
        return instance;
    }

    /**
     * All three keys go in one edit. The path is stored apart from the JSON and is laid back on by
     * getCurrent.
     */
    public void save(ModuleInfo moduleInfo) {
        prefs.edit().putString("module", ModuleInfo.toJson(moduleInfo)).putString("path", moduleInfo.filePath)
                .putBoolean("downloaded:" + moduleInfo.downloadUrl, true).apply();
    }

    // The installed module, whether or not it is ready to load.
    public ModuleInfo getCurrent() {
        String json = prefs.getString("module", null);
        // No entry, or an empty one, means nothing is installed.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ModuleInfo moduleInfo = ModuleInfo.fromJson(json);
        // When fromJson gives null, no path is applied and null is returned. Otherwise the stored
        // path overrides whatever the JSON set.
        if (moduleInfo != null) {
            moduleInfo.filePath = prefs.getString("path", null);
        }
        return moduleInfo;
    }

    // The installed module ready to load (its libraries extracted), or null.
    public ModuleInfo getModule() {
        ModuleInfo moduleInfo = getCurrent();
        // Readiness is only the enabled flag of the stored module.
        return moduleInfo != null && moduleInfo.enabled ? moduleInfo : null;
    }

    /**
     * Keyed by the exact url text, so the same file under another url counts as not downloaded.
     */
    public boolean hasDownloaded(String downloadUrl) {
        return prefs.getBoolean("downloaded:" + downloadUrl, false);
    }
}
