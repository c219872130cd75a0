/*
 * Payment channel of type 13 that lets the user choose between registered channels 10 and 11
 * rather than charging anything itself. The pay method first builds a confirm dialog, then binds
 * channels 10 and 11 to it when each is registered and initialised, and uses the two results to
 * decide the route. With both bound, the dialog is shown and its buttons submit a copied order
 * through PayBridge; with one bound, a JSON order goes straight to PaymentBridge. The dialog's
 * close buttons end the payment with error code 2. Several steps emit an analytics event built
 * from PayBridge's temporary order info.
 */
package com.pay.channel.choice;

import app.device.info.PayBridge;
import app.device.info.PayManager;
import app.device.info.PayParams;
import app.device.info.MessageDialog;
import app.adsdk.bridge.SdkManager;
import app.sdk.util.AppLog2;
import app.sdk.util.PrefsStore;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.payment.bridge.PaymentBridge;
import com.device.info.DeviceInfo;
import com.sdk.pay.BasePayChannel;
import com.talmetec.plugin.loader.AnalyticsHub;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constants below hold the same literal values that getPayAttribute and getPayType return, so
 * changing one without the other makes them disagree.
 */
public class PayChannel extends BasePayChannel {
    public static final String NO_TEXT = null;
    public static final int PAY_ATTRIBUTE = 2;
    public static final int PAY_TYPE = 13;

