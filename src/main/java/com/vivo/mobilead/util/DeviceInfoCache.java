/*
 * Resolves device values such as identifiers, operator, location, user agent and support status,
 * and caches them in one DeviceInfoModel. Each public getter triggers its fetch only while the
 * cached value is missing, and each fetch spends from its own attempt counter under its own lock,
 * so a value is looked up a bounded number of times. Fetches run either on the caller's thread or
 * on a background HandlerThread driven by message codes 1, 4 and 7. Location and user agent are
 * the asynchronous cases, so their getters may return "" until a later call.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.deviceid.OaidHelper;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.DeviceInfoModel;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Caches device information, resolved on a background handler or on demand.
 *
 * Each field is resolved lazily with a small retry budget and stored in a
 * single {@link DeviceInfoModel}.
 *
 **/
public class DeviceInfoCache {

    // Most accessor getters use one of these counters to limit how many times
    // the expensive resolution method is triggered. The counter is
    // incremented just before each resolution attempt.
    private final AtomicInteger oaidAttempts = new AtomicInteger(0);

    private final AtomicInteger androidIdAttempts = new AtomicInteger(0);

    private final AtomicInteger locationAttempts = new AtomicInteger(0);

    private final AtomicInteger adIdAttempts = new AtomicInteger(0);

    private final AtomicInteger anonIdAttempts = new AtomicInteger(0);

    private final AtomicInteger sdkInfoAttempts = new AtomicInteger(0);

    private final AtomicInteger userAgentAttempts = new AtomicInteger(0);

    private final AtomicInteger imeiAttempts = new AtomicInteger(0);

    private final AtomicInteger simOperatorAttempts = new AtomicInteger(0);

    private final AtomicInteger carrierAttempts = new AtomicInteger(0);

    // Each resolution block is guarded by its own monitor so unrelated
    // fields do not serialize against one another.
    private final byte[] oaidLock = new byte[0];

    private final byte[] androidIdLock = new byte[0];

    private final byte[] locationLock = new byte[0];

    private final byte[] adIdLock = new byte[0];

    private final byte[] anonIdLock = new byte[0];

    private final byte[] sdkInfoLock = new byte[0];

    private final byte[] userAgentLock = new byte[0];

    private final byte[] imeiLock = new byte[0];

    private final byte[] simOperatorLock = new byte[0];

    private final byte[] carrierLock = new byte[0];

    // Time of the last anonymous id lookup (in milliseconds).
    private long lastAnonIdTime = 0;

    /**
     * The single model every fetch writes and every getter reads; getDeviceInfo hands out this
     * same object.
     */
    private DeviceInfoModel deviceInfo;
    /**
     * Taken from AdManager2 at construction and replaced only by a non-null argument to
     * attachContext; most fetches return early while it is null.
     */
    private Context context;
    private Handler workHandler;

    // Maximum number of resolution attempts per field before giving up.
    private static final int MAX_RETRY = 3;

    /**
     * Holder for the class (singleton) instance.
     */
    public static class SingletonHolder {
        /**
         * Built when the holder class is first initialised, which the JVM does once, so the
         * constructor runs once per class loader.
         */
        private static final DeviceInfoCache instance = new DeviceInfoCache();

        /**
         * @return singleton instance of {@link DeviceInfoCache}
         */
        public static DeviceInfoCache getInstance() {
            return instance;
        }
    }

    private DeviceInfoCache() {
        deviceInfo = new DeviceInfoModel();
        context = AdManager2.getInstance().getContext();
        HandlerThread handlerThread = null;
        Handler.Callback workCallback = null;
        try {
            // Fetches posted to workHandler run on this thread, so getUserAgent does not block its
            // caller on the lookup.
            handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 148));
            handlerThread.start();

