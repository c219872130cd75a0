// A stand-in for Reyun's tracking SDK (com.reyun.tracking.sdk.Tracking). Reyun's collector is a
// service that is not rebuilt, so this keeps what it is handed, in order, to be read back: each call
// as its name and then its arguments as given. It answers no attribution by itself (a test hands one
// to the listener it keeps) and issues no device id ("").
package com.reyun.tracking.sdk;

import android.content.Context;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracking {

    public static final List<List<Object>> calls = new ArrayList<>();

    public static IAttributionQueryListener attributionListener;

    public static boolean debugMode;

    private static void keep(Object... call) {
        calls.add(Arrays.asList(call));
    }

    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
        attributionListener = listener;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void preInit(Context context, String appKey) {
        keep("preInit", appKey);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        keep("initWithKeyAndChannelId", appKey, channelId);
    }

    public static String getDeviceId() {
        return "";
    }

    public static void setRegisterWithAccountID(String accountId) {
        keep("setRegisterWithAccountID", accountId);
    }

    public static void setEvent(String eventName, Map<String, String> params) {
        keep("setEvent", eventName, params == null ? null : new HashMap<>(params));
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        keep("setPayment", transactionId, paymentType, currency, amount);
    }

    public static void exitSdk() {
        keep("exitSdk");
    }
}
