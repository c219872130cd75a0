package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps each account's login cookie encrypted (AES-GCM) in the app's private preferences, with the
 * account whose cookie was saved last.
 */
public class CookieEncryptUtil {

    private static final String PREFS = "unionsdk_cookies";

    private static final String KEY = "key";

    private static final String LAST_ACCOUNT = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first callers cannot each create and store a different key. The key
     * is 16 random bytes (AES-128), kept as Base64 in the same preferences.
     */
    private static synchronized SecretKeySpec key(Context context) {
        String stored = prefs(context).getString(KEY, null);
        byte[] key;
        if (stored == null) {
            key = new byte[16];
            new SecureRandom().nextBytes(key);
            // apply updates the in-memory preferences at once, so the next call reads this key
            // before it reaches disk.
            prefs(context).edit().putString(KEY, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
        } else {
            key = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(key, "AES");
    }

    public static boolean encrypt(Context context, String account, String cookie) throws Exception {
        if (context == null || TextUtils.isEmpty(account) || cookie == null) {
            return false;
        }
        // A fresh 12-byte IV for every write, since GCM must never reuse an IV with the same key.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
        byte[] data = cipher.doFinal(cookie.getBytes(StandardCharsets.UTF_8));
        // Stored as "iv:ciphertext", both in Base64. Base64 has no colon, so splitting at the
        // first colon is exact. The ciphertext includes the 16-byte tag.
        String value = Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(data, Base64.NO_WRAP);
        // Uses commit, not apply, so the return value tells whether the write reached storage.
        return prefs(context).edit().putString("cookie_" + account, value).commit();
    }

    public static String decrypt(Context context, String account) throws Exception {
        String value = prefs(context).getString("cookie_" + account, null);
        // No entry, or a value without the separator, reads as no cookie.
        if (value == null || !value.contains(":")) {
            return null;
        }
        String[] parts = value.split(":", 2);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
        // doFinal throws if the tag does not match, for example after the key changed or the
        // stored value was altered.
        return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static String getLastAccount(Context context) {
        return context == null ? null : prefs(context).getString(LAST_ACCOUNT, null);
    }

    public static void updateLastAccount(Context context, String account) {
        // Unlike getLastAccount, a null context throws here.
        prefs(context).edit().putString(LAST_ACCOUNT, account).apply();
    }
}
