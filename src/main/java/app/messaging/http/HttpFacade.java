/*
 * Gives callers a small entry point for synchronous GET and text POST requests, which it routes to
 * the HttpClientManager singleton. Constructing a facade makes sure that singleton exists. Every
 * request blocks the calling thread until the manager returns an HttpResponse.
 */
package app.messaging.http;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * HTTP请求门面<br>
 * <br>
 * 负责统一发起外部HTTP请求。<br>
 */
public class HttpFacade {

    /**
     * 构造方法。
     */
    public HttpFacade() {
        new HttpConfig();
        init();
    }

    public interface ResponseCallback {
        void onResult(HttpResponse response);
    }


    /**
     * 普通get请求。
     *
     * @param url 请求url。
     */
    public HttpResponse getSync(String url) {
        // Null params leave the URL exactly as given.
        return getWithParams(url, null);
    }


    /**
     * 发送post请求。
     *
     * @param url 请求url。
     */
    public HttpResponse postText(String url, String content) {
        // Builds a text body with the chosen media type, then sends it through postLogged.
        MediaType mediaType = MediaType.parse(StringDecryptor.decryptToString(new byte[]{}, 82));
        RequestBody body = RequestBody.create(mediaType, content);
        return postLogged(url, body);
    }

    /**
     * 带参数的get请求。
     *
     * @param url    请求url。
     * @param params 请求参数。
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        // Any exception from getting the manager or sending the request becomes a default
        // HttpResponse with code 500 and an empty body.
        try {
            HttpClientManager clientManager = HttpClientManager.getInstance();
            return clientManager.getSync(url, params);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }


    public final void init() {
        // Builds the shared client, if it does not exist yet, when the facade is constructed
        // rather than on the first request.
        HttpClientManager.getInstance();
    }

    public final HttpResponse postLogged(String url, RequestBody body) {
        // Logs the URL and the body description before the synchronous post. Failures during
        // execution are handled inside postSync.
        String message = StringDecryptor.decryptToString(new byte[]{}, 245) + url + StringDecryptor.decryptToString(new byte[]{}, 66) + body.toString();
        Log.i(StringDecoder.decode(new byte[]{}, 112), message);
        HttpClientManager clientManager = HttpClientManager.getInstance();
        return clientManager.postSync(url, body);
    }
}
