/*
 * Probes a URL with a single request and counts it reachable when the status code lies in
 * 200..399. isReachable can resolve the host through HTTPDNS and connect to the first returned IP
 * while keeping TLS hostname checks on the original host. When resolution returns nothing, it
 * falls back to the plain URL and reports an event on the IO pool. The constructor's fields feed
 * only the HTTPDNS flag and that report; the probed address comes from the method argument.
 * Failures return false instead of throwing, and the connection is disconnected in finally.
 */
package com.vivo.mobilead.net;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.FileUtils2;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.PrivacyInfoManager;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * @Description:负责检查URL是否可达的类。<br/>
 * 该类继承自BaseRequest，使用HttpURLConnection进行网络通信。<br/>
 * 提供了isReachable(String url)方法，用于判断给定的URL是否可达。<br/>
 * 同时，该类还包含了HTTPDNS解析的逻辑。<br/>
 */
public class UrlReachabilityChecker extends BaseRequest {

    /* 给定的URL */
    private String url;

    /* 应用ID */
    private String appId;

    /* 来源标签 */
    private String sourceTag;

    /* 令牌 */
    private String token;

    /* 是否使用HTTPDNS */
    private boolean useHttpDns = false;

    /**
     * The url stored here is used only for the failure report. isReachable probes its own
     * argument, which may differ.
     */
    public UrlReachabilityChecker(boolean useHttpDns, String url, String appId, String sourceTag, String token) {
        this.useHttpDns = useHttpDns;
        this.url = url;
        this.appId = appId;
        this.sourceTag = sourceTag;
        this.token = token;
    }

    /**
     * @Description:判断给定的URL是否可达。<br/>
     * 尝试打开连接到该URL。<br/>
     * 如果连接成功，则根据响应代码判断URL是否可达。<br/>
     * HTTP响应代码在200到399之间，认为URL是可达的。<br/>
     * 异常将被捕获并记录。<br/>
     *
     * @param url - 待检查的URL
     * @return 如果URL可达，则返回true；否则，返回false。
     */
    public boolean isReachable(String url) {

        // 满足条件时不检查URL
        Context context = AdManager2.getInstance().getContext();

        // With no network available, the probe is skipped and false is returned. A null context
        // skips this check, and the probe still runs.
        if (context != null && NetworkUtils.isNetworkUnavailable(AdManager2.getInstance().getContext())) {
            return false;
        }

        HttpURLConnection connection = null;
        boolean isReachable = false;

        try {
            URL furl = new URL(url);

            // 是否使用HttpDns解析
            if (useHttpDns && ConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                // 获取主机名
                String host = furl.getHost();

                // HTTPDNS is tried only when the constructor flag is set, ConfigManager's switch
                // equals 1 and the device is a vivo phone. The lookup blocks until it returns.
                String[] ipArray = HttpDnsSDKService.getIpsByHostSync(StringDecoder.decode(new byte[]{}, 66), host);
                if (ipArray != null && ipArray.length > 0) {
                    String targetIp = ipArray[0];
                    String newUrl = url.replaceFirst(host, targetIp);
                    connection = openConnection(new URL(newUrl), true, host);
                    // The original host name is sent as a request property under a decrypted
                    // header name, because the URL now carries only the IP.
                    connection.setRequestProperty(StringDecryptor.decryptToString(new byte[]{}, 249), host);
                } else {
                    // 解析失败时使用原URL连接并上报
                    connection = openConnection(furl);
                    // The report runs asynchronously on the IO pool so the probe is not delayed.
                    // It reads the stored fields through the static accessors, not the url
                    // argument.
                    ThreadUtils2.executeOnIoPool(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportUtil.reportEvent(UrlReachabilityChecker.getUrl(UrlReachabilityChecker.this),
                                    UrlReachabilityChecker.getAppId(UrlReachabilityChecker.this),
                                    UrlReachabilityChecker.getSourceTag(UrlReachabilityChecker.this),
                                    UrlReachabilityChecker.getToken(UrlReachabilityChecker.this));
                        }
                    });
                }


            } else {
                // 不使用httpdns、开关未开启或设备不满足条件
                connection = openConnection(furl);
            }

            // Connecting and reading are each limited to 10000 ms before an exception ends the
            // probe with false.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 184));

            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 153),
                    PrivacyInfoManager.getInstance().getRequestValue());

            // Timeouts and connection failures surface as IOException here or earlier, which
            // leaves the result false.
            int responseCode = connection.getResponseCode();
            DebugLog.logVerbose(StringDecryptor.decryptToString(new byte[]{}, 5),
                    StringDecryptor.decryptToString(new byte[]{}, 8) + responseCode);

            // 判断响应代码是否在可达范围内
            if (responseCode >= 200 && responseCode <= 399) {
                // The range is inclusive, so 200 and 399 count as reachable, while 404 or 500 do
                // not.
                isReachable = true;
            }

        } catch (EOFException e) {
            // EOFException must be caught before IOException because it is a subclass. All three
            // handlers only log and keep the result false.
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 164), StringDecryptor.decryptToString(new byte[]{}, 162), e);
        } catch (IOException e) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decryptToString(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 59), e);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decryptToString(new byte[]{}, 215), StringDecryptor.decryptToString(new byte[]{}, 83), e);
        } finally {
            try {
                FileUtils2.closeQuietly(new Closeable[]{null});
                FileUtils2.closeQuietly(new Closeable[]{null});

                // Disconnecting happens whether or not the probe succeeded. Errors while closing
                // are logged and do not change the returned value.
                if (connection != null) {
                    connection.disconnect(); // 关闭连接
                }
            } catch (Exception e) {
                DebugLog.logDebug(StringDecryptor.decryptToString(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 214) + e);
            }
        }
        return isReachable;
    }

    /**
     * This overload has no HTTPDNS handling, so an HTTPS connection gets HttpUtils' default SSL
     * setup.
     */
    private HttpURLConnection openConnection(URL furl) throws IOException {
        return openConnection(furl, false, "");
    }

    private HttpURLConnection openConnection(URL furl, boolean useDns, String realHost) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) furl.openConnection(); // 打开连接
        // Only HTTPS connections are altered. A plain HTTP connection is returned as opened.
        if (connection instanceof HttpsURLConnection) {
            if (useDns) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
                // When connecting by IP, the socket factory is built over this connection. The
                // verifier below ignores the name it is given and checks the session against
                // realHost, because the URL's host is now the IP.
                TlsSniSocketFactory sslSocketFactory = new TlsSniSocketFactory(httpsURLConnection);
                httpsURLConnection.setSSLSocketFactory(sslSocketFactory);

                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(realHost, sslSession);
                    }
                });
            } else {
                HttpUtils.applyDefaultSsl((HttpsURLConnection) connection);
            }
        }
        return connection;
    }

    /**
     * These static accessors let the anonymous report task in isReachable read the private fields.
     */
    public static String getSourceTag(UrlReachabilityChecker urlReachabilityChecker) {
        return urlReachabilityChecker.sourceTag;
    }

    public static String getToken(UrlReachabilityChecker urlReachabilityChecker) {
        return urlReachabilityChecker.token;
    }

    public static String getAppId(UrlReachabilityChecker urlReachabilityChecker) {
        return urlReachabilityChecker.appId;
    }

    public static String getUrl(UrlReachabilityChecker urlReachabilityChecker) {
        return urlReachabilityChecker.url;
    }

}
