/*
 * Holds the resolver's settings as plain fields that AnnotatedPreferences maps to preference keys,
 * one per @PrefField, with the account fields in the encrypted group. The setters fill the fields
 * and return the same object for chaining. The getters turn the comma-separated strings into
 * trimmed arrays through list() and read the int switches as on only when they equal 1. A fetch is
 * marked with clearSuccess() before it starts and success() once an answer is taken, and
 * shouldShiftServer() reports the opposite of that mark.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.cache.AnnotatedPreferences;
import com.vivo.httpdns.cache.AnnotatedPreferences.PrefFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The resolver's settings, as the config servers hand them out (HttpConfigFetcher), kept in
 * preferences across starts; the account fields in the encrypted group.
 * Lists (server addresses, error IPs) are comma-separated. Switches the servers send as ints are on at 1.
 */
@PrefFile("httpdns_config")
public class Config extends AnnotatedPreferences {

    @PrefField("config_server_ips")
    private String configServerIps = "";
    @PrefField("http_server_ips")
    private String httpServerIps = "";
    @PrefField("https_server_ips")
    private String httpsServerIps = "";
    @PrefField("data_version")
    private String dataVersion = "";
    /**
     * Milliseconds, since isExpired() compares it with System.currentTimeMillis(); it stays 0
     * until set, so settings that were never stamped count as expired.
     */
    @PrefField("update_time")
    private long updateTime;
    /**
     * Seconds; isExpired() multiplies it by 1000.
     */
    @PrefField("expire_time")
    private int expireTime;
    @PrefField("delay_time")
    private int delayTime;
    @PrefField("provider")
    private int provider;
    @PrefField("strategy")
    private int strategy;
    @PrefField("cache_time")
    private int cacheTime;
    /**
     * At 1 both server lists and the requests built from this config use HTTPS; any other value
     * means HTTP.
     */
    @PrefField("scheme")
    private int scheme;
    /**
     * On only at 1, as isForbiden() reads it.
     */
    @PrefField("forbiden")
    private int forbiden;
    @PrefField("error_ips")
    private String errorIps = "";
    @PrefField("monitor_switch")
    private boolean monitorSwitch;
    @PrefField("pre_parse_switch")
    private boolean preParseSwitch;
    @PrefField("ip_guaranteed_enable")
    private boolean ipGuaranteedEnable;
    @PrefField("allow_http_only")
    private boolean allowHttpOnly;
    @PrefField("sample_ratio")
    private String sampleRatio = "";
    @PrefField("back_domains")
    private String backDomains = "";
    @PrefField("white_list")
    private String whiteList = "";
    @PrefField("pre_parse_domains")
    private String preParseDomains = "";
    @PrefField("guaranteed_domain_ips")
    private String guaranteedDomainIps = "";
    @PrefField(value = "account_id", group = GROUP_ENCRYPT)
    private String accountId = "";
    @PrefField(value = "secret", group = GROUP_ENCRYPT)
    private String secret = "";
    @PrefField(value = "token", group = GROUP_ENCRYPT)
    private String token = "";

    /** Whether the fetch under way has had a usable answer; not kept. */
    private volatile boolean fetched;

    public Config(Context context) {
        super(context, null);
    }

    private static String[] list(String value) {
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        String[] items = value.split(",");
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
        }
        return items;
    }

    /** Starts a fetch: until success() the fetcher moves on to the next config server. */
    public void clearSuccess() {
        // ConfigManager.updateConfig() calls this before each fetch; the field is volatile so a
        // mark written on one thread is seen by reads on another.
        fetched = false;
    }

    public void success() {
        fetched = true;
    }

    /**
     * True until success() runs; ConfigManager commits the config only once this turns false.
     */
    public boolean shouldShiftServer() {
        return !fetched;
    }

    /**
     * @return whether the settings are older than the expire time the servers gave (seconds)
     */
    public boolean isExpired() {
        // 1000L makes the product a long, so a large expireTime such as 3000000 does not overflow
        // int. Example: updated 700000 ms ago with expireTime 600 gives 700000 > 600000, so
        // expired; exactly 600000 ms is not yet expired.
        return System.currentTimeMillis() - updateTime > expireTime * 1000L;
    }

    public String[] getConfigServerIps() {
        return list(configServerIps);
    }

    /**
     * @return the HTTP DNS servers for the scheme in force
     */
    public String[] getServerIps() {
        // Which list is read follows scheme, so a change of scheme changes the servers a new
        // HttpDnsRequest gets.
        return list(isHttps() ? httpsServerIps : httpServerIps);
    }

    public String getHttpServerIps() {
        return httpServerIps;
    }

    public boolean isHttps() {
        return scheme == 1;
    }

    public boolean isForbiden() {
        return forbiden == 1;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getProvider() {
        return provider;
    }

    public boolean isMonitorSwitch() {
        return monitorSwitch;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public String[] getErrorIpsOrRegexs() {
        return list(errorIps);
    }

    /**
     * @return the fixed IPs for the host: guaranteed_domain_ips is a JSON array of objects that map
     * hosts to their IPs; "" when the host has none
     */
    public String getGuaranteedIps(String host) {
        // A null or empty host or list returns before any JSON is parsed.
        if (TextUtils.isEmpty(guaranteedDomainIps) || TextUtils.isEmpty(host)) {
            return "";
        }
        try {
            JSONArray array = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                String ips = item == null ? "" : item.optString(host);
                if (!TextUtils.isEmpty(ips)) {
                    return ips;
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * Setters only store the value in the field, unchecked; ConfigManager.updateConfig() commits
     * them after a successful fetch.
     */
    public Config setConfigServerIps(String configServerIps) {
        this.configServerIps = configServerIps;
        return this;
    }

    public Config setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
        return this;
    }

    public Config setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    /**
     * Takes the raw comma string that getErrorIpsOrRegexs() splits.
     */
    public Config setErrorIpsStr(String errorIps) {
        this.errorIps = errorIps;
        return this;
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setBackDomains(String backDomains) {
        this.backDomains = backDomains;
        return this;
    }

    public Config setWhiteList(String whiteList) {
        this.whiteList = whiteList;
        return this;
    }

    public Config setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
        return this;
    }

    /**
     * Takes the JSON array text that getGuaranteedIps() parses; it is not checked here, so bad
     * JSON shows up only as empty lookups.
     */
    public Config setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
        return this;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }
}
