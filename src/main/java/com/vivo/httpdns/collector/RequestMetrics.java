/*
 * Holds the measurements for one tracked DNS lookup step: host, resolved IP, timings, retry count,
 * transport details and outcome flags. Setters return this so a caller can chain them while
 * filling a record. MetricsCollector creates one record per tracked chain and fills it as that
 * chain starts, returns a result and ends. It then hands the collected list on for reporting.
 * toJson turns a record into a JSON object whose keys come from the string decoders, and toString
 * builds a readable dump of most fields.
 */
package com.vivo.httpdns.collector;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http dns请求和调用统计信息封装
 */
public class RequestMetrics {
    /**
     * Captured once at construction, in epoch milliseconds. MetricsCollector subtracts it from the
     * end time to get waitTime, so a record has to be created when its step starts.
     */
    private final long createTime = System.currentTimeMillis();
    private boolean cacheHit;
    private boolean https;
    private String host;
    private String ip;
    /**
     * Milliseconds spent on the lookup itself. MetricsCollector sets it either from the DNS
     * message or as this record's waitTime minus the previous record's waitTime.
     */
    private long lookupTime;
    private String url;
    private String protocol;
    /**
     * Name of the chain this record was created for, fixed at construction and never changed.
     */
    private String taskId;
    /**
     * Position among tracked steps; it starts as the constructor argument but setIndex can replace
     * it.
     */
    private int index;
    private String remoteAddress;
    /**
     * Milliseconds from createTime until the step ended.
     */
    private long waitTime;
    private int retryCount;
    /**
     * When true, toJson also writes url, serverName and statusCode. It has no getter and changes
     * only through setReported.
     */
    private boolean reported;
    private int statusCode;
    /**
     * Like fallback, this flag is written to JSON only when true, so a false value shows up as an
     * absent key.
     */
    private boolean success;
    private boolean fallback;
    private String serverName;

    public static final String KEY_HOST = null;
    public static final String KEY_CACHE_HIT = null;
    public static final String KEY_HTTPS = null;
    public static final String KEY_IP = null;
    public static final String KEY_LOOKUP_TIME = null;
    public static final String KEY_WAIT_TIME = null;
    public static final String KEY_URL = null;
    public static final String KEY_PROTOCOL = null;
    public static final String KEY_SERVER_NAME = null;
    public static final String KEY_STATUS_CODE = null;
    public static final String KEY_REMOTE_ADDRESS = null;
    public static final String KEY_RETRY_COUNT = null;
    public static final String KEY_SUCCESS = null;
    public static final String KEY_FALLBACK = null;

    /**
     * Only index and taskId are fixed here; every other field keeps its default (null, false or 0)
     * until a setter runs.
     */
    public RequestMetrics(int index,String taskId) {
        this.taskId = taskId;
        this.index = index;
    }

    /**
     * Like the other setters except setReported, this returns this so calls can be chained.
     */
    public RequestMetrics setCacheHit(boolean cacheHit) {
        this.cacheHit = cacheHit;
        return this;
    }

    public RequestMetrics setHost(String host) {
        this.host = host;
        return this;
    }

    public RequestMetrics setIndex(int index) {
        this.index = index;
        return this;
    }
    public RequestMetrics setHttps(boolean https) {
        this.https = https;
        return this;
    }
    public RequestMetrics setServerName(String serverName){
        this.serverName = serverName;
        return this;
    }

