/*
 * Process-wide singleton that gets a channel information string and hands a result to queued
 * ChannelInfoCallbacks on the main thread. init must run first because it sets the context. It
 * uses the cached value from ChannelStore, or starts a read that reports back through
 * onReadResult. requestChannelInfo can also start a network read. A loaded value is sent to the
 * server, then checked through DataRequest. The result code sets status, which decides what
 * dispatchCallbacks delivers.
 */
package com.vivo.unionsdk.channel;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelInfoLoader implements ChannelInfoCallback {
    private Context context;
    /**
     * A Vector, so adds from any thread are synchronized. Callbacks wait here until a dispatch
     * clears the list.
     */
    private List<ChannelInfoCallback> callbacks = new Vector();
    private String channelInfo;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String pendingInfo = null;
    /**
     * 2 after DataRequest code 0, 1 after code 1, and 0 for any other code. init also restores it
     * from the cache.
     */
    private int status = 0;
    private AtomicBoolean loaded = new AtomicBoolean(false);
    private AtomicBoolean loading = new AtomicBoolean(false);

    public interface ResultCallback {
        void onResult(int code, String message);
    }

    class ChannelStatusCallback implements ResultCallback {
        ChannelStatusCallback() {
        }

        @Override
        public void onResult(int code, String message) {
            // Code 1 is also saved to ChannelStore so a later init restores it. Any other non-zero
            // code is reported as an event with the code. Every code still leads to a dispatch.
            if (code != 0) {
                String[] strArr;
                if (code != 1) {
                    ChannelInfoLoader.this.status = 0;
                    strArr = new String[]{String.valueOf(code)};
                    ReportHelper.reportEvent(ChannelInfoLoader.this.context, StringDecoder.decode(new byte[0], 136), strArr);
                } else {
                    ChannelInfoLoader.this.status = 1;
                    ChannelStore.getInstance(ChannelInfoLoader.this.context).setLoadStatus(1);
                }
            } else {
                ChannelInfoLoader.this.status = 2;
            }
            ChannelInfoLoader.this.dispatchCallbacks(message);
        }
    }

    public static class InstanceHolder {
        /**
         * The instance is built when the holder class is first initialized, on the first
         * getInstance call. The JVM's class-initialization rules make that thread-safe.
         */
        private static final ChannelInfoLoader INSTANCE = new ChannelInfoLoader();

        public static ChannelInfoLoader get() {
            return INSTANCE;
        }
    }

    public static ChannelInfoLoader getInstance() {
        return InstanceHolder.get();
    }

    private ChannelInfoLoader() {
    }

    public String getChannelInfo() {
        return this.channelInfo;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // component.
        this.context = context.getApplicationContext();
        this.channelInfo = ChannelStore.getInstance(this.context).getCachedChannelInfo();
        // With no cached value, the read result arrives later through onReadResult. Until then
        // loaded stays false.
        if (TextUtils.isEmpty(this.channelInfo)) {
            ChannelReader.readChannel(this.context, this);
            return;
        }
        LOG.d(StringDecoder.decode(new byte[0], 87), StringDecryptor.decryptToString(new byte[0], 19));
        this.loaded.set(true);
        this.status = ChannelStore.getInstance(this.context).getCachedStatus();
    }

    public void addCallback(ChannelInfoCallback channelInfoCallback) {
        this.callbacks.add(channelInfoCallback);
        // Before the first load, the callback only waits in the queue. onReadResult starts the
        // fetch once data arrives.
        if (this.loaded.get()) {
            if (this.status == 1) {
                // With status 1, dispatch replaces the passed value with channelInfo, so no new
                // DataRequest round trip is made.
                dispatchCallbacks(this.pendingInfo);
            } else {
                fetchChannelInfo();
            }
            return;
        }
        LOG.d(StringDecoder.decode(new byte[0], 96), StringDecryptor.decryptToString(new byte[0], 97));
    }

    @Override
    public void onReadResult(String channelInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode(new byte[0], 91));
        stringBuilder.append(this.callbacks.size());
        LOG.d(StringDecryptor.decryptToString(new byte[0], 226), stringBuilder.toString());
        if (this.loaded.get()) {
            LOG.d(StringDecryptor.decryptToString(new byte[0], 205), StringDecoder.decode(new byte[0], 158));
            return;
        }
        this.loaded.set(true);
        this.channelInfo = channelInfo;
        // The value is saved before reporting, so an empty result is also cached. Verification
        // starts only if callbacks are already waiting.
        ChannelStore.getInstance(this.context).saveChannelInfo(channelInfo);
        reportChannelInfo();
        if (this.callbacks.size() > 0) {
            fetchChannelInfo();
        }
    }

    private void reportChannelInfo() {
        // Skipped when the value is empty or the dynamic client is enabled.
        if (!TextUtils.isEmpty(this.channelInfo) && !DynamicClient.getInstance().isEnabled()) {
            SendChannelInfoCommand sendChannelInfoCommand = new SendChannelInfoCommand();
            sendChannelInfoCommand.setParams(this.channelInfo);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), sendChannelInfoCommand);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecoder.decode(new byte[0], 106));
            stringBuilder.append(this.channelInfo);
            LOG.d(StringDecryptor.decryptToString(new byte[0], 8), stringBuilder.toString());
        }
    }

    public void requestChannelInfo() {
        // Does nothing when a value is already known or init has not run. The loading flag keeps a
        // second network read from starting while one is pending.
        if (TextUtils.isEmpty(this.channelInfo) && this.context != null) {
            if (!this.loading.get()) {
                // Clearing loaded lets onReadResult accept the network result instead of dropping
                // it as a repeat.
                this.loaded.set(false);
                this.loading.set(true);
                NetChannelReader.getChannelInfo(this.context, this.context.getPackageName(), this);
            }
        }
    }

    private void fetchChannelInfo() {
        if (TextUtils.isEmpty(this.channelInfo)) {
            // With no value, dispatch gets null, and the waiting callbacks receive an empty
            // string.
            dispatchCallbacks(null);
        } else {
            DataRequest.request(this.context.getPackageName(), this.channelInfo, new ChannelStatusCallback());
        }
    }

    // Delivers the result to all queued callbacks on the main thread and clears the queue.
    private void dispatchCallbacks(final String info) {
        // With an empty queue nothing is posted, so the result is dropped.
        if (this.callbacks.size() != 0) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String result = info;
                    if (result == null) {
                        result = "";
                    }
                    // Status 1 overrides any message with the stored channelInfo.
                    if (ChannelInfoLoader.this.status == 1) {
                        result = ChannelInfoLoader.this.channelInfo;
                    }
                    for (int i = 0; i < ChannelInfoLoader.this.callbacks.size(); i++) {
                        ChannelInfoLoader.this.callbacks.get(i).onReadResult(result);
                    }
                    // Clearing after delivery means each callback is notified once per dispatch
                    // and must be added again for a new result.
                    ChannelInfoLoader.this.callbacks.clear();
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(StringDecryptor.decryptToString(new byte[0], 144));
                    stringBuilder.append(result);
                    LOG.d(StringDecryptor.decryptToString(new byte[0], 3), stringBuilder.toString());
                }
            });
        }
    }
}
