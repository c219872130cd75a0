/*
 * Wraps native AES and RSA calls in a packet format and offers byte, string, Base64, parameter-map
 * and prefixed-string front ends over it. Encryption goes from the public methods through
 * encryptBytes into buildEncryptedPacket, which draws a fresh IV, encrypts the data with the
 * caller's key, RSA-encrypts that key and serializes both into a Packet. Decryption goes through
 * decryptBytes into decryptPacket, which checks the length and a version field, reads the buffer
 * with PacketReader and decrypts the payload with the caller's key and the packet's IV. Most
 * public methods log a failure, then rethrow a SecBoxCipherException unchanged or wrap any other
 * Throwable, usually as code -1000. The only state is the lazily created shared instance, so calls
 * need no ordering.
 */
package com.vivo.secboxsdk;

import app.crypto.util.StringDecoder;
import app.crypto.util.TextCodec;

import android.text.TextUtils;

import com.vivo.secboxsdk.util.DigestUtil;
import com.vivo.secboxsdk.util.QueryStringCodec;
import com.vivo.secboxsdk.util.SecBoxLogger;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.Packet;
import com.vivo.secboxsdk.protocol.PacketReader;
import com.vivo.secboxsdk.protocol.ProtocolUtil;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SecBox加解密核心类
 *
 * <p>数据以AES加密，AES密钥以RSA公钥加密后一并封装为数据包。</p>
 */
public class SecBoxCipher {

    /**
     * Shared instance created on the first getInstance call; the class declares no other fields,
     * so this is all the state it keeps.
     */
    private static SecBoxCipher sInstance = null;

