/*
 * Sends the app id, app key, open id and access token from the SdkContext to UnionSdkCore as an
 * AuthRequest, along with the activity's package name. The callback then acts on the returned
 * status. Status 0 advances the chain, and -500 opens the client activity with parameters built
 * the same way as in ClientJumpStep. Any other status goes to the context callback's verifyFailed.
 * The activity must be non-null, because getPackageName is called before the request is sent.
 */
package com.vivo.sdkplugin.steps;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;

import com.vivo.sdkplugin.SdkContext;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.request.AuthRequest;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.control.UnionSdkCore;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * 远程校验
 *
 */
public class RemoteAuthStep implements Step {

    @Override
    public void execute(StepContext stepContext) {
        LOG.d(StringDecryptor.decryptToString(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 34));
        // Declared final so the anonymous ResultCallback can use it.
        final SdkContext sdkContext = (SdkContext) stepContext;
        String packageName = sdkContext.getActivity().getPackageName();
        AuthRequest request = new AuthRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        String appId = sdkContext.getAppId();
        params.put(StringDecoder.decode(new byte[]{}, 246), appId);


        String appKey = sdkContext.getAppKey();
        params.put(StringDecoder.decode(new byte[]{}, 163), appKey);

        String openid = sdkContext.getOpenId();
        params.put(StringDecoder.decode(new byte[]{}, 190), openid);

        String accessToken = sdkContext.getAccessToken();
        params.put(StringDecryptor.decryptToString(new byte[]{}, 196), accessToken);
        // No null check is done here, so values are stored as the getters return them;
        // ParamCheckStep rejects empty ones when it runs earlier.
        request.setParams(params);

        // This step continues the chain only from inside the callback, never directly from
        // execute.
        UnionSdkCore.getInstance().sendCommand(request, new ResultCallback() {
            @Override
            public void onResult(int status) {
                // For example, status 0 calls proceed, -500 opens the client activity, and 3 calls
                // verifyFailed(3).
                if (status == 0) {
                    sdkContext.proceed();
                } else if (status == -500) {
                    // Hand over to the vivo client activity
                    Activity activity = sdkContext.getActivity();
                    // A new map that shadows the outer request params; it goes into the URL and
                    // also to jumpToClientActivity.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put(StringDecoder.decode(new byte[]{}, 224), String.valueOf(1002));
                    params.put(StringDecryptor.decryptToString(new byte[]{}, 227), StringDecryptor.decryptToString(new byte[]{}, 132));
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecryptor.decryptToString(new byte[]{}, 48), params), activity.getPackageName(), params);
                } else {
                    sdkContext.getCallback().verifyFailed(status);
                }

            }
        }, packageName);
    }
}
