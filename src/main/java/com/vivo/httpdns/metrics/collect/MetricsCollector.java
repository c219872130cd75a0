/*
 * Observes request chains through start, result and end callbacks and builds one RequestMetrics
 * per chain whose name is in a fixed set of tracked names. Every started chain goes on
 * requestStack, and every tracked one also goes on metricsStack. Nested tracked chains are
 * therefore matched last-in first-out: a result updates the top record, and each end pops that
 * record and fills in its timings. When requestStack empties, the accumulated allMetrics list is
 * wrapped in a DnsRecord and passed to the collector, unless a fallback through a ResolveHandler
 * turned idle flushing off.
 */
package com.vivo.httpdns.metrics.collect;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.chain.Chains;
import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.collector.DnsRecord;
import com.vivo.httpdns.collector.RequestMetrics;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.f.lookup.ResolveInterceptor;
import com.vivo.httpdns.resolve.ResolveHandler;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.message.DnsMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * 拦截器指标监控打点及收集
 *
 */
public class MetricsCollector implements RequestChain<DnsMessage> {
    private static final String LOG_TAG = null;
    /**
     * Counts tracked chains that have started but not ended; onChainStart increments it and
     * onChainEnd decrements it.
     */
    private int activeCount = 0;
    /**
     * Record of the tracked chain that ended most recently; its waitTime is subtracted when
     * computing the next record's lookup time.
     */
    private RequestMetrics lastMetrics;
    /**
     * Every record created, in start order; this is the list sent to the collector.
     */
    private final List<RequestMetrics> allMetrics = new ArrayList<>();
    private final Stack<RequestMetrics> metricsStack = new Stack<>();
    private final Stack<Chains<DnsMessage>> requestStack = new Stack<>();
    private final BaseCollector collector;
    /**
     * Decoded chain names that get a record; other chains still go on requestStack but are not
     * timed.
     */
    private final List<String> requestTypes;
    //是否在没有请求时刷新事件
    private boolean flushOnIdle = true;

    /**
     * Fills the tracked-name list with four decoded names. A null collector is accepted and only
     * stops dispatching.
     */
    public MetricsCollector(BaseCollector collector) {
        this.collector = collector;
        requestTypes = new ArrayList<>();
        requestTypes.add(StringDecryptor.decryptToString(new byte[] {}, 248));
        requestTypes.add(StringDecryptor.decryptToString(new byte[] {}, 166));
        requestTypes.add(StringDecryptor.decryptToString(new byte[] {}, 170));
        requestTypes.add(StringDecoder.decode(new byte[] {}, 90));
    }

    @Override
    public void onChainEnd(Chains.Chain<DnsMessage> chain, Chains<DnsMessage> input) {
        boolean logEnabled = Logger.remoteEnabled;
        if (logEnabled) {
            String s = StringDecryptor.decryptToString(new byte[] {}, 157) + input.getName();
            Logger.info(StringDecoder.decode(new byte[] {}, 128), s);
        }
        // Removes by equality rather than popping, so the ending chain is removed even if ends
        // arrive out of nesting order.
        requestStack.remove(input);
        if (requestTypes.contains(input.getName())) {
            // Stack.pop throws EmptyStackException when no record is waiting, so a tracked end
            // without a matching start fails here.
            RequestMetrics metrics = metricsStack.pop();
            if (metrics != null) {
                long endTime = System.currentTimeMillis();
                //如果不为null 设置请求回调时间
                metrics.setWaitTime(endTime - metrics.getCreateTime());
                //计算lookup的耗时: 本次耗时减去前一个请求的耗时
                long spendTime = lastMetrics != null ? lastMetrics.getWaitTime() : 0;
                // Example: a record created at 1000 that ends at 1300 gets waitTime 300. If the
                // previously ended record had waitTime 120, lookupTime becomes 180. For the first
                // record lastMetrics is null, so lookupTime equals waitTime.
                metrics.setLookupTime((endTime - metrics.getCreateTime()) - spendTime);
                if (logEnabled) {
                    String msg = StringDecryptor.decryptToString(new byte[] {}, 100) + input.getName() +
                            StringDecryptor.decryptToString(new byte[] {}, 153) +
                            metrics.getLookupTime();
                    Logger.info(StringDecoder.decode(new byte[] {}, 191), msg);
                }
            }
            // Remembered so the next ending tracked chain subtracts this record's waitTime.
            lastMetrics = metrics;
            activeCount--;
        }

        // Flushes only when no chain at any level is still open, so one report covers an outer
        // chain and everything nested inside it.
        if (requestStack.isEmpty()) {
            if (flushOnIdle) {
                dispatchEvents();
            }
        }
    }

