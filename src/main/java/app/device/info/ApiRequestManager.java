/*
 * Stores pay data as JSON arrays in the pay_orders preferences file; each call rereads and
 * rewrites a whole array under the instance lock. Three key families share the file: list:<key>
 * for string lists, items:<key> for key-value pairs, and unshipped for orders. An order is stored
 * from a PayParams whose notifyUrl serves as its trade id, and is read back as PayParams or mapped
 * onto TaskResult fields. resolveResponse removes an order by that id and passes a DownloadRequest
 * and TaskResult built from it to every listener.
 */
package app.device.info;

import app.adsdk.bridge.SdkManager;
import app.download.callback.ResultCallback;
import app.download.model.DownloadRequest;
import app.download.model.KeyValue;
import app.download.model.TaskResult;
import app.messaging.http.HttpFacade;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's order book, kept in the app's preferences: the paid orders not yet delivered (each as
 * a TaskResult: the trade id, product name, result code, product id, remark, pay type and price),
 * the lists and key-value pairs the pay channels keep (such as trade id to the SDK's trans number),
 * and the listeners told when the game takes delivery of an order.
 */
public class ApiRequestManager {

    /**
     * Created when the class loads; every caller shares it and its listeners.
     */
    private static final ApiRequestManager INSTANCE = new ApiRequestManager();

    private static final String UNSHIPPED = "unshipped";

    /**
     * Copy-on-write so resolveResponse can iterate while other threads add listeners; addListener
     * skips null and duplicates.
     */
    private final CopyOnWriteArrayList<ResultCallback> listeners = new CopyOnWriteArrayList<>();

    public static ApiRequestManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return SdkManager.getInstance().getContext().getSharedPreferences("pay_orders", Context.MODE_PRIVATE);
    }

    private synchronized JSONArray readArray(String key) {
        try {
            // A missing key reads as an empty array; text that doesn't parse is treated as empty,
            // and the next write replaces it.
            return new JSONArray(prefs().getString(key, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private synchronized void writeArray(String key, JSONArray array) {
        // commit writes synchronously, so the next read sees the change.
        prefs().edit().putString(key, array.toString()).commit();
    }

    public void addListener(ResultCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void addToStoredList(String key, String value) {
        JSONArray array = readArray("list:" + key);
        // No duplicate check, so a value can appear more than once.
        array.put(value);
        writeArray("list:" + key, array);
    }

    public synchronized void removeStoredValue(String key, String value) {
        JSONArray array = readArray("list:" + key);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            // Removes every occurrence of value, not only the first.
            if (!TextUtils.equals(array.optString(i), value)) {
                kept.put(array.optString(i));
            }
        }
        writeArray("list:" + key, kept);
    }

    public synchronized void addItem(String key, KeyValue item) {
        JSONArray array = readArray("items:" + key);
        JSONObject object = new JSONObject();
        try {
            object.put("key", item.getKey());
            object.put("value", item.getValue());
        } catch (Exception ignored) {
            // the keys are plain strings
        }
        // Appended without checking for an existing key, so a key may hold several pairs, of which
        // findItem returns the first.
        array.put(object);
        writeArray("items:" + key, array);
    }

    // The pair whose key is itemKey, or null.
    public synchronized KeyValue findItem(String key, String itemKey) {
        JSONArray array = readArray("items:" + key);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // A pair stored with a null key has no key field, which optString reads as an empty
            // string.
            if (object != null && TextUtils.equals(object.optString("key"), itemKey)) {
                return new KeyValue.Builder().setKey(object.optString("key")).setValue(object.optString("value")).build();
            }
        }
        return null;
    }

    // Drops the pairs with the value (or the key).
    public synchronized void removeItem(String key, String value) {
        JSONArray array = readArray("items:" + key);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // A pair is dropped if either its value or its key equals the argument; e.g. for "b",
            // both (a, b) and (b, c) go. Entries that are not objects are dropped too.
            if (object != null && !TextUtils.equals(object.optString("value"), value)
                    && !TextUtils.equals(object.optString("key"), value)) {
                kept.put(object);
            }
        }
        writeArray("items:" + key, kept);
    }

    // Keeps a paid order until the game takes delivery of it.
    public synchronized void addCacheItem(PayParams payParams) {
        // Removes any stored order with the same trade id first, so each id holds at most one
        // order; the newer one goes to the end.
        removeCacheItem(payParams.getNotifyUrl());
        JSONArray array = readArray(UNSHIPPED);
        JSONObject object = new JSONObject();
        try {
            object.put("notifyUrl", payParams.getNotifyUrl());
            object.put("returnUrl", payParams.getReturnUrl());
            object.put("channel", payParams.getChannel());
            object.put("remark", payParams.getRemark());
            object.put("errorCode", payParams.getErrorCode());
            object.put("payType", payParams.getPayType());
            object.put("payStatus", payParams.getPayStatus());
        } catch (Exception ignored) {
            // plain values
        }
        array.put(object);
        writeArray(UNSHIPPED, array);
    }

    private synchronized PayParams removeCacheItem(String tradeId) {
        JSONArray array = readArray(UNSHIPPED);
        JSONArray kept = new JSONArray();
        PayParams removed = null;
        for (int i = 0; i < array.length(); i++) {
            PayParams order = toPayParams(array.optJSONObject(i));
            // Only the first match is taken; entries that are not objects are dropped from the
            // rewrite, which happens even when nothing matched.
            if (removed == null && order != null && TextUtils.equals(order.getNotifyUrl(), tradeId)) {
                removed = order;
            } else if (order != null) {
                kept.put(array.optJSONObject(i));
            }
        }
        writeArray(UNSHIPPED, kept);
        return removed;
    }

    private static PayParams toPayParams(JSONObject object) {
        if (object == null) {
            return null;
        }
        PayParams payParams = new PayParams();
        payParams.setNotifyUrl(object.optString("notifyUrl"));
        payParams.setReturnUrl(object.optString("returnUrl"));
        payParams.setChannel(object.optString("channel"));
        payParams.setRemark(object.optString("remark"));
        // Missing numeric fields read as 0 through optInt.
        payParams.setErrorCode(object.optInt("errorCode"));
        payParams.setPayType(object.optInt("payType"));
        payParams.setPayStatus(object.optInt("payStatus"));
        return payParams;
    }

    // The paid orders not yet delivered.
    public synchronized List<TaskResult> loadCacheItems() {
        List<TaskResult> results = new ArrayList<>();
        JSONArray array = readArray(UNSHIPPED);
        for (int i = 0; i < array.length(); i++) {
            PayParams order = toPayParams(array.optJSONObject(i));
            if (order != null) {
                results.add(toTaskResult(order));
            }
        }
        return results;
    }

    private static TaskResult toTaskResult(PayParams order) {
        // Fields map by slot: notifyUrl is the id, returnUrl the title, errorCode the state,
        // channel the url, remark the savePath, payType the mimeType and payStatus the etag.
        TaskResult result = new TaskResult(order.getNotifyUrl());
        result.setTitle(order.getReturnUrl());
        result.setState(String.valueOf(order.getErrorCode()));
        result.setUrl(order.getChannel());
        result.setSavePath(order.getRemark());
        result.setMimeType(String.valueOf(order.getPayType()));
        result.setEtag(String.valueOf(order.getPayStatus()));
        return result;
    }

    // An order the game asks about by its trade id, if it is still waiting for delivery.
    public synchronized PayParams getLegacyResult(String tradeId) {
        // Read-only: the order stays in the book.
        JSONArray array = readArray(UNSHIPPED);
        for (int i = 0; i < array.length(); i++) {
            PayParams order = toPayParams(array.optJSONObject(i));
            if (order != null && TextUtils.equals(order.getNotifyUrl(), tradeId)) {
                return order;
            }
        }
        return null;
    }

    // The game takes delivery of an order: it leaves the book and the listeners are told; null when
    // there is no such order.
    public DownloadRequest resolveResponse(String tradeId) {
        // Removal comes first under the lock, so repeated calls with one id notify listeners once
        // per stored order.
        PayParams order = removeCacheItem(tradeId);
        if (order == null) {
            return null;
        }
        // The request carries notifyUrl as url, channel as path and errorCode as status, and is
        // always built with setCancelled(true); returnUrl becomes the file name.
        DownloadRequest request = new DownloadRequest.Builder().setUrl(order.getNotifyUrl()).setPath(order.getChannel())
                .setCancelled(true).setStatus(order.getErrorCode()).build();
        request.setFileName(order.getReturnUrl());
        TaskResult result = toTaskResult(order);
        // Listeners run on the calling thread, outside the instance lock, in the order they were
        // added.
        for (ResultCallback listener : listeners) {
            listener.onResult(request, result);
        }
        return request;
    }

    // The body the address gives, or "" when it can't be fetched.
    public String fetchRemoteContent(String url) {
        try {
            String body = new HttpFacade().getSync(url).getBody();
            // A null body and any exception both give an empty string, so callers can't tell a
            // failed request from an empty reply.
            return body == null ? "" : body;
        } catch (Exception e) {
            return "";
        }
    }
}