    public RequestMetrics setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }
    public String getServerName() {
        return serverName;
    }

    public boolean isCacheHit() {
        return cacheHit;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getIndex() {
        return index;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isSuccess() {
        return success;
    }
    public boolean isHttps() {
        return https;
    }
    public boolean isFallback() {
        return fallback;
    }
    /**
     * Builds a new JSONObject from the current field values on every call. The nine base entries
     * are always attempted, and the url, serverName and statusCode entries are added only when
     * reported is set. If put throws JSONException, the stack trace is printed and the object
     * built so far is returned, so callers may get a partial map rather than an exception.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecryptor.decryptToString(new byte[] {}, 62), host);
            json.put(StringDecryptor.decryptToString(new byte[] {}, 218), cacheHit);
            json.put(StringDecryptor.decryptToString(new byte[] {}, 240), https);
            json.put(StringDecryptor.decryptToString(new byte[] {}, 52), ip);
            json.put(StringDecoder.decode(new byte[] {}, 215), lookupTime);
            json.put(StringDecoder.decode(new byte[] {}, 28), index);
            json.put(StringDecoder.decode(new byte[] {}, 37),remoteAddress);
            json.put(StringDecryptor.decryptToString(new byte[] {}, 74),protocol);
            json.put(StringDecoder.decode(new byte[] {}, 105),retryCount);
            // For example, a record with reported false and statusCode 200 still leaves the status
            // code out of the JSON.
            if(reported){
                json.put(StringDecryptor.decryptToString(new byte[] {}, 34),url);
                json.put(StringDecryptor.decryptToString(new byte[] {}, 225),serverName);
                json.put(StringDecoder.decode(new byte[] {}, 223),statusCode);
            }
            // A false success or fallback is not written, so consumers have to read a missing key
            // as false.
            if(success){
                json.put(StringDecoder.decode(new byte[] {}, 255), true);
            }

            if(fallback){
                json.put(StringDecoder.decode(new byte[] {}, 100),true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
    /**
     * Concatenates every field except createTime, taskId, waitTime and reported, with decoded
     * labels between the values, and closes with a brace.
     */
    @Override
    public String toString() {
        return StringDecryptor.decryptToString(new byte[] {}, 216) + host
                + '\'' + StringDecoder.decode(new byte[] {}, 246) + cacheHit
                + StringDecryptor.decryptToString(new byte[] {}, 105) + https
                + StringDecryptor.decryptToString(new byte[] {}, 48) + ip
                + '\'' + StringDecryptor.decryptToString(new byte[] {}, 255) + lookupTime
                + StringDecryptor.decryptToString(new byte[] {}, 147) + url
                + '\'' + StringDecoder.decode(new byte[] {}, 216) + protocol
                + '\'' + StringDecryptor.decryptToString(new byte[] {}, 156) + index
                + StringDecryptor.decryptToString(new byte[] {}, 239) + remoteAddress
                + '\'' + StringDecryptor.decryptToString(new byte[] {}, 177) + serverName
                + '\'' + StringDecryptor.decryptToString(new byte[] {}, 94) + statusCode
                + StringDecoder.decode(new byte[] {}, 244) + retryCount
                + StringDecryptor.decryptToString(new byte[] {}, 233) + success
                + StringDecoder.decode(new byte[] {}, 159) + fallback
                + '}';
    }

    public RequestMetrics setIp(String ip) {
        this.ip = ip;
        return this;
    }
    public  RequestMetrics  setRetryCount(int retryCount){
        this.retryCount = retryCount;
        return this;
    }

    public RequestMetrics setRemoteAddress(String remoteAddress){
        this.remoteAddress = remoteAddress;
        return this;
    }

    public RequestMetrics setUrl(String url){
        this.url = url;
        return this;
    }
    public RequestMetrics setFallback(boolean fallback){
        this.fallback = fallback;
        return this;
    }
    public String getUrl() {
        return url;
    }

    public RequestMetrics setLookupTime(long lookupTime) {
        this.lookupTime = lookupTime;
        return this;
    }

    public RequestMetrics setWaitTime(long waitTime) {
        this.waitTime = waitTime;
        return this;
    }
    public RequestMetrics setSuccess(boolean success){
        this.success = success;
        return this;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public RequestMetrics setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public String getHost() {
        return host;
    }

    public long getLookupTime() {
        return lookupTime;
    }


    /**
     * Returns void, unlike the other setters, so it cannot sit in a setter chain. MetricsCollector
     * calls it when a ResolveInterceptor result arrives.
     */
    public void setReported(boolean reported) {
        this.reported = reported;
    }
}
