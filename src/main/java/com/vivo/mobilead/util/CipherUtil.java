/*
 * Decrypts Base64 text with one shared Cipher whose key comes from a password. deriveKey hashes
 * the password plus a fixed suffix and uses the hex text as key bytes. decrypt decodes the Base64,
 * runs doCipher in decrypt mode with the same fixed IV on every call, and builds a string from the
 * result. decrypt turns any exception into an empty string.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    private static byte[] iv = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    private static final String logTag = StringDecryptor.decryptToString(new byte[]{}, 10);
    private Cipher cipher;

    /**
     * Holder idiom: instance is created when this class is first used, on the first getInstance
     * call, and class initialization runs that creation once.
     */
    public static class CipherHolder {
        private static final CipherUtil instance = new CipherUtil();

        public static CipherUtil getInstance() {
            return instance;
        }
    }

    public static CipherUtil getInstance() {
        return CipherHolder.getInstance();
    }

    // Lowercase hex string of the digest of the input; empty when hashing fails.
    private final String hexDigest(String buff) {
        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] input = buff.getBytes();
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{-69, -1, -54}, 246));
            md.update(input);
            byte[] digest = md.digest();
            char[] out = new char[(digest.length * 2)];
            int i = 0;
            for (byte b : digest) {
                int next = i + 1;
                // Each byte becomes two hex characters, high nibble first: byte -89 (0xA7) gives A
                // then 7, lowercased to a7 on return.
                out[i] = hexChars[(b >>> 4) & 15];
                i = next + 1;
                out[next] = hexChars[b & 15];
            }
            return new String(out).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * If getInstance fails, cipher stays null; decrypt then catches the exception from doCipher
     * and returns an empty string.
     */
    private CipherUtil() {
        try {
            this.cipher = Cipher.getInstance(StringDecryptor.decryptToString(new byte[]{}, 224));
        } catch (NoSuchAlgorithmException e) {
            DebugLog.logDebug(logTag, "" + e.getMessage());
        } catch (NoSuchPaddingException e) {
            DebugLog.logDebug(logTag, "" + e.getMessage());
        } catch (Exception e) {
            DebugLog.logDebug(logTag, "" + e.getMessage());
        }
    }

    public String decrypt(String data, String password) {
        return decrypt(data, deriveKey(password));
    }

    /**
     * The input must be Base64 with default flags (0); bad Base64, a wrong key or bad padding all
     * end in an empty string.
     */
    public String decrypt(String data, byte[] key) {
        try {
            return new String(doCipher(Base64.decode(data, 0), key), StringDecryptor.decryptToString(new byte[]{}, 128));
        } catch (Exception e) {
            return "";
        }
    }

    private byte[] doCipher(byte[] data, byte[] key) throws Exception {
        // Mode 2 is Cipher.DECRYPT_MODE.
        return doCipher(data, key, 2);
    }

    /**
     * init and doFinal use the single shared Cipher, so calls from several threads must not
     * interleave between these two steps.
     */
    private byte[] doCipher(byte[] data, byte[] key, int mode) throws Exception {
        this.cipher.init(mode, new SecretKeySpec(key, StringDecryptor.decryptToString(new byte[]{}, 179)), new IvParameterSpec(iv));
        return this.cipher.doFinal(data);
    }

    // The key bytes are the hex digest of the password plus a fixed suffix, with a fallback when hashing fails.
    public byte[] deriveKey(String password) {
        String hexDigest = hexDigest(password + StringDecoder.decode(new byte[]{}, 130));
        // An empty digest means hashing failed, and the fallback keeps the key non-empty. Hex
        // characters are ASCII, so the key has two bytes per digest byte.
        if (TextUtils.isEmpty(hexDigest)) {
            hexDigest = StringDecryptor.decryptToString(new byte[]{}, 219);
        }
        return hexDigest.getBytes();
    }
}
