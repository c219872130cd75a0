package com.vivo.httpdns.chain;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * A handler in a chain of handlers. Each one is given the chain at its own place: it reads the
 * request's context, and hands on to the next handler with proceed().
 * <p>
 * The chain speaks getContext()/next(); the handler files that say request()/fallback() (and
 * describe() for getName()) reach the same members under those names.
 */
public abstract class Chains<T> {

    private final String name;

    protected Chains(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * describe is getName under another name, for handlers that call it that way.
     */
    public String describe() {
        return getName();
    }

    public abstract T handle(Chain<T> chain) throws IOException;

    /**
     * Runs the handlers in turn from the first, under the listener (may be null).
     */
    public static <T> T run(List<? extends Chains<T>> handlers, Context context, RequestChain<T> listener)
            throws IOException {
        // Starting at -1 makes the first proceed run the handler at index 0. An empty list returns
        // null.
        return new Chain<T>(handlers, -1, context, listener).proceed();
    }

    /**
     * What every handler of one run reads: the config, the request, the cache and the TLS settings.
     */
    public static class Context {
        private final Config config;
        private final HttpRequest request;
        private final DnsCache cache;
        private final SSLSocketFactory sslSocketFactory;
        private final HostnameVerifier hostnameVerifier;

        public Context(Config config, HttpRequest request, DnsCache cache,
                       SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
            this.config = config;
            this.request = request;
            this.cache = cache;
            this.sslSocketFactory = sslSocketFactory;
            this.hostnameVerifier = hostnameVerifier;
        }

        public Config getConfig() {
            return config;
        }

        public HttpRequest getRequest() {
            return request;
        }

        public DnsCache getCache() {
            return cache;
        }

        public SSLSocketFactory getSslSocketFactory() {
            return sslSocketFactory;
        }

        public HostnameVerifier getHostnameVerifier() {
            return hostnameVerifier;
        }

        /**
         * These four are aliases of the getters above, for handlers that use the shorter names.
         */
        public Config config() {
            return getConfig();
        }

        public HttpRequest httpRequest() {
            return getRequest();
        }

        public SSLSocketFactory sslSocketFactory() {
            return getSslSocketFactory();
        }

        public HostnameVerifier hostnameVerifier() {
            return getHostnameVerifier();
        }
    }

    /**
     * The chain as one handler sees it.
     */
    public static final class Chain<T> {
        private final List<? extends Chains<T>> handlers;
        private final int index;
        private final Context context;
        private final RequestChain<T> listener;

        /**
         * A Chain never changes. Calling proceed twice reruns every handler after this one.
         */
        private Chain(List<? extends Chains<T>> handlers, int index, Context context, RequestChain<T> listener) {
            this.handlers = handlers;
            this.index = index;
            this.context = context;
            this.listener = listener;
        }

        public Context getContext() {
            return context;
        }

        /**
         * This is the same as getContext, under the name some handlers use.
         */
        public Context request() {
            return getContext();
        }

        /**
         * @return the handler after this place, or null at the end of the chain
         */
        public Chains<T> next() {
            // For example, with 7 handlers, a chain at index 6 has no next and returns null.
            return index + 1 < handlers.size() ? handlers.get(index + 1) : null;
        }

        public Chains<T> fallback() {
            return next();
        }

        /**
         * Runs the next handler (each call runs it again) and returns its answer; null at the end.
         */
        public T proceed() throws IOException {
            Chains<T> handler = next();
            if (handler == null) {
                return null;
            }
            // The new chain sits at the handler's own index, so that handler's proceed moves on to
            // the one after it.
            Chain<T> chain = new Chain<T>(handlers, index + 1, context, listener);
            if (listener != null) {
                // onChainStart comes before handle. onChainResult comes only on a normal return.
                // onChainEnd runs even when handle throws.
                listener.onChainStart(chain, handler);
            }
            try {
                T result = handler.handle(chain);
                if (listener != null) {
                    listener.onChainResult(chain, handler, result);
                }
                // The handler's answer is returned as is, null included. Earlier handlers decide
                // what to do with it.
                return result;
            } finally {
                if (listener != null) {
                    listener.onChainEnd(chain, handler);
                }
            }
        }
    }
}
