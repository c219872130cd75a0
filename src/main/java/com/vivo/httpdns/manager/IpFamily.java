package com.vivo.httpdns.manager;

/**
 * The address family a lookup asks for; its ordinal is the type a cache entry keeps.
 */
public enum IpFamily {
    /**
     * The ordinal is what entries keep, so reordering or inserting values changes the meaning of
     * stored entries.
     */
    IPV4,
    IPV6,
    ALL
}
