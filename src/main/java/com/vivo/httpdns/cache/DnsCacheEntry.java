package com.vivo.httpdns.cache;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.manager.IpFamily;
import com.vivo.httpdns.util.DnsUtil;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class DnsCacheEntry {

    private int type;
    private long expireTime = -1L;
    private long time;
    private String host;
    private String[] ips;
    private int ttl;
    private String key;
    private String origin;
    private int code = 200;

    private boolean persistent = false;

    private int state = 0;

    private int flags = 0;

    /**
     * 判断是否与另一个缓存对象相同
     * origin、persistent、state、flags 字段不在比较范围内
     * @param dnsCacheEntry 比较对象
     */
    @Override
    public boolean equals(Object dnsCacheEntry) {
        if (this == dnsCacheEntry) {
            return true;
        }
        if (dnsCacheEntry == null || DnsCacheEntry.class != dnsCacheEntry.getClass()) {
            return false;
        }
        DnsCacheEntry that = (DnsCacheEntry) dnsCacheEntry;
        return expireTime == that.expireTime &&
                type == that.type &&
                ttl == that.ttl &&
                time == that.time &&
                isEqual(host, that.host) &&
                Arrays.equals(ips, that.ips) &&
                isEqual(key, that.key);
    }

    @Override
    public String toString() {
        return StringDecryptor.decryptToString(new byte[]{}, 200) + expireTime
                + StringDecryptor.decryptToString(new byte[]{}, 155) + host
                + "'" + StringDecryptor.decryptToString(new byte[]{}, 40) + Arrays.toString(ips)
                + StringDecoder.decode(new byte[]{}, 229) + type
                + StringDecoder.decode(new byte[]{}, 104) + ttl
                + StringDecoder.decode(new byte[]{}, 125) + time
                + StringDecryptor.decryptToString(new byte[]{}, 133) + key + "'"
                + StringDecryptor.decryptToString(new byte[]{}, 116) + persistent
                + "}";
    }

    /**
     * 初始化无ips的DNS缓存对象
     * @param host 域名
     * @return 缓存对象
     */
    public static DnsCacheEntry create(String host) {
        return create(host, new String[0]);
    }

    private boolean isEqual(Object param1, Object param2) {
        return param1 == param2 || (param1 != null && param1.equals(param2));
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(new Object[]{expireTime, host, type, ttl, time, key});
        result = 31 * result + Arrays.hashCode(ips);
        return result;
    }

    /**
     * 初始化DNS缓存对象
     * @param host 域名
     * @param ips  ips
     * @return 缓存对象
     */
    public static DnsCacheEntry create(String host, String[] ips) {
        return create(host, ips, 0);
    }

    /**
     * 初始化DNS缓存对象，时间取当前秒值
     * @param host 域名
     * @param ips 生效的ips
     * @param ttl dns结果对应的ttl
     * @return 缓存对象
     */
    public static DnsCacheEntry create(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, nowSeconds());
    }

    /**
     * 初始化DNS缓存对象
     * @param host 域名
     * @param ips 生效的ips
     * @param ttl dns结果对应的ttl
     * @param time 时间戳（秒）
     * @return 缓存对象
     */
    public static DnsCacheEntry create(String host, String[] ips, int ttl, long time) {
        DnsCacheEntry cacheEntry = new DnsCacheEntry();
        cacheEntry.host = host;
        cacheEntry.type = IpFamily.IPV4.ordinal();
        cacheEntry.ips = ips;
        cacheEntry.ttl = ttl;
        cacheEntry.time = time;
        cacheEntry.key = DnsUtil.buildKey(host, IpFamily.IPV4);
        return cacheEntry;
    }

    /**
     * 获取key
     * @return key
     */
    public String getKey() {
        return key;
    }

    /**
     * 获取当前时间的秒值
     * @return 当前时间秒值
     */
    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 获取host
     * @return host
     */
    public String getHost() {
        return host;
    }

    /**
     * 获取 ips
     * @return ips
     */
    public String[] getIps() {
        return ips;
    }

    /**
     * 获取时间戳
     * @return 时间戳
     */
    public long getTime() {
        return time;
    }

    /**
     * 获取ttl
     * @return ttl
     */
    public int getTtl() {
        return ttl;
    }

    /**
     * 获取过期时间戳
     * @return 过期时间戳
     */
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * 获取原始的标识符字符串
     * @return origin数据
     */
    public String getOrigin() {
        return origin;
    }

    /**
     * 更新状态并记录flag
     * @param state 状态
     */
    public void updateStatus(int state) {
        setState(state);
        addFlag(state);
    }

    /**
     * 获取DNS缓存对象的状态
     * @return 状态
     */
    public int getState() {
        return state;
    }

    /**
     * 设置DNS缓存对象的状态
     * @param state 状态
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 记录解析状态flag，仅记录 2 和 4，按位或累加
     * @param flag 解析状态flag
     */
    public void addFlag(int flag) {
        if (flag == 2 || flag == 4) {
            flags = flag | flags;
        }
    }

    public int getFlags() {
        return flags;
    }

    /**
     * 缓存是否过期的判断
     * @param config 配置
     * @return 缓存是否过期
     */
    public boolean isCacheExpired(Config config) {
        // 本地配置的可以缓存的时间
        long maxTime = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        // 不大于0说明不能缓存
        if (maxTime <= 0) {
            return true;
        }
        return nowSeconds() - time > maxTime;
    }

    /**
     * 判断是否超过ttl
     * @return 是否过期
     */
    public boolean isStale() {
        return nowSeconds() - time > ttl;
    }

    /**
     * 当前缓存是否为无效缓存：ips为空或首个ip不是IP地址
     * @return 当前缓存是否为无效缓存
     */
    public boolean isInvalid() {
        if (ips == null) {
            return true;
        }
        if (ips.length == 0) {
            return true;
        }
        return !DnsUtil.isIpAddress(ips[0]);
    }

    /**
     * 设置是否已经持久化
     * @param persistent 是否已经持久化
     */
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    /**
     * 获取是否已经持久化
     * @return 是否已经持久化
     */
    public boolean isPersistent() {
        return persistent;
    }

    /**
     * 当前状态值是否为 8
     * @return 是否被阻断
     */
    public boolean isBlocked() {
        return state == 8;
    }

    /**
     * 获取DNS缓存的类型
     * @return DNS缓存的类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置DNS缓存的类型
     * @param type 类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置host
     * @param host host
     */
    public void setHost(String host) {
        this.host = host;
    }
    /**
     * 设置key
     * @param key key
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    /**
     * 设置DNS解析结果
     * @param ips dns解析结果
     */
    public void setIps(String[] ips) {
        this.ips = ips;
    }

    /**
     * 设置原始的标识符字符串
     * @param origin origin数据
     */
    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * 设置过期时间戳
     * @param expireTime 过期时间戳
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
