/*
 * Holds one cached ad entry: its content string, cache key, timing, mode and priority, delivery
 * details, a retry count and an enabled flag. The short constructor fills defaults, while the long
 * one takes every timing value from its caller. extractChannel parses a short code out of the
 * content and stores it in channel, which getChannel then returns. The static applyReplacements
 * fills placeholders in a URL through ReportManager and does not touch any instance.
 */
package com.vivo.mobilead.db;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdRequestUrls.AdEventType;
import com.vivo.mobilead.util.DebugLog;

import java.util.Map;

public class AdRecord {

    private String content;//广告内容

    private long createTime;//创建时间

    private int mode;//模式

    private int priority;//优先级

    private long expireTime;//过期时间

    private String cacheKey;//缓存广告标识

    private String url;

    private String title;

    private String md5;

    private String packageName;//包名

    private String extra;

    private int type;

    private AdEventType adModel;//广告模型

    /**
     * Stays 0 until setStatus is called.
     */
    private int status;

    /**
     * Null until extractChannel finds its marker in content; getChannel only returns this stored
     * value, so extractChannel must run first.
     */
    private String channel;

    /**
     * May be null or empty; getTokenOrEmpty turns both into "".
     */
    private String token;

    //广告重试次数
    private int retryCount = 0;

    //广告是否可用
    private boolean enabled = true;


    /**
     * Takes the creation time from the wall clock at construction, with mode 1, priority 0 and
     * expireTime -1 until the setters change them.
     */
    public AdRecord(String content, String cacheKey) {
        this.content = content;
        this.cacheKey = cacheKey;

        this.createTime = System.currentTimeMillis();
        this.mode = 1;
        this.priority = 0;
        this.expireTime = -1;
    }

    /**
     * Copies every value as given with no range checks, for callers that already hold the timing
     * values.
     */
    public AdRecord(String content, String cacheKey, long createTime, int mode, int priority, long expireTime) {
        this.content = content;
        this.cacheKey = cacheKey;
        this.createTime = createTime;
        this.mode = mode;
        this.priority = priority;
        this.expireTime = expireTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * 从广告内容中截取标记后第6位起的至多3个字符
     */
    public String extractChannel() {
        // Null or empty content skips parsing, so the previously stored channel (null if never
        // set) is returned.
        if (!TextUtils.isEmpty(content)) {
            if (content.contains(StringDecoder.decode(new byte[]{}, 71))) {
                // The code starts 6 characters past the located marker and is at most 3 long; a
                // marker at index 10 gives start 16 and end 19.
                int start = content.indexOf(StringDecoder.decode(new byte[]{}, 73)) + 6;
                int end = start + 3;
                // When end reaches or passes the last index, the rest of the string is taken
                // instead: with length 18, start 16 and end 19, substring(16) returns 2
                // characters.
                if (end > content.length() - 1) {
                    channel = content.substring(start);
                } else {
                    channel = content.substring(start, end);
                }
                DebugLog.logVerbose(StringDecryptor.decryptToString(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 29) + channel);
            }
        }

        // Returns the stored field, so a failed or skipped parse yields the earlier value.
        return channel;
    }




    public long getCreateTime() {
        return createTime;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getMode() {
        return mode;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AdEventType getAdModel() {
        return adModel;
    }

    public void setAdModel(AdEventType adModel) {
        this.adModel = adModel;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * @return 广告优先级
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @return 广告过期时间
     */
    public long getExpireTime() {
        return expireTime;
    }

    public String getTokenOrEmpty() {
        // Callers always get a non-null string.
        return TextUtils.isEmpty(token) ? "" : token;
    }

    /**
     * @return 广告内容
     */
    public String getContent() {
        return content;
    }

    /**
     * @return 广告是否可用
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // Prints expireTime, content, createTime, mode, priority, cacheKey, title, url,
        // packageName, status, retryCount, channel and token between decoded labels; md5, extra,
        // type, adModel and enabled are left out, and null fields print as "null".
        return StringDecoder.decode(new byte[]{}, 240) + expireTime + StringDecoder.decode(new byte[]{}, 58)

                + content + StringDecryptor.decryptToString(new byte[]{}, 15)
                + createTime + StringDecoder.decode(new byte[]{}, 130) + mode + StringDecryptor.decryptToString(new byte[]{}, 79)
                + priority + StringDecoder.decode(new byte[]{}, 112)

                + cacheKey + StringDecryptor.decryptToString(new byte[]{}, 127)
                + title + StringDecryptor.decryptToString(new byte[]{}, 158) + url + StringDecryptor.decryptToString(new byte[]{}, 58) + packageName + StringDecryptor.decryptToString(new byte[]{}, 172)
                + status + StringDecoder.decode(new byte[]{}, 201) + retryCount + StringDecoder.decode(new byte[]{}, 77)
                + channel
                + StringDecoder.decode(new byte[]{}, 64) + token
                + StringDecoder.decode(new byte[]{}, 131);
    }

    /**
     * 将占位符替换成实际值
     */
    public static String applyReplacements(String url, Map<String, String> map) {
        // A null map returns the URL unchanged and skips the log line below.
        if (map == null) {
            return url;
        }
        String value;
        for (String key : map.keySet()) {
            value = map.get(key);
            // Null or empty values are skipped, so their placeholders stay in the URL; with {a→"",
            // b→"x"} only b is replaced.
            if (!TextUtils.isEmpty(value)) {
                // Each call works on the URL produced by the previous one, so replacements follow
                // the map's iteration order.
                url = ReportManager.replacePlaceholder(url, key, value);
            }
        }
        // Logs the final URL after all replacements.
        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 5), StringDecryptor.decryptToString(new byte[]{}, 231) + url);
        return url;
    }
}
