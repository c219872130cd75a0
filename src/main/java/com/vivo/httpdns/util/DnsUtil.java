/*
 * Helpers for the DNS cache: checking IP and host-name strings, building per-network cache keys,
 * splitting and joining IP lists, hex digests, and filtering IP or host arrays against reject and
 * block lists. filterIps relies on DnsCacheEntry.isInvalid, which itself calls isIpAddress, and
 * then replaces the entry's ips in place with the entries that pass. Reject and block lists accept
 * both exact strings and regular expressions; an entry with a certain prefix gets another fixed
 * string placed in front before matching. The only shared state is the pattern and strings built
 * once at class load.
 */
package com.vivo.httpdns.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.manager.IpFamily;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class DnsUtil {

    /**
     * Compiled once and reused by every isIpAddress call.
     */
    private static Pattern ipPattern = Pattern.compile(StringDecryptor.decryptToString(new byte[]{}, 212));
    private static final String spareText = StringDecryptor.decryptToString(new byte[]{}, 153);
    public static final String sharedText = StringDecoder.decode(new byte[]{}, 32);
    private static final String reservedText = StringDecoder.decode(new byte[]{}, 240);
    /**
     * Lookup table for toHex, indexed by values 0 to 15, so it needs at least 16 characters.
     */
    private static final char[] hexChars = StringDecryptor.decryptToString(new byte[]{}, 79).toCharArray();

    private boolean pingHost(String host) {
        try {
            // 尝试解析主机名为IP地址
            long startTime = System.currentTimeMillis();
            // getByName can block on a DNS lookup; UnknownHostException is an IOException, so a
            // failed lookup ends in the catch and returns false.
            InetAddress inetAddress = InetAddress.getByName(host);

            // 检测是否可达，超时 1000 毫秒
            inetAddress.isReachable(1000);

            // 计算Ping延迟时间
            long latency = System.currentTimeMillis() - startTime;

            // 记录日志
            if (Logger.internalLog) {
                // The logged latency covers name resolution as well as the reachability probe,
                // since startTime is taken before getByName.
                Logger.info(StringDecryptor.decryptToString(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 8) + latency);
            }

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判断是否是IP地址
     * @param ip ip 地址
     * @return 是否是IP地址
     */
    public static boolean isIpAddress(String ip) {
        if (ip == null || ip.length() < 7 || ip.length() > 15 || ip.equals("")) {
            return false;
        }
        return ipPattern.matcher(ip).matches();
    }

    /**
     * 根据域名、类型构建缓存 key
     * @param host 域名
     * @param ipFamily 类型
     * @return 缓存 key
     */
    public static String buildKey(String host, IpFamily ipFamily) {
        // ALL names no single family, so it has no key; callers must pass a concrete family.
        if (ipFamily == IpFamily.ALL) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 151));
        }
        StringBuilder builder = new StringBuilder();
        builder.append(host);
        // Each family appends its own two fixed pieces after the host, making the family part of
        // the key.
        switch (ipFamily) {
            case IPV4: {
                builder.append(StringDecryptor.decryptToString(new byte[]{}, 52));
                builder.append(StringDecoder.decode(new byte[]{}, 230));
                break;
            }
            case IPV6: {
                builder.append(StringDecryptor.decryptToString(new byte[]{}, 9));
                builder.append(StringDecoder.decode(new byte[]{}, 47));
                break;
            }
            default: {
                builder.append(StringDecoder.decode(new byte[]{}, 178));
                builder.append(StringDecryptor.decryptToString(new byte[]{}, 61));
            }
        }
        // The network description is placed first, so one host and family yield different keys
        // under different network descriptions.
        return NetworkUtils.getNetworkDescription() + StringDecoder.decode(new byte[]{}, 220) + builder.toString();
    }

    /**
     * 按分隔符拆分字符串，空串返回空数组
     * @param content 待拆分的字符串
     * @return 拆分后的数组
     */
    public static String[] split(String content) {
        // isEmpty covers both null and "", so callers get an empty array, never null.
        if (TextUtils.isEmpty(content)) {
            return new String[0];
        }
        // String.split treats the separator as a regular expression and drops trailing empty
        // strings.
        return content.split(StringDecryptor.decryptToString(new byte[]{}, 79));
    }


    /**
     * 用分隔符把数组拼接为字符串
     * @param strings 数组
     * @return 拼接结果，数组为null时返回null
     */
    public static String join(String[] strings) {
        if (strings == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strings.length; ++i) {
                // The separator goes only between elements: an empty array gives "" and a null
                // element is appended as the text "null".
                if (i != 0) {
                    sb.append(StringDecoder.decode(new byte[]{}, 125));
                }
                sb.append(strings[i]);
            }
            return sb.toString();
        }
    }

    /**
     * 计算摘要并转为十六进制字符串
     * @param s 输入
     * @return 十六进制摘要，失败时返回""
     */
    public static String hashHex(String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(StringDecryptor.decryptToString(new byte[]{}, 168));
        } catch (NoSuchAlgorithmException e) {
            if (Logger.internalLog) {
                Logger.error(StringDecryptor.decryptToString(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 176), e);
            }
        }

        // digest is null only when getInstance threw, so an unsupported algorithm yields "" rather
        // than an exception.
        if (digest == null) {
            return "";
        }

        digest.update(s.getBytes(), 0, s.length());
        return toHex(digest.digest());
    }

    /**
     * 计算摘要并转为十六进制字符串
     * @param s 输入
     * @return 十六进制摘要，失败时返回""
     */
    public static String digestHex(String s) {
        // Same steps as hashHex, differing only in the algorithm name passed to getInstance.
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 44));
        } catch (NoSuchAlgorithmException e) {
            if (Logger.internalLog) {
                Logger.error(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 209), e);
            }
        }

        if (digest == null) {
            return "";
        }

        digest.update(s.getBytes(), 0, s.length());
        return toHex(digest.digest());
    }

    private static String toHex(byte[] buf) {
        char[] chars = new char[2 * buf.length];
        for (int i = 0; i < buf.length; ++i) {
            // Masking with 0xff keeps negative bytes in 0..255 so the shifts never index below
            // zero; for example byte 0x3A gives 58, then 58>>>4 = 3 and 58&0x0f = 10, selecting
            // hexChars[3] and hexChars[10].
            int b = buf[i] & 0xff;
            chars[2 * i] = hexChars[b >>> 4];
            chars[2 * i + 1] = hexChars[b & 0x0f];
        }
        return new String(chars);
    }

    /**
     * 避免空指针，null或空字符串返回""，否则去掉首尾空白
     * @param value 输入
     * @return {@link String}
     */
    public static String trimOrEmpty(String value) {
        // Whitespace-only input is not empty to isEmpty, so it trims down to "".
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    /**
     * 判断是否为合法的域名字符串：长度 1~255，只含字母、数字、'.'、'-'
     * @param host 域名
     * @return 是否合法
     */
    public static boolean isValidHostName(String host) {
        // Only length and characters are checked, not label structure, so a string like "a..-"
        // passes while one containing '_' or a space fails.
        try {
            if (!TextUtils.isEmpty(host)) {
                char[] chars = host.toCharArray();
                if (chars.length > 0 && chars.length <= 255) {
                    for (char c : chars) {
                        if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9') && c != '.' && c != '-') {
                            return false;
                        }
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 过滤掉命中过滤名单的ip
     * @param cacheEntry 解析的结果
     * @param filter 过滤名单
     * @return 过滤后是否仍有可用ip
     */
    public static boolean filterIps(DnsCacheEntry cacheEntry, String[] filter) {
        // The null and isInvalid checks come before the filter check, so an invalid entry returns
        // false even when no filter is given.
        if (cacheEntry == null) {
            return false;
        }
        if (cacheEntry.isInvalid()) {
            return false;
        }
        // With no filter the entry's ips are left as they are.
        if (filter == null || filter.length == 0) {
            return true;
        }
        List<String> ipsList = new ArrayList<>(); // 刨除reject ip之后的ip地址列表
        for (String ip : cacheEntry.getIps()) {
            // Empty ip strings are dropped from the result even if no filter entry matches them.
            if (TextUtils.isEmpty(ip)) {
                continue;
            }
            boolean inReject = false;
            for (String rip : filter) {
                if (TextUtils.isEmpty(rip)) {
                    continue;
                }
                // Entries with this prefix are treated as patterns and get a fixed string placed
                // in front before matching.
                if (rip.startsWith(StringDecryptor.decryptToString(new byte[]{}, 249))) {
                    // 支持正则表达式
                    rip = StringDecryptor.decryptToString(new byte[]{}, 147) + rip;
                }
                if (rip.equals(ip) || ip.matches(rip)) {
                    inReject = true;
                    break;
                }
            }
            if (!inReject) {
                // 不在reject ip列表中的ip才放入到新的ip列表中
                ipsList.add(ip);
            }
        }
        // When every ip is rejected the method returns false and the entry keeps its original ips.
        if (ipsList.isEmpty()) {
            return false;
        }
        // 把新的ip列表再存入到 cacheEntry 中
        String[] newIps = new String[ipsList.size()];
        int index = 0;
        for (String ip : ipsList) {
            newIps[index++] = ip;
        }
        // The entry is changed only here, after at least one ip has passed.
        cacheEntry.setIps(newIps);
        return true;
    }

    /**
     * 从数组中移除所有指定的host
     * @param hosts 原数组
     * @param hostArr 要移除的host
     * @return 移除后的数组
     */
    public static String[] excludeHosts(String[] hosts, String[] hostArr) {
        // Order and duplicates of hosts are kept; for hosts [a,b,c] and hostArr [b] the result is
        // [a,c]. With an empty hostArr the same array instance is returned.
        if (hosts == null || hosts.length <= 0) {
            return new String[0];
        }
        if (hostArr == null || hostArr.length <= 0) {
            return hosts;
        }
        List<String> hostList = Arrays.asList(hostArr);
        List<String> aLiveHosts = new ArrayList<>();
        for (String host : hosts) {
            if (!hostList.contains(host)) {
                aLiveHosts.add(host);
            }
        }
        return aLiveHosts.toArray(new String[0]);
    }

    /**
     * 合并数组：先放入hostArr的全部元素，再追加hosts中不在hostArr里的元素
     * @param hosts 原数组
     * @param hostArr 优先放入的host
     * @return 合并后的数组
     */
    public static String[] excludeHosts2(String[] hosts, String[] hostArr) {
        // For hosts [a,b,c] and hostArr [c,d] the result is [c,d,a,b]: all of hostArr comes first,
        // including entries absent from hosts. An empty hosts still returns an empty array even
        // when hostArr has entries.
        if (hosts == null || hosts.length <= 0) {
            return new String[0];
        }
        if (hostArr == null || hostArr.length <= 0) {
            return hosts;
        }
        List<String> hostList = Arrays.asList(hostArr);
        List<String> aLiveHosts = new ArrayList<>();
        aLiveHosts.addAll(hostList);
        for (String host : hosts) {
            if (!hostList.contains(host)) {
                aLiveHosts.add(host);
            }
        }
        return aLiveHosts.toArray(new String[0]);
    }

    /**
     * 判断域名是否未命中拦截名单（支持完全匹配和正则匹配）
     * @param host name
     * @param blockHosts 被拦截的name list
     * @return 域名为空或命中拦截名单返回false，否则返回true
     */
    public static boolean isNotBlocked(String host, String[] blockHosts) {

        // An empty host counts as blocked.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if (blockHosts == null) {
            return true;
        }

        for (String rHost : blockHosts) {

            if (TextUtils.isEmpty(rHost)) {
                continue;
            }

            // Exact match is tested first, so a plain host name in the list blocks without regex
            // handling.
            if (rHost.equals(host)) {
                return false;
            }

            // Entries with this prefix get a fixed string placed in front before being used as a
            // pattern.
            if (rHost.startsWith(StringDecryptor.decryptToString(new byte[]{}, 142))) {
                rHost = StringDecryptor.decryptToString(new byte[]{}, 70) + rHost;
            }

            // matches() requires the whole host to match the entry, and an entry that is not a
            // valid regex throws PatternSyntaxException to the caller.
            if (host.matches(rHost)) {
                return false;
            }
        }
        return true;
    }
}
