/*
 * Sends one network request described by a BaseNetRequest over HttpURLConnection, either directly
 * or through an IP that HttpDNS resolves, and hands any HTTP 200 body to the request for parsing
 * and delivery. requestWithRetry repeats execute while it throws HttpException, and execute
 * connects through openConnection or openConnectionWithSni. openConnectionWithSni sets up TLS so
 * that a connection made to a bare IP still checks the certificate of the original host. execute
 * returns only after a 200 response. A non-200 code or any caught exception ends with the
 * connection closed and an HttpException with code 40216.
 */
package com.vivo.mobilead.net;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Each instance wraps one BaseNetRequest, which supplies the URL, request type, query parameters,
 * charset and response parsing. The optional report fields are used only when HttpDNS returns no
 * address.
 */
public class HttpRequest extends BaseRequest {

    /**
     * Supplies the URL through getName, the type (2 sends a body, 1 sets a method only) and the
     * parsing and delivery callbacks used by execute.
     */
    private BaseNetRequest request;
    /**
     * HttpDNS 标记位
     */
    private boolean useHttpDns = false;
    /**
     * These four report values are passed unchanged to AdReportUtil.reportEvent when HttpDNS
     * lookup yields nothing, and are null when the single-argument constructor is used.
     */
    private String reportUrl;
    private String reportTag;
    private String reportExtra;
    private String reportData;

    /**
     * Leaves useHttpDns false, so execute always connects straight to the URL host and never reads
     * the report fields.
     */
    public HttpRequest(BaseNetRequest request) {
        this.request = request;
    }

    public HttpRequest(BaseNetRequest request, boolean useHttpDns, String reportUrl, String reportTag, String reportExtra, String reportData) {
        this.request = request;
        this.useHttpDns = useHttpDns;
        this.reportUrl = reportUrl;
        this.reportTag = reportTag;
        this.reportExtra = reportExtra;
        this.reportData = reportData;
    }