            workCallback = new Handler.Callback() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean handleMessage(Message msg) {
                    // Message 1 runs every fetch once in this fixed order, 7 only the user agent,
                    // 4 only the anonymous id; other codes are ignored. Each fetch still obeys its
                    // budget, so repeated messages stop doing work once it is spent.
                    switch (msg.what) {
                        case 1:
                            DeviceInfoCache.runImeiFetch(DeviceInfoCache.this);
                            DeviceInfoCache.runOaidFetch(DeviceInfoCache.this);
                            DeviceInfoCache.runCarrierFetch(DeviceInfoCache.this);
                            DeviceInfoCache.runSimOperatorFetch(DeviceInfoCache.this);
                            DeviceInfoCache.runLocationRequest(DeviceInfoCache.this);
                            DeviceInfoCache.runAndroidIdFetch(DeviceInfoCache.this);
                            DeviceInfoCache.runAdIdFetch(DeviceInfoCache.this);
                            DeviceInfoCache.runAnonIdFetch(DeviceInfoCache.this);
                            DeviceInfoCache.runSdkInfoFetch(DeviceInfoCache.this);
                            DeviceInfoCache.runUserAgentFetch(DeviceInfoCache.this);
                            break;
                        case 7:
                            DeviceInfoCache.runUserAgentFetch(DeviceInfoCache.this);
                            break;
                        case 4:
                            DeviceInfoCache.runAnonIdFetch(DeviceInfoCache.this);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            };
            workHandler = new Handler(handlerThread.getLooper(), workCallback);
        } catch (Exception e) {
        }
    }

    public static DeviceInfoCache getInstance() {
        return DeviceInfoCache.SingletonHolder.getInstance();
    }

    /**
     * Like the other string getters, fetches synchronously only while the cached value is empty
     * and returns "" instead of null.
     */
    public String getAndroidId() {
        if (TextUtils.isEmpty(deviceInfo.getAndroidId())) {
            fetchAndroidId();
        }

        return deviceInfo.getAndroidId() == null ? "" : deviceInfo.getAndroidId();
    }

    public String getCarrier() {
        if (TextUtils.isEmpty(deviceInfo.getCarrier())) {
            fetchCarrier();
        }

        return deviceInfo.getCarrier() == null ? "" : deviceInfo.getCarrier();
    }

    /**
     * On API 29 and above nothing is read and the cache is ignored. Below that, the decoded
     * placeholder also counts as missing, so a stored placeholder triggers another attempt while
     * the budget lasts.
     */
    public String getImei() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            return "";
        }

        if (isEmptyOrUnknown(deviceInfo.getImei())) {
            fetchImei();
        }

        return deviceInfo.getImei() != null ? deviceInfo.getImei() : "";
    }

    /**
     * The location arrives through a callback, so the first call usually returns "" and only later
     * calls see the stored value.
     */
    public String getLocation() {
        if (TextUtils.isEmpty(deviceInfo.getLocation())) {
            requestLocationIfPermitted();
        }

        return deviceInfo.getLocation() == null ? "" : deviceInfo.getLocation();
    }

    public String getOaid() {
        if (TextUtils.isEmpty(deviceInfo.getOaid())) {
            fetchOaid();
        }

        return deviceInfo.getOaid() == null ? "" : deviceInfo.getOaid();
    }

    public String getSimOperator() {
        if (TextUtils.isEmpty(deviceInfo.getSimOperator())) {
            fetchSimOperator();
        }

        return deviceInfo.getSimOperator() == null ? "" : deviceInfo.getSimOperator();
    }

    public String getAdId() {
        if (TextUtils.isEmpty(deviceInfo.getAdId())) {
            fetchAdId();
        }

        return deviceInfo.getAdId() == null ? "" : deviceInfo.getAdId();
    }

    /**
     * sdk code
     *
     * @return sdk code
     */
    public int getSdkCode() {
        // -1 from the model is treated as unresolved; once the budget is spent, -1 keeps being
        // returned.
        if (deviceInfo.getSdkCode() == -1) {
            fetchSdkInfo();
        }
        return deviceInfo.getSdkCode();
    }

    public String getUserAgent() {
        if (TextUtils.isEmpty(deviceInfo.getUserAgent())) {
            // The lookup runs on the worker thread, so this returns whatever is cached now, often
            // "" on the first call.
            workHandler.sendEmptyMessage(7);
        }

        return deviceInfo.getUserAgent() == null ? "" : deviceInfo.getUserAgent();
    }

    /**
     * Resolution is throttled to at most one lookup every 260 ms.
     *
     * @return anonymous device id
     */
    public String getAnonId() {
        // The window counts from the end of the previous lookup: one ending at t=1000 blocks
        // another until t=1261. It is checked only while the id is still empty.
        if (TextUtils.isEmpty(deviceInfo.getAnonId()) && (System.currentTimeMillis() - lastAnonIdTime) > 260) {
            fetchAnonId();
            lastAnonIdTime = System.currentTimeMillis();
        }

        return deviceInfo.getAnonId() == null ? "" : deviceInfo.getAnonId();
    }

    public void attachContext(Context context) {
        if (context != null) {
            this.context = context;
        }
        // The argument is forwarded as given, null included, although null does not replace the
        // stored context.
        OaidHelper.getInstance().setContext(context);
    }

    private void fetchImei() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            return;
        }
        // The permission check comes before the counter, so a denied permission uses up no
        // attempts; -1 is PackageManager.PERMISSION_DENIED.
        if (sdkInt >= 23) {
            // If permission is denied, do not even try to read it.
            if (context != null && context.checkSelfPermission(StringDecryptor.decryptToString(new byte[]{}, 40)) == -1) {
                return;
            }
        }

        // The unlocked get() lets callers skip the lock once the budget is spent; the
        // incrementAndGet() re-check inside the lock caps lookups at MAX_RETRY even when threads
        // race past the first check. With MAX_RETRY 3, attempts 1 to 3 run and later calls do
        // nothing, whether or not earlier results were empty.
        if (imeiAttempts.get() < MAX_RETRY) {
            synchronized (imeiLock) {
                if (imeiAttempts.incrementAndGet() <= MAX_RETRY) {
                    deviceInfo.setImei(SystemUtils.getImei(context));
                }
            }
        }
    }

    private void fetchOaid() {
        if (oaidAttempts.get() < MAX_RETRY  && context != null) {
            synchronized (oaidLock) {
                if (oaidAttempts.incrementAndGet() <= MAX_RETRY) {
                    // Stores whatever MacAddressUtil.getMacAddress returns, null included; getOaid
                    // turns null into "".
                    deviceInfo.setOaid(MacAddressUtil.getMacAddress(context));
                }
            }
        }
    }

    private void fetchCarrier() {
        if (context == null) {
            return;
        }

        if (carrierAttempts.get() < MAX_RETRY) {
            synchronized (carrierLock) {
                if (carrierAttempts.incrementAndGet() <= MAX_RETRY) {
                    try {
                        // Map the SIM operator code to a carrier label.
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 165));
                        if (telephonyManager == null) {
                            // Returning here still uses up the attempt already counted.
                            return;
                        }

                        String subscriberId = telephonyManager.getSimOperator();
                        // Starts from a decoded default label and replaces it by operator-code
                        // prefix, the first matching prefix winning; an empty code stores a
                        // separate decoded label.
                        String operator = StringDecryptor.decryptToString(new byte[]{}, 237);
                        if (!TextUtils.isEmpty(subscriberId)) {
                            if (subscriberId.startsWith(StringDecryptor.decryptToString(new byte[]{}, 36)) || subscriberId.startsWith(StringDecryptor.decryptToString(new byte[]{}, 227))) {
                                operator = StringDecoder.decode(new byte[]{}, 161);
                            } else if (subscriberId.startsWith(StringDecoder.decode(new byte[]{}, 254))) {
                                operator = StringDecoder.decode(new byte[]{}, 54);
                            } else if (subscriberId.startsWith(StringDecryptor.decryptToString(new byte[]{}, 125))) {
                                operator = StringDecryptor.decryptToString(new byte[]{}, 194);
                            }
                        } else {
                            operator = StringDecryptor.decryptToString(new byte[]{}, 40);
                        }
                        // Any exception from the telephony service is dropped and the carrier
                        // stays unset for this attempt.
                        deviceInfo.setCarrier(operator);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private void fetchSimOperator() {
        if (context == null) {
            return;
        }

        if (simOperatorAttempts.get() < MAX_RETRY) {
            synchronized (simOperatorLock) {
                if (simOperatorAttempts.incrementAndGet() <= MAX_RETRY) {
                    try {
                        // Read the operator as reported by the SIM.
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decryptToString(new byte[]{}, 4));
                        if (telephonyManager != null) {
                            // Stores the raw operator code as reported, where fetchCarrier stores
                            // a label derived from it.
                            deviceInfo.setSimOperator(telephonyManager.getSimOperator());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private void requestLocationIfPermitted() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 23 the runtime check is skipped and the request goes ahead directly.
        if (sdkInt >= 23) {
            if (context != null) {
                // Look up the location only when either permission is granted.
                if (context.checkSelfPermission(StringDecryptor.decryptToString(new byte[]{}, 240)) == PackageManager.PERMISSION_GRANTED
                        || context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 55)) == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                }
            }
        } else {
            requestLocation();
        }
    }

    private void requestLocation() {
        if (context == null) {
            return;
        }

        // Location has a budget of one request rather than MAX_RETRY, so getLocation never asks
        // again, even if the result stays empty.
        if (locationAttempts.get() < 1) {
            synchronized (locationLock) {
                if (locationAttempts.incrementAndGet() <= 1) {
                    LocationHelper.getInstance().requestLocation(context, new LocationCallback() {
                        @Override
                        public void onLocationResult(VLocation location) {
                            // Runs whenever LocationHelper delivers; a null location stores a
                            // decoded placeholder, which is non-empty and so stops getLocation
                            // from requesting again.
                            deviceInfo.setLocation(location == null ? StringDecryptor.decryptToString(new byte[]{}, 85) : location.getLocationInfo());
                        }
                    });
                }
            }
        }
    }

    private void fetchAndroidId() {
        if (context == null) {
            return;
        }

        if (androidIdAttempts.get() < MAX_RETRY) {
            synchronized (androidIdLock) {
                if (androidIdAttempts.incrementAndGet() <= MAX_RETRY) {
                    // A null result is stored as is and reported as "" by getAndroidId.
                    deviceInfo.setAndroidId(Settings.System.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 153)));
                }
            }
        }
    }

    private void fetchAdId() {
        if (adIdAttempts.get() < MAX_RETRY) {
            synchronized (adIdLock) {
                if (adIdAttempts.incrementAndGet() <= MAX_RETRY) {
                    deviceInfo.setAdId(OaidHelper.getInstance().getOaid());
                }
            }
        }
    }

    private void fetchSdkInfo() {
        if (sdkInfoAttempts.get() < MAX_RETRY) {
            synchronized (sdkInfoLock) {
                if (sdkInfoAttempts.incrementAndGet() <= MAX_RETRY) {
                    deviceInfo.setSdkCode(OaidHelper.getInstance().getSupportStatus());
                }
            }
        }
    }

    private void fetchUserAgent() {
        if (context == null) {
            return;
        }

        if (userAgentAttempts.get() < MAX_RETRY) {
            synchronized (userAgentLock) {
                if (userAgentAttempts.incrementAndGet() <= MAX_RETRY) {
                    // Reached through message 1 or 7, this runs on the worker thread, never on
                    // getUserAgent's caller.
                    deviceInfo.setUserAgent(WebSettings.getDefaultUserAgent(context));
                }
            }
        }
    }

    private void fetchAnonId() {
        if (anonIdAttempts.get() < MAX_RETRY) {
            synchronized (anonIdLock) {
                if (anonIdAttempts.incrementAndGet() <= MAX_RETRY) {
                    deviceInfo.setAnonId(OaidHelper.getInstance().getVaid());
                }
            }
        }
    }

    // Treats an empty value or the placeholder value as missing.
    private boolean isEmptyOrUnknown(String value) {
        // A null value is already caught by TextUtils.isEmpty; the decoded string is the receiver
        // of equals, so the comparison cannot throw on the value.
        return TextUtils.isEmpty(value) || StringDecryptor.decryptToString(new byte[0], 47).equals(value);
    }

    /**
     * These static wrappers let the handler callback reach the private fetches and add no checks
     * of their own.
     */
    public static void runSdkInfoFetch(DeviceInfoCache cache) {
        cache.fetchSdkInfo();
    }

    public static void runUserAgentFetch(DeviceInfoCache cache) {
        cache.fetchUserAgent();
    }

    public static DeviceInfoModel getDeviceInfo(DeviceInfoCache cache) {
        return cache.deviceInfo;
    }

    public static void runImeiFetch(DeviceInfoCache cache) {
        cache.fetchImei();
    }

    public static void runOaidFetch(DeviceInfoCache cache) {
        cache.fetchOaid();
    }

    public static void runCarrierFetch(DeviceInfoCache cache) {
        cache.fetchCarrier();
    }

    public static void runSimOperatorFetch(DeviceInfoCache cache) {
        cache.fetchSimOperator();
    }

    public static void runLocationRequest(DeviceInfoCache cache) {
        cache.requestLocationIfPermitted();
    }

    public static void runAndroidIdFetch(DeviceInfoCache cache) {
        cache.fetchAndroidId();
    }

    public static void runAdIdFetch(DeviceInfoCache cache) {
        cache.fetchAdId();
    }

    public static void runAnonIdFetch(DeviceInfoCache cache) {
        cache.fetchAnonId();
    }

}
