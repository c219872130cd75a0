/*
 * Collects device identifiers into parameter maps, adds timing values and caller attributes, and
 * forwards named events to MobclickAgent, logging each one. init should run first: it records
 * startTimeMillis, which buildTimingParams subtracts from the current time, and it configures
 * UMConfigure before any event is sent. trackEvent, trackEventWithDuration and trackPageEvent each
 * build timing parameters and pass them to sendEvent, which merges them into a fresh map of
 * identifiers through buildEventParams. reportError takes a separate route through
 * ServiceRegistry.cacheManager.
 */
package app.analytics.events;

import app.adsdk.bridge.Analytics;
import app.adsdk.bridge.SdkManager;
import app.crash.report.CrashReportClient;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.core.registry.ServiceRegistry;
import app.sdk.util.AndroidUtils;
import app.sdk.util.AppLog2;

import android.content.Context;
import android.text.TextUtils;

import com.device.info.DeviceInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {

    public static final String logTag = StringDecoder.decode(new byte[]{}, 192);

    private static String pageTag = "";
    private static boolean initialized;
    private static long startTimeMillis;

    /**
     * Identifier keys go in first and caller entries are copied after them, so a caller key that
     * matches an identifier key replaces the device value. The secondary id and the stored value E
     * are added only when non-empty, while the Android id and the hardware serial are always put,
     * even when empty.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> source) {
        HashMap<String, Object> result = new HashMap<>();
        result .put (StringDecoder.decode(new byte[]{}, 118),
                DeviceInfo .getAndroidIdFromSettings());
        if (!TextUtils.isEmpty( DeviceInfo.getCachedSecondaryId())) {
            result .put (StringDecoder.decode(new byte[]{}, 211),
                    DeviceInfo.getCachedSecondaryId());
        }
        if (!TextUtils.isEmpty( DeviceInfo.getStoredValueE())) {
            result .put(StringDecryptor.decryptToString(new byte[]{},
                            122),
                    DeviceInfo.getStoredValueE());
        }
        result.put(StringDecoder.decode(new byte[]{},
                214),
                DeviceInfo.getHardwareSerial());
        if (source != null) {
            for (String key : source.keySet()) {
                result.put(key, source.get(key));
            }
        }
        return result;
    }

    /**
     * The event name is passed in but not read here. Calling buildCommonParams with null yields
     * only identifier entries, and the timing keys are added on top of them.
     */
    private static HashMap<String, Object> buildTimingParams(String event, int duration) {
        HashMap<String, Object> params = buildCommonParams((Map<String, String>) null);
        int elapsedMs = (int) (System.currentTimeMillis() - startTimeMillis);
        // A clock set backwards between init and now would give a negative difference, so it is
        // clamped to zero.
        if (elapsedMs < 0) {
            elapsedMs = 0;
        }
        params.put(StringDecoder.decode(new byte[]{},
                147), elapsedMs);
        int durationSec = duration;
        // A duration of 0 means "measure it": the cast happens before the division, so 125000 ms
        // since Analytics.getStartTime() becomes 125 seconds.
        if (durationSec == 0) {
            durationSec = (int) (System.currentTimeMillis() - Analytics.getStartTime()) / 1000;
        }
        // durations above 40 seconds are reported as capped at 40
        if (durationSec > 40) {
            params .put(StringDecryptor.decryptToString(new byte[]{},
                    252), 40);
            params .put (StringDecryptor.decryptToString(new byte[]{},
                    224),
                    "" + 40);
            params .put (StringDecryptor.decryptToString(new byte[]{},
                    108),
                    StringDecoder.decode(new byte[]{}, 151));
        } else {
            params .put (StringDecryptor.decryptToString(new byte[]{},
                    81),
                    durationSec);
            params .put (StringDecryptor.decryptToString(new byte[]{},
                    139),
                    "" + durationSec);
        }
        return params;
    }

    /**
     * Builds the same identifier map as buildEventParams, but its keys come from StringDecryptor,
     * and the caller's map holds only String values.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> source) {
        HashMap<String, Object> result = new HashMap<>();
        result.put(StringDecryptor.decryptToString(new byte[]{}, 31),
                DeviceInfo.getAndroidIdFromSettings());
        if (!TextUtils.isEmpty( DeviceInfo.getCachedSecondaryId())) {
            result .put (StringDecryptor.decryptToString(new byte[]{},
                    107),
                    DeviceInfo.getCachedSecondaryId());
        }
        if (!TextUtils.isEmpty( DeviceInfo.getStoredValueE())) {
            result .put (StringDecryptor.decryptToString(new byte[]{}
                    , 73),
                    DeviceInfo.getStoredValueE());
        }
        result.put(StringDecryptor.decryptToString(new byte[]{},
                18),
                DeviceInfo.getHardwareSerial());
        if (source != null) {
            for (String key : source.keySet()) {
                result.put(key, source.get(key));
            }
        }
        return result;
    }

    // Registers the crash callback through reflection so a missing crash SDK does not break startup
    private static void registerCrashClient() {
        // The target class is found by name and its method is invoked with a null receiver, so it
        // must be static and take an ICrashClient.
        try {
            CrashReportClient handler = new CrashReportClient();
            Class.forName(StringDecoder.decode(new byte[]{}, 11))
                    .getMethod(StringDecoder.decode(new byte[]{}, 63)
                            , ICrashClient.class)
                    .invoke(null, handler);
            AppLog2 .logDebug(StringDecryptor.decryptToString(new byte[]{},
                    50),
                    StringDecoder.decode(new byte[]{}, 20));
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog2 .logDebug(StringDecoder.decode(new byte[]{}, 187),
                    StringDecoder.decode(new byte[]{}, 138) +
                            t);
        }
    }

    /**
     * The message is always written to logcat. It is forwarded as an event only when
     * ServiceRegistry.cacheManager is set; otherwise nothing else happens.
     */
    public static void reportError(String message) {
        android.util.Log.d (StringDecoder.decode(new byte[]{}, 184),
                StringDecryptor.decryptToString(new byte[]{},
                        134) +
                        message);
        if (ServiceRegistry.cacheManager != null) {

            // Unlike the other report methods, this map carries only the message and one fixed
            // value, with no device identifiers.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(StringDecoder.decode(new byte[]{}, 54), message);
            params .put(StringDecryptor .decryptToString(
                      new byte[]{},
                      246),
                        StringDecryptor
                      .decryptToString(
                            new byte[]{},
                            33));
            ServiceRegistry.cacheManager.reportEvent(
                    StringDecryptor.decryptToString(new byte[]{}, 89)
                    , params);
        }
    }

    /**
     * Nothing is sent to MobclickAgent when SdkManager has no context yet; only the log line is
     * written. With null attributes the event goes out bare, without device identifiers, because
     * buildEventParams is skipped.
     */
    public static void sendEvent(String event, Map<String, Object> attributes) {
        android.util.Log.i(StringDecoder.decode(new byte[]{},
                237),
                StringDecoder.decode(new byte[]{},
                142) +
                        event +
                        StringDecryptor
                .decryptToString(new byte[]{},
                        168) +
                        attributes);
        Context context = SdkManager.getInstance().getContext();
        if (context != null) {
            if (attributes != null) {
                MobclickAgent.onEventObject(context, event, buildEventParams(attributes));
            } else {
                MobclickAgent.onEvent(context, event);
            }
        }
    }

    /**
     * The attributes are copied after the timing values, so a caller key equal to a timing or
     * identifier key overrides it. The combined map then passes through buildEventParams again
     * inside sendEvent.
     */
    public static void trackEvent(String event, Map<String, Object> attributes) {
        HashMap<String, Object> params = buildTimingParams(event, 0);
        if (attributes != null) {
            params.putAll(attributes);
        }
        sendEvent(event, params);
    }

    /**
     * A durationSeconds of 0 makes buildTimingParams measure the duration itself. Any value above
     * 40 is reported as 40.
     */
    public static void trackEventWithDuration(String event, int durationSeconds) {
        android.util.Log.i(StringDecryptor.decryptToString(new byte[]{},
            243),
            StringDecoder.decode(new byte[]{}, 42) +
                event);
        sendEvent(event, buildTimingParams(event, durationSeconds));
    }

    public static void init(Context context) {
        // The flag makes repeat calls do nothing, so startTimeMillis keeps the time of the first
        // call.
        if (!initialized) {
            initialized = true;
            startTimeMillis = System.currentTimeMillis();
            UMGameAgent.init(context);
            String appKey = AndroidUtils .getMetaDataString(context,
                    StringDecryptor
                    .decryptToString(new byte[]{},
                        161));
            String promotionChannel = AndroidUtils .getMetaDataString(context,
                    StringDecoder.decode(new byte[]{},
                        168));
            String deviceId = DeviceInfo.getDeviceIdentifier();
            AppLog2.logDebug(StringDecoder.decode(new byte[]{},
                        136),
                StringDecryptor.decryptToString(new byte[]{},
                        143) +
                        deviceId);
            // The app key and channel read through AndroidUtils.getMetaDataString, plus the device
            // identifier, go to UMConfigure.init. Page collection is then set to manual mode, and
            // the crash client is registered last.
            UMConfigure.init(context, appKey, deviceId, UMConfigure.DEVICE_TYPE_PHONE, promotionChannel);
            UMConfigure.setLogEnabled(true);
            UMConfigure.setProcessEvent(true);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            registerCrashClient();
        }
    }

    public static void trackPageEvent(String event) {
        // Only the one event name that matches the decoded constant refreshes pageTag with the
        // current Wi-Fi SSID. Every event, matching or not, is then sent with timing values
        // measured by buildTimingParams.
        if (StringDecoder.decode(new byte[]{}, 19)
            .equals(event)) {
            pageTag = DeviceInfo.getWifiSsid();
        }
        sendEvent(event, buildTimingParams(event, 0));
    }
}
