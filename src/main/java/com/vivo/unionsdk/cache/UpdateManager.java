/*
 * Keeps a local config cache up to date from a remote endpoint and tells waiting listeners on the
 * main thread when a refresh round ends. init must run before any other instance method, because
 * it creates the cache, the listener list and the main-looper handler that refresh and
 * notifyListeners use. refresh decides from the requested names and the stored last update time
 * whether a request is needed. sendUpdateRequest stores the map built by MapDataParser in the
 * cache and records the time. Listeners are queued per call and cleared after each notification.
 */
package com.vivo.unionsdk.cache;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.Constants2;
import com.vivo.unionsdk.control.AccountCookieSync;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UpdateManager {

    public interface UpdateListener {
        void onUpdated();
    }

    private Context context;

    private ConfigCache cache;

    /**
     * A Vector, so single adds from callers and the clear on the main thread are each
     * synchronized.
     */
    private List<UpdateListener> listeners;

    private Handler handler;

    private boolean updating;

    /**
     * Counted in units of unitMillis; used when the cache holds no interval value.
     */
    private static long defaultInterval = 60;

    /**
     * 60 * 1000 ms, so the default of 60 gives 3,600,000 ms, one hour.
     */
    private static long unitMillis = 60 * 1000;

    private UpdateManager() {
        //empty
    }

    public static UpdateManager getInstance() {
        return InstanceHolder.get();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        cache = new ConfigCache(this.context);
        listeners = new Vector<UpdateListener>();
        handler = new Handler(Looper.getMainLooper());
    }

    public String getConfig(String key, String defVal) {
        return cache.getString(key, defVal);
    }

    /**
     * No request is sent when the requested names are already in the cached name list or the
     * interval since the last update has not passed; otherwise a request is sent, and queued
     * listeners are told at once only if an earlier update exists.
     */
    public void refresh(String configs, UpdateListener listener) {
        LOG.i(StringDecoder.decryptToString(new byte[]{}, 113), StringDecryptor.decryptToString(new byte[]{}, 185) + configs);
        if (listener != null) {
            listeners.add(listener);
        }

        String localConfigs = cache.getString(StringDecoder.decryptToString(new byte[]{}, 245), "");
        String tag = StringDecryptor.decryptToString(new byte[]{}, 111);
        boolean configUpdated = true;
        // A substring test: configs counts as known when it appears anywhere inside the cached
        // string, while null or empty configs leaves the decision to the interval check alone.
        if (TextUtils.isEmpty(configs) || !localConfigs.contains(configs)) {
            configUpdated = false;
        } else {
            LOG.i(tag, StringDecoder.decryptToString(new byte[]{}, 3));
        }

        boolean intervalValid = false;
        long lastUpdateTime = ChannelStore.getInstance(context).getLastUpdateTime();
        try {
            String updateInterval = cache.getString(StringDecoder.decryptToString(new byte[]{}, 233), String.valueOf(defaultInterval));
            // Example: a cached value of 30 gives 30 * 60000 = 1,800,000 ms; a non-numeric value
            // throws into the catch, leaving intervalValid false.
            long interval = Integer.parseInt(updateInterval) * unitMillis;
            LOG.i(StringDecryptor.decryptToString(new byte[]{}, 50), StringDecryptor.decryptToString(new byte[]{}, 211) + interval);
            LOG.i(StringDecoder.decryptToString(new byte[]{}, 209), StringDecoder.decryptToString(new byte[]{}, 184) + lastUpdateTime);
            LOG.i(StringDecryptor.decryptToString(new byte[]{}, 80), StringDecoder.decryptToString(new byte[]{}, 253) + System.currentTimeMillis());
            // True while now is before lastUpdateTime plus the interval; with lastUpdateTime 0 it
            // is false unless the interval exceeds the current epoch time, so the choice then
            // rests on configUpdated.
            intervalValid = (interval + lastUpdateTime) > System.currentTimeMillis();
        } catch (Exception e) {
            String errMsg = StringDecoder.decryptToString(new byte[]{}, 148) + e;
            LOG.e(StringDecoder.decryptToString(new byte[]{}, 175), errMsg);
        }

        if (!configUpdated && !intervalValid) {
            if (lastUpdateTime != 0) { //本地存在缓存记录时，直接通知
                notifyListeners();
            }
            sendUpdateRequest(configs);
        } else {
            notifyListeners();
        }

    }

    /**
     * Posting to the main-looper handler makes onUpdated run on the main thread, and clearing
     * afterwards means each queued listener fires once.
     */
    private void notifyListeners() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (UpdateListener listener : listeners) {
                    listener.onUpdated();
                }
                listeners.clear();
            }
        });
    }

    /**
     * Parameters are fixed decoded pairs, the requested names, from Android 10 (Q) on an id string
     * read from a new ConfigCache with an empty default, and the last account from
     * AccountCookieSync.
     */
    private void sendUpdateRequest(final String configs) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecryptor.decryptToString(new byte[]{}, 15), StringDecryptor.decryptToString(new byte[]{}, 206));
        params.put(StringDecryptor.decryptToString(new byte[]{}, 123), configs);
        params.put(StringDecoder.decryptToString(new byte[]{}, 242), StringDecryptor.decryptToString(new byte[]{}, 47));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ConfigCache cache = new ConfigCache(context);
            String ids = cache.getString(StringDecryptor.decryptToString(new byte[]{}, 79), "");
            params.put(StringDecryptor.decryptToString(new byte[]{}, 107), ids);
        }

        String lastAccount = AccountCookieSync.getInstance(context).getLastAccount();
        params.put(StringDecryptor.decryptToString(new byte[]{}, 103), lastAccount);

        DataLoader.load(Constants2.UPDATE_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // Listeners are still notified and keep the old cached values; the last update
                // time is left unchanged.
                LOG.i(StringDecryptor.decryptToString(new byte[]{}, 209), StringDecryptor.decryptToString(new byte[]{}, 168) + error.toString());
                notifyListeners();
                updating = false;
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast holds because MapDataParser is the parser passed below; a null map
                // leaves the cache as it was but still advances the last update time.
                Map<String, String> configs = (Map<String, String>) result.getData();
                if (null != configs) {
                    cache.putAll(configs);
                }
                notifyListeners();
                ChannelStore.getInstance(context).setLastUpdateTime(System.currentTimeMillis());
                updating = false;
            }
        }, new MapDataParser(context));
    }

    public static class InstanceHolder {

        private static final UpdateManager INSTANCE = new UpdateManager();

        public static UpdateManager get() {
            return INSTANCE;
        }

    }

}
