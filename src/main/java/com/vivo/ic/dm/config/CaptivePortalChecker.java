/*
 * Decides whether the current network sits behind a login portal by fetching a probe URL,
 * following redirects and scanning the reply body. startCheck marks the instance running and runs
 * checkNetwork, either on a ThreadManager worker (when called on the main looper) or inline on the
 * caller's thread. The outcome is stored as STATE_SUCCESS (portal found) or STATE_FAILED, together
 * with the network key in lastSsid, and waiters on lock are then woken. awaitConnectivity starts a
 * check unless the same network already failed, then waits on lock for at most 5 seconds. Two
 * lazily created instances differ only by type: type 2 skips the Wi-Fi-only guard in checkNetwork
 * and passes its type to ConnectionFactory.
 */
package com.vivo.ic.dm.config;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * 判断登录门户
 */
public class CaptivePortalChecker {

    /**
     * STATE_IDLE and STATE_NONE share the value 0, so startIfIdle acts only while state still
     * holds its initial value or a 0 stored through setState.
     */
    public static final int STATE_IDLE = 0;
    private static final int STATE_NONE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCESS = 3;

    /**
     * Volatile because the worker thread writes it and awaitConnectivity and startCheck read it
     * partly outside lock.
     */
    private volatile int state = STATE_NONE;
    private static final int TIMEOUT_MS = 6000;
    /**
     * Compared in probeWithRetries against a counter that also counts redirects, so timeouts and
     * redirects together end the probe once the count reaches 3 on a timeout.
     */
    private static final int MAX_RETRIES = 3;
    private static final int DEFAULT_ATTEMPTS = 6;
    /**
     * handleRedirect stops following once redirectCount reaches this value; probeWithRetries also
     * caps its loop at 10 iterations.
     */
    public static final int MAX_REDIRECTS = 7;

    /**
     * Monitor for publishing a finished result: the worker updates state and lastSsid and calls
     * notifyAll inside it, and awaitConnectivity waits on it.
     */
    private final Object lock = new Object();

    /**
     * Probe URL: null means not yet resolved, so checkNetwork builds it from ConfigStore; an empty
     * string means no probe, and checkNetwork then returns false.
     */
    public String portalUrl = null;
    private int type;
    /**
     * Network key (Wi-Fi SSID, or else carrier digits) captured when the last check finished;
     * awaitConnectivity compares it with the current key.
     */
    private String lastSsid;

    /**
     * Regular expressions matched case-insensitively against a 200/204 body; the first match makes
     * checkResponse report a portal.
     */
    private static final String[] PORTAL_PATTERNS = {
    };

    /**
     * sInstance is built with type 1 and sSecondaryInstance with type 2, each created on first
     * access under the class lock.
     */
    private static CaptivePortalChecker sInstance;
    private static CaptivePortalChecker sSecondaryInstance;

    public static final String ENCODED_VALUE_1 = StringDecryptor.decryptToString(
        new byte[]{}, 250);
    private static final String ENCODED_VALUE_2 = StringDecryptor.decryptToString(
        new byte[]{}, 120);
    private static final String ENCODED_VALUE_3 = StringDecryptor.decryptToString(
        new byte[]{}, 208);

    /**
     * A system property read through getPropertyOrDefault decides whether portalUrl is preset
     * here; when it equals the compared constant, portalUrl stays null and checkNetwork fills it
     * on first use.
     */
    private CaptivePortalChecker(int type) {
        this.type = type;
        String buildVersion = getPropertyOrDefault(StringDecoder.decode(new byte[]{}, 193),
                StringDecryptor.decryptToString(new byte[]{}, 149));
        if (!buildVersion.equals(StringDecoder.decode(new byte[]{}, 221))) {
            portalUrl = StringDecoder.decode(new byte[]{}, 197);
        }
    }

    public void startIfIdle(Context context) {
        if (state == STATE_IDLE) {
            startCheck(context);
        }
    }

