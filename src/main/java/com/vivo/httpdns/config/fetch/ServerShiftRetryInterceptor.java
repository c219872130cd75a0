/*
 * Runs a config fetch through the rest of the handler chain. While the returned config asks for a
 * server shift, it moves the request to another server and fetches again. The first result is
 * seeded from the context's config, so a failed first fetch leaves that value in place. Each retry
 * failure is logged, and the loop then re-tests the last result it got. The loop ends once the
 * config no longer asks for a shift or the request's shiftServer call returns false.
 */
package com.vivo.httpdns.config.fetch;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.httpdns.chain.Chains.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.DnsHandler;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequestImpl;
import com.vivo.httpdns.log.Logger;

import java.io.IOException;

public class ServerShiftRetryInterceptor extends DnsHandler<Config> {

    private static final String logTag = null;

    public ServerShiftRetryInterceptor() {
        super(StringDecryptor.decrypt(new byte[]{}, 49));
    }

    @Override
    public Config handle(Chain<Config> chain) {
        // If the first proceed throws, this context config is what the shift loop tests and what
        // gets returned.
        Config result = chain.getContext().getConfig();
        HttpRequest request = (HttpRequestImpl) chain.getContext().getRequest();
        if (Logger.internalLog) {
            Logger.info(StringDecoder.decode(new byte[]{}, 4), StringDecryptor.decrypt(new byte[]{}, 154) + request.getUrl());
        }

        try {
            result = chain.proceed();
        } catch (IOException e) {
            if (Logger.internalLog) {
                Logger.error(StringDecoder.decode(new byte[]{}, 58), StringDecryptor.decrypt(new byte[]{}, 37) + request.getServerIp(), e);
            }
        }

        // Keep retrying on the next server while the fetched config asks for a shift
        while (result.shouldShiftServer() && request.shiftServer()) {
            try {
                if (Logger.internalLog) {
                    Logger.info(StringDecryptor.decrypt(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 95) + request.getUrl());
                }
                result = chain.proceed();
            } catch (Exception e) {
                if (Logger.internalLog) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 35), StringDecryptor.decrypt(new byte[]{}, 240) + request.getServerIp(), e);
                }
            }
        }
        return result;
    }
}