    /**
     * 获取密码学实例
     *
     * @return 密码学对象
     */
    public static SecBoxCipher getInstance() {
        // The unsynchronized test skips the lock once the instance exists. The second test inside
        // the lock stops two threads that both saw null from each creating one.
        if (null == sInstance) {
            synchronized (SecBoxCipher.class) {
                if (null == sInstance) {
                    sInstance = new SecBoxCipher();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取SDK版本名称
     *
     * @return SDK版本名称字符串
     */
    public static String getVersionName() {
        return TextCodec.decode(new byte[]{}, 58);
    }

    /**
     * 获取SDK版本号
     *
     * @return SDK版本号
     */
    public static int getVersionCode() {
        return 1;
    }

    /**
     * AES加密并封装为数据包
     *
     * @param data    待加密数据
     * @param key     加密密钥
     * @return 加密后的数据
     * @throws SecBoxCipherException 加解密异常
     */
    public byte[] encryptBytes(byte[] data, byte[] key) throws SecBoxCipherException {
        // Input that DigestUtil.isEmptyBytes reports as empty fails with code -1 before any IV is
        // drawn or native call is made.
        if (DigestUtil.isEmptyBytes(data) || DigestUtil.isEmptyBytes(key)) {
            throw new SecBoxCipherException(TextCodec.decode(new byte[]{}, 21), -1);
        }

        try {
            return buildEncryptedPacket(data, key);
        } catch (SecBoxCipherException e) {
            // A typed failure is logged and rethrown with its own code. Any other Throwable, such
            // as a runtime error from the native layer, is wrapped as -1000 with the original kept
            // as the cause.
            SecBoxLogger.error(TextCodec.decode(new byte[]{}, 111), TextCodec.decode(new byte[]{}, 90) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 14) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 从二进制数据解密载荷
     *
     * @param data    待解密数据
     * @param key     解密密钥
     * @return 解密后的数据
     * @throws SecBoxCipherException 加解密异常
     */
    public byte[] decryptBytes(byte[] data, byte[] key) throws SecBoxCipherException {
        try {
            // The emptiness check happens inside decryptPacket, so empty input surfaces as its -1
            // exception and is logged again here.
            return decryptPacket(data, key);
        } catch (SecBoxCipherException e) {
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 214) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecBoxLogger.error(TextCodec.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 14) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 将字节数组转换为字符串
     *
     * @param data    待转换数据
     * @return 转换后的字符串
     * @throws SecBoxCipherException 加解密异常
     */
    public String encodeBase64(byte[] data) throws SecBoxCipherException {
        try {
            // The string comes from DigestUtil.bytesDigest via encodeChecked, not from
            // android.util.Base64. toBase64 is the encoder whose flags match fromBase64.
            return encodeChecked(data);
        } catch (SecBoxCipherException e) {
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 23), TextCodec.decode(new byte[]{}, 174) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecBoxLogger.error(TextCodec.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 136) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 解码Base64字符串
     *
     * @param data    待解码字符串
     * @return 解码后的数据
     * @throws SecBoxCipherException 加解密异常
     */
    public byte[] fromBase64(String data) throws SecBoxCipherException {
        try {
            if (DigestUtil.isEmptyString(data)) {
                throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 81), -1);
            }
            // Flags must match toBase64: URL-safe alphabet ('-' and '_' in place of '+' and '/'),
            // no line breaks and no '=' padding. For example, 22 characters decode to 16 bytes.
            return android.util.Base64.decode(data, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
        } catch (SecBoxCipherException e) {
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 131), TextCodec.decode(new byte[]{}, 56) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 76), TextCodec.decode(new byte[]{}, 21) + e.getMessage());
            // Malformed text makes Base64.decode throw IllegalArgumentException, which lands here
            // and becomes code -17 without the cause attached.
            throw new SecBoxCipherException(TextCodec.decode(new byte[]{}, 106), -17);
        }
    }

    /**
     * 编码为Base64字符串
     *
     * @param data    待编码数据
     * @return Base64编码字符串
     * @throws SecBoxCipherException 加解密异常
     */
    public String toBase64(byte[] data) throws SecBoxCipherException {
        try {
            if (DigestUtil.isEmptyBytes(data)) {
                throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 41), -1);
            }
            // Uses the same flag set as fromBase64, so the two round-trip. 16 bytes encode to 22
            // characters: five full 3-byte groups give 20, the last byte gives 2, and padding is
            // dropped.
            return android.util.Base64.encodeToString(data, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
        } catch (SecBoxCipherException e) {
            SecBoxLogger.error(TextCodec.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 212) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecBoxLogger.error(TextCodec.decode(new byte[]{}, 98), TextCodec.decode(new byte[]{}, 115) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 生成随机密钥
     *
     * @return 密钥数据
     * @throws SecBoxCipherException 加解密异常
     */
    public byte[] generateKey() throws SecBoxCipherException {
        // 16 random bytes, which is a 128-bit key, the key size that buildEncryptedPacket hands to
        // the native encryptor.
        return randomBytes(16);
    }

    /**
     * 生成随机字节数组
     *
     * @param length  长度
     * @return 随机字节数组
     * @throws SecBoxCipherException 加解密异常
     */
    public byte[] randomBytes(int length) throws SecBoxCipherException {
        // A zero or negative length fails with code -2, with the length appended to the message.
        if (length <= 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 163).concat(String.valueOf(length)), -2);
        }

        // A new SecureRandom is made on each call and seeds itself, so no setup is needed before
        // generateKey or packet building.
        SecureRandom secureRandom = new SecureRandom();
        byte[] randomBytes = new byte[length];
        secureRandom.nextBytes(randomBytes);
        return randomBytes;
    }

    /**
     * 解密Base64字符串
     *
     * @param data    待解密字符串
     * @param key     解密密钥
     * @return 解密后的字符串
     * @throws SecBoxCipherException 加解密异常
     */
    public String decryptBase64String(String data, byte[] key) throws SecBoxCipherException {
        try {
            // Both steps log and throw their own SecBoxCipherException, which is logged once more
            // here and passed through unchanged.
            byte[] encryptedData = fromBase64(data);
            byte[] decryptedData = decryptBytes(encryptedData, key);
            // Decodes with the platform default charset, matching the data.getBytes() in
            // encryptString when both run on the same platform.
            return new String(decryptedData);
        } catch (SecBoxCipherException e) {
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 217) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 98), TextCodec.decode(new byte[]{}, 182) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 加密字符串
     *
     * @param data    待加密字符串
     * @param key     加密密钥
     * @return 加密后的字符串
     * @throws SecBoxCipherException 加解密异常
     */
    public String encryptString(String data, byte[] key) throws SecBoxCipherException {
        try {
            // A null data throws NullPointerException here, which is reported as -1000. Empty text
            // reaches encryptBytes and fails there with -1.
            byte[] encryptedData = encryptBytes(data.getBytes(), key);
            return toBase64(encryptedData);
        } catch (SecBoxCipherException e) {
            SecBoxLogger.error(TextCodec.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 111) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecBoxLogger.error(TextCodec.decode(new byte[]{}, 29), TextCodec.decode(new byte[]{}, 184) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 解密字符串
     *
     * @param data    待解密字符串
     * @param key     解密密钥
     * @return 解密后的字符串
     * @throws SecBoxCipherException 加解密异常
     */
    public String decryptString(String data, byte[] key) throws SecBoxCipherException {
        // The reverse path of encryptString: Base64 text becomes a packet, and the packet becomes
        // plaintext.
        return decryptBase64String(data, key);
    }

    /**
     * 加密字符串并以JSON字符串返回结果
     *
     * @param data    待加密数据
     * @param key     加密密钥
     * @return JSON字符串，加密结果为空时返回null
     * @throws SecBoxCipherException 加解密异常
     */
    public String decryptToJson(String data, byte[] key) throws SecBoxCipherException {
        // decryptToMap yields a map with one entry holding a packet in URL-safe Base64, or null
        // when the packet is empty. Only a non-null map is serialized.
        Map<String, String> decryptMap = decryptToMap(data, key);
        if (decryptMap != null) {
            // Keys are left unsorted; with a single entry, order makes no difference.
            return toJson(decryptMap, false);
        }
        // The null path logs and returns null rather than throwing, so callers must check the
        // result.
        SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 60));
        return null;
    }

    /**
     * 加密载荷
     *
     * @param data    待加密数据
     * @param key     加密密钥
     * @return 加密结果
     * @throws SecBoxCipherException 加解密异常
     */
    public String encryptPayload(String data, byte[] key) throws SecBoxCipherException {
        return encryptWithPrefix(data, key);
    }

    /**
     * 加密参数列表
     *
     * @param params  加密参数列表
     * @param key     加密密钥
     * @return 加密后的字节数组
     * @throws SecBoxCipherException 加解密异常
     */
    public byte[] encodeParams(Map<String, String> params, byte[] key) throws SecBoxCipherException {
        // An absent or empty map fails early with code -19, before any encryption.
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 181), -19);
        }

        try {
            // encryptMap returns a HashMap with one entry, or null when the packet is empty. A
            // null result makes keySet throw, which the Throwable branch reports as -1000.
            Map<String, String> encryptedMap = encryptMap(params, key);
            List<String> keyList = new ArrayList<>(encryptedMap.keySet());
            StringBuilder result = new StringBuilder();

            for (int i = 0; i < keyList.size(); i++) {
                String currentKey = keyList.get(i);
                String currentValue = encryptedMap.get(currentKey);
                // The last entry gets only the key/value separator, while earlier entries also get
                // a trailing entry separator, so n entries give n-1 entry separators. With the
                // single entry from encryptMap, only this branch runs.
                if (i == keyList.size() - 1) {
                    result.append(currentKey).append(TextCodec.decode(new byte[]{}, 209)).append(currentValue);
                } else {
                    result.append(currentKey).append(StringDecoder.decode(new byte[]{}, 88)).append(currentValue).append(StringDecoder.decode(new byte[]{}, 175));
                }
            }

            // The joined text is turned into bytes with the platform default charset.
            return result.toString().getBytes();
        } catch (SecBoxCipherException e) {
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 30), TextCodec.decode(new byte[]{}, 149) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 3) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 加密Map格式的参数
     *
     * @param params  加密参数
     * @param key     加密密钥
     * @return 加密后的Map
     * @throws SecBoxCipherException 加解密异常
     */
    public Map<String, String> encryptMap(Map<String, String> params, byte[] key) throws SecBoxCipherException {
        return encryptMapInternal(params, key);
    }

    /**
     * 加密Map内部实现
     *
     * @param params  加密参数
     * @param key     加密密钥
     * @return 加密后的Map，加密结果为空时返回null
     * @throws SecBoxCipherException 加解密异常
     */
    private Map<String, String> encryptMapInternal(Map<String, String> params, byte[] key) throws SecBoxCipherException {
        // The check is repeated here because encryptMap is public and reaches this method without
        // passing through encodeParams.
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 53), -19);
        }

