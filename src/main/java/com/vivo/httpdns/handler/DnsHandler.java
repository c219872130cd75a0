package com.vivo.httpdns.handler;

import com.vivo.httpdns.chain.Chains;

/**
 * The base of the resolver's handlers, the lookup's and the config fetch's alike: a named link of
 * a chain that answers in handle().
 */
public abstract class DnsHandler<T> extends Chains<T> {

    /**
     * The name given here is what DnsMessage records as the source.
     */
    public DnsHandler(String name) {
        super(name);
    }
}
