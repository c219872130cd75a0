/*
 * Captures the outcome of resolving one host. create stamps the host and creation time, adopts a
 * list of per-request metrics, derives the expiry from the first one, and writes diagnostic lines
 * when remote logging is on. Setters fill in domain, resolved IP, network type, TTL and source
 * afterwards. toJson flattens everything and nests each metric's own toJson output in an array,
 * while toString uses each metric's toString instead.
 */
package com.vivo.httpdns.collector;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.httpdns.log.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsRecord {

    public static final String KEY_CREATE_TIME = null;
    public static final String KEY_SOURCE_NAME = null;
    public static final String KEY_CLIENT_IP = null;
    public static final String KEY_NET_TYPE = null;
    public static final String KEY_TIME_TO_LIVE = null;
    public static final String KEY_CHANNEL = null;
    public static final String KEY_DOMAIN = null;
    public static final String KEY_RESOLVED_IP = null;
    public static final String KEY_EXPIRE_TIME = null;
    public static final String KEY_IP_RECORDS = null;
    public static final String KEY_DNS_IP_LIST = null;

    private static final String LOG_TAG = null;
    private String clientIp;

    private String host;

    private String createTime;
    private String netType;

    private int ttl;

    private String source;

    private String domain;
    private String resolvedIp;

    private long expireTime;

    private List<RequestMetrics> ipRecords;

    /**
     * This constructor is private, so create is the only way to get an instance.
     */
    private DnsRecord() {
    }

    public static DnsRecord create(String host, List<RequestMetrics> requestMetrics) {

        DnsRecord dnsRecord = new DnsRecord();
        dnsRecord.host = host;
        // The creation time is kept as milliseconds written out as text, so toJson emits it as a
        // string rather than a number.
        dnsRecord.createTime = String.valueOf(System.currentTimeMillis());
        // The client IP is always the empty string, and no setter changes it.
        dnsRecord.clientIp = "";
        // For a null or empty list the record keeps expireTime 0 and ipRecords null, and toJson
        // then writes an empty array.
        if (requestMetrics == null || requestMetrics.isEmpty()) {
            return dnsRecord;
        }
        // The expiry comes from the first metric only: createTime 1000 and waitTime 300 give 1300,
        // whatever later entries hold.
        long expireTime = requestMetrics.get(0).getCreateTime() + requestMetrics.get(0).getWaitTime();

        String ip = requestMetrics.get(0).getIp();
        // The flag is read once, so both logging blocks below agree even if it changes during the
        // call.
        boolean remoteEnabled = Logger.remoteEnabled;
        if (remoteEnabled) {
            StringBuilder sb = new StringBuilder();

            sb.append(StringDecoder.decryptStr(new byte[]{}, 134)).append(ip);
            sb.append(StringDecoder.decryptStr(new byte[]{}, 164)).append(expireTime);
            sb.append(StringDecryptor.decryptStr(new byte[]{}, 161));
            Logger.error(StringDecoder.decryptStr(new byte[]{}, 85), sb.toString());
        }
        dnsRecord.expireTime = expireTime;
        // Stores the caller's list itself, so later changes to that list show up in toJson and
        // toString.
        dnsRecord.ipRecords = requestMetrics;
        if (remoteEnabled) {
            // Only the first record of the matching type is logged.
            for (RequestMetrics metrics : requestMetrics) {
                if (StringDecoder.decryptStr(new byte[]{}, 200).equals(metrics.getTaskId())) {
                    StringBuilder sb2 = new StringBuilder();

                    // The address logged here is the first metric's ip, not the matched metric's.
                    sb2.append(StringDecryptor.decryptStr(new byte[]{}, 68)).append(ip);
                    sb2.append(StringDecryptor.decryptStr(new byte[]{}, 114)).append(metrics.getCreateTime());
                    sb2.append(StringDecoder.decryptStr(new byte[]{}, 109));
                    Logger.error(StringDecoder.decryptStr(new byte[]{}, 81), sb2.toString());
                    StringBuilder sb3 = new StringBuilder();

                    sb3.append(StringDecryptor.decryptStr(new byte[]{}, 55)).append(ip);
                    // Logs the time from the matched metric's creation to the expiry: an expiry of
                    // 1300 and a createTime of 1100 give 200. The value goes negative if that
                    // metric was created after the expiry.
                    sb3.append(StringDecoder.decryptStr(new byte[]{}, 207)).append(expireTime - metrics.getCreateTime());
                    sb3.append(StringDecryptor.decryptStr(new byte[]{}, 142));
                    Logger.error(StringDecryptor.decryptStr(new byte[]{}, 177), sb3.toString());
                    break;
                }
            }
        }
        return dnsRecord;
    }


    // Getter and setter
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setResolvedIp(String resolvedIp) {
        this.resolvedIp = resolvedIp;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getResolvedIp() {
        return this.resolvedIp;
    }

    public int getTtl() {
        return this.ttl;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getNetType() {
        return this.netType;
    }

    public String toJson() {
        // All puts share one try, so a JSONException skips the remaining fields, and the partly
        // filled object is still returned as text. org.json removes a key whose value is null, so
        // an unset domain, resolved IP, source or network type is left out.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecryptor.decryptStr(new byte[]{}, 104), this.host);
            jSONObject.put(StringDecryptor.decryptStr(new byte[]{}, 19), this.createTime);
            jSONObject.put(StringDecoder.decryptStr(new byte[]{}, 254), this.clientIp);
            jSONObject.put(StringDecryptor.decryptStr(new byte[]{}, 171), netType);
            // ttl stays 0 unless setTtl ran before this call.
            jSONObject.put(StringDecryptor.decryptStr(new byte[]{}, 166), this.ttl);
            jSONObject.put(StringDecoder.decryptStr(new byte[]{}, 10), this.source);
            jSONObject.put(StringDecryptor.decryptStr(new byte[]{}, 216), this.domain);
            jSONObject.put(StringDecryptor.decryptStr(new byte[]{}, 237), this.resolvedIp);
            jSONObject.put(StringDecryptor.decryptStr(new byte[]{}, 109), this.expireTime);
            JSONArray jSONArray = new JSONArray();
            List<RequestMetrics> list = this.ipRecords;
            if (list != null) {
                for (RequestMetrics requestMetrics : list) {
                    jSONArray.put(requestMetrics.toJson());
                }
            }
            jSONObject.put(StringDecoder.decryptStr(new byte[]{}, 169), jSONArray);
        } catch (JSONException e) {
            // The failure is logged only when internal logging is on; otherwise it is swallowed
            // and the partial JSON is returned.
            if (Logger.internalLog) {
                Logger.error(StringDecoder.decryptStr(new byte[]{}, 158), StringDecryptor.decryptStr(new byte[]{}, 52), e);
            }
        }
        return jSONObject.toString();


    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(StringDecoder.decryptStr(new byte[]{}, 197)).append(this.host).append('\'');
        sb.append(StringDecryptor.decryptStr(new byte[]{}, 72)).append(this.createTime).append('\'');
        sb.append(StringDecryptor.decryptStr(new byte[]{}, 139)).append(this.clientIp).append('\'');
        sb.append(StringDecoder.decryptStr(new byte[]{}, 187)).append(netType).append('\'');
        sb.append(StringDecryptor.decryptStr(new byte[]{}, 88)).append(this.ttl);
        sb.append(StringDecryptor.decryptStr(new byte[]{}, 53)).append(this.source).append('\'');
        sb.append(StringDecoder.decryptStr(new byte[]{}, 71)).append(this.domain).append('\'');
        sb.append(StringDecoder.decryptStr(new byte[]{}, 160)).append(this.resolvedIp).append('\'');
        sb.append(StringDecryptor.decryptStr(new byte[]{}, 184)).append(this.expireTime);
        // Unlike toJson, this prints the list through List.toString, which uses each metric's
        // toString and prints null when create got no metrics.
        sb.append(StringDecoder.decryptStr(new byte[]{}, 248)).append(this.ipRecords);
        sb.append('}');
        return sb.toString();
    }

    public String getDomain() {
        return this.domain;
    }

    public String getClientIp() {
        return this.clientIp;
    }

    public String getHost() {
        return this.host;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }
}
