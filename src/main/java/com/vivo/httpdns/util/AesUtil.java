/*
 * Encrypts and decrypts strings with a javax.crypto Cipher, building the key from the raw bytes of
 * a key string and the IV from the raw bytes of an iv string. encrypt returns Base64 text and
 * decrypt takes Base64 text, using android.util.Base64 with DEFAULT flags for both.
 */
package com.vivo.httpdns.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static final String charsetName = null;
    public static final String algorithm = null;
    public static final String transformation = null;
    private static final String keyAlias = null;
    private static final String ivName = null;

    /**
     * The message is Base64-decoded before the cipher runs, so non-Base64 input fails here; cipher
     * or padding errors from doFinal are thrown to the caller.
     */
    public static String decrypt(String message, String iv, String key) throws Exception {
        byte[] byteMi = Base64.decode(message, Base64.DEFAULT);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());

        SecretKey secretKey = AesUtil.toSecretKey(key);
        Cipher cipher = Cipher.getInstance(StringDecryptor.decryptToString(new byte[]{}, 191));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        byte[] decryptedBytes = cipher.doFinal(byteMi);
        // The plaintext string is built with the platform default charset.
        return new String(decryptedBytes);
    }

    public static String encrypt(String message, String iv, String key) throws Exception {

        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());

        SecretKey secretKey = AesUtil.toSecretKey(key);
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 159));
        // ENCRYPT_MODE , DECRYPT_MODE
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);

        // getBytes uses the platform default charset, so the bytes encrypted depend on the
        // device's default encoding.
        byte[] encrypted = cipher.doFinal(message.getBytes());

        // Base64.DEFAULT wraps long output with line breaks and ends it with a newline, so the
        // result is not a single unbroken token.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * 由字符串构建密钥
     * @param key 密钥字符串
     * @return 密钥
     */
    public static SecretKey toSecretKey(String key) throws NoSuchAlgorithmException {
        // The key string's bytes are used directly as key material; their count must be a length
        // the named algorithm accepts, or cipher.init throws.
        return new SecretKeySpec(key.getBytes(), StringDecryptor.decryptToString(new byte[]{}, 230));
    }
}