        Map<String, String> encryptedResult = null;

        try {
            // QueryStringCodec.encodeParams flattens the map, the text is converted with a named
            // charset, and encryptBytes seals it into a packet. A charset name the runtime does
            // not know raises UnsupportedEncodingException, reported as -26.
            byte[] encryptedData = encryptBytes(QueryStringCodec.encodeParams(params).getBytes(TextCodec.decode(new byte[]{}, 136)), key);
            if (encryptedData != null && encryptedData.length != 0) {
                encryptedResult = new HashMap<>();
                // The packet is stored as unpadded, unwrapped, URL-safe Base64 under one fixed
                // key, so a non-null result has exactly one entry.
                encryptedResult.put(StringDecoder.decode(new byte[]{}, 216), android.util.Base64.encodeToString(encryptedData, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING));
            }

            return encryptedResult;
        } catch (UnsupportedEncodingException e) {
            String errorMessage = TextCodec.decode(new byte[]{}, 165) + e.getMessage();
            SecBoxLogger.error(TextCodec.decode(new byte[]{}, 166), errorMessage);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String errorMessage = TextCodec.decode(new byte[]{}, 114) + e.getMessage();
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 162), errorMessage);
            throw e;
        } catch (Throwable e) {
            String errorMessage = TextCodec.decode(new byte[]{}, 227) + e.getMessage();
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 255), errorMessage);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 生成JSON字符串
     *
     * @param map       数据Map
     * @param sortKeys  是否按键排序
     * @return JSON字符串
     */
    private String toJson(Map<String, String> map, boolean sortKeys) {
        try {
            // Keys are copied into a list so they can be sorted without touching the caller's map.
            List<String> keyList = new ArrayList<>(map.keySet());
            if (sortKeys) {
                Collections.sort(keyList);
            }
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < keyList.size(); i++) {
                String key = keyList.get(i);
                String value = map.get(key);
                jsonObject.put(key, value);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            String errorMessage = StringDecoder.decode(new byte[]{}, 54) + e.getMessage();
            SecBoxLogger.errorWithCause(StringDecoder.decode(new byte[]{}, 165), errorMessage, e);
            // A JSON failure is logged with its cause and yields an empty string, not an exception
            // and not null.
            return "";
        }
    }

    /**
     * 带前缀的加密实现
     *
     * @param data    待加密数据
     * @param key     加密密钥
     * @return 加密后的字符串
     * @throws SecBoxCipherException 加解密异常
     */
    private String encryptWithPrefix(String data, byte[] key) throws SecBoxCipherException {
        // Null or empty text fails with -1.
        if (TextUtils.isEmpty(data)) {
            throw new SecBoxCipherException(TextCodec.decode(new byte[]{}, 84), -1);
        }

        String prefix = null;
        if (!TextUtils.isEmpty(data) && data.contains(StringDecoder.decode(new byte[]{}, 204))) {
            // String.split treats the separator as a regular expression, and a limit of 2 splits
            // only at the first match. The prefix is therefore everything before that match, and
            // text that starts with the separator gives an empty prefix.
            String[] parts = data.split(StringDecoder.decode(new byte[]{}, 128), 2);
            prefix = parts[0];
        }

        // If the marker is missing, or nothing precedes it, the prefix stays null or empty and the
        // call fails with -19.
        if (TextUtils.isEmpty(prefix)) {
            throw new SecBoxCipherException(TextCodec.decode(new byte[]{}, 124), -19);
        }

        // QueryStringCodec.parseParams parses the whole text, prefix included. If nothing is
        // parsed, the call also fails with -19.
        Map<String, String> params = QueryStringCodec.parseParams(data);
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 70), -19);
        }

        String result = "";
        try {
            byte[] encryptedData = encryptBytes(QueryStringCodec.encodeParams(params).getBytes(StringDecoder.decode(new byte[]{}, 216)), key);
            // An empty packet returns the empty string rather than throwing.
            if (encryptedData == null || encryptedData.length == 0) {
                return result;
            }

            // A two-argument format string re-attaches the original prefix to the packet in
            // URL-safe Base64.
            result = String.format(StringDecoder.decode(new byte[]{}, 124), prefix, android.util.Base64.encodeToString(encryptedData, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING));
            return result;
        } catch (UnsupportedEncodingException e) {
            String errorMessage = TextCodec.decode(new byte[]{}, 165) + e.getMessage();
            SecBoxLogger.error(TextCodec.decode(new byte[]{}, 193), errorMessage);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String errorMessage = StringDecoder.decode(new byte[]{}, 47) + e.getMessage();
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 111), errorMessage);
            throw e;
        } catch (Throwable e) {
            String errorMessage = StringDecoder.decode(new byte[]{}, 76) + e.getMessage();
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 193), errorMessage);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 构建加密数据包：随机IV加密数据，RSA加密AES密钥
     */
    private byte[] buildEncryptedPacket(byte[] data, byte[] aesKey) throws SecBoxCipherException {
        // A fresh 16-byte IV is drawn on each call, so the same data and key give different
        // packets. The IV travels inside the packet for decryptPacket to read back.
        byte[] iv = randomBytes(16);
        byte[] encryptedData = SecBoxNative.aesEncrypt(data, aesKey, iv);
        // The native layer RSA-encrypts the key itself, so the packet carries the wrapped key
        // alongside the IV.
        byte[] encryptedKey = SecBoxNative.rsaEncrypt(aesKey);
        // Constructor positions match the way decryptPacket builds a Packet: app id string, then 1
        // in the version slot, 19 in the algorithm-id slot, then ciphertext, IV and encrypted key.
        return new Packet(TextCodec.decode(new byte[]{}, 117), 1,
                          19, encryptedData, iv, encryptedKey).toBytes();
    }

    /**
     * 解密原始数据包
     */
    private byte[] decryptPacket(byte[] data, byte[] key) throws SecBoxCipherException {
        // An empty packet or key fails with -1 before any parsing.
        if (DigestUtil.isEmptyBytes(data) || DigestUtil.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 48), -1);
        }

        byte[] protocolVersion = new byte[2];
        // The buffer needs at least 12 bytes to reach the 2-byte field at offsets 10 and 11;
        // shorter input fails with -20.
        if (data.length < 12) {
            throw new SecBoxCipherException(TextCodec.decode(new byte[]{}, 130), -20);
        } else {
            // 协议版本位于偏移10处的2个字节
            System.arraycopy(data, 10, protocolVersion, 0, 2);
            // ProtocolUtil.bytesToInt turns the two bytes into a version number. Only 500 is
            // accepted; any other value fails with -21, and the value appears in the message.
            int versionCode = ProtocolUtil.bytesToInt(protocolVersion);
            if (versionCode != 500) {
                throw new SecBoxCipherException(TextCodec.decode(new byte[]{}, 157) + versionCode + StringDecoder.decode(new byte[]{}, 182), -21);
            }

            // PacketReader parses the whole buffer. A missing header or app id fails with -20 and
            // a missing payload with -23, each logged first.
            PacketReader reader = new PacketReader(data);
            CryptoHeader header = reader.getHeader();
            if (header == null) {
                SecBoxLogger.error(TextCodec.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 59));
                throw new SecBoxCipherException(TextCodec.decode(new byte[]{}, 54), -20);
            }

            String appId = header.getAppId();
            if (TextUtils.isEmpty(appId)) {
                SecBoxLogger.error(TextCodec.decode(new byte[]{}, 215), TextCodec.decode(new byte[]{}, 90));
                throw new SecBoxCipherException(TextCodec.decode(new byte[]{}, 31), -20);
            }

            byte[] payload = reader.getPayload();
            if (payload == null) {
                SecBoxLogger.error(TextCodec.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 71));
                throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 9), -23);
            }

            Packet packet = new Packet(appId, header.getVersion(), header.getAlgorithmId(), payload, reader.getIv(), reader.getEncryptedKey());
            packet.setFlags(reader.getFlags());
            packet.setTimestamp(reader.getTimestamp());
            packet.setChecksum(reader.getChecksum());
            // Decryption uses the caller's key and the IV read from the packet. An exception from
            // the native call is wrapped by decryptBytes as -1000 unless it is already a
            // SecBoxCipherException.
            return SecBoxNative.aesDecrypt(packet.getPayload(), key, packet.getIv());
        }
    }

    /**
     * 加密字符串并以Map形式返回结果
     *
     * @param data    待加密数据
     * @param key     加密密钥
     * @return 加密后的Map，加密结果为空时返回null
     * @throws SecBoxCipherException 加解密异常
     */
    private Map<String, String> decryptToMap(String data, byte[] key) throws SecBoxCipherException {
        // Null or empty text fails with -19 here, unlike the -1 used by the byte-level checks.
        if (TextUtils.isEmpty(data)) {
            throw new SecBoxCipherException(TextCodec.decode(new byte[]{}, 38), -19);
        }

        Map<String, String> decryptedMap = null;

        try {
            // The text's bytes, in a named charset, go through encryptBytes, so the map holds a
            // newly built packet for the input. An unknown charset name gives -26.
            byte[] decryptedData = encryptBytes(data.getBytes(StringDecoder.decode(new byte[]{}, 183)), key);
            if (decryptedData != null && decryptedData.length != 0) {
                decryptedMap = new HashMap<>();
                decryptedMap.put(StringDecoder.decode(new byte[]{}, 145), android.util.Base64.encodeToString(decryptedData, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING));
            }

            // The result is null only when encryptBytes yields no bytes; decryptToJson then logs
            // and returns null.
            return decryptedMap;
        } catch (UnsupportedEncodingException e) {
            String errorMessage = StringDecoder.decode(new byte[]{}, 134) + e.getMessage();
            SecBoxLogger.error(StringDecoder.decode(new byte[]{}, 152), errorMessage);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String errorMessage = StringDecoder.decode(new byte[]{}, 198) + e.getMessage();
            SecBoxLogger.error(TextCodec.decode(new byte[]{}, 198), errorMessage);
            throw e;
        } catch (Throwable e) {
            String errorMessage = TextCodec.decode(new byte[]{}, 19) + e.getMessage();
            SecBoxLogger.error(TextCodec.decode(new byte[]{}, 217), errorMessage);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 内部编码实现
     *
     * @param data    待编码数据
     * @return 编码后的字符串
     * @throws SecBoxCipherException 加解密异常
     */
    private String encodeChecked(byte[] data) throws SecBoxCipherException {
        // Empty input fails with -1; otherwise the result is whatever DigestUtil.bytesDigest
        // returns for the bytes.
        if (DigestUtil.isEmptyBytes(data)) {
            throw new SecBoxCipherException(TextCodec.decode(new byte[]{}, 32), -1);
        }
        return DigestUtil.bytesDigest(data);
    }
}
