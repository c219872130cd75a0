package com.payment.bridge;

import app.adsdk.bridge.SdkManager;
import app.device.info.PayManager;
import app.device.info.PayParams;
import app.sdk.util.AppLog2;

import com.sdk.pay.BasePayChannel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The way into the pay manager for the game's pay calls: an order from its parts or as JSON is made
 * into pay parameters and paid through the channel of its pay type, in the activity in front.
 */
public class PaymentBridge {

    // The default channel is the first of the build's pay channels.
    public static int getDefaultPayType2() {
        // Without a default channel, the pay type and the market type are both 0.
        BasePayChannel channel = PayManager.getInstance().getDefaultChannel();
        return channel == null ? 0 : channel.getPayType();
    }

    // The market the game is sold in: the default channel's pay attribute.
    public static int getMarketType2() {
        BasePayChannel channel = PayManager.getInstance().getDefaultChannel();
        return channel == null ? 0 : channel.getPayAttribute();
    }

    public static int getChannelId() {
        // The channel id is the default pay type, so it is also 0 without a default channel.
        return getDefaultPayType2();
    }

    // An order: the product's pay id, its price in fen, the pay type, the game's remark and the
    // description.
    public static void pay(String payId, int price, int payType, String remark, String description) {
        PayParams payParams = new PayParams();
        payParams.setChannel(payId);
        payParams.setPayStatus(price);
        payParams.setPayType(payType);
        payParams.setRemark(remark);
        payParams.setDescription(description);
        // Pays in whatever activity SdkManager reports as current.
        PayManager.getInstance().pay(SdkManager.getInstance().getCurrentActivity(), payParams);
    }

    public static void payWithJson(String json) {
        startPay(json);
    }

    // An order as a JSON object of the pay parameters.
    public static void startPay(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // A null or malformed order throws here and is caught below, so nothing is paid.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString passes every value on as text, so a price of 600 reaches PayParams as
                // "600".
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // The whole order text is logged with the error, and no pay call is made.
            AppLog2.logError("PaymentBridge", "order " + json, e);
            return;
        }
        PayManager.getInstance().pay(SdkManager.getInstance().getCurrentActivity(), new PayParams(map));
    }

    public static void setInitListener(PayManager.PayResultCallback listener) {
        // The init listener is registered as the pay manager's trade-id listener.
        PayManager.getInstance().setTradeIdListener(listener);
    }

    public static void setPayListener(PayManager.PayAgentListener listener) {
        PayManager.getInstance().setPayListener(listener);
    }
}
