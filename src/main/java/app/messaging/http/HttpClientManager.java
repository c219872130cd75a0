/*
 * Shares one OkHttpClient, built with HttpConfig timeouts and with proxies turned off, through a
 * lazily created singleton. The synchronous methods build a Request, execute it on the calling
 * thread and copy the status code, message and body text or bytes into an HttpResponse. The
 * asynchronous methods enqueue the call and report through HttpFacade.ResponseCallback, using
 * FAILURE_CODE when the transport fails. GET variants append query parameters through buildUrl,
 * and the text and byte POST variants wrap their content in a RequestBody before delegating.
 */
package app.messaging.http;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP客户端管理器（{@link OkHttpClient}）。
 */
public class HttpClientManager {

    // 默认失败code码。
    public static int FAILURE_CODE = -1;
    // HTTP管理器单例锁。
    public static ReentrantLock lock = new ReentrantLock();
    // 管理器单例。
    public static HttpClientManager instance;
    // HTTP管理器Tag。
    public static String TAG = "HttpClientManager";

    // HTTP客户端。
    public OkHttpClient client;
    // HTTP配置。
    public HttpConfig config;

    /**
     * 返回管理器Tag。
     *
     * @return Tag。
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * 管理器单例方法。
     *
     * @return HTTP客户端管理器{@link HttpClientManager}。
     */
    public static HttpClientManager getInstance() {
        // The unlocked check lets later calls skip the lock. The second check under the lock stops
        // two threads that both saw null from each creating a manager.
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * 同步get方法。
     *
     * @param url    get请求url。
     * @param params 请求参数。
     * @return HttpResponse
     */
    public HttpResponse getSync(String url, Map<String, String> params) {
        // A null params map leaves the URL unchanged.
        String finalUrl = buildUrl(url, params);
        Request request = new Request.Builder().url(finalUrl).get().build();
        // The result starts with HttpResponse defaults (code 500, empty message and body). If
        // execute or reading the body throws, the caller receives those values, or whatever fields
        // were already set.
        final HttpResponse result = new HttpResponse();
        try {
            // Blocks the calling thread until a response arrives or a configured timeout expires.
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // string() reads the entire body into memory. If it fails, the code and message set
            // just above stay in the result.
            result.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 同步post方法。
     *
     * @param url      请求地址。
     * @param postBody 请求{@link RequestBody}对象
     * @return {@link HttpResponse}
     */
    public HttpResponse postSync(String url, RequestBody postBody) {
        // Logs the URL and the body description before sending.
        AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 183) + url + StringDecoder.decode(new byte[]{}, 7) + postBody.toString());
        Request request = new Request.Builder().url(url).post(postBody).build();
        final HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            // Only the exception message is logged. The partly filled or default result is still
            // returned.
            AppLog2.logDebugPair(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 同步post方法（发送文本信息）。
     *
     * @param url  请求地址。
     * @param text 文本。
     * @return {@link HttpResponse}
     */
    public HttpResponse postSyncText(String url, String text) {
        // Wraps the text in a body with the chosen media type. The response then gets the same
        // handling as in postSync.
        RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 73)), text);
        return postSync(url, body);
    }

    /**
     * 同步get方法。
     *
     * @param url get请求地址。
     * @return {@link HttpResponse}
     */
    public HttpResponse getSync(String url) {
        // Null params make buildUrl return the URL as is.
        return getSync(url, null);
    }

