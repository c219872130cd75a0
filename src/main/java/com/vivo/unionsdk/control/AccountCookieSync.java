/*
 * Keeps an account's cookie string encrypted under a key taken from CallParams, and later decrypts
 * the last account's cookies into the WebView CookieManager. encryptAndSaveCookie encrypts through
 * CookieEncryptUtil and records that key as the last account. syncCookies reads app info through
 * CookieHelper and falls back to the recorded key when the info has no key. It then decrypts,
 * splits the text with parseCookies and sets each pair on the CookieManager. The application
 * context lives in a static field set by getInstance(Context), so that call must come before the
 * other methods.
 */
package com.vivo.unionsdk.control;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.CallParams;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * 加密cookie保存，加密cookie同步到WebView
 */
public class AccountCookieSync {

    /**
     * Shared by the single instance and overwritten on each getInstance(Context) call.
     */
    private static Context appContext;

    public static AccountCookieSync getInstance(Context context) {
        // Only the application context is kept, so the static field never holds an Activity alive.
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    /**
     * The instance is built when this holder class is first touched, and the JVM's class
     * initialisation makes that happen once.
     */
    public static final class InstanceHolder {
        private static final AccountCookieSync instance = new AccountCookieSync();

        public static AccountCookieSync getInstance() {
            return instance;
        }
    }

    private AccountCookieSync() {
    }

    /**
     * Splits into pairs and each pair into name and value. A pair that does not split into exactly
     * two parts is dropped, for example a value that contains the separator. Names are trimmed but
     * values are not. A repeated name keeps its last value, and empty input gives an empty map.
     */
    private static Map<String, String> parseCookies(String cookie) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookie)) {
            return map;
        }
        String[] kvs = cookie.split(StringDecryptor.decryptToString(new byte[]{}, 135));
        for (String item : kvs) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            String[] kv = item.split(StringDecoder.decodeToString(new byte[]{}, 38));
            if (kv.length == 2) {
                map.put(kv[0].trim(), kv[1]);
            }
        }
        return map;
    }

    /**
     * Returns false for null params, an empty key, an empty cookie or a thrown exception;
     * otherwise it returns the result of encrypt.
     */
    public boolean encryptAndSaveCookie(CallParams callParams, String rawCookie) {
        boolean result = false;
        String hash = null;
        if (callParams != null) {
            hash = callParams.getKey();
        }
        if (TextUtils.isEmpty(hash) || TextUtils.isEmpty(rawCookie)) {
            return result;
        }
        try {
            boolean encrypted = CookieEncryptUtil.encrypt(appContext, hash, rawCookie);
            // Runs even when encrypt returns false, but is skipped if encrypt throws.
            CookieEncryptUtil.updateLastAccount(appContext, hash);
            result = encrypted;
        } catch (Exception ex) {
            LOG.i(StringDecoder.decodeToString(new byte[]{}, 242), StringDecoder.decodeToString(new byte[]{}, 108) + ex.toString());
        }
        return result;
    }

    public void syncCookies(SyncCallback callback) {
        if (callback == null) {
            return;
        }
        String lastAccount = null;
        // When callParams is null, lastAccount stays null and no fallback is tried.
        CallParams callParams = CookieHelper.readAppInfo(StringDecoder.decodeToString(new byte[]{}, 231));
        if (callParams != null) {
            lastAccount = callParams.getKey();
            if (TextUtils.isEmpty(lastAccount)) {
                // The key from the last successful encryptAndSaveCookie is used when the app info
                // carries none.
                lastAccount = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(StringDecryptor.decryptToString(new byte[]{}, 237), StringDecryptor.decryptToString(new byte[]{}, 210) + lastAccount);
                AccountManager.getInstance().reportStatus(lastAccount);
            }
        }
        if (TextUtils.isEmpty(lastAccount)) {
            LOG.i(StringDecoder.decodeToString(new byte[]{}, 176), StringDecryptor.decryptToString(new byte[]{}, 248));
            callback.onComplete();
            return;
        }
        try {
            String rawCookie = CookieEncryptUtil.decrypt(appContext, lastAccount);
            // This return still reaches the finally block, so each return path after the null
            // check calls onComplete once.
            if (TextUtils.isEmpty(rawCookie)) {
                return;
            }
            // Cookies must be accepted before they are set.
            CookieManager.getInstance().setAcceptCookie(true);
            Map<String, String> cookies = parseCookies(rawCookie);
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                // Every pair is set against one fixed URL and rebuilt as name, separator, value.
                CookieManager.getInstance().setCookie(StringDecryptor.decryptToString(new byte[]{}, 36), entry.getKey() + StringDecoder.decodeToString(new byte[]{}, 2) + entry.getValue());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // flush writes the cookies to persistent storage. It is only called on API 21 and
                // above.
                CookieManager.getInstance().flush();
            }
        } catch (Exception ex) {
            LOG.e(StringDecoder.decodeToString(new byte[]{}, 131), StringDecryptor.decryptToString(new byte[]{}, 247) + ex.toString());
        } finally {
            callback.onComplete();
        }
    }

    /**
     * 获取最后一次刷新的缓存cookie key
     */
    public String getLastAccount() {
        // Reads the same stored key that syncCookies uses as its fallback.
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
