/*
 * Runs one HTTP request as a SafetyTask and reports the outcome to a DataLoadListener. When params
 * are given, doTask adds a signature pair obtained from UrlHelpers and writes the params as a
 * form-encoded or JSON body. A 200 response with a parser is read into one string, parsed as a
 * JSONObject and handed to the parser. Otherwise a DataLoadCallback listener receives the raw
 * stream. Failures reach the listener as LoadError code 0 for a thrown exception, 1 for a parse
 * failure and 2 for an unhandled response.
 */
package com.vivo.unionsdk.network;

import app.crypto.util.StringDecoder;
import app.crypto.util.TextCodec;

import android.text.TextUtils;

import com.vivo.unionsdk.control.LaunchManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 执行与服务器的网络连接，并处理异常。有参数时附加签名参数后写入请求体
 */
public class HttpRequestTask extends SafetyTask {
    /**
     * The caller's map is stored as given, and the signature pair is put into that same map during
     * doTask.
     */
    private HashMap<String, String> params;
    /**
     * The value 1 selects one request method; any other value selects the other.
     */
    private int requestMethod = 0;
    private String url;
    private DataLoadListener listener;
    private DataParser parser;
    /**
     * Starts false, so bodies are form-encoded unless it is set; when true, a content-type header
     * is added and the body is JSON.
     */
    private boolean useJsonBody = false;
    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    public HttpRequestTask(HashMap<String, String> params, int method, String url, DataLoadListener listener,
                           DataParser parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
        this.requestMethod = method;
    }

    /**
     * Builds name=value pairs, each URL-encoded in UTF-8 and followed by '&', so {a="x y"} gives
     * "a=x+y&" with a trailing separator. A null value becomes an empty value, and pair order
     * follows the map's iteration. An encoding failure returns an empty string rather than a
     * partial one.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder result = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String encodedName = URLEncoder.encode(entry.getKey(), UTF8_CHARSET.name());
                result.append(encodedName);

                result.append('=');
                String value = entry.getValue();
                String encodedValue = value == null ? "" : URLEncoder.encode(value, UTF8_CHARSET.name());
                result.append(encodedValue);

                result.append('&');
            }
            return result.toString();
        } catch (UnsupportedEncodingException ignored) {
            return "";
        }
    }

    @Override
    public void doTask() {
        // This return skips every listener callback, so a disabled SDK gives the caller neither
        // success nor failure.
        if (!LaunchManager.getInstance().isEnabled()) {
            // 停用SDK的场景下，不进行网络连接
            return;
        }
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();

            if (requestMethod == 1) {
                connection.setRequestMethod(TextCodec.decode(new byte[]{}, 215));
            } else {
                connection.setRequestMethod(TextCodec.decode(new byte[]{}, 85));
            }

            // If the connection is not made within 5000 ms an exception is thrown, which the outer
            // catch reports as code 0.
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);

            if (useJsonBody) {
                connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 251),
                        StringDecoder.decode(new byte[]{}, 162));
            }

            // 构造参数
            if (null != params) {
                // The signature is added only when the helper returns at least two elements with a
                // non-empty key and value; otherwise the params are sent as they are.
                String[] postParams = UrlHelpers.getSignParamForPostRequest(params);
                String key = null;
                String value = null;
                if (postParams.length > 1) {
                    key = postParams[0];
                    value = postParams[1];
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    // 签名
                    params.put(key, value);
                }
                // The writer is flushed and closed before getResponseCode, so the whole body is
                // sent before the response is awaited.
                PrintWriter printWriter = new PrintWriter(connection.getOutputStream());

                if (useJsonBody) {
                    JSONObject jsonBody = new JSONObject(params);
                    printWriter.write(jsonBody.toString());
                } else {
                    printWriter.write(encodeParams(params));
                }

                printWriter.flush();
                printWriter.close();
            }

            int responseCode = connection.getResponseCode();
            // Without a parser, even a 200 response goes to the else branch, which is how
            // DataLoadCallback listeners receive the unparsed stream.
            if (responseCode == HttpURLConnection.HTTP_OK && null != parser) {
                inputStream = connection.getInputStream();
                // 处理返回的数据
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, UTF8_CHARSET));
                String inputLine;
                StringBuilder result = new StringBuilder();
                // readLine drops line breaks, so a fixed string is appended after each line before
                // the text is parsed as one JSON object.
                while ((inputLine = in.readLine()) != null) {
                    result.append(inputLine).append(TextCodec.decode(new byte[]{}, 195));
                }
                try {
                    // An exception from JSON parsing, from the parser or from onDataLoadSucceeded
                    // itself becomes code 1, so a listener can receive both callbacks.
                    DataResult dataResult = parser.parseData(new JSONObject(result.toString()));
                    // 解析完毕后通知监听器
                    if (listener != null) {
                        listener.onDataLoadSucceeded(dataResult);
                    }
                } catch (Exception e) {
                    // 解析失败，通知监听器
                    if (null != listener) {
                        listener.onDataLoadFailed(new LoadError(1));
                    }
                    LOG.e(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 242), e);
                }
            } else {
                // For an error status of 400 or more, getInputStream throws IOException, so such
                // responses reach the outer catch as code 0 rather than 2.
                if (listener instanceof DataLoadCallback) {
                    // 监听器为DataLoadCallback时，直接把原始数据流交给它处理
                    inputStream = connection.getInputStream();
                    if (null == inputStream) {
                        listener.onDataLoadFailed(new LoadError(2));
                    } else {
                        DataLoadCallback callback = (DataLoadCallback) listener;
                        callback.onDataLoaded(inputStream);
                    }
                } else {
                    // 通知监听器请求失败
                    if (listener != null) {
                        listener.onDataLoadFailed(new LoadError(2));
                    }
                }
            }
        } catch (Exception e) {
            // Covers a bad URL, connection and write failures, and response-path exceptions
            // outside the parse block, all reported as code 0.
            if (listener != null) {
                // 通知监听器请求失败
                listener.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(TextCodec.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 147), e);
        } finally {
            // The stream is closed even after a callback has run; if closing fails, the listener
            // gets onDataLoadFailed with null, possibly after a success.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 229), TextCodec.decode(new byte[]{}, 191), e);
                    if (listener != null) {
                        listener.onDataLoadFailed(null);
                    }
                }
            }
            if (connection != null) {
                // Runs on every path that opened a connection; the disabled early return never
                // reaches the try block.
                connection.disconnect();
            }
        }
    }
}
