/*
 * Acts as a singleton front end for in-app payment. It passes lifecycle and feature calls through
 * to PayManager and PaymentBridge, starts orders, and keeps the details of the latest order in
 * orderTempInfo. When a trade id arrives, that order info is copied into payMapCache, keyed by
 * notify URL, and written to PrefsStore. Order checks and unshipped-order queries run on new
 * threads, and consumeOrderLocked and getUnshippedOrderList block their caller on a CountDownLatch
 * until the worker finishes. Each orderPay path builds orderTempInfo and installs its trade-id
 * listener before it starts payment, so the listener can find that info. getPayGiftParam and
 * clearOrderTempInfo empty orderTempInfo.
 */
package app.device.info;

import app.core.singleton.SingletonHolder;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.download.model.DownloadRequest;
import app.download.model.TaskResult;
import app.messaging.http.HttpFacade;
import app.adsdk.bridge.SdkManager;
import app.core.registry.ServiceRegistry;
import app.core.registry.ads.ViewAnimator;
import app.sdk.util.AppLog2;
import app.sdk.util.ByteStringCodec;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import app.sdk.util.PrefsStore;

import com.talmetec.plugin.loader.AnalyticsHub;
import com.device.info.DeviceInfo;
import com.payment.bridge.PaymentBridge;
import com.sdk.pay.BasePayChannel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayBridge extends SingletonHolder {

    /**
     * Maps a notify URL to the saved info map of one order. It is reloaded from PrefsStore
     * whenever it is null or empty. putPayMap and getPayGiftParam (when consuming) write the whole
     * cache back as a map of JSONObjects.
     */
    private HashMap<String, HashMap<String, String>> payMapCache = new HashMap<>();

    /**
     * Holds the info of the most recent order. Each orderPay that builds order records replaces
     * this map, while clearOrderTempInfo and getPayGiftParam empty it in place. The trade-id
     * listeners and the fail-dialog close handler read whatever map this field holds at the moment
     * they run.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();

    /**
     * Receives the result of getUnshippedOrderListInThread. While it is null, that method still
     * builds its result but delivers it to no one.
     */
    private UnshippedCallback unshippedCallback = null;

    /**
     * Builds a new map of one order's fields, with every value turned into a string. The per-unit
     * figure is priority divided by feeUaccount using integer division. For example, priority 1000
     * with feeUaccount 3 stores 333. A feeUaccount of 0 stores the plain priority under a
     * different key.
     */
    private HashMap<String, String> buildOrderTempInfo(String str, int priority, int configType, String remark, String description, int feeUaccount, String appId, String appName) {
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 242), StringDecryptor.decryptToString(new byte[]{}, 130) + str);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 246), str);
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 126), "" + priority);
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 127), appId);
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 106), "" + configType);
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 58), remark);
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 171), description);
        // This guard stops a division by zero. Any non-zero divisor, negative ones included, takes
        // the division branch.
        if (feeUaccount != 0) {
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 76), "" + (priority / feeUaccount));
        } else {
            hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 135), "" + priority);
        }
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 66), "" + feeUaccount);
        // String concatenation stores a null appName as the text "null" instead of leaving the
        // entry null.
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 97), "" + appName);
        AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 143), StringDecoder.decodeString(new byte[]{}, 71) + str);
        return hashMap;
    }

    public static PayBridge getInstance() {
        // The holder looks up its instance by class. The cast depends on the holder returning a
        // PayBridge for PayBridge.class.
        return (PayBridge) SingletonHolder.getInstance(PayBridge.class);
    }

    /**
     * Records whether an order succeeded. An i of 0 sets error code 0, and any other i sets error
     * code 1. If ApiRequestManager already holds a result for str, that result gets the new code,
     * is saved, and the method returns without logging. Otherwise a new PayParams with str as its
     * notify URL and a fixed return URL is saved, and the outcome is logged.
     */
    public void markOrderStatus(String str, int i) {
        PayParams legacyResult;
        String tag;
        String message;
        if (i == 0) {
            // An existing record is reused so that the order keeps its other stored fields and
            // only its code changes.
            legacyResult = ApiRequestManager.getInstance().getLegacyResult(str);
            if (legacyResult != null) {
                legacyResult.setErrorCode(0);
                PayManager.getInstance().savePayParams(legacyResult);
                return;
            }
            legacyResult = new PayParams();
            legacyResult.setReturnUrl(StringDecoder.decodeString(new byte[]{}, 97));
            legacyResult.setNotifyUrl(str);
            legacyResult.setErrorCode(0);
            PayManager.getInstance().savePayParams(legacyResult);
            tag = StringDecoder.decodeString(new byte[]{}, 156);
            message = StringDecoder.decodeString(new byte[]{}, 230);
        } else {
            legacyResult = ApiRequestManager.getInstance().getLegacyResult(str);
            if (legacyResult != null) {
                legacyResult.setErrorCode(1);
                PayManager.getInstance().savePayParams(legacyResult);
                return;
            }
            legacyResult = new PayParams();
            legacyResult.setReturnUrl(StringDecoder.decodeString(new byte[]{}, 186));
            legacyResult.setNotifyUrl(str);
            legacyResult.setErrorCode(1);
            PayManager.getInstance().savePayParams(legacyResult);
            tag = StringDecryptor.decryptToString(new byte[]{}, 89);
            message = StringDecoder.decodeString(new byte[]{}, 240);
        }
        // Only the paths that create a new record reach this log call.
        AppLog2.info(tag, message);
    }

    /**
     * The activity and application lifecycle calls from here through applicationOnCreate are
     * handed unchanged to the PayManager singleton. This class adds no state of its own to them.
     */
    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        PayManager.getInstance().activityOnActivityResult(activity, i, i2, intent);
    }

    public void activityOnCreate(Activity activity) {
        PayManager.getInstance().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PayManager.getInstance().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PayManager.getInstance().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        PayManager.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        PayManager.getInstance().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        PayManager.getInstance().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        PayManager.getInstance().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        PayManager.getInstance().applicationOnCreate(application);
    }

    /**
     * Sends an analytics event that describes a pay-on-account lookup for str. A null or empty str
     * is only logged. The event map starts with the hardware serial, the Android ID, two fixed
     * entries and str, and the remote lookup runs on a new thread.
     */
    public void checkAndReportPayOnAccount(final String str) {
        if (str == null || str.length() <= 0) {
            AppLog2.info(StringDecryptor.decryptToString(new byte[]{}, 20), StringDecryptor.decryptToString(new byte[]{}, 119));
            return;
        }
        // The map is created on the caller's thread and filled further by the worker thread. After
        // start() returns, only the worker uses it.
        final HashMap hashMap = new HashMap();
        String hardwareSerial = DeviceInfo.getHardwareSerial();
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 178), hardwareSerial);
        String androidIdFromSettings = DeviceInfo.getAndroidIdFromSettings();
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 225), androidIdFromSettings);
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 101), StringDecoder.decodeString(new byte[]{}, 234));
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 28), StringDecoder.decodeString(new byte[]{}, 248));
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 129), str);
        new Thread() {
            @Override
            public void run() {
                String remoteContent = ApiRequestManager.getInstance().fetchRemoteContent(str);
                try {
                    // An empty or null response skips parsing, yet the event below is still sent
                    // with only the base fields.
                    if (!TextUtils.isEmpty(remoteContent)) {
                        AppLog2.info(StringDecryptor.decryptToString(new byte[]{}, 82), StringDecryptor.decryptToString(new byte[]{}, 153) + remoteContent);
                        JSONObject jSONObject = new JSONObject(remoteContent);
                        // Two more fields are added only when the response carries the expected
                        // status value and a data field that holds JSON with the required key. Any
                        // getString or nested parse that throws sends control to the catch block.
                        if (jSONObject.has(StringDecoder.decodeString(new byte[]{}, 114)) && jSONObject.getString(StringDecryptor.decryptToString(new byte[]{}, 137)).equalsIgnoreCase(StringDecryptor.decryptToString(new byte[]{}, 130)) && jSONObject.has(StringDecoder.decodeString(new byte[]{}, 25)) && new JSONObject(jSONObject.getString(StringDecoder.decodeString(new byte[]{}, 154))).has(StringDecryptor.decryptToString(new byte[]{}, 127))) {
                            hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 192), jSONObject.getString(StringDecoder.decodeString(new byte[]{}, 17)));
                            hashMap.put(StringDecoder.decodeString(new byte[]{}, 138), jSONObject.getString(StringDecryptor.decryptToString(new byte[]{}, 90)));
                        }
                    }
                    AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 222), hashMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure reports a different event name, using whatever fields the
                    // map held when the exception was thrown.
                    AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 16), hashMap);
                }
            }
        }.start();
    }

    /**
     * Checks one order's state on the server and records the outcome with markOrderStatus. A null
     * orderId throws NullPointerException on the caller's thread, and an empty one does nothing.
     * The request and all parsing happen on a new thread.
     */
    public void checkOrderId(final String orderId) {
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    StringBuilder stringBuilder = new StringBuilder();
                    // The base request text comes from DeviceInfo.computeEncodedValue. The encoded
                    // JSON payload is appended directly after it, with no separator added here.
                    stringBuilder.append(DeviceInfo.computeEncodedValue(StringDecryptor.decryptToString(new byte[]{}, 85), StringDecoder.decodeString(new byte[]{}, 232)));
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put(StringDecryptor.decryptToString(new byte[]{}, 203), orderId);
                        String toString = stringBuilder.toString();

                        StringBuilder sb = new StringBuilder();
                        sb.append(toString);
                        // The payload is a one-field JSON object holding orderId, passed through
                        // ByteStringCodec.encode before it goes into the request.
                        sb.append(ByteStringCodec.encode(jSONObject.toString()));
                        String body = new HttpFacade().getSync(sb.toString()).getBody();
                        // An empty body leaves the order unmarked, so a later check can still
                        // record it.
                        if (TextUtils.isEmpty(body)) {
                            return;
                        }

                        JSONObject jSONObject2 = new JSONObject(body);
                        // A missing status field, an unexpected status value or a missing data
                        // field counts as a failure, and the order is marked 1.
                        if (!jSONObject2.has(StringDecoder.decodeString(new byte[]{}, 228)) || !jSONObject2.getString(StringDecryptor.decryptToString(new byte[]{}, 80)).equalsIgnoreCase(StringDecryptor.decryptToString(new byte[]{}, 235)) || !jSONObject2.has(StringDecoder.decodeString(new byte[]{}, 96))) {
                            AppLog2.info(StringDecryptor.decryptToString(new byte[]{}, 254), body);
                            markOrderStatus(orderId, 1);
                            return;
                        }

                        // The data field holds JSON encoded as a string, so it is parsed a second
                        // time.
                        JSONObject jSONObject3 = new JSONObject(jSONObject2.getString(StringDecryptor.decryptToString(new byte[]{}, 226)));
                        if (!jSONObject3.has(StringDecoder.decodeString(new byte[]{}, 194)) || !jSONObject3.getString(StringDecryptor.decryptToString(new byte[]{}, 24)).equalsIgnoreCase(StringDecryptor.decryptToString(new byte[]{}, 165))) {
                            markOrderStatus(orderId, 1);
                            return;
                        }
                        // The order is marked 0 only when the nested data object has the expected
                        // state.
                        markOrderStatus(orderId, 0);
                        return;
                    } catch (JSONException e) {
                        // Malformed JSON is only printed, and no status is recorded for the order.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * The map is cleared in place, so any reference obtained earlier from getOrderTempInfo also
     * sees it empty.
     */
    public void clearOrderTempInfo() {
        AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 89), StringDecryptor.decryptToString(new byte[]{}, 61));
        this.orderTempInfo.clear();
    }


    /**
     * Blocks the calling thread until the worker has run resolveResponse(str). It returns a JSON
     * string of the request's url, file name, cancel flag, path and status. When there is no
     * request it returns "". If a JSONException occurs, or the wait is interrupted first, it
     * returns the array slot as it stands, which may still be null.
     */
    public String consumeOrderLocked(final String str) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] strArr = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadRequest request = ApiRequestManager.getInstance().resolveResponse(str);
                    if (request == null) {
                        strArr[0] = "";
                    } else {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put(StringDecryptor.decryptToString(new byte[]{}, 237), request.getUrl());
                        jSONObject.put(StringDecoder.decodeString(new byte[]{}, 13), request.getFileName());
                        jSONObject.put(StringDecoder.decodeString(new byte[]{}, 105), request.isCancelled());
                        jSONObject.put(StringDecoder.decodeString(new byte[]{}, 69), request.getPath());
                        jSONObject.put(StringDecoder.decodeString(new byte[]{}, 136), request.getStatus());
                        strArr[0] = jSONObject.toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The latch is released in finally so that await returns even when building
                    // the JSON throws.
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The result is read only after await, so the worker's write to the array is visible here.
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 32), StringDecryptor.decryptToString(new byte[]{}, 71) + strArr[0]);
        return strArr[0];
    }

    /**
     * Returns null when PayManager has no channel for the default pay type.
     */
    public XmlConfig getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    public int getDefaultPayType() {
        return PaymentBridge.getDefaultPayType2();
    }

    /**
     * Looks up the channel for pay type i and returns its fee config. It returns null when
     * PayManager has no channel for that type.
     */
    public XmlConfig getFeeInfo(int i) {
        BasePayChannel payChannel = PayManager.getInstance().getPayChannel(i);
        if (payChannel != null) {
            return payChannel.getFeeInfo();
        }
        return null;
    }

    public int getMarketType() {
        return PaymentBridge.getMarketType2();
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller alter the stored order info.
     */
    public HashMap<String, String> getOrderTempInfo() {
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 159), StringDecoder.decodeString(new byte[]{}, 67));
        return this.orderTempInfo;
    }

    /**
     * Looks up the saved order info for str in payMapCache and clears orderTempInfo first. When z
     * is true the entry is consumed: it is removed and the remaining entries are written back to
     * PrefsStore. For example, with entries A and B, calling (A, true) returns A's map and leaves
     * only B stored.
     */
    public HashMap<String, String> getPayGiftParam(String str, boolean z) {
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 227), StringDecoder.decodeString(new byte[]{}, 250) + str);
        this.orderTempInfo.clear();
        // The cache is loaded lazily from PrefsStore whenever it is null or empty. If the store
        // returns null, the method returns null and the field stays null until putPayMap recreates
        // it.
        if (this.payMapCache == null || (this.payMapCache != null && this.payMapCache.isEmpty())) {
            this.payMapCache = PrefsStore.getNestedMap(StringDecryptor.decryptToString(new byte[]{}, 90));
            AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 54), StringDecoder.decodeString(new byte[]{}, 114));
            if (this.payMapCache == null) {
                return null;
            }
        }
        // The entry is read before any removal, so a consumed entry is still returned. A key that
        // is not present yields null.
        HashMap<String, String> hashMap2 = this.payMapCache.get(str);
        if (z) {
            AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 43), StringDecoder.decodeString(new byte[]{}, 17) + str);
            this.payMapCache.remove(str);
            HashMap hashMap3 = new HashMap();
            // Each remaining entry is turned into a JSONObject so the nested map can be stored
            // through PrefsStore.putMap.
            for (String key : this.payMapCache.keySet()) {
                HashMap<String, String> hashMap4 = this.payMapCache.get(key);
                hashMap3.put(key, new JSONObject(hashMap4));
            }
            // Removing the last entry writes an empty map here. putPayMap skips the write when its
            // map is empty.
            PrefsStore.putMap(StringDecoder.decodeString(new byte[]{}, 58), hashMap3);
        }
        AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 163), StringDecoder.decodeString(new byte[]{}, 251) + this.payMapCache.size());
        return hashMap2;
    }

    public int getPayOperator() {
        return PaymentBridge.getChannelId();
    }

    /**
     * Blocks the caller while the cached items are loaded on a worker thread and serialized. The
     * result has code -1 and an empty array under one key when there are no items. Otherwise it
     * has code 200 and one object per item under another key. It returns null if serialization
     * throws or if the wait is interrupted before the worker sets a value.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] strArr = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jSONObject = new JSONObject();
                List<TaskResult> loadCacheItems = ApiRequestManager.getInstance().loadCacheItems();
                try {
                    String arrayKey;
                    JSONArray jSONArray;
                    // A null list and an empty list both produce the -1 result.
                    if (loadCacheItems == null || loadCacheItems.size() == 0) {
                        jSONObject.put(StringDecryptor.decryptToString(new byte[]{}, 117), -1);
                        arrayKey = StringDecryptor.decryptToString(new byte[]{}, 193);
                        jSONArray = new JSONArray();
                    } else {
                        jSONArray = new JSONArray();
                        for (int i = 0; i < loadCacheItems.size(); i++) {
                            JSONObject jSONObject2 = new JSONObject();
                            jSONObject2.put(StringDecryptor.decryptToString(new byte[]{}, 132), loadCacheItems.get(i).getTaskId());
                            jSONObject2.put(StringDecryptor.decryptToString(new byte[]{}, 90), loadCacheItems.get(i).getTitle());
                            jSONObject2.put(StringDecryptor.decryptToString(new byte[]{}, 101), loadCacheItems.get(i).getState());
                            jSONObject2.put(StringDecryptor.decryptToString(new byte[]{}, 214), loadCacheItems.get(i).getUrl());
                            jSONObject2.put(StringDecoder.decodeString(new byte[]{}, 164), loadCacheItems.get(i).getSavePath());
                            jSONObject2.put(StringDecoder.decodeString(new byte[]{}, 241), loadCacheItems.get(i).getMimeType());
                            jSONObject2.put(StringDecoder.decodeString(new byte[]{}, 48), loadCacheItems.get(i).getEtag());
                            // Putting each object at index i keeps the array in the same order as
                            // the list.
                            jSONArray.put(i, jSONObject2);
                        }

                        jSONObject.put(StringDecoder.decodeString(new byte[]{}, 47), 200);
                        arrayKey = StringDecoder.decodeString(new byte[]{}, 226);
                    }
                    jSONObject.put(arrayKey, jSONArray);
                    strArr[0] = jSONObject.toString();
                } catch (JSONException e) {
                    AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 120), StringDecryptor.decryptToString(new byte[]{}, 156) + e.toString());
                } finally {
                    // Releasing the latch in finally means the caller never waits forever on a
                    // JSON error.
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 77), StringDecryptor.decryptToString(new byte[]{}, 74) + strArr[0]);
        return strArr[0];
    }

    /**
     * Asynchronous form of getUnshippedOrderList that reports through unshippedCallback on the
     * worker thread. The result code is 0 for no items, 1 when items exist, and -1 when building
     * the JSON fails. The callback field is read when the result is ready, so a callback set after
     * this call but before completion still receives the result.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jSONObject = new JSONObject();
                int resultCode;
                try {
                    List<TaskResult> loadCacheItems = ApiRequestManager.getInstance().loadCacheItems();
                    if (loadCacheItems == null || loadCacheItems.size() == 0) {
                        jSONObject.put(StringDecryptor.decryptToString(new byte[]{}, 155), -1);
                        jSONObject.put(StringDecoder.decodeString(new byte[]{}, 182), new JSONArray());
                        resultCode = 0;
                    } else {
                        JSONArray jSONArray = new JSONArray();
                        for (int i = 0; i < loadCacheItems.size(); i++) {
                            JSONObject jSONObject2 = new JSONObject();
                            jSONObject2.put(StringDecryptor.decryptToString(new byte[]{}, 2), loadCacheItems.get(i).getTaskId());
                            jSONObject2.put(StringDecryptor.decryptToString(new byte[]{}, 109), loadCacheItems.get(i).getTitle());
                            jSONObject2.put(StringDecryptor.decryptToString(new byte[]{}, 56), loadCacheItems.get(i).getState());
                            jSONObject2.put(StringDecoder.decodeString(new byte[]{}, 233), loadCacheItems.get(i).getUrl());
                            jSONObject2.put(StringDecoder.decodeString(new byte[]{}, 129), loadCacheItems.get(i).getSavePath());
                            jSONObject2.put(StringDecryptor.decryptToString(new byte[]{}, 85), loadCacheItems.get(i).getMimeType());
                            jSONObject2.put(StringDecoder.decodeString(new byte[]{}, 227), loadCacheItems.get(i).getEtag());
                            jSONArray.put(i, jSONObject2);
                        }
                        jSONObject.put(StringDecoder.decodeString(new byte[]{}, 179), 200);
                        jSONObject.put(StringDecoder.decodeString(new byte[]{}, 195), jSONArray);
                        resultCode = 1;
                    }
                    AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 85), StringDecryptor.decryptToString(new byte[]{}, 4) + jSONObject.toString());
                    if (unshippedCallback != null) {
                        unshippedCallback.onResult(resultCode, jSONObject.toString());
                    }
                } catch (JSONException e) {
                    // Report an empty failure result instead
                    try {
                        // A new object replaces any partly filled one, so the failure report
                        // carries only the -1 code and an empty array.
                        jSONObject = new JSONObject();
                        jSONObject.put(StringDecryptor.decryptToString(new byte[]{}, 229), -1);
                        jSONObject.put(StringDecoder.decodeString(new byte[]{}, 39), new JSONArray());
                        if (unshippedCallback != null) {
                            unshippedCallback.onResult(-1, jSONObject.toString());
                        }
                    } catch (JSONException ignored) {
                        // nothing left to report
                    }
                }
            }
        }).start();
    }

    /**
     * Passes the context to PayManager.init.
     */
    public void init(Context context) {
        PayManager.getInstance().init(context);
    }

    /**
     * The certification, exit-game, more-games, rating and market calls from here through
     * openMoreGame are answered or carried out by the PayManager singleton. This class keeps no
     * state for them.
     */
    public boolean isCertificationed() {
        return PayManager.getInstance().isCertificationed();
    }

    public boolean isExitGame() {
        return PayManager.getInstance().isExitGame();
    }

    public boolean isMoreGame() {
        return PayManager.getInstance().isMoreGame();
    }

    public boolean openAppraise() {
        return PayManager.getInstance().openAppraise();
    }

    public void openCertification(PayManager.CertificationListener listener) {
        PayManager.getInstance().openCertification(listener);
    }

    public void openExitGame() {
        PayManager.getInstance().openExitGame();
    }

    public boolean openMarket(String str) {
        return PayManager.getInstance().openMarket(str);
    }

    public void openMoreGame() {
        PayManager.getInstance().openMoreGame();
    }

    /**
     * Starts an order from a field map. Missing fields take defaults, several are logged, and
     * three are parsed as integers. A non-zero paySource replaces the price and title from the
     * default fee config. The method then builds orderTempInfo, sends an analytics event, installs
     * a trade-id listener, and pays with a copy of the map.
     */
    public void orderPay(int paySource, HashMap<String, String> hashMap) {
        String str;
        String str2;
        int parseInt;
        String str3;
        int i2;
        String str4;
        String str5;
        int i3;
        String str6;
        String str7;
        String str8;
        String str9;
        String str10;
        String str11;
        String str12;
        String str13;
        String str14;
        AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 85), StringDecryptor.decryptToString(new byte[]{}, 73));
        // Each lookup that follows reads one key, with a default when it is absent. Unlike the
        // other string fields, the later extras field (str14) keeps a null or empty value, and
        // then no extras are merged.
        if (hashMap.get(StringDecoder.decodeString(new byte[]{}, 169)) == null) {
            str = StringDecoder.decodeString(new byte[]{}, 253);
        } else {
            str = hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 170));
        }
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 4), StringDecoder.decodeString(new byte[]{}, 21) + str);
        if (hashMap.get(StringDecoder.decodeString(new byte[]{}, 187)) == null) {
            str2 = StringDecoder.decodeString(new byte[]{}, 194);
        } else {
            str2 = hashMap.get(StringDecoder.decodeString(new byte[]{}, 117));
        }
        // A null or non-numeric value throws NumberFormatException out of this method before any
        // order state changes. The same applies to the two parseInt calls that follow.
        parseInt = Integer.parseInt(str2);
        AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 104), StringDecoder.decodeString(new byte[]{}, 113) + parseInt);
        if (hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 102)) == null) {
            str3 = "0";
        } else {
            str3 = hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 24));
        }
        i2 = Integer.parseInt(str3);
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 73), StringDecryptor.decryptToString(new byte[]{}, 140) + i2);
        if (hashMap.get(StringDecoder.decodeString(new byte[]{}, 166)) == null) {
            str4 = "";
        } else {
            str4 = hashMap.get(StringDecoder.decodeString(new byte[]{}, 1));
        }
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 51), StringDecoder.decodeString(new byte[]{}, 211) + str4);
        if (hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 176)) == null) {
            str5 = "";
        } else {
            str5 = hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 5));
        }
        if (hashMap.get(StringDecoder.decodeString(new byte[]{}, 149)) == null) {
            str6 = StringDecryptor.decryptToString(new byte[]{}, 138);
        } else {
            str6 = hashMap.get(StringDecoder.decodeString(new byte[]{}, 99));
        }
        i3 = Integer.parseInt(str6);
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 242), StringDecoder.decodeString(new byte[]{}, 42) + i3);
        if (hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 116)) == null) {
            str7 = "";
        } else {
            str7 = hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 218));
        }
        AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 84), StringDecryptor.decryptToString(new byte[]{}, 34) + str7);
        if (hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 226)) == null) {
            str8 = "";
        } else {
            str8 = hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 106));
        }
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 247), StringDecoder.decodeString(new byte[]{}, 1) + str8);
        if (hashMap.get(StringDecoder.decodeString(new byte[]{}, 146)) == null) {
            str9 = "";
        } else {
            str9 = hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 68));
        }
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 5), StringDecryptor.decryptToString(new byte[]{}, 14) + str9);
        if (hashMap.get(StringDecoder.decodeString(new byte[]{}, 39)) == null) {
            str10 = "";
        } else {
            str10 = hashMap.get(StringDecoder.decodeString(new byte[]{}, 67));
        }
        AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 36), StringDecryptor.decryptToString(new byte[]{}, 239) + str10);
        if (hashMap.get(StringDecoder.decodeString(new byte[]{}, 144)) == null) {
            str11 = "";
        } else {
            str11 = hashMap.get(StringDecoder.decodeString(new byte[]{}, 172));
        }
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 226), StringDecryptor.decryptToString(new byte[]{}, 181) + str11);
        if (hashMap.get(StringDecoder.decodeString(new byte[]{}, 61)) == null) {
            str12 = "";
        } else {
            str12 = hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 225));
        }
        AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 152), StringDecryptor.decryptToString(new byte[]{}, 167) + str12);
        if (hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 173)) == null) {
            str13 = StringDecryptor.decryptToString(new byte[]{}, 131);
        } else {
            str13 = hashMap.get(StringDecoder.decodeString(new byte[]{}, 217));
        }
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 94), StringDecoder.decodeString(new byte[]{}, 71) + str13);
        if (hashMap.get(StringDecoder.decodeString(new byte[]{}, 131)) == null) {
            str14 = "";
        } else {
            str14 = hashMap.get(StringDecoder.decodeString(new byte[]{}, 142));
        }
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 245), StringDecryptor.decryptToString(new byte[]{}, 182) + str14);
        // With paySource 0 the caller's price and title are used exactly as given, and no fee
        // config is read.
        if (paySource == 0) {
            AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 14), StringDecoder.decodeString(new byte[]{}, 101) + paySource);
        } else {
            AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 159), StringDecoder.decodeString(new byte[]{}, 232) + paySource);
            // If there is no default fee config, the caller's values are kept and the order still
            // goes ahead.
            XmlConfig defaultFeeInfo = getDefaultFeeInfo();
            if (defaultFeeInfo != null) {
                XmlConfig.ConfigItem findItem = defaultFeeInfo.findItem(str);
                // An item id that is not in the fee config ends the call without payment, event or
                // change to orderTempInfo.
                if (findItem == null) {
                    AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 160), StringDecryptor.decryptToString(new byte[]{}, 119));
                    return;
                }
                // The configured priority replaces the parsed price. It is also written into the
                // caller's hashMap, so the final payment and the records use the same figure.
                parseInt = findItem.getPriority();
                String title = findItem.getTitle();
                String num = Integer.toString(parseInt);
                hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 249), num);
                hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 14), title);
                // The config type fills the field only when the caller supplied none.
                if (str10 == null || str10.length() <= 0) {
                    String type = findItem.getType();
                    hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 219), type);
                }
            }
        }
        // The arguments map as priority parseInt, configType i2, remark str4, description str5,
        // feeUaccount i3 (the divisor), appId str7 and appName str8.
        this.orderTempInfo = buildOrderTempInfo(str, parseInt, i2, str4, str5, i3, str7, str8);
        HashMap<String, String> hashMap2 = new HashMap<>();
        String serialNumber = DeviceInfo.getHardwareSerial();
        hashMap2.put(StringDecoder.decodeString(new byte[]{}, 86), serialNumber);
        String androidIdFromSettings = DeviceInfo.getAndroidIdFromSettings();
        hashMap2.put(StringDecryptor.decryptToString(new byte[]{}, 239), androidIdFromSettings);
        hashMap2.put(StringDecoder.decodeString(new byte[]{}, 238), str4);
        hashMap2.put(StringDecryptor.decryptToString(new byte[]{}, 11), str5);
        hashMap2.put(StringDecryptor.decryptToString(new byte[]{}, 139), "" + parseInt);
        hashMap2.put(StringDecryptor.decryptToString(new byte[]{}, 187), "" + i3);
        hashMap2.put(StringDecryptor.decryptToString(new byte[]{}, 253), str8);
        hashMap2.put(StringDecryptor.decryptToString(new byte[]{}, 149), "" + i2);
        hashMap2.put(StringDecryptor.decryptToString(new byte[]{}, 181), str7);
        hashMap2.put(StringDecoder.decodeString(new byte[]{}, 132), str13);
        // Extra fields arrive as a string that PrefsStore.parseStringMap turns into a map. If
        // parsing fails, the error is logged and the order continues without them. On success the
        // raw string is kept in orderTempInfo so the fail dialog can expand it again.
        if (str14 != null && str14.length() > 0) {
            try {
                hashMap2.putAll(PrefsStore.parseStringMap(str14));
                this.orderTempInfo.put(StringDecryptor.decryptToString(new byte[]{}, 146), str14);
            } catch (Exception e) {
                String message = StringDecoder.decodeString(new byte[]{}, 234) + e.toString();
                AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 204), message);
            }
        }
        // The time the order was started, in milliseconds, is stored with the pending order info.
        String timestamp = String.valueOf(System.currentTimeMillis());
        this.orderTempInfo.put(StringDecoder.decodeString(new byte[]{}, 204), timestamp);
        AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 40), hashMap2);
        // Once the trade id is known, remember the pending order info under it
        setTradeIdListener(new PayManager.PayResultCallback() {
            @Override
            public void onTradeIdReceived(PayParams payParams) {
                // The listener reads the orderTempInfo field when the callback fires, not a
                // snapshot taken now. It saves only for a notify URL longer than one character and
                // a non-empty info map.
                String notifyUrl = payParams.getNotifyUrl();
                if (notifyUrl != null && notifyUrl.length() > 1 && orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    orderTempInfo.put(StringDecoder.decodeString(new byte[]{}, 89), notifyUrl);
                    putPayMap(notifyUrl, orderTempInfo);
                }
            }

            @Override
            public void onTradeIdCleared() {
            }
        });
        // A copy is passed because orderPay(Map) may add a pay-type entry. The raw HashMap lets
        // the String map be passed as a Map<String, Object>.
        orderPay(new HashMap(hashMap));
    }

    /**
     * Pays for item str at its configured price, with no extra argument. Nothing happens when
     * there is no default fee config or the item is not in it.
     */
    public void orderPay(String str) {
        orderPay(str, "");
    }

    /**
     * Uses the default pay type and an empty extra string.
     */
    public void orderPay(String str, int i) {
        orderPay(str, i, getDefaultPayType(), "");
    }

    public void orderPay(String str, int i, int i2, String str2) {
        // The last argument is always empty on this path.
        PaymentBridge.pay(str, i, i2, str2, "");
    }

    public void orderPay(String str, int i, int i2, String str2, String str3) {
        // Hands all five values straight to PaymentBridge.pay.
        PaymentBridge.pay(str, i, i2, str2, str3);
    }

    /**
     * Records the order from explicit arguments, in the same way as the map-based orderPay, sends
     * the analytics event and installs a trade-id listener. Payment itself goes through
     * orderPay(str, str6), which looks up the price again in the fee config. The i given here
     * therefore reaches only the records and the event. If the item is not configured, the records
     * are still set but no payment starts.
     */
    public void orderPay(final String str, final int i, final int i2, final String str2, final String str3, final int i3, final String str4, final String str5, String str6, final String str7) {
        Log.d(StringDecryptor.decryptToString(new byte[]{}, 241), StringDecryptor.decryptToString(new byte[]{}, 149));
        this.orderTempInfo = buildOrderTempInfo(str, i, i2, str2, str3, i3, str4, str5);
        HashMap<String, String> hashMap = new HashMap<>();
        String serialNumber = DeviceInfo.getHardwareSerial();
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 217), serialNumber);
        String androidIdFromSettings = DeviceInfo.getAndroidIdFromSettings();
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 78), androidIdFromSettings);
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 132), str2);
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 226), str3);
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 232), "" + i);
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 218), "" + i3);
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 180), str5);
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 107), "" + i2);
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 93), str4);
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 243), str7);
        String timestamp = String.valueOf(System.currentTimeMillis());
        this.orderTempInfo.put(StringDecryptor.decryptToString(new byte[]{}, 8), timestamp);
        AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptToString(new byte[]{}, 217), hashMap);
        setTradeIdListener(new PayManager.PayResultCallback() {
            @Override
            public void onTradeIdReceived(PayParams payParams) {
                String notifyUrl = payParams.getNotifyUrl();
                String str = StringDecoder.decodeString(new byte[]{}, 93) + notifyUrl;
                AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 168), str);
                if (notifyUrl != null && notifyUrl.length() > 1) {
                    AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 20), StringDecryptor.decryptToString(new byte[]{}, 106));
                    // Without pending info there is nothing to save, so the notify URL is dropped.
                    if (orderTempInfo == null || orderTempInfo.isEmpty()) {
                        return;
                    }
                    orderTempInfo.put(StringDecryptor.decryptToString(new byte[]{}, 173), notifyUrl);
                    AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 6), StringDecryptor.decryptToString(new byte[]{}, 202) + notifyUrl);
                    putPayMap(notifyUrl, orderTempInfo);
                }
            }

            @Override
            public void onTradeIdCleared() {
            }
        });
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 159), StringDecryptor.decryptToString(new byte[]{}, 181));
        // str6 is used only as the extra argument of the payment call. It is not added to the
        // event or the records.
        orderPay(str, str6);
    }

    /**
     * Uses the default pay type with the price i given by the caller.
     */
    public void orderPay(String str, int i, String str2) {
        orderPay(str, i, getDefaultPayType(), str2);
    }

    /**
     * Pays at the configured priority for item str. A missing config or item skips the payment
     * without any log.
     */
    public void orderPay(String str, String str2) {
        XmlConfig defaultFeeInfo = getDefaultFeeInfo();
        if (defaultFeeInfo != null) {
            XmlConfig.ConfigItem findItem = defaultFeeInfo.findItem(str);
            if (findItem != null) {
                orderPay(str, findItem.getPriority(), getDefaultPayType(), str2);
            }
        }
    }

    /**
     * Serializes the map to JSON and passes it to PaymentBridge.payWithJson. A null map is
     * ignored. When the pay-type key is absent, the default pay type is put into the caller's own
     * map before serializing.
     */
    public void orderPay(Map<String, Object> map) {
        if (map != null) {
            if (!map.containsKey(StringDecoder.decodeString(new byte[]{}, 48))) {
                Integer valueOf = Integer.valueOf(getDefaultPayType());
                map.put(StringDecoder.decodeString(new byte[]{}, 62), valueOf);
            }
            JSONObject jSONObject = new JSONObject(map);
            String str = StringDecoder.decodeString(new byte[]{}, 218) + jSONObject.toString();
            AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 203), str);
            PaymentBridge.payWithJson(jSONObject.toString());
        }
    }

    /**
     * Saves an order's info under key str and writes the whole cache back to PrefsStore. The cache
     * is reloaded from the store when it is null or empty, and a fresh map is started if the store
     * has nothing. Saving again under an existing key replaces the earlier entry.
     */
    public void putPayMap(String str, HashMap<String, String> hashMap) {
        AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 151), StringDecryptor.decryptToString(new byte[]{}, 145));
        if (this.payMapCache == null || (this.payMapCache != null && this.payMapCache.isEmpty())) {
            AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 177), StringDecryptor.decryptToString(new byte[]{}, 190));
            this.payMapCache = PrefsStore.getNestedMap(StringDecoder.decodeString(new byte[]{}, 251));
            if (this.payMapCache == null) {
                AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 151), StringDecoder.decodeString(new byte[]{}, 215));
                this.payMapCache = new HashMap<>();
            } else {
                AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 28), StringDecryptor.decryptToString(new byte[]{}, 144));
            }
        }
        AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 247), StringDecryptor.decryptToString(new byte[]{}, 252));
        // Storing a clone means that later clearing or replacing of orderTempInfo leaves the
        // cached entry unchanged. A shallow copy is enough here because the values are strings.
        HashMap hashMap2 = (HashMap) hashMap.clone();
        this.payMapCache.put(str, hashMap2);
        HashMap hashMap3 = new HashMap();
        for (String str2 : this.payMapCache.keySet()) {
            HashMap<String, String> hashMap4 = this.payMapCache.get(str2);
            hashMap3.put(str2, new JSONObject(hashMap4));
        }
        // The whole cache is rewritten on each call, not only the new entry.
        if (!hashMap3.isEmpty()) {
            PrefsStore.putMap(StringDecryptor.decryptToString(new byte[]{}, 137), hashMap3);
        }
    }

    /**
     * The listener and callback setters from here down to setTradeIdListener pass their argument
     * to PayManager or PaymentBridge. setTradeIdListener is also called by the orderPay paths that
     * build order records.
     */
    public void setCCertificationListener(PayManager.CertificationListener listener) {
        PayManager.getInstance().setCCertificationListener(listener);
    }

    public void setGameExitCallback(Runnable runnable) {
        PayManager.getInstance().setGameExitCallback(runnable);
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        PayManager.getInstance().setOpenExitGameCallback(runnable);
    }

    public void setPayResultCallback(PayManager.PayAgentListener payAgentListener) {
        PaymentBridge.setPayListener(payAgentListener);
    }

    public void setTradeIdListener(PayManager.PayResultCallback listener) {
        PaymentBridge.setInitListener(listener);
    }

    /**
     * Replaces the callback used by getUnshippedOrderListInThread. Passing null stops delivery.
     */
    public void setUnshippedCallback(UnshippedCallback unshippedCallback) {
        this.unshippedCallback = unshippedCallback;
    }

    /**
     * The runnable is registered with PayManager from the main thread, through
     * ThreadUtils2.runOnMainThread, whichever thread calls this method.
     */
    public void setvivoPrivilegeGame(final Runnable runnable) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayManager.getInstance().setvivoPrivilegeGame(runnable);
            }
        });
    }

    /**
     * Does nothing until ServiceRegistry.sizeMetrics has been set. After that it calls
     * enableSwipeBack.
     */
    public void showApproveCommonDialog() {
        ViewAnimator sizeMetrics = ServiceRegistry.sizeMetrics;
        if (sizeMetrics != null) {
            sizeMetrics.enableSwipeBack();
        }
    }

    /**
     * Offers other pay channels after a failed payment. Channel types 11 and 10 are each checked
     * for being initialized. With two usable channels a dialog with a button for each is shown,
     * and with one the payment is retried on it directly. With none, nothing is shown and no close
     * report is made.
     */
    public void showPayFailDialog(Context context, final PayParams payParams) {
        final PopupDialog dialog = new PopupDialog(context);
        // firstPayType and payType pick the single usable channel. Channel 11 alone leaves payType
        // at 11, and channel 10 alone keeps 10. With neither, firstPayType becomes 0 and payType
        // follows it, but the count of usable channels is 0, so no payment is made.
        int firstPayType = 11;
        BasePayChannel payChannel = PayManager.getInstance().getPayChannel(11);
        int payType = 10;
        BasePayChannel payChannel2 = PayManager.getInstance().getPayChannel(10);
        final String returnUrl = payParams.getReturnUrl();
        HashMap<String, String> toMap = PayParams.toMap(payParams);
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the dialog reports the pending order info, when there is any, as an
                // analytics event that includes any stored extra fields. It then always reports
                // the payment as a failure with error code 2.
                HashMap<String, String> orderTempInfo = PayBridge.this.getOrderTempInfo();
                if (!(orderTempInfo == null || orderTempInfo.isEmpty())) {
                    HashMap hashMap = new HashMap();
                    String serialNumber = DeviceInfo.getHardwareSerial();
                    hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 178), serialNumber);
                    String androidIdFromSettings = DeviceInfo.getAndroidIdFromSettings();
                    hashMap.put(StringDecoder.decodeString(new byte[]{}, 161), androidIdFromSettings);
                    Object obj = orderTempInfo.get(StringDecryptor.decryptToString(new byte[]{}, 211));
                    hashMap.put(StringDecoder.decodeString(new byte[]{}, 186), obj);
                    Object obj2 = orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 228));
                    hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 194), obj2);
                    Object obj3 = orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 225));
                    hashMap.put(StringDecoder.decodeString(new byte[]{}, 215), obj3);
                    Object obj4 = orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 112));
                    hashMap.put(StringDecoder.decodeString(new byte[]{}, 117), obj4);
                    Object obj5 = orderTempInfo.get(StringDecryptor.decryptToString(new byte[]{}, 252));
                    hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 233), obj5);
                    Object obj6 = orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 181));
                    hashMap.put(StringDecoder.decodeString(new byte[]{}, 85), obj6);
                    String str = orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 161));
                    if (str != null && str.length() > 0) {
                        try {
                            hashMap.putAll(PrefsStore.parseStringMap(str));
                        } catch (Exception e) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(StringDecoder.decodeString(new byte[]{}, 137));
                            sb.append(e.toString());
                            AppLog2.debug(StringDecoder.decodeString(new byte[]{}, 45), sb.toString());
                        }
                    }
                    AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 201), hashMap);
                }
                // Error code 2 separates a closed dialog from the 0 and 1 codes written by
                // markOrderStatus.
                payParams.setErrorCode(2);
                PayManager.getInstance().reportPayFailure(payParams);
                dialog.dismiss();
            }
        });
        int i = 0;

        if (payChannel != null && payChannel.isInited()) {
            // Each button works on its own copy built from the original fields, so setting version
            // 2 and its pay type leaves the original payParams unchanged.
            final PayParams payParams2 = new PayParams(toMap);
            payParams2.setVersion(2);
            payParams2.setPayType(11);
            dialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Map<String, Object> hashMap = new HashMap<>();
                    String channel = payParams2.getChannel();
                    hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 230), channel);
                    Integer payStatus = payParams2.getPayStatus();
                    hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 72), payStatus);
                    hashMap.put(StringDecoder.decodeString(new byte[]{}, 173), returnUrl);
                    Integer payType = payParams2.getPayType();
                    hashMap.put(StringDecoder.decodeString(new byte[]{}, 56), payType);
                    String remark = payParams2.getRemark();
                    hashMap.put(StringDecoder.decodeString(new byte[]{}, 250), remark);
                    // The retry goes through orderPay(Map) with the original return URL and this
                    // copy's channel, status, pay type and remark.
                    PayBridge.this.orderPay(hashMap);
                }
            });
            i = 1;
        } else {
            firstPayType = 0;
        }
        if (payChannel2 != null && payChannel2.isInited()) {
            final PayParams payParams3 = new PayParams(toMap);
            payParams3.setVersion(2);
            payParams3.setPayType(10);
            dialog.setSecondListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Map<String, Object> hashMap = new HashMap<>();
                    String channel = payParams3.getChannel();
                    hashMap.put(StringDecoder.decodeString(new byte[]{}, 113), channel);
                    Integer payStatus = payParams3.getPayStatus();
                    hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 224), payStatus);
                    hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 202), returnUrl);
                    Integer payType = payParams3.getPayType();
                    hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 107), payType);
                    String remark = payParams3.getRemark();
                    hashMap.put(StringDecoder.decodeString(new byte[]{}, 130), remark);
                    PayBridge.this.orderPay(hashMap);
                }
            });
            i++;
        } else {
            payType = firstPayType;
        }
        // The dialog is shown only when both channels are usable. A single channel skips it.
        if (i > 1) {
            dialog.show();
        } else if (i == 1) {
            // Only one channel is available, so pay with it directly
            PaymentBridge.pay(payParams.getChannel(), payParams.getPayStatus(), payType, payParams.getRemark(), payParams.getDescription());
        }
    }

    /**
     * Receives a result code (0, 1 or -1) and the JSON text produced by
     * getUnshippedOrderListInThread, on that method's worker thread.
     */
    public interface UnshippedCallback {
        void onResult(int i, String str);
    }
}