    /**
     * 尝试执行请求，如果出现 HttpException，方法会进行重试，直到成功或者重试次数达到 num 次
     *
     * @param num 重试次数
     * @return 响应对象
     * @throws HttpException
     */
    @Override
    public Object requestWithRetry(int num) throws HttpException {
        // count starts at 0, so num = 3 allows attempts 0, 1 and 2 before giving up, and num of
        // zero or less throws at once without any attempt.
        int count = 0;
        while (count < num) {
            DebugLog.logVerbose(StringDecryptor.decode(new byte[]{}, 177), StringDecryptor.decode(new byte[]{}, 105) + count);
            try {
                // A successful attempt returns straight away, so later attempts run only after an
                // HttpException.
                return execute();
            } catch (HttpException e) {
                DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 77), StringDecryptor.decode(new byte[]{}, 16));
            }
            count++;
        }
        // Reached only when every attempt failed, and reports the same 40216 code that execute
        // uses for its own failures.
        throw new HttpException(40216, StringDecoder.decode(new byte[]{}, 162));
    }

    /**
     * 执行请求。接口层可能会抛出 HTTPException
     *
     * @return 响应的数据
     * @throws HttpException HTTPException
     */
    @Override
    public Object execute() throws HttpException {
        // The network check runs only when AdManager2 holds a context, so without one the request
        // proceeds and fails later if there is no network.
        if (AdManager2.getInstance().getContext() != null) {
            if (NetworkUtils.isNetworkUnavailable(AdManager2.getInstance().getContext())) {
                throw new HttpException(40216, StringDecoder.decode(new byte[]{}, 66));
            }
        }
        String url = request.getName();
        // A request that is running and not cancelled is rejected, so the same BaseNetRequest is
        // not sent twice at once.
        if (request.isRunning() && !request.isCancelled()) {
            throw new HttpException(402127, StringDecryptor.decode(new byte[]{}, 253));
        }
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 39) + url + StringDecoder.decode(new byte[]{}, 56));
        HttpURLConnection connection = null;
        int type = request.getType();
        OutputStream os = null;
        BufferedOutputStream bos = null;
        InputStream is = null;
        Uri.Builder builder = new Uri.Builder();
        // For type 2 the map from getHeaders becomes URL-encoded query pairs, and a null map gives
        // an empty builder. For example, {a=1, b=x y} becomes the body a=1&b=x%20y.
        if (type == 2) {
            Map<String, String> urlMap = request.getHeaders();
            if (null == urlMap) {
                urlMap = new HashMap<>();
            }
            Set<Map.Entry<String, String>> urlEntrySet = urlMap.entrySet();
            for (Map.Entry<String, String> entry : urlEntrySet) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // content is used only in the type 2 branch below, and other types ignore it.
        String content = builder.build().getEncodedQuery();
        DebugLog.logVerbose(StringDecryptor.decode(new byte[]{}, 126), StringDecryptor.decode(new byte[]{}, 38) + url);

        try {
            try {
                URL httpURL = new URL(url);
                // 开关开启且为 vivo 手机时，使用 HttpDNS 解析出的 IP 建立连接
                if (this.useHttpDns && ConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                    String hostName = httpURL.getHost();

                    String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecryptor.decode(new byte[]{}, 110), hostName);

                    if (ips != null && ips.length > 0) {
                        connection = openConnectionWithSni(url.replaceFirst(hostName, ips[0]), true, hostName);
                        connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 197), hostName);
                    } else {
                        connection = openConnection(url);
                        // 解析结果为空时上报
                        ThreadUtils2.executeOnIoPool(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                AdReportUtil.reportEvent(reportUrl, reportTag, reportExtra, reportData);
                            }
                        });
                    }
                } else {
                    connection = openConnection(url);
                }
                // Both timeouts are 10000 ms, so a stalled connect or read fails within ten
                // seconds and lands in the IOException handler.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (type == 2) {
                    connection.setDoOutput(true);
                    // Fixed-length streaming lets HttpURLConnection send the body with a known
                    // length instead of buffering it or chunking it.
                    connection.setFixedLengthStreamingMode(content.getBytes().length);
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 197));
                    os = connection.getOutputStream();
                    bos = new BufferedOutputStream(os);
                    // request.getRequestBody() is passed to String.getBytes as a charset name, so
                    // an unsupported name throws UnsupportedEncodingException, which is handled as
                    // an IOException.
                    byte[] byteContent = content.getBytes(request.getRequestBody());
                    bos.write(byteContent);
                    bos.flush();
                    // Streams are set to null after closing so that the error handlers below do
                    // not close them a second time.
                    bos.close();
                    bos = null;
                    os.close();
                    os = null;
                } else if (type == 1) {
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 64));
                }

                // Reading header fields sends the request and waits for the response, after the
                // body was written for type 2, and the headers are flattened into one value per
                // name for NetworkResponse.
                Map<String, String> headers = HttpUtils.flattenHeaders(connection.getHeaderFields());
                DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 109), StringDecryptor.decode(new byte[]{}, 132) + connection.getResponseCode());
                // Only exactly 200 counts as success, and any other code, 204 or 3xx included,
                // falls through to the final 40216 exception.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                    Object response = request.parseResponse(new NetworkResponse(is, headers));
                    // A null parse result is not delivered but is still returned, so callers of
                    // execute can receive null after a 200.
                    if (response != null) {
                        request.deliverResult(response);
                    }
                    if (null != is) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 227) + e);
                        }
                    }
                    if (null != connection) {
                        connection.disconnect();
                    }
                    return response;
                }
                DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 191), StringDecryptor.decode(new byte[]{}, 69) + "false");
            } catch (EOFException e) {
                DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 131), e);
                if (null != bos) {
                    try {
                        bos.close();
                    } catch (Exception ex) {
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 211), StringDecryptor.decode(new byte[]{}, 237) + ex);
                    }
                }
                if (null != os) {
                    try {
                        os.close();
                    } catch (Exception ex) {
                        DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 240), StringDecryptor.decode(new byte[]{}, 240) + ex);
                    }
                }
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception ex) {
                        DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 11), StringDecryptor.decode(new byte[]{}, 242) + ex);
                    }
                }
            } catch (IOException e) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 120), StringDecryptor.decode(new byte[]{}, 243), e);
                if (null != bos) {
                    try {
                        bos.close();
                    } catch (Exception ex) {
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 112), StringDecryptor.decode(new byte[]{}, 8) + ex);
                    }
                }
                if (null != os) {
                    try {
                        os.close();
                    } catch (Exception ex) {
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 19), StringDecryptor.decode(new byte[]{}, 248) + ex);
                    }
                }
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception ex) {
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 174) + ex);
                    }
                }
            } catch (Exception e) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 120), e);
                if (null != bos) {
                    try {
                        bos.close();
                    } catch (Exception ex) {
                        DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 163) + ex);
                    }
                }
                if (null != os) {
                    try {
                        os.close();
                    } catch (Exception ex) {
                        DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 44), StringDecryptor.decode(new byte[]{}, 210) + ex);
                    }
                }
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception ex) {
                        DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 42), StringDecryptor.decode(new byte[]{}, 172) + ex);
                    }
                }
            }
        } catch (Throwable t) {
            if (null != bos) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 255) + ex);
                }
            }
            if (null != os) {
                try {
                    os.close();
                } catch (Exception ex) {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 20), StringDecryptor.decode(new byte[]{}, 111) + ex);
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (Exception ex) {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 117), StringDecryptor.decode(new byte[]{}, 11) + ex);
                }
            }
            if (null != connection) {
                connection.disconnect();
            }
            throw t;
        }
        // Reached after a non-200 response or a handled exception, and frees the connection that
        // those paths leave open.
        if (null != connection) {
            connection.disconnect();
        }
        throw new HttpException(40216, StringDecryptor.decode(new byte[]{}, 143));
    }

    private HttpURLConnection openConnection(String url) throws IOException {
         // An empty host name and withSni false mean HTTPS connections get
         // HttpUtils.applyDefaultSsl and no SNI handling.
         return openConnectionWithSni(url, false, "");
    }

    private HttpURLConnection openConnectionWithSni(String url, boolean withSni, String hostName) throws IOException {
        URL requestAddress = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) requestAddress.openConnection();
        // Plain HTTP connections are returned without any TLS setup.
        if (connection instanceof HttpsURLConnection) { // 只对HTTPS请求做证书校验适配
            if (withSni) {
                HttpsURLConnection conn = (HttpsURLConnection) connection;
                // TlsSniSocketFactory is built from this connection, so that the TLS handshake to
                // an IP address can still present the original host.
                conn.setSSLSocketFactory(new TlsSniSocketFactory(conn));
                conn.setHostnameVerifier(new HostnameVerifier() { // 校验的是原始hostName的证书
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                        // The hostname argument, which is the IP now in the URL, is ignored, and
                        // the session is checked against the captured original hostName with the
                        // platform default verifier.
                        return hv.verify(hostName, session);
                    }
                });
            } else {
                HttpUtils.applyDefaultSsl((HttpsURLConnection) connection);
            }
        }
        return connection;
    }
}
