/*
 * Connects an attribution tracking SDK to the PlatformSdk lifecycle and reports its results to
 * AnalyticsHub. init installs the attribution listener, pre-initialises Tracking with a manifest
 * meta-data value and routes strings from a registered callback into sendEvent. sendEvent calls
 * initSdk on first use, which fully starts Tracking and then loads the device id on the
 * TaskExecutor. The attribution callback parses the query result, sets the channel on SdkManager,
 * saves chosen values to KvStore and sends an event built from the shared params map. The flags
 * initialized and started make init's setup and initSdk each run at most once per instance.
 */
package com.milevio.adapter;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.task.TaskExecutor;
import app.sdk.util.AndroidUtils;
import app.sdk.util.AppLog2;
import app.sdk.util.KvStore;
import app.sdk.util.StringTable;
import app.config.remote.NoticeConfig;
import app.adsdk.bridge.SdkManager;
import app.lifecycle.PlatformSdk;
import app.challenge.StringCallback;

import com.talmetec.plugin.loader.AnalyticsHub;
import com.device.info.DeviceInfo;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsAdapter extends PlatformSdk {

    public static final String TAG = null;
    public static final String LABEL = null;
    /**
     * Shared by every attribution callback and never cleared, so entries from an earlier callback,
     * including an error entry, are still sent with later events.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * started guards initSdk; initialized guards the one-time part of init.
     */
    private boolean started = false;
    private boolean initialized = false;

    /**
     * Called from init before the initialized check, so every init call installs a new listener on
     * Tracking.
     */
    private void setAttributionListener() {

        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {
            @Override
            public void onComplete(int ra, String code) {
                try {
                    AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 148), StringDecryptor.decryptToString(new byte[]{}, 76) + code + StringDecryptor.decryptToString(new byte[]{}, 138) + ra);

                    // An empty result skips parsing: a fixed params entry and KvStore flag are
                    // stored, the channel is set with mode 1, and the event is sent before
                    // returning.
                    if (TextUtils.isEmpty(code)) {
                        params.put(StringDecoder.decode(new byte[]{}, 255), StringDecryptor.decryptToString(new byte[]{}, 40));
                        KvStore.putInt(StringDecoder.decode(new byte[]{}, 195), 1);
                        SdkManager.getInstance().setChannel(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 172), 1);
                        AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 51), params);
                        return;
                    }

                    // A parse failure, or a missing nested object whose optString calls then fail,
                    // goes to the catch block, which sends a different event carrying the
                    // throwable text.
                    JSONObject jSONObject = new JSONObject(code);
                    JSONObject object = jSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 216));

                    String bid = object.optString(StringDecoder.decode(new byte[]{}, 231));
                    String cid = object.optString(StringDecoder.decode(new byte[]{}, 251));
                    String os = object.optString(StringDecryptor.decryptToString(new byte[]{}, 132));
                    String pk = object.optString(StringDecoder.decode(new byte[]{}, 79));
                    String sourceId = object.optString(StringDecoder.decode(new byte[]{}, 245));
                    String ov = object.optString(StringDecryptor.decryptToString(new byte[]{}, 181));

                    KvStore.putInt(StringDecoder.decode(new byte[]{}, 255), 1);

                    // The channel is set with mode 0 when either id is present, and both ids are
                    // put into params even if one of them is empty.
                    if (!TextUtils.isEmpty(bid) || !TextUtils.isEmpty(cid)) {
                        SdkManager.getInstance().setChannel(bid, cid, 0);
                        params.put(StringDecoder.decode(new byte[]{}, 48), bid);
                        params.put(StringDecoder.decode(new byte[]{}, 55), cid);
                    }


                    // When ov equals the fixed value, this second setChannel replaces the channel
                    // that was just set from bid and cid.
                    if (TextUtils.equals(StringDecryptor.decryptToString(new byte[]{}, 86), ov)) {
                        SdkManager.getInstance().setChannel(StringDecryptor.decryptToString(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 49), 0);
                    }

                    // Each value is saved only if isValid accepts it, so an invalid value leaves
                    // any earlier stored value unchanged.
                    if (isValid(os)) {
                        KvStore.putString(StringTable.LABEL_SIX, os);
                    }
                    if (isValid(pk)) {
                        KvStore.putString(StringTable.LABEL_FIVE, pk);
                    }
                    if (isValid(sourceId)) {
                        KvStore.putString(StringTable.LABEL_SEVEN, sourceId);
                    }

                    // The whole nested object is sent as one serialized entry next to the separate
                    // fields.
                    params.put(StringDecoder.decode(new byte[]{}, 94), object.toString());

                    AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 51), params);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    params.put(StringDecryptor.decryptToString(new byte[]{}, 226), throwable.toString());
                    AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 59), params);
                    AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 155) + throwable);

                }
            }
        });

    }

    /**
     * String.matches needs the whole string to match. With the prefix, only the text after the
     * first character is checked against one pattern. Without it, the whole string is checked
     * against another. Empty or null input returns false.
     */
    private boolean isValid(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (code.startsWith(StringDecryptor.decryptToString(new byte[]{}, 233))) {
                if (code.substring(1, code.length()).matches(StringDecoder.decode(new byte[]{}, 199))) {
                    return true;
                }
            } else if (code.matches(StringDecryptor.decryptToString(new byte[]{}, 139))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean init(Context context) {
        setAttributionListener();
        if (initialized) {
            return true;
        }
        initialized = true;
        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 95));

        // Debug mode and the DeviceInfo config are set before the device summary below is built
        // and logged.
        Tracking.setDebugMode(true);
        DeviceInfo.setConfig(StringDecoder.decode(new byte[]{}, 121), StringDecryptor.decryptToString(new byte[]{}, 217));

        StringBuilder builder = new StringBuilder();
        builder.append(StringDecryptor.decryptToString(new byte[]{}, 120)).append(DeviceInfo.getHardware())
                .append(StringDecryptor.decryptToString(new byte[]{}, 69)).append(DeviceInfo.getModelInfo())
                .append(StringDecoder.decode(new byte[]{}, 135)).append(DeviceInfo.getSystemInfo())
                .append(StringDecryptor.decryptToString(new byte[]{}, 89)).append(DeviceInfo.getBuildId());

        AppLog2.logInfo(StringDecoder.decode(new byte[]{}, 183), builder.toString());

        // The meta-data value goes only to preInit; Tracking is not fully initialised until
        // initSdk runs on the first sendEvent.
        String meta = AndroidUtils.getMetaDataString(SdkManager.getInstance().getContext(), StringDecryptor.decryptToString(new byte[]{}, 176));
        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 218), StringDecryptor.decryptToString(new byte[]{}, 156) + meta);

        Tracking.preInit(SdkManager.getInstance().getApplication(), meta);

        // Every string delivered through this callback becomes a Tracking event with no extra
        // parameters.
        app.lifecycle.SdkManager.getInstance2().registerListener(new StringCallback() {
            @Override
            public void onString(String value) {
                sendEvent(value, null);
            }
        });
        return true;
    }

    /**
     * Runs on the TaskExecutor thread started by initSdk, so the sleep below does not block the
     * caller of sendEvent.
     */
    private void loadDeviceId() {
        try {
            String reyun = KvStore.getString(StringDecoder.decode(new byte[]{}, 213), "");
            // If no id is cached, this waits 6000 ms before asking Tracking for its device id,
            // then stores and logs it.
            if (TextUtils.isEmpty(reyun)) {
                try {
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    // An interruption only prints the stack trace, and the id is still read
                    // afterwards.
                    e.printStackTrace();
                }
                reyun = Tracking.getDeviceId();
                KvStore.putString(StringDecoder.decode(new byte[]{}, 81), reyun);

                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 121) + reyun);

            }
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 125) + reyun);


        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {
        long time = System.currentTimeMillis();
    }

    @Override
    public void onDestroy(Activity activity) {
        String log = StringDecoder.decode(new byte[]{}, 194) + activity.getLocalClassName();
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 13), log);
        // Tracking.exitSdk runs only when the destroyed activity's local class name equals the
        // package tag from NoticeConfig.
        if (null != activity && TextUtils.equals(activity.getLocalClassName(), NoticeConfig.getInstance().getPackageTag())) {
            Tracking.exitSdk();
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int ra, int resultCode, Intent data) {

    }

    /**
     * This override and the other pay, event and trackEvent overrides below do nothing, so
     * Tracking receives events only through sendEvent.
     */
    @Override
    public void pay(double amount, String orderId, int count, double price, int productId) {
    }

    @Override
    public void pay(double amount, double price, int count) {

    }

    @Override
    public void event(Context context, String event) {

    }

    @Override
    public void event(Context context, String event, HashMap<String, String> map) {

    }

    @Override
    public void event(Context context, String event, String label) {

    }

    @Override
    public void trackEvent(Context context, String event, HashMap<String, String> map) {
    }


    /**
     * Event names are compared ignoring case. One name registers the Tracking device id as the
     * account id, one triggers reportPayment and one is dropped. Any other name goes to
     * Tracking.setEvent with augments, which may be null.
     */
    public void sendEvent(String event, Map<String, String> augments) {

        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 238) + event + StringDecoder.decode(new byte[]{}, 141) + (augments != null ? augments.toString() : StringDecryptor.decryptToString(new byte[]{}, 93)));
        // Every event first makes sure Tracking is started; the started flag makes calls after the
        // first return at once.
        initSdk();

        if (event.equalsIgnoreCase(StringDecryptor.decryptToString(new byte[]{}, 143))) {
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        } else if (event.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 23))) {
            reportPayment();
        } else if (!event.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 187))) {
            Tracking.setEvent(event, augments);
        }

    }

    private void reportPayment() {

        // The transaction id is the current time in milliseconds plus 455, so a time of 1000 gives
        // "1455".
        long transactionId = System.currentTimeMillis() + 455;

        // A stored value above zero is divided by 200000 as a float, so 400000 gives 2.0 and
        // 100000 gives 0.5. If nothing is stored or the value is not positive, the amount stays 1.
        long storedAmount = KvStore.getLong(StringDecryptor.decryptToString(new byte[]{}, 93), 0L);
        float amount = 1;

        if (storedAmount > 0) {
            amount = (float) storedAmount / 200000;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 168)).append(storedAmount).append(StringDecryptor.decryptToString(new byte[]{}, 60)).append(StringDecryptor.decryptToString(new byte[]{}, 50)).append(amount);
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 27), stringBuilder.toString());

        Tracking.setPayment(String.valueOf(transactionId), StringDecoder.decode(new byte[]{}, 30), StringDecryptor.decryptToString(new byte[]{}, 144), amount);
    }


    /**
     * The app key comes from manifest meta-data and the channel id from DeviceInfo. The device id
     * is then loaded in the background.
     */
    public void initSdk() {
        if (started) {
            return;
        }
        started = true;
        String appKey = AndroidUtils.getMetaDataString(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 38));
        Tracking.initWithKeyAndChannelId(SdkManager.getInstance().getApplication(), appKey, DeviceInfo.getChannelId());

        // Keys of three characters or fewer start Tracking but skip DeviceInfo.onTrackingInit.
        if (appKey.length() > 3) {
            DeviceInfo.onTrackingInit();
        }
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                loadDeviceId();
            }
        });
    }
}
