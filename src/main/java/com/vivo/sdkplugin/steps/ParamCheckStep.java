/*
 * Checks the SdkContext fields before later steps run, and calls proceed only when every check
 * passes. The checks run in a fixed order and stop at the first failure. On failure the message
 * gets a prefix, is logged, and AuthManager.notifyFailed receives code 100 instead of proceeding.
 */
package com.vivo.sdkplugin.steps;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.sdkplugin.SdkContext;
import com.vivo.unionsdk.control.AuthManager;
import com.vivo.unionsdk.utils.LOG;

/**
 * 参数检测
 *
 */
public class ParamCheckStep implements Step {

    @Override
    public void execute(StepContext stepContext) {
        LOG.d(StringDecryptor.decryptToString(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 84));
        SdkContext sdkContext = (SdkContext) stepContext;
        // An empty string means no check has failed. Each branch below replaces it with one
        // message.
        String error = "";
        // Only the first failing check is reported. For example, if both the appId and the access
        // token are empty, only the appId message is set.
        if (TextUtils.isEmpty(sdkContext.getAppId())) {
            error = StringDecoder.decode(new byte[]{}, 6);
        } else if (sdkContext.getActivity() == null) {
            error = StringDecryptor.decryptToString(new byte[]{}, 237);
        } else if (sdkContext.getCallback() == null) {
            error = StringDecryptor.decryptToString(new byte[]{}, 81);
        } else if (TextUtils.isEmpty(sdkContext.getAppKey())) {
            error = StringDecoder.decode(new byte[]{}, 99);
        } else if (TextUtils.isEmpty(sdkContext.getOpenId())) {
            error = StringDecryptor.decryptToString(new byte[]{}, 50);
        } else if (TextUtils.isEmpty(sdkContext.getAccessToken())) {
            error = StringDecoder.decode(new byte[]{}, 183);
        }

        if (TextUtils.isEmpty(error)) {
            LOG.i(StringDecryptor.decryptToString(new byte[]{}, 218), StringDecryptor.decryptToString(new byte[]{}, 215));
            stepContext.proceed();
        } else {
            error = StringDecryptor.decryptToString(new byte[]{}, 180) + error;
            LOG.i(StringDecryptor.decryptToString(new byte[]{}, 123), error);
            // The chain stops here. The failure goes through AuthManager with code 100, not
            // through the context's callback.
            AuthManager.getInstance().notifyFailed(100);
        }
    }
}
