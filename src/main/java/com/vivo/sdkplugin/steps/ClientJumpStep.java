/*
 * A pipeline step that either passes control on or sends the user to the client activity. If
 * AuthManager reports the queried apk ability, execute calls stepContext.proceed(). Otherwise it
 * opens the client activity and does not call proceed itself. openClientActivity casts the
 * StepContext to SdkContext, so the context passed in must be an SdkContext.
 */
package com.vivo.sdkplugin.steps;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;

import com.vivo.sdkplugin.SdkContext;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.control.AuthManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * vivo客户端跳转
 *
 */
public class ClientJumpStep implements Step {

    @Override
    public void execute(StepContext stepContext) {
        LOG.d(StringDecryptor.decryptToString(new byte[]{}, 54), StringDecryptor.decryptToString(new byte[]{}, 205));
        boolean isVivoClientShowAuthDialog = AuthManager.getInstance().hasApkAbility(StringDecryptor.decryptToString(new byte[]{}, 130));
        // Exactly one branch runs: either the chain continues here, or control passes to the
        // client activity.
        if (isVivoClientShowAuthDialog) {
            LOG.d(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 42));
            stepContext.proceed();
        } else {
            LOG.d(StringDecryptor.decryptToString(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 247));
            openClientActivity(stepContext);
        }
    }

    private void openClientActivity(StepContext stepContext) {
        SdkContext sdkContext = (SdkContext) stepContext;
        Activity activity = sdkContext.getActivity();
        // The same map is used twice: appendParams adds it to the URL, and it is also passed to
        // jumpToClientActivity. One entry holds the number 1002 as a string.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecryptor.decryptToString(new byte[]{}, 56), String.valueOf(1002));
        params.put(StringDecryptor.decryptToString(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 122));
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 245), params), activity.getPackageName(), params);
    }
}