    /**
     * 异步get方法。
     *
     * @param url      get请求地址
     * @param params   请求参数
     * @param callback 结果回调
     * @param tag      请求Tag
     */
    public void getAsync(String url, Map<String, String> params, final HttpFacade.ResponseCallback callback, String tag) {
        try {
            String finalUrl = buildUrl(url, params);
            // The tag is stored on the request, so the call can be identified later through
            // Request.tag().
            final Request request = new Request.Builder().url(finalUrl).tag(tag).get().build();
            // Each call gets its own result object, filled by whichever callback fires.
            final HttpResponse result = new HttpResponse();
            // enqueue returns at once. Both callbacks run on OkHttp dispatcher threads, not the
            // Android main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppLog2.logDebug(getTag(), StringDecoder.decode(new byte[]{}, 109) + e.toString());
                    // When callback is null, the outcome is only logged.
                    if (callback != null) {
                        // FAILURE_CODE (-1) cannot be an HTTP status, so callers can tell a
                        // transport failure apart from a server reply.
                        result.setCode(FAILURE_CODE);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AppLog2.logDebug(getTag(), StringDecryptor.decryptToString(new byte[]{}, 197) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        // Reading the body happens on the dispatcher thread, before the callback
                        // is invoked.
                        result.setBody(response.body().string());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
            // Errors raised while building the request, such as Request.Builder rejecting a
            // malformed URL, are printed here, and the callback is never invoked.
            e.printStackTrace();
        }
    }

    /**
     * 异步post方法（发送文本）。
     *
     * @param url      请求地址。
     * @param postBody 请求内容。
     * @param callback 结果回调。
     * @param tag      请求Tag。
     */
    public void postAsync(String url, String postBody, final HttpFacade.ResponseCallback callback, String tag) {
        // Sends text asynchronously; the result arrives through callback.
        RequestBody body = RequestBody.create(MediaType.parse(StringDecryptor.decryptToString(new byte[]{}, 14)), postBody);
        enqueuePost(url, body, callback, tag);
    }

    /**
     * 同步post方法（发送字节），返回结果为字节。
     *
     * @param url      请求地址。
     * @param postBody 请求字节。
     * @return {@link HttpResponse}
     */
    public HttpResponse postBytes(String url, byte[] postBody) {
        // The reply is stored as raw bytes through postForBytes, so the result's body string keeps
        // its empty default.
        RequestBody body = RequestBody.create(MediaType.parse(StringDecryptor.decryptToString(new byte[]{}, 127)), postBody);
        return postForBytes(url, body);
    }

    /**
     * 同步post方法（发送字节），返回结果为文本。
     *
     * @param url      请求地址。
     * @param postBody 请求字节。
     * @return {@link HttpResponse}
     */
    public HttpResponse postSyncBytes(String url, byte[] postBody) {
        // Sends the same kind of byte body as postBytes, but reads the reply as text through
        // postSync.
        RequestBody body = RequestBody.create(MediaType.parse(StringDecryptor.decryptToString(new byte[]{}, 151)), postBody);
        return postSync(url, body);
    }

    // 异步执行post请求。
    public final void enqueuePost(String url, RequestBody body, final HttpFacade.ResponseCallback callback, String tag) {
        // Logs the URL and the body description, outside the try block.
        AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 165) + url + StringDecryptor.decryptToString(new byte[]{}, 248) + body.toString());
        try {
            Request request = new Request.Builder().url(url).post(body).tag(tag).build();
            final HttpResponse result = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppLog2.logDebug(getTag(), StringDecryptor.decryptToString(new byte[]{}, 15) + e.toString());
                    if (callback != null) {
                        result.setCode(FAILURE_CODE);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AppLog2.logDebug(getTag(), StringDecryptor.decryptToString(new byte[]{}, 237) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        // The callback is invoked only after the body has been fully read into
                        // result.
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    // 同步post方法，返回结果为字节。
    public HttpResponse postForBytes(String url, RequestBody body) {
        AppLog2.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 170) + url + StringDecryptor.decryptToString(new byte[]{}, 93) + body.toString());
        Request request = new Request.Builder().url(url).post(body).build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // bytes() loads the entire reply into memory. The body string is left as the empty
            // default.
            result.setBytes(response.body().bytes());
        } catch (Exception e) {
            AppLog2.logDebugPair(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 拼接请求url。
     *
     * @param url    请求url。
     * @param params 请求参数。
     * @return 拼接后请求url。
     */
    public final String buildUrl(String url, Map<String, String> params) {
        // A null map returns the URL untouched. An empty map gives the same result, because the
        // loop never runs.
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The first entry gets its own leading separator only if the URL does not already
            // contain the checked marker. After that entry, isFirst is false, so every later entry
            // uses the other separator. Example: with entries a=1 and b=2 and no marker in the
            // URL, a uses the first form and b the second. If the URL already has the marker,
            // every entry takes the second form. Keys and values are appended without encoding, in
            // the iteration order of the map passed in.
            if (isFirst && (!url.contains(StringDecoder.decode(new byte[]{}, 49)))) {
                sb.append(StringDecryptor.decryptToString(new byte[]{}, 161));
                sb.append(entry.getKey());
                sb.append(StringDecryptor.decryptToString(new byte[]{}, 62));
                sb.append(entry.getValue());
                isFirst = false;
                continue;
            }
            sb.append(StringDecryptor.decryptToString(new byte[]{}, 10));
            sb.append(entry.getKey());
            sb.append(StringDecryptor.decryptToString(new byte[]{}, 81));
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

    // 构造方法，按配置创建HTTP客户端。
    public HttpClientManager() {
        try {
            // A fresh HttpConfig supplies the timeouts: 60 seconds each unless the fields are
            // changed.
            config = new HttpConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Proxy.NO_PROXY sends connections directly and ignores any system proxy settings.
            client = builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        } catch (Exception ignored) {
        }
    }
}