    /**
     * Returns {@code true} if the check finds a portal, waiting up to 5 seconds
     * for a new check when the network changed or the last check did not fail.
     */
    public boolean awaitConnectivity(Context context) {
        // Without an initialised DownloadManager no check is started and the answer is false.
        if(!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String ssid = getNetworkKey(context);
        // Only a failed result on the same network is reused without probing; a missing or changed
        // key, or any other last state, triggers a new check. Example: previous key equals current
        // key and state is STATE_FAILED, so it returns false immediately.
        if (lastSsid == null || !lastSsid.equals(ssid) || state != STATE_FAILED) {
            // If a check is already running, startCheck returns early and this call waits on that
            // check; off the main thread startCheck runs the check inline, so it is already
            // finished at the next step.
            startCheck(context);
            synchronized (lock) {
                if (state == STATE_FAILED || state == STATE_SUCCESS) {
                    // Check is finished
                } else {
                    try {
                        // A single timed wait: if 5 seconds pass while the check is still running,
                        // state is STATE_RUNNING at the return and the answer is false.
                        lock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return state == STATE_SUCCESS;
    }

    public static CaptivePortalChecker getInstance() {
        if (null == sInstance) {
            synchronized (CaptivePortalChecker.class) {
                if (null == sInstance) {
                    sInstance = new CaptivePortalChecker(1);
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns the leading run of digits from the first six characters of the SIM operator,
     * skipping non-digits before the first digit and stopping at the first non-digit after it.
     * Examples: "46000" gives "46000", "3102605" gives "310260", "a4600b" gives "4600". Gives "0"
     * with no TelephonyManager or an operator under 5 characters, and null on a null context or an
     * outer exception.
     */
    private String getCarrierId(Context context) {
        if (context == null) {
            return null;
        }

        try {
            String serviceName = StringDecryptor.decryptToString(
                new byte[]{111, 77, 105, 110, 121, 97, 119, 61, 10}, 208);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    serviceName);
            if (telephonyManager == null) {
                return String.valueOf(0);
            }

            String simOperator = telephonyManager.getSimOperator();
            // Operator strings shorter than 5 characters are treated as having no carrier and
            // yield "0" rather than null.
            if (simOperator == null || simOperator.length() < 5) {
                return String.valueOf(0);
            }

            StringBuilder result = new StringBuilder();
            try {
                int length = simOperator.length();
                if (length > 6) {
                    length = 6;
                }
                for (int i = 0; i < length; i++) {
                    if (!Character.isDigit(simOperator.charAt(i))) {
                        if (result.length() <= 0) {
                            continue;
                        }
                        break;
                    }
                    result.append(simOperator.charAt(i));
                }
                return result.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the SSID only when the active network is Wi-Fi; any other network, a missing service
     * or connection info, or an exception yields null.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            String serviceName = StringDecryptor.decryptToString(
                new byte[]{}, 45);
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(serviceName);
            if (connectivityManager == null) {
                return null;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                String wifiServiceName = StringDecoder.decode(
                    new byte[]{}, 12);
                WifiManager wifiManager =
                        (WifiManager) context.getApplicationContext().getSystemService(
                                wifiServiceName);
                if (wifiManager == null) {
                    return null;
                }
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info == null) {
                    return null;
                }
                return info.getSSID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Falls back to the carrier id when the SSID is null or empty, so the key can be an SSID, a
     * digit string, "0" or null.
     */
    private String getNetworkKey(Context context) {
        String key = getWifiSsid(context);
        if (TextUtils.isEmpty(key)) {
            key = getCarrierId(context);
        }
        return key;
    }

    public static CaptivePortalChecker getSecondaryInstance() {
        if (null == sSecondaryInstance) {
            synchronized (CaptivePortalChecker.class) {
                if (null == sSecondaryInstance) {
                    sSecondaryInstance = new CaptivePortalChecker(2);
                }
            }
        }

        return sSecondaryInstance;
    }

    /**
     * Resolves portalUrl once: a missing ConfigStore value caches an empty string, which later
     * calls no longer rebuild, so this instance keeps returning false for the rest of the process.
     */
    private boolean checkNetwork(Context context, int type) {
        if (portalUrl == null) {
            String portalParam = StringDecryptor.decryptToString(
                new byte[]{}, 28);
            String buildVersion = ConfigStore.getInstance().getString(portalParam, null);

            if (buildVersion == null) {
                portalUrl = "";
            } else {
                portalUrl = StringDecryptor.decryptToString(
                    new byte[]{}, 47) + buildVersion + StringDecryptor.decryptToString(
                    new byte[]{}, 73);
            }
        }

        if (TextUtils.isEmpty(portalUrl)) {
            return false;
        }

        // For types other than 2 the probe runs only on a connected Wi-Fi network; an active
        // mobile network, no active network or any other type returns false.
        if (type != 2) {
            String serviceName = StringDecryptor.decryptToString(
                new byte[]{}, 132);
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(serviceName);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return false;
            }
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED &&
                    info.getType() == ConnectivityManager.TYPE_WIFI) {
                return probeWithRetries(type);
            }
            return false;
        }

        return probeWithRetries(type);
    }

    /**
     * Calls, through reflection, a static one-String method on a class named by StringDecryptor;
     * any Throwable is logged, and a null or empty result falls back to def.
     */
    private static String getPropertyOrDefault(String key, String def) {
        String value = null;
        try {
            Class<?> clz = Class.forName(StringDecryptor.decryptToString(
                new byte[]{}, 208));
            String getString = StringDecryptor.decryptToString(
                new byte[]{}, 89);
            Method method = clz.getMethod(getString, String.class);
            value = (String) method.invoke(null, key);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        if (value == null || value.length() == 0) {
            value = def;
        }

        return value;
    }

    /**
     * 内部类：<br>
     * 用于网络连接跳转信息的保存.<br>
     */
    public static class RedirectState {
        /**
         * currentUrl is the next URL to fetch; originalUrl is the base that handleRedirect
         * resolves redirect targets against; redirectCount counts followed hops.
         */
        public String currentUrl;
        public String originalUrl;
        public int redirectCount;

        private RedirectState() {
        }
    }

    /**
     * Extends Throwable rather than Exception, so the outer catch (Exception) in probeWithRetries
     * never sees it; it signals that state.currentUrl now holds a new URL to fetch.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {

        }
    }

    /**
     * The loop counter advances only on a redirect or a timeout, and the loop ends on a completed
     * response, a null connection, an unexpected exception or 10 iterations. Example: two
     * redirects then one timeout bring i to 3, which reaches MAX_RETRIES and ends with false.
     */
    private boolean probeWithRetries(int type) {
        RedirectState state = new RedirectState();
        state.originalUrl = state.currentUrl = portalUrl;
        HttpURLConnection urlConnection = null;
        boolean isPortal = false;

        boolean isDone = false;
        for (int i = 0; !isDone && i < 10; ) {
            try {
                try {
                    // A null connection from the factory aborts the whole probe with false; the
                    // finally block still runs with nothing to disconnect.
                    urlConnection = openConnection(state.currentUrl, type);
                    if (urlConnection == null) {
                        return false;
                    }
                    isPortal = checkResponse(state, urlConnection);
                    isDone = true;
                } catch (RedirectException rex) {
                    VLog.i(StringDecryptor.decryptToString(new byte[]{}, 116),
                            StringDecoder.decode(new byte[]{}, 9) + i);
                    i++;
                } catch (SocketTimeoutException e) {
                    VLog.i(StringDecoder.decode(new byte[]{}, 176),
                            StringDecryptor.decryptToString(new byte[]{}, 43) + i);
                    i++;
                    if (i >= MAX_RETRIES) {
                        isDone = true;
                        isPortal = false;
                    }
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            } catch (Exception e) {
                String errorString =
                        StringDecryptor.decryptToString(new byte[]{}, 247) + e;
                VLog.i(StringDecoder.decode(new byte[]{}, 120), errorString);
                e.printStackTrace();
                // Any other exception, such as a malformed URL from openConnection, ends the loop
                // and keeps the last isPortal value.
                break;
            }
        }
        VLog.i(StringDecoder.decode(new byte[]{}, 19),
                StringDecryptor.decryptToString(new byte[]{}, 194) + isPortal +
                        StringDecoder.decode(new byte[]{}, 59) + this.type);
        return isPortal;
    }

    /**
     * Returns null when ConnectionFactory cannot create a connection for this type; otherwise sets
     * 6-second connect and read timeouts and two request headers before handing it back unopened.
     */
    private HttpURLConnection openConnection(String url, int type) throws IOException {
        ConnectionFactory connectionHelper = ConnectionFactory.getInstance();
        URL urlObj = new URL(url);
        HttpURLConnection urlConnection;
        urlConnection = (HttpURLConnection) connectionHelper.createConnection(urlObj, null, type);
        if (urlConnection == null) {
            return null;
        }

        urlConnection.setConnectTimeout(TIMEOUT_MS);
        urlConnection.setReadTimeout(TIMEOUT_MS);
        urlConnection.setRequestProperty(StringDecryptor.decryptToString(
            new byte[]{}, 193),
            StringDecryptor.decryptToString(new byte[]{}, 72));
        urlConnection.setRequestProperty(StringDecryptor.decryptToString(
            new byte[]{}, 4), StringDecryptor.decryptToString(new byte[]{}, 115));
        urlConnection.setDoOutput(false);
        urlConnection.setDoInput(true);
        return urlConnection;
    }

    /**
     * Returns true for a 200/204 body matching a pattern or for an SSLPeerUnverifiedException, and
     * false for other codes or I/O errors. A followed redirect leaves through RedirectException
     * after the finally block closes the streams.
     */
    private boolean checkResponse(RedirectState state, HttpURLConnection urlConnection) throws
            RedirectException {
        boolean isPortal = false;

        InputStream is = null;
        BufferedReader br = null;
        try {
            int code = urlConnection.getResponseCode();
            VLog.d(StringDecryptor.decryptToString(new byte[]{}, 74),
                    StringDecryptor.decryptToString(new byte[]{}, 195) +
                            code);

            switch (code) {
                case 204:
                case 200:
                    is = urlConnection.getInputStream();
                    // Lines are joined without separators, so patterns cannot rely on line breaks
                    // in the body.
                    br = new BufferedReader(
                            new InputStreamReader(is, StringDecoder.decode(
                                new byte[]{}, 247)));
                    StringBuilder sb = new StringBuilder();

                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }

                    String htmlContent = sb.toString();
                    VLog.d(StringDecryptor.decryptToString(new byte[]{}, 239),
                            StringDecryptor.decryptToString(new byte[]{}, 149) +
                                    htmlContent);

                    if (!TextUtils.isEmpty(htmlContent)) {
                        for (String pattern : PORTAL_PATTERNS) {
                            Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                            Matcher m = r.matcher(htmlContent);

                            if (m.find()) {
                                VLog.d(StringDecoder.decode(
                                    new byte[]{}, 217),
                                        StringDecryptor.decryptToString(
                                            new byte[]{}, 33) +
                                                m.group());
                                isPortal = true;
                                break;
                            }
                        }
                    }

                    break;

                case 301:
                case 302:
                case 303:
                case 307:
                    handleRedirect(state, urlConnection, code);
                    break;
                default:
                    break;
            }
        } catch (SSLPeerUnverifiedException e) {
            String message = StringDecoder.decode(new byte[]{}, 38);
            VLog.i(message, StringDecryptor.decryptToString(
                new byte[]{}, 161) + e);
            // A peer-verification failure on the probe is counted as a portal, not as a failed
            // probe.
            isPortal = true;
        } catch (IOException e) {
            String message = StringDecryptor.decryptToString(
                new byte[]{}, 167);
            VLog.i(message, StringDecoder.decode(new byte[]{}, 181) + e);
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return isPortal;
    }

    private void handleRedirect(RedirectState state, HttpURLConnection urlConnection,
                                int responseCode) throws
            RedirectException {
        String message = StringDecryptor.decryptToString(new byte[]{}, 206);
        VLog.i(StringDecoder.decode(new byte[]{}, 208),
                message + responseCode);

        if (state.redirectCount >= MAX_REDIRECTS) {
            return;
        }

        String headerName = StringDecoder.decode(new byte[]{}, 220);
        String headerValue = urlConnection.getHeaderField(headerName);
        if (TextUtils.isEmpty(headerValue)) {
            return;
        }

        VLog.d(StringDecryptor.decryptToString(
            new byte[]{}, 101),
                StringDecryptor.decryptToString(new byte[]{}, 187) +
                        headerValue);
        try {
            URI target = new URI(state.originalUrl);
            URI newUri = target.resolve(new URI(headerValue));
            headerValue = newUri.toString();
        } catch (URISyntaxException e) {
            String errorMessage =
                    StringDecoder.decode(new byte[]{}, 192) +
                            headerValue + StringDecryptor.decryptToString(
                        new byte[]{}, 227) +
                            state.originalUrl;
            VLog.d(StringDecoder.decode(new byte[]{}, 93), errorMessage);
            return;
        }

        // Incremented before throwing so the MAX_REDIRECTS cap counts this hop on the next call.
        state.redirectCount++;
        state.currentUrl = headerValue;
        throw new RedirectException();
    }

    /**
     * Sets STATE_RUNNING before scheduling so repeated calls return early until the check ends; on
     * the main looper the check is posted to ThreadManager, elsewhere it blocks the caller.
     */
    public void startCheck(Context context) {
        if(!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (state == STATE_RUNNING) {
            String message = StringDecoder.decode(new byte[]{}, 244);
            VLog.i(StringDecoder.decode(new byte[]{}, 199), message + type);
            return;
        }
        state = STATE_RUNNING;
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                boolean result = runCheck(CaptivePortalChecker.this, context, type);
                // Holding lock while storing state and lastSsid ensures a woken awaitConnectivity
                // sees both values from the same check.
                synchronized (lock) {
                    state = result ? STATE_SUCCESS : STATE_FAILED;
                    // The key is read after the probe, so it reflects the network when the check
                    // finished, not when it started.
                    lastSsid = getNetworkKey(context);
                    VLog.i(StringDecryptor.decryptToString(
                        new byte[]{}, 107),
                            StringDecryptor.decryptToString(new byte[]{}, 172) +
                            lastSsid + StringDecryptor.decryptToString(
                                new byte[]{}, 141) + state);
                    lock.notifyAll();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post(checkRunnable, StringDecryptor.decryptToString(
                new byte[]{}, 60));
        } else {
            checkRunnable.run();
        }
    }

    /**
     * Static accessors expose private members to other code; setState and setLastSsid write
     * directly without taking lock or notifying waiters.
     */
    public static boolean runCheck(CaptivePortalChecker checker, Context context, int type) {
        return checker.checkNetwork(context, type);
    }

    public static int getType(CaptivePortalChecker checker) {
        return checker.type; }

    public static Object getLock(CaptivePortalChecker checker) {
        return checker.lock; }

    public static int setState(CaptivePortalChecker checker, int value) {
        return checker.state = value;
    }

    public static int getState(CaptivePortalChecker checker) {
        return checker.state; }

    public static String setLastSsid(CaptivePortalChecker checker, String value) {
        return checker.lastSsid = value;
    }

    public static String getNetworkId(CaptivePortalChecker checker, Context context) {
        return checker.getNetworkKey(context);
    }

    public static String getLastSsid(CaptivePortalChecker checker) {
        return checker.lastSsid; }

}
