package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.chain.Chains;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.DnsHandler;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.i.parser.CodedIpListParser;
import com.vivo.httpdns.i.parser.ErrorCodeParser;
import com.vivo.httpdns.i.parser.JsonIpListParser;
import com.vivo.httpdns.i.parser.PlainIpParser;
import com.vivo.httpdns.i.parser.ResponseParser;
import com.vivo.httpdns.message.DnsMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The four response formats, read as ResolveHandler reads a 200 body. Their keys and separators are
 * hidden strings (empty here): the JSON bodies keep everything under the empty key, so the IPs come
 * out but a ttl beside them can't (it would be read from the same key).
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParsersTest {

    /**
     * Runs one parser over a body in a one-handler chain, the way a 200 response is read, and
     * returns the cache entry built from it.
     */
    private static DnsCacheEntry read(final ResponseParser parser, final String body) throws Exception {
        Config config = new Config(RuntimeEnvironment.getApplication());
        // A handler that makes no network call and answers code 200 with the given body.
        DnsHandler<DnsMessage> reader = new DnsHandler<DnsMessage>("reader") {
            @Override
            public DnsMessage handle(Chains.Chain<DnsMessage> chain) {
                return new DnsMessage.Builder(chain, this).setCode(200).resolve(body, parser).buildCached();
            }
        };
        // Only the config and the request are needed, so the other context parts are null.
        return Chains.run(Collections.singletonList(reader),
                new Chains.Context(config, new HttpDnsRequest("example.com", config), null, null, null), null)
                .getCacheEntry();
    }

    @Test
    public void eachFormatYieldsItsIps() throws Exception {
        DnsCacheEntry json = read(new JsonIpListParser(), "{\"\": [\"1.2.3.4\", \"5.6.7.8\"]}");
        assertArrayEquals(new String[]{"1.2.3.4", "5.6.7.8"}, json.getIps());
        // The IPs come out, but the ttl stays 0.
        assertEquals(0, json.getTtl());

        DnsCacheEntry coded = read(new CodedIpListParser(), "{\"\": {\"example.com\": {\"\": [\"1.2.3.4\"]}}}");
        assertArrayEquals(new String[]{"1.2.3.4"}, coded.getIps());
        // the ttl goes to the ttl and the time is now (it was the ttl, so the entry was born stale)
        assertEquals(0, coded.getTtl());
        // A 5-second margin leaves room for a slow run. The entry's time is the read time, not the
        // ttl.
        assertTrue(DnsCacheEntry.nowSeconds() - coded.getTime() < 5);

        // "ips,ttl" split by the hidden (empty) separators falls apart into single characters
        DnsCacheEntry plain = read(new PlainIpParser(), "1.2.3.4;5.6.7.8,60");
        // Only the first piece, "1", is left as the IP list, and the ttl is 0, not 60.
        assertArrayEquals(new String[]{"1"}, plain.getIps());
        assertEquals(0, plain.getTtl());

        // a body with an error (here under the one hidden key) has no IPs
        assertEquals(0, read(new ErrorCodeParser(), "{\"\": \"busy\"}").getIps().length);
    }
}