    @Override
    public void onChainStart(Chains.Chain<DnsMessage> chain, Chains<DnsMessage> input) {
        if (Logger.remoteEnabled) {
            String s = StringDecoder.decode(new byte[] {}, 127) + input.getName();
            Logger.info(StringDecryptor.decryptToString(new byte[] {}, 3), s);
        }
        // Every chain is pushed, tracked or not, so requestStack reflects the nesting depth used
        // by the idle check in onChainEnd.
        requestStack.add(input);
        if (requestTypes.contains(input.getName())) {
            // Index trace: with activeCount 0 the constructor receives 0 and activeCount becomes
            // 1. The later setIndex(activeCount) then replaces the index with 1.
            RequestMetrics metrics = new RequestMetrics(activeCount++, input.getName());
            // The cast assumes the context's request is an HttpDnsRequest; any other type throws
            // ClassCastException.
            HttpDnsRequest httpDnsRequest = (HttpDnsRequest) chain.getContext().getRequest();
            Config config = chain.getContext().getConfig();
            // The url comes from the config's https setting, while the https flag comes from the
            // request, so the two can differ.
            metrics.setIp(httpDnsRequest.getIp())
                    .setHost(input.getName())
                    .setUrl(config.isHttps() ?
                            StringDecryptor.decryptToString(new byte[] {}, 169) :
                            StringDecryptor.decryptToString(new byte[] {}, 89))
                    .setHttps(httpDnsRequest.isHttps())
                    .setFallback(httpDnsRequest.isFallback())
                    .setIndex(activeCount);

            if (httpDnsRequest.isSuccess()) {
                metrics.setSuccess(true);
            }
            // When fallback is enabled the record is marked fallback regardless of isFallback.
            // flushOnIdle is also set for this and later chains: off for a ResolveHandler input,
            // on otherwise.
            if (httpDnsRequest.isFallbackEnabled()) {
                metrics.setFallback(true);
                if (input instanceof ResolveHandler) {
                    flushOnIdle = false;
                } else {
                    flushOnIdle = true;
                }
            }

            // Pushed for matching with the end callback and appended to allMetrics for reporting.
            metricsStack.add(metrics);
            allMetrics.add(metrics);
        }
    }

    @Override
    public void onChainResult(Chains.Chain<DnsMessage> chain, Chains<DnsMessage> input, DnsMessage message) {
        // A result that arrives with no open tracked chain is logged and dropped.
        if (metricsStack.isEmpty()) {
            Logger.warn(StringDecoder.decode(new byte[] {}, 114), StringDecoder.decode(new byte[] {}, 242));
            return;
        }
        // Uses peek, not pop, so the record stays for onChainEnd, and a result from an untracked
        // nested chain updates the innermost tracked record.
        RequestMetrics metrics = metricsStack.peek();
        if (message != null && metrics != null) {
            // 设置协议
            metrics.setProtocol(message.getProtocol());
            metrics.setRetryCount(message.getRetryCount());

            // Only a ResolveInterceptor result sets reported, which makes toJson include url,
            // serverName and statusCode.
            if (input instanceof ResolveInterceptor) {
                //监控已经上报了
                metrics.setReported(true);
                metrics.setStatusCode(message.getStatusCode());
            }

            DnsCacheEntry entry = message.getCacheEntry();
            String ip;
            if (entry != null) {
                // Arrays.toString gives a bracketed, comma-separated list of the cached IPs. The
                // lookupTime set here is replaced if onChainEnd runs for this record afterwards.
                ip = Arrays.toString(entry.getIps());
                metrics.setRemoteAddress(ip).setLookupTime(message.getLookupTime());//服务器请求耗时(请求时间)
            } else {
                // Without a cache entry, remoteAddress and lookupTime stay unchanged; the empty ip
                // is used only in the log line.
                ip = "";
            }
            String name = StringDecoder.decode(new byte[] {}, 169);
            if (input != null) {
                name = input.getName();
            }

            if (Logger.remoteEnabled) {
                String msg = StringDecryptor.decryptToString(new byte[] {}, 32) + name +
                        StringDecryptor.decryptToString(new byte[] {}, 195) + message.getLookupTime() +
                        StringDecryptor.decryptToString(new byte[] {}, 175) + message.getRetryCount() + StringDecoder.decode(new byte[] {}, 185) + message.getStatusCode() +
                        StringDecryptor.decryptToString(new byte[] {}, 88) + message.getProtocol() +
                        StringDecryptor.decryptToString(new byte[] {}, 107) + ip;
                Logger.info(StringDecryptor.decryptToString(new byte[] {}, 89), msg);
            }
        }
    }

    /**
     * Sends the current allMetrics list, holding every record created so far by this instance,
     * inside a DnsRecord. Nothing happens when collector is null.
     */
    private void dispatchEvents() {
        if (collector != null) {
            DnsRecord record = DnsRecord.create(StringDecoder.decode(new byte[] {}, 30), allMetrics);
            collector.dealEvent(record);
        }
    }

}
