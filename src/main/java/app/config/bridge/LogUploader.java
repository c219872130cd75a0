/*
 * Queues log strings and posts them over HTTP from a background daemon thread. obtain() fetches
 * the shared instance from SingletonHolder and calls initHttpClient, which on its first run builds
 * an OkHttpClient with 10-second timeouts and no proxy, then starts the sender thread. enqueue
 * appends to pendingLogs, which callers and the sender thread share. The thread polls the list and
 * hands each entry to postWithRetry, which resolves its target through getServerUrl.
 */
package app.config.bridge;

import app.adsdk.bridge.AdConfigManager;
import app.core.singleton.SingletonHolder;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.messaging.http.HttpFacade;
import app.sdk.util.AppLog2;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 日志上传
 */
public class LogUploader extends SingletonHolder {

    /**
     * The sender thread starts only inside initHttpClient, so logs queued before the first
     * obtain() wait until it runs.
     */
    public static LogUploader obtain() {
        LogUploader uploadUtil = (LogUploader) getInstance(LogUploader.class);
        uploadUtil.initHttpClient();
        return uploadUtil;
    }

    /**
     * serverUrl starts empty so the first getServerUrl call consults the config.
     */
    public LogUploader() {
        new HttpFacade();
        serverUrl = "";
    }

    /**
     * FIFO of pending log bodies; the copy-on-write list lets enqueue callers and the sender
     * thread use it without locks.
     */
    public CopyOnWriteArrayList<String> pendingLogs = new CopyOnWriteArrayList<>();

    public OkHttpClient httpClient = null;
    /**
     * Set on the first initHttpClient call so later obtain() calls return early.
     */
    public boolean initialized = false;
    public String serverUrl;
    public final void initHttpClient() {
        if (initialized) {
            return;
        }
        initialized = true;
        httpClient = new OkHttpClient();
        // The builder starts from the default client, and the client it builds replaces it.
        OkHttpClient.Builder builder = httpClient.newBuilder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.proxy(Proxy.NO_PROXY);
        httpClient = builder.build();
        startSendThread();
    }

    /**
     * A config value is cached in serverUrl only when one is found; until then each call returns
     * the fallback and checks the config again.
     */
    public final String getServerUrl() {
        if(TextUtils.isEmpty(serverUrl) && AdConfigManager.getInstance().getConfig()!=null && !TextUtils.isEmpty(AdConfigManager.getInstance().getConfig().getString(StringDecoder.decode( new byte[]{}, 184), ""))){
            serverUrl = AdConfigManager.getInstance().getConfig().getString(StringDecoder.decode( new byte[]{}, 55), "");
        }
        if(TextUtils.isEmpty(serverUrl)){
            // fallback address, not stored in serverUrl
            return StringDecoder.decode( new byte[]{}, 201);
        }
        return serverUrl;
    }

    public void startSendThread() {
        Thread sender = new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        // The 10 ms sleep stops the empty-queue loop from spinning; an interrupt
                        // is only printed and the loop continues.
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // This thread is the only one that removes entries, so after the size check
                    // remove(0) takes the oldest log.
                    if(pendingLogs.size()>0){
                        String curLogStr = pendingLogs.remove(0);
                        LogUploader.this.postWithRetry(curLogStr);
                    }
                }
            }
        };
        // the polling loop has no end: it may not keep the process alive
        sender.setDaemon(true);
        sender.start();
    }

    /**
     * Tries at most three POSTs and stops at the first HTTP 200. For example, answers of 500, 500,
     * 200 mean three requests, while three 500s mean giving up after the third. An exception in
     * any attempt returns at once, dropping the log.
     */
    public final void postWithRetry(String szLog) {
        try {
            int maxRetry = 3;
            RequestBody body = RequestBody.create(MediaType.parse(StringDecryptor.decryptToString( new byte[]{}, 150)), szLog.getBytes());
            int nCount = 0;
            while (nCount < maxRetry) {
                try {
                    // The URL is resolved on each attempt, so a config value that arrives between
                    // attempts is used.
                    Request request = new Request.Builder().url(getServerUrl()).post(body).build();
                    Call call = httpClient.newCall(request);
                    Response rsp = call.execute();
                    int nCode = rsp.code();
                    String strMsg = rsp.message();
                    String responseData = rsp.body().string();
                    // The response body is logged on every attempt, whatever the status.
                    AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 164),StringDecryptor.decryptToString( new byte[]{}, 148)+responseData);
                    if (nCode == HttpURLConnection.HTTP_OK) {
                        break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
                ++nCount;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
    }

    // queue a log for the send thread
    public void enqueue(String szLogs) {
        pendingLogs.add(szLogs);
    }
}
