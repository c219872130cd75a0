package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.sdkclient.SdkClientManager;

/**
 * A call by name to the client (for the calls that have no method of their own), with its
 * context and the callback that gets the result as a map.
 */
public class SdkCall {

    private final String call;
    private Context context;
    private SdkCallback callback;

    /**
     * Private: start from newCall, then chain withContext and setCallback before call.
     */
    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    public void call() {
        // Always goes through the proxy client, so the call reaches whichever client is current,
        // not one the caller holds.
        SdkClientManager.getInstance().getProxyClient().doCall(this);
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
