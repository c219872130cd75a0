/*
 * Buffers reflective calls until an SDK client exists, then replays them in arrival order on the
 * UI thread. init stores the client, posts the initSdk task to the UI thread and then starts
 * draining; enqueue adds a call and also starts draining. Each drain task runs at most one queued
 * call and then calls drain again, so the chain ends only when the queue is empty.
 */
package com.vivo.unionsdk.m.b.invoke;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.sdkclient.SdkClientManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class SdkCallQueue {
    /**
     * Capacity is 100, and offer returns false without blocking when it is full, so the 101st
     * pending call is dropped.
     */
    private ArrayBlockingQueue<ReflectiveCall> pending = new ArrayBlockingQueue<>(100);
    private ISdkClient client;

    public void init(ISdkClient client, final Context context, final String appId, final Map<String, String> params, final SdkInitCallback sdkCallback, final InitCallback initCallback) {
        // The client must be set before drain runs, because drain does nothing while client is
        // null and calls would stay queued.
        this.client = client;
        initOnUiThread(context, appId, params, sdkCallback, initCallback);
        drain();
    }

    private void initOnUiThread(final Context context, final String appId, final Map<String, String> params, final SdkInitCallback sdkCallback, final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask(){

            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecoder.decode(new byte[0], 119), StringDecryptor.decryptToString(new byte[0], 173));
                    SdkCallQueue.this.client.initSdk(context, appId, params, sdkCallback, initCallback);
                } catch (Throwable e) {
                    LOG.e(StringDecoder.decode(new byte[0], 236), StringDecryptor.decryptToString(new byte[0], 77));
                    SdkClientManager.getInstance().getProxyClient().onCrash(e);
                }
            }
        });
    }

    public void enqueue(ReflectiveCall call) {
        this.pending.offer(call);
        drain();
    }

    // Runs queued calls one at a time on the UI thread once a client is set
    private void drain() {
        LOG.d(StringDecoder.decode(new byte[0], 181), StringDecryptor.decryptToString(new byte[0], 15));
        // Both conditions matter: with no client the calls wait for init, and an empty queue ends
        // the self-reposting chain.
        if (!this.pending.isEmpty() && this.client != null) {
            LOG.d(StringDecoder.decode(new byte[0], 234), StringDecryptor.decryptToString(new byte[0], 31));
            ThreadUtils.runOnUiThread(new SafetyTask(){

                @Override
                public void doTask() {
                    // The queue is checked again because several drain chains can be in flight
                    // after repeated enqueue calls, and another task may have taken the last call
                    // since this one was posted.
                    if (!SdkCallQueue.this.pending.isEmpty()) {
                        ((ReflectiveCall)SdkCallQueue.this.pending.poll()).invoke(SdkCallQueue.this.client);
                    }
                    SdkCallQueue.this.drain();
                }
            });
        }
    }
}
