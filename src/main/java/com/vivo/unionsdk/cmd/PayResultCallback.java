package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.control.UnionSdkCore;
import com.vivo.unionsdk.open.OrderResultInfo;

/**
 * The game service's answer to a pay page: the order (the game's cp number and the service's trans
 * number), whether it was paid, and the result code when it was not.
 */
public class PayResultCallback extends Callback {

    public static final int KEY = 50204;

    public static final String CP_ORDER_NUMBER = "cpOrderNumber";
    public static final String TRANS_NO = "transNo";
    public static final String PRODUCT_PRICE = "productPrice";
    public static final String SUCCESS = "success";
    public static final String CODE = "code";

    public PayResultCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean billionsCodeValid) {
        String cpOrderNumber = getParam(CP_ORDER_NUMBER);
        // Any of the three values may be null when the answer leaves it out.
        OrderResultInfo info = new OrderResultInfo.Builder().cpOrderNumber(cpOrderNumber).transNo(getParam(TRANS_NO))
                .productPrice(getParam(PRODUCT_PRICE)).build();
        // True only when the game's cp number came back non-empty.
        boolean isCpOrder = !TextUtils.isEmpty(cpOrderNumber);
        // Only "true" in any case counts as paid; a missing value takes the failure path.
        if (Boolean.parseBoolean(getParam(SUCCESS))) {
            UnionSdkCore.getInstance().onPayResult(info, isCpOrder);
        } else {
            // The code goes on as its string, null when the answer has none.
            UnionSdkCore.getInstance().onPayResultWithCode(info, getParam(CODE), isCpOrder);
        }
    }
}
