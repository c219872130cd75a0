/*
 * Builds a VivoPayInfo from this command's parameters and hands it to the UnionSdkCore singleton
 * when command 50203 runs. doExec calls buildPayInfo, which first reads one gating parameter and
 * compares it with a fixed value. Only on a match does it copy each of the other parameters into a
 * builder field. On a mismatch the core is still notified, with null instead of an object, so the
 * listener side must accept a null pay info.
 */
package com.vivo.sdkplugin.callback;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.control.UnionSdkCore;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

/**
 * 根据回调参数构建支付信息并通知
 */
public class PayInfoCallback extends Callback {
    public PayInfoCallback() {
        // 50203 is the command id handed to the Callback base.
        super(50203);
    }

    @Override
    public void doExec(Context context, boolean billionsCodeValid) {
        // Neither the context nor billionsCodeValid is consulted, so this runs whatever the
        // validity flag says.
        VivoPayInfo payInfo = buildPayInfo();
        UnionSdkCore.getInstance().notifyPayInfo(payInfo);
    }

    private VivoPayInfo buildPayInfo() {
        String value = getParam(StringDecoder.decode(new byte[]{}, 255));
        LOG.d(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 163) + value);
        // TextUtils.equals compares by content and handles null, so a missing parameter simply
        // fails the match and yields null.
        if (!TextUtils.equals(value, StringDecoder.decode(new byte[]{}, 114))) {
            return null;
        }
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(StringDecoder.decode(new byte[]{}, 254)));
        builder.setCpOrderNo(getParam(StringDecoder.decode(new byte[]{}, 160)));
        builder.setProductName(getParam(StringDecoder.decode(new byte[]{}, 172)));
        builder.setProductDesc(getParam(StringDecryptor.decryptToString(new byte[]{}, 11)));
        builder.setOrderAmount(getParam(StringDecoder.decode(new byte[]{}, 132)));
        builder.setVivoSignature(getParam(StringDecryptor.decryptToString(new byte[]{}, 100)));
        builder.setExtUid(getParam(StringDecoder.decode(new byte[]{}, 27)));
        builder.setNotifyUrl(getParam(StringDecoder.decode(new byte[]{}, 8)));
        builder.setExpireTime(getParam(StringDecryptor.decryptToString(new byte[]{}, 32)));
        // Adds a fixed key and value pair to the extension params, independent of the parameters
        // received.
        builder.appendExtParams(StringDecryptor.decryptToString(new byte[]{}, 188),
                StringDecryptor.decryptToString(new byte[]{}, 212));
        // A second extension entry carries whatever this parameter held, null included.
        String extra = getParam(StringDecoder.decode(new byte[]{}, 154));
        builder.appendExtParams(StringDecoder.decode(new byte[]{}, 255), extra);
        builder.setExtInfo(getParam(StringDecoder.decode(new byte[]{}, 143)));
        return builder.build();
    }

    // The listener side: told the pay info the service sent for the order being verified.
    public void onPayInfo(VivoPayInfo payInfo) {
    }
}