    /**
     * Returns true only when PayManager holds an initialised channel 10. In that case the
     * channel's finish listener is replaced and the dialog's secondary button is wired to submit a
     * copy of the order.
     */
    public final boolean bindPayChannel10(MessageDialog msgDialog, PayParams data) {
        BasePayChannel payChannel = PayManager.getInstance().getPayChannel(10);
        if (payChannel != null && payChannel.isInited()) {
            // When channel 10 finishes, this closes our dialog. pay binds channels before choosing
            // a route, so the listener is installed even when the dialog is never shown.
            payChannel.setOnBasePayFinish(new PayFinishListener() {
                @Override
                public void onPayFinish(PayParams newData) {
                    if (msgDialog != null) {
                        msgDialog.dismiss();
                    }
                }
            });
            // The order is copied through a map so that setting version 2 and type 10 does not
            // change the caller's PayParams. The same data object is also passed to channel 11 and
            // to the dialog.
            final PayParams payParams = new PayParams(PayParams.toMap(data));
            payParams.setVersion(2);
            payParams.setPayType(10);
            // The secondary button is tied to channel 10 and the primary button to channel 11,
            // which is the only thing that tells the two choices apart in the dialog.
            msgDialog.setSecondaryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayChannel.submitOrder(payParams, 10);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Mirror of bindPayChannel10 for channel 11. It marks its copy with type 11 and uses the
     * dialog's primary button instead of the secondary one.
     */
    public final boolean bindPayChannel11(MessageDialog msgDialog, PayParams data) {
        BasePayChannel payChannel = PayManager.getInstance().getPayChannel(11);
        if (payChannel != null && payChannel.isInited()) {
            payChannel.setOnBasePayFinish(new PayFinishListener() {
                @Override
                public void onPayFinish(PayParams newData) {
                    if (msgDialog != null) {
                        msgDialog.dismiss();
                    }
                }
            });
            final PayParams payParams = new PayParams(PayParams.toMap(data));
            payParams.setVersion(2);
            payParams.setPayType(11);
            msgDialog.setPrimaryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayChannel.submitOrder(payParams, 11);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * The pay type field comes from the payType argument, not from data. For example, when only
     * channel 10 is bound, pay passes 10 here even though data may carry a different type.
     */
    public final String buildOrderJson(PayParams data, int payType) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[0], 114), data.getChannel());
            json.put(StringDecryptor.decryptToString(new byte[0], 14), data.getPayStatus());
            json.put(StringDecryptor.decryptToString(new byte[0], 190), data.getReturnUrl());
            json.put(StringDecoder.decode(new byte[0], 61), payType);
            json.put(StringDecoder.decode(new byte[0], 219), data.getMessage());
            json.put(StringDecryptor.decryptToString(new byte[0], 66), data.getRemark());
            json.put(StringDecoder.decode(new byte[0], 171), data.getDescription());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reached from the two fallback dialog buttons. It reports an analytics event when temporary
     * order info exists, then always finishes the payment with error code 2 and dismisses the
     * dialog.
     */
    public final void confirmPayment(PayParams payParams, MessageDialog msgDialog) {
        AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[0], 61), StringDecoder.decode(new byte[0], 168));
        HashMap<String, String> map = PayBridge.getInstance().getOrderTempInfo();
        // An event is sent only when PayBridge holds non-empty temporary order info; otherwise the
        // method skips straight to finishing the payment.
        if (map != null && !map.isEmpty()) {
            HashMap hashMap = new HashMap();
            hashMap.put(StringDecryptor.decryptToString(new byte[0], 106), DeviceInfo.getHardwareSerial());
            hashMap.put(StringDecoder.decode(new byte[0], 149), DeviceInfo.getAndroidIdFromSettings());
            hashMap.put(StringDecryptor.decryptToString(new byte[0], 9), map.get(StringDecryptor.decryptToString(new byte[0], 138)));
            hashMap.put(StringDecryptor.decryptToString(new byte[0], 133), map.get(StringDecoder.decode(new byte[0], 216)));
            hashMap.put(StringDecryptor.decryptToString(new byte[0], 118), map.get(StringDecoder.decode(new byte[0], 45)));
            hashMap.put(StringDecoder.decode(new byte[0], 222), map.get(StringDecryptor.decryptToString(new byte[0], 37)));
            hashMap.put(StringDecoder.decode(new byte[0], 88), map.get(StringDecryptor.decryptToString(new byte[0], 59)));
            hashMap.put(StringDecoder.decode(new byte[0], 237), map.get(StringDecryptor.decryptToString(new byte[0], 120)));
            String string = map.get(StringDecryptor.decryptToString(new byte[0], 226));
            // The extra string is parsed into more event fields. putAll lets parsed keys overwrite
            // the device and order fields above. A parse failure is logged and the event is still
            // sent without the extra fields.
            if (string != null && string.length() > 0) {
                try {
                    hashMap.putAll(PrefsStore.parseStringMap(string));
                } catch (Exception e) {
                    AppLog2.logDebugPair(StringDecoder.decode(new byte[0], 13), StringDecryptor.decryptToString(new byte[0], 135) + e.toString());
                }
            }
            AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[0], 218), hashMap);
        }
        payParams.setErrorCode(2);
        onPayFinish(payParams);
        msgDialog.dismiss();
    }

    /**
     * Builds the dialog from the pay status and return URL and makes it non-cancelable, so only
     * its own buttons end it. The view IDs are resolved by resource name in the package from
     * DeviceInfo. The method returns null if the dialog has no window.
     */
    public final MessageDialog createConfirmDialog(final PayParams data) {
        final MessageDialog msgDialog = new MessageDialog(SdkManager.getInstance().getContext(), data.getPayStatus(), data.getReturnUrl());
        msgDialog.setCancelable(false);
        msgDialog.setTitle(StringDecryptor.decryptToString(new byte[0], 168));
        if (msgDialog.getWindow() == null) {
            return null;
        }
        ImageView ibConfirm = (ImageView) msgDialog.getWindow().findViewById(SdkManager.getInstance().getContext().getResources().getIdentifier(StringDecoder.decode(new byte[0], 212), StringDecoder.decode(new byte[0], 62), DeviceInfo.getPackageNameValue()));
        // If the first button view exists, it alone handles closing the dialog, and the two-button
        // fallback below is skipped. Both paths finish with error code 2 and dismiss the dialog.
        if (ibConfirm != null) {
            ibConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = PayBridge.getInstance().getOrderTempInfo();
                    if (map != null && !map.isEmpty()) {
                        HashMap hashMap = new HashMap();
                        hashMap.put(StringDecryptor.decryptToString(new byte[0], 225), DeviceInfo.getHardwareSerial());
                        hashMap.put(StringDecryptor.decryptToString(new byte[0], 201), DeviceInfo.getAndroidIdFromSettings());
                        hashMap.put(StringDecryptor.decryptToString(new byte[0], 43), map.get(StringDecryptor.decryptToString(new byte[0], 93)));
                        hashMap.put(StringDecoder.decode(new byte[0], 66), map.get(StringDecoder.decode(new byte[0], 5)));
                        hashMap.put(StringDecoder.decode(new byte[0], 245), map.get(StringDecryptor.decryptToString(new byte[0], 135)));
                        hashMap.put(StringDecryptor.decryptToString(new byte[0], 106), map.get(StringDecryptor.decryptToString(new byte[0], 231)));
                        hashMap.put(StringDecryptor.decryptToString(new byte[0], 121), map.get(StringDecoder.decode(new byte[0], 28)));
                        hashMap.put(StringDecryptor.decryptToString(new byte[0], 206), map.get(StringDecoder.decode(new byte[0], 23)));
                        String string = map.get(StringDecryptor.decryptToString(new byte[0], 240));
                        if (string != null && string.length() > 0) {
                            try {
                                hashMap.putAll(PrefsStore.parseStringMap(string));
                            } catch (Exception e) {
                                AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[0], 236), StringDecryptor.decryptToString(new byte[0], 56) + e.toString());
                            }
                        }
                        AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptToString(new byte[0], 35), hashMap);
                    }
                    // Same sequence as confirmPayment: error code 2, then onPayFinish, then
                    // dismiss. The result callback therefore fires before the dialog closes.
                    data.setErrorCode(2);
                    PayChannel.this.onPayFinish(data);
                    msgDialog.dismiss();
                }
            });
            // The pay amount is passed to setProgress in both branches just before the dialog is
            // returned.
            msgDialog.setProgress(data.getPayAmount());
            return msgDialog;
        }
        // Fallback when the first view is absent: two other views are looked up, and each one that
        // exists is routed through onDialogButtonClick to confirmPayment. A view that is missing
        // simply gets no listener.
        ImageView ibCancel = (ImageView) msgDialog.getWindow().findViewById(SdkManager.getInstance().getContext().getResources().getIdentifier(StringDecoder.decode(new byte[0], 66), StringDecoder.decode(new byte[0], 173), DeviceInfo.getPackageNameValue()));
        ImageView ibConfirm1 = (ImageView) msgDialog.getWindow().findViewById(SdkManager.getInstance().getContext().getResources().getIdentifier(StringDecryptor.decryptToString(new byte[0], 193), StringDecoder.decode(new byte[0], 33), DeviceInfo.getPackageNameValue()));
        AppLog2.logDebugTagged(StringDecoder.decode(new byte[0], 207), StringDecoder.decode(new byte[0], 106));
        if (ibCancel != null) {
            ibCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayChannel.onDialogButtonClick(PayChannel.this, data, msgDialog);
                }
            });
        }
        if (ibConfirm1 != null) {
            ibConfirm1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayChannel.onDialogButtonClick(PayChannel.this, data, msgDialog);
                }
            });
        }
        msgDialog.setProgress(data.getPayAmount());
        return msgDialog;
    }

    /**
     * Entry point used by the dialog buttons; it only delegates to submitOrderInfo.
     */
    public static void submitOrder(PayParams data, int payType) {
        submitOrderInfo(data, payType);
    }

    /**
     * Sends the order to PayBridge.orderPay and then reports it. The payType argument appears only
     * in the analytics event; the order map takes data.getPayType(). On the dialog path both are
     * 10 or 11 because the bind methods set the copy's type.
     */
    public static void submitOrderInfo(PayParams data, int payType) {
        Map params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[0], 213), data.getChannel());
        params.put(StringDecoder.decode(new byte[0], 14), data.getPayStatus());
        params.put(StringDecryptor.decryptToString(new byte[0], 26), data.getReturnUrl());
        params.put(StringDecoder.decode(new byte[0], 240), data.getPayType());
        params.put(StringDecoder.decode(new byte[0], 6), data.getRemark());
        params.put(StringDecryptor.decryptToString(new byte[0], 112), data.getDescription());
        // Extras are copied after the fixed fields, so an extra whose key matches a fixed field
        // replaces that field's value in the order.
        HashMap externalInfo = data.getExtras();
        if (externalInfo != null && !externalInfo.isEmpty()) {
            for (String key : (Set<String>) externalInfo.keySet()) {
                params.put(key, externalInfo.get(key));
            }
        }
        PayBridge.getInstance().orderPay(params);
        // Temporary order info is read after orderPay returns, so the event reflects whatever
        // orderPay left in PayBridge.
        HashMap<String, String> map = PayBridge.getInstance().getOrderTempInfo();
        if (map != null && !map.isEmpty()) {
            HashMap hashMap = new HashMap();
            hashMap.put(StringDecryptor.decryptToString(new byte[0], 184), DeviceInfo.getHardwareSerial());
            hashMap.put(StringDecoder.decode(new byte[0], 118), DeviceInfo.getAndroidIdFromSettings());
            hashMap.put(StringDecoder.decode(new byte[0], 197), map.get(StringDecryptor.decryptToString(new byte[0], 91)));
            hashMap.put(StringDecryptor.decryptToString(new byte[0], 238), map.get(StringDecoder.decode(new byte[0], 100)));
            hashMap.put(StringDecryptor.decryptToString(new byte[0], 178), map.get(StringDecoder.decode(new byte[0], 140)));
            hashMap.put(StringDecoder.decode(new byte[0], 123), map.get(StringDecryptor.decryptToString(new byte[0], 105)));
            hashMap.put(StringDecryptor.decryptToString(new byte[0], 229), map.get(StringDecoder.decode(new byte[0], 236)));
            // The pay type is stored as a string, for example 11 becomes "11", unlike the integer
            // put into the JSON by buildOrderJson.
            hashMap.put(StringDecoder.decode(new byte[0], 137), String.valueOf(payType));
            String string = map.get(StringDecryptor.decryptToString(new byte[0], 14));
            if (string != null && string.length() > 0) {
                try {
                    hashMap.putAll(PrefsStore.parseStringMap(string));
                } catch (Exception e) {
                    AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[0], 71), StringDecoder.decode(new byte[0], 73) + e.toString());
                }
            }
            AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[0], 207), hashMap);
        }
    }

    /**
     * Static bridge used by the fallback button listeners; it calls confirmPayment on the given
     * instance with the same order and dialog.
     */
    public static void onDialogButtonClick(final PayChannel self, final PayParams data, final MessageDialog msgDialog) {
        self.confirmPayment(data, msgDialog);
    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecryptor.decryptToString(new byte[0], 167);
    }

    @Override
    public int getPayAttribute() {
        return 2;
    }

    @Override
    public int getPayType() {
        return 13;
    }

    @Override
    public boolean init(Context ctx) {
        if (isInited()) {
            return true;
        }
        if (!initFeeInfo(ctx)) {
            return false;
        }
        // Registration happens before onInitFinish, so the channel is already in PayManager when
        // the finish hook runs.
        PayManager.getInstance().addPayChannel(this);
        onInitFinish();
        return true;
    }

    @Override
    public void pay(Activity activity, PayParams data) {
        if (!isInited()) {
            data.setErrorCode(-2);
            onPayFinish(data);
            return;
        }
        MessageDialog msgDialog = createConfirmDialog(data);
        // Both bind calls run before any decision, so each initialised channel gets its finish
        // listener replaced on every pay call. For example, with only channel 11 ready the results
        // are true and false, and the order goes to PaymentBridge with type 11.
        boolean bSetPayChannel11 = bindPayChannel11(msgDialog, data);
        boolean bSetPayChannel10 = bindPayChannel10(msgDialog, data);
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[0], 248), StringDecoder.decode(new byte[0], 198) + bSetPayChannel11 + StringDecryptor.decryptToString(new byte[0], 142) + bSetPayChannel10);
        // Both channels ready: let the user pick in the dialog; only one ready: hand the order to it directly
        if (bSetPayChannel11 && bSetPayChannel10) {
            msgDialog.show();
            HashMap<String, String> map = PayBridge.getInstance().getOrderTempInfo();
            if (map != null && !map.isEmpty()) {
                HashMap hashMap = new HashMap();
                hashMap.put(StringDecryptor.decryptToString(new byte[0], 47), DeviceInfo.getHardwareSerial());
                hashMap.put(StringDecryptor.decryptToString(new byte[0], 187), DeviceInfo.getAndroidIdFromSettings());
                hashMap.put(StringDecryptor.decryptToString(new byte[0], 8), map.get(StringDecoder.decode(new byte[0], 171)));
                hashMap.put(StringDecryptor.decryptToString(new byte[0], 86), map.get(StringDecoder.decode(new byte[0], 82)));
                hashMap.put(StringDecoder.decode(new byte[0], 133), map.get(StringDecryptor.decryptToString(new byte[0], 219)));
                hashMap.put(StringDecryptor.decryptToString(new byte[0], 140), map.get(StringDecryptor.decryptToString(new byte[0], 194)));
                hashMap.put(StringDecryptor.decryptToString(new byte[0], 204), map.get(StringDecoder.decode(new byte[0], 142)));
                String string = map.get(StringDecryptor.decryptToString(new byte[0], 132));
                if (string != null && string.length() > 0) {
                    try {
                        hashMap.putAll(PrefsStore.parseStringMap(string));
                    } catch (Exception e) {
                        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[0], 9), StringDecoder.decode(new byte[0], 14) + e.toString());
                    }
                }
                AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptToString(new byte[0], 6), hashMap);
            }
        } else if (bSetPayChannel11 || bSetPayChannel10) {
            String jsonDetail = buildOrderJson(data, bSetPayChannel11 ? 11 : 10);
            PaymentBridge.startPay(jsonDetail);
        }
    }
}
