/*
 * Builds the parameter map for a report request, sends it, and keeps one process-wide generated
 * identifier. report passes the caller's map to fillReportParams, which adds product name, the
 * identifier from getUuid, two clock readings, package version, app type, caller, package and
 * session, platform level, dynamic client version and optional channel info, then calls
 * fillDeviceIds for device identifiers; DataLoader.loadData then sends the map. The identifier is
 * cached in the singleton's field, backed by ChannelStore, and regenerated after clearIds empties
 * both. The singleton also owns a started HandlerThread whose Handler getHandler exposes.
 */
package com.vivo.unionsdk.report;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.CallParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.cache.SharedIdStore;
import com.vivo.unionsdk.cache.VaidIdInfo;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.control.LaunchManager;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DeviceIdProvider {
    private static DeviceIdProvider instance;
    /**
     * Entry values that make fillDeviceIds add no ids at all; filled once by the static block.
     */
    private static final List<String> excludedValues;

    /**
     * Cached identifier; null or empty means getUuid must read ChannelStore or generate a new one.
     */
    private String uuid;
    private Context context;
    private Handler handler;

    private DeviceIdProvider(Context context) {
        this.context = context;
        // The thread is started here and this class never quits it, so the Handler stays usable
        // for the life of the singleton.
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 243));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    public static synchronized DeviceIdProvider getInstance(Context context) {
        DeviceIdProvider deviceIdProvider;
        synchronized (DeviceIdProvider.class) {
            if (instance == null) {
                // Keeps the application context rather than the caller's; only the first call's
                // context is ever used, later ones are ignored.
                instance = new DeviceIdProvider(context.getApplicationContext());
            }
            deviceIdProvider = instance;
        }
        return deviceIdProvider;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public String getDeviceId() {
        return getUuid();
    }

    // Forgets the generated id: the next report makes a new one.
    public static void clearIds(Context context) {
        // Both the field and the stored copy are cleared; clearing only one would let getUuid
        // bring the old value back from the other.
        getInstance(context).uuid = null;
        ChannelStore.getInstance(context).saveUuid("");
    }

    public static void report(HashMap<String, String> params, Context context, int appType, String caller, String packageName, String sessionId, boolean withChannelInfo) {
        fillReportParams(params, context, appType, caller, packageName, sessionId, withChannelInfo);
        // appType 0 selects the first endpoint and any other value the second; the two trailing
        // arguments are passed as null.
        DataLoader.loadData(appType == 0 ? StringDecoder.decode(new byte[]{}, 243) : StringDecryptor.decryptToString(new byte[]{}, 198), params, null, null);
    }

    public String getUuid() {
        // Falls back to the stored value, then to a newly generated and persisted one
        if (TextUtils.isEmpty(this.uuid) && TextUtils.isEmpty(this.uuid = ChannelStore.getInstance(this.context).getSavedUuid())) {
            // Reached only when both the field and the stored value are empty, since the condition
            // assigns the stored value to the field before testing it; the new value is saved at
            // once so later reads from ChannelStore return it.
            this.uuid = UUID.randomUUID().toString();
            ChannelStore.getInstance(this.context).saveUuid(this.uuid);
        }
        return this.uuid;
    }

    private static void fillReportParams(HashMap<String, String> params, Context context, int appType, String caller, String packageName, String sessionId, boolean withChannelInfo) {
        HashMap<String, String> hashMap2;
        // A null params is replaced by a new map local to this call.
        if (params == null) {
            hashMap2 = new HashMap<>();
        } else {
            hashMap2 = params;
        }
        // An empty packageName is resolved through PluginRegistry: a registered caller supplies
        // both package and session, otherwise only the current package is taken and sessionId
        // stays as passed.
        if (TextUtils.isEmpty(packageName)) {
            CallParams findPluginInfo = PluginRegistry.getInstance().findPluginInfo(caller);
            if (findPluginInfo != null) {
                packageName = findPluginInfo.getKey();
                sessionId = findPluginInfo.getValue();
            } else {
                packageName = PluginRegistry.getInstance().getCurrentPackage();
            }
        }
        String name = Device.getProductName();
        hashMap2.put(StringDecoder.decode(new byte[]{}, 216), name);
        String uuid = getInstance(context).getUuid();
        hashMap2.put(StringDecoder.decode(new byte[]{}, 97), uuid);
        // Epoch milliseconds; the next entry formats a second clock reading, so the two can differ
        // slightly.
        String valueOf = String.valueOf(System.currentTimeMillis());
        hashMap2.put(StringDecoder.decode(new byte[]{}, 137), valueOf);
        String valueOf2 = StringDecryptor.decryptToString(new byte[]{}, 24);
        try {
            hashMap2.put(valueOf2, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable th) {
            valueOf2 = th.toString();
            LOG.i(StringDecoder.decode(new byte[]{}, 39), valueOf2);
        }
        // The local variable is reused and from here holds the package version string, not the
        // identifier.
        uuid = Helpers.formatPackageVersion(context);
        hashMap2.put(StringDecoder.decode(new byte[]{}, 130), uuid);
        valueOf2 = String.valueOf(appType);
        hashMap2.put(StringDecoder.decode(new byte[]{}, 115), valueOf2);
        hashMap2.put(StringDecoder.decode(new byte[]{}, 8), caller);
        hashMap2.put(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 30));
        hashMap2.put(StringDecryptor.decryptToString(new byte[]{}, 29), packageName);
        hashMap2.put(StringDecoder.decode(new byte[]{}, 213), sessionId);
        // The version code of a further package is added only while LaunchManager reports enabled.
        if (LaunchManager.getInstance().isEnabled()) {
            valueOf2 = "" + Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 102));
            hashMap2.put(StringDecoder.decode(new byte[]{}, 83), valueOf2);
        }
        valueOf2 = String.valueOf(Build.VERSION.SDK_INT);
        hashMap2.put(StringDecryptor.decryptToString(new byte[]{}, 48), valueOf2);
        // The value is a fixed prefix joined with the dynamic client version.
        String str4 = StringDecoder.decode(new byte[]{}, 149) + DynamicClient.getInstance().getVersion();
        hashMap2.put(StringDecoder.decode(new byte[]{}, 205), str4);
        if (withChannelInfo) {
            str4 = ChannelInfoLoader.getInstance().getChannelInfo();
            hashMap2.put(StringDecryptor.decryptToString(new byte[]{}, 195), str4);
        }
        // Device ids are added last and read from the same map, so entries the caller passed in
        // also count.
        fillDeviceIds(hashMap2, context);
    }

    public static void fillDeviceIds(HashMap<String, String> idsParams, Context context) {
        String channel = idsParams.get(StringDecoder.decode(new byte[]{}, 228));
        // An absent or empty entry never matches the exclusion list.
        if (!TextUtils.isEmpty(channel) && excludedValues.contains(channel)) {
            LOG.i(StringDecryptor.decryptToString(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 167));
        } else {
            String uid = idsParams.get(StringDecoder.decode(new byte[]{}, 190));
            // Ids are added unless the entry equals one of two specific values while the uid entry
            // is empty; in that case only a log line is written.
            if ((!TextUtils.equals(channel, StringDecoder.decode(new byte[]{}, 57)) && !TextUtils.equals(channel, StringDecoder.decode(new byte[]{}, 51))) || !TextUtils.isEmpty(uid)) {
                // The identifier-service path runs only on API 28 and above; below that only the
                // IMEI branch can add anything.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    IdInfo avalidIds = Device.getDeviceAvalidIds(context);
                    if (avalidIds != null) {
                        String vaid = avalidIds.getVaid();
                        idsParams.put(StringDecryptor.decryptToString(new byte[]{}, 85), vaid);
                        String deviceId;
                        if (avalidIds instanceof VaidIdInfo) {
                            deviceId = ((VaidIdInfo) avalidIds).getDeviceId();
                        } else {
                            deviceId = "";
                        }
                        // Use the locally stored value when the id provider gave none
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = new SharedIdStore(context).getString(StringDecryptor.decryptToString(new byte[]{}, 2), "");
                        }
                        // Uses the same key expression as the session id in fillReportParams, so
                        // this value replaces the one put there.
                        idsParams.put(StringDecoder.decode(new byte[]{}, 213), deviceId);
                    } else {
                        // Without id info, two entries are set to empty strings rather than left
                        // absent.
                        idsParams.put(StringDecoder.decode(new byte[]{}, 159), "");
                        idsParams.put(StringDecryptor.decryptToString(new byte[]{}, 217), "");
                    }
                }
                // The IMEI is only read below Android 10 and when the stored flag allows it
                if (context == null || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecryptor.decryptToString(new byte[]{}, 226), false) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // A null context also ends here, before any preference is read.
                    return;
                }
                channel = Device.getImei(context);
                idsParams.put(StringDecryptor.decryptToString(new byte[]{}, 190), channel);
                return;
            }
            LOG.i(StringDecryptor.decryptToString(new byte[]{}, 77), StringDecryptor.decryptToString(new byte[]{}, 95));
        }
    }

    static {
        // An anonymous ArrayList subclass filled by an instance initializer; fillDeviceIds checks
        // membership with contains, which compares by equals.
        excludedValues = new ArrayList<String>() {
            {
                add(StringDecryptor.decryptToString(new byte[]{}, 250));
                add(StringDecryptor.decryptToString(new byte[]{}, 63));
                add(StringDecoder.decode(new byte[]{}, 58));
                add(StringDecoder.decode(new byte[]{}, 212));
                add(StringDecryptor.decryptToString(new byte[]{}, 209));
                add(StringDecryptor.decryptToString(new byte[]{}, 188));
                add(StringDecoder.decode(new byte[]{}, 121));
                add(StringDecoder.decode(new byte[]{}, 230));
                add(StringDecoder.decode(new byte[]{}, 222));
                add(StringDecoder.decode(new byte[]{}, 68));
                add(StringDecoder.decode(new byte[]{}, 209));
                add(StringDecoder.decode(new byte[]{}, 221));
            }
        };
    }
}
