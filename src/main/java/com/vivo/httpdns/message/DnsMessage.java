package com.vivo.httpdns.message;

import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.chain.Chains;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.message.parser.CacheEntryFactory;

/**
 * What one handler of a lookup answered: the cache entry it made (if any), its status (the
 * handler's outcome: 0 or more is an answer, below 0 a reason for none), the code (the server's
 * HTTP status, where there was one; the files that set no status give their outcome here), a
 * message for the log, and how the entry is to be marked in the cache.
 */
public class DnsMessage {

    private DnsCacheEntry entry;
    private String host;
    private String source;
    private int status;
    private int code;
    private String message;
    private boolean success;
    private boolean cacheable;
    private int flag;
    private int state;
    private String protocol;
    private int retryCount;
    private long lookupTime;

    private DnsMessage() {
    }

    public DnsCacheEntry getCacheEntry() {
        return entry;
    }

    public DnsCacheEntry getRecord() {
        return getCacheEntry();
    }

    /**
     * @return the host the server said it answered for
     */
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @return the name of the handler that answered
     */
    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getLookupTime() {
        return lookupTime;
    }

    public DnsMessage setStatus(int status) {
        this.status = status;
        return this;
    }

    public DnsMessage setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsMessage setMessage(String message) {
        this.message = message;
        return this;
    }

    public DnsMessage setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public DnsMessage setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    /**
     * Marks the entry: the state set (8 keeps it out of the cache), then, for a cacheable answer,
     * the source's flag (2 local DNS, 4 HTTP DNS) as its state.
     */
    public void flushToCache() {
        // A message with no entry has nothing to mark.
        if (entry == null) {
            return;
        }
        // A state of 0 means none was set, and the entry's own state is left as it is.
        if (state != 0) {
            entry.setState(state);
        }
        // Runs after the state above, so a cacheable answer's flag is applied last.
        if (cacheable) {
            entry.updateStatus(flag);
        }
    }

    public static class Builder {
        private final Chains.Chain<DnsMessage> chain;
        private final DnsMessage message = new DnsMessage();
        /**
         * lookupTime is measured from when the builder was made.
         */
        private final long startTime = System.currentTimeMillis();

        /**
         * A null handler gives a null source.
         */
        public Builder(Chains.Chain<DnsMessage> chain, Chains<DnsMessage> handler) {
            this.chain = chain;
            message.source = handler == null ? null : handler.getName();
        }

        public Builder setRecord(DnsCacheEntry entry) {
            message.entry = entry;
            return this;
        }

        public Builder setCode(int code) {
            message.code = code;
            return this;
        }

        public Builder setStatus(int status) {
            message.status = status;
            return this;
        }

        public Builder setMessage(String text) {
            message.message = text;
            return this;
        }

        public Builder setSuccess(boolean success) {
            message.success = success;
            return this;
        }

        public Builder setState(int state) {
            message.state = state;
            return this;
        }

        public Builder setCacheable(boolean cacheable) {
            message.cacheable = cacheable;
            return this;
        }

        public Builder setFlag(int flag) {
            message.flag = flag;
            return this;
        }

        /**
         * Makes the entry from what the source answered.
         */
        public Builder resolve(String answer, CacheEntryFactory factory) {
            HttpRequest request = chain.getContext().getRequest();
            Config config = chain.getContext().getConfig();
            // The factory receives the message under construction. It can read and set fields such
            // as the host before the entry is stored.
            message.entry = factory.buildEntry(message, request, config, answer);
            return this;
        }

        /**
         * @return the message, its marks not yet on the entry (flushToCache puts them there)
         */
        public DnsMessage buildCached() {
            HttpRequest request = chain.getContext().getRequest();
            message.protocol = request.isHttps() ? "https" : "http";
            message.retryCount = request.getRetryCount();
            message.lookupTime = System.currentTimeMillis() - startTime;
            // A valid entry forces success to true even after setSuccess(false). A missing or
            // invalid entry leaves success as it was set.
            if (message.entry != null && !message.entry.isInvalid()) {
                message.success = true;
            }
            return message;
        }

        public DnsMessage build() {
            // Same as buildCached, but writes the marks onto the entry at once.
            DnsMessage built = buildCached();
            built.flushToCache();
            return built;
        }
    }
}
