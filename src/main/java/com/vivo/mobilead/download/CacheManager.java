package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.mobilead.manager.AdManager2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Waits for installs: a package-added receiver (registered once) that hands the broadcast to the
 * callback kept under the installed package's name.
 */
public class CacheManager {

    public interface CacheCallback {
        void onReceive(Context context, Intent intent);
    }

    private static final CacheManager INSTANCE = new CacheManager();

    private final ConcurrentHashMap<String, CacheCallback> callbacks = new ConcurrentHashMap<>();
    private volatile boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getData() == null) {
                return;
            }
            String packageName = intent.getData().getSchemeSpecificPart();
            CacheCallback callback = packageName == null ? null : callbacks.get(packageName);
            if (callback != null) {
                callback.onReceive(context, intent);
            }
        }
    };

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerReceiver() {
        Context context = AdManager2.getInstance().getContext();
        if (registered || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void addCallback(String key, CacheCallback callback) {
        if (key != null && callback != null) {
            callbacks.put(key, callback);
        }
    }

    public void removeCallback(String key) {
        if (key != null) {
            callbacks.remove(key);
        }
    }

    /** Stops waiting for the install under this key. */
    public void clearCallback(String key) {
        removeCallback(key);
    }
}
