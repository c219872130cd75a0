/*
 * Fetches HTTP DNS configuration from a server as one handler in a chain and writes the JSON reply
 * into the chain's shared Config. handle takes the Config, request, SSL socket factory and
 * hostname verifier from the chain context and runs an HttpExecutor; on a caught HttpException, an
 * error result or an unsuccessful status it logs and returns the Config unchanged. A successful,
 * non-empty body is parsed as JSON and handed to ConfigUpdateTask, which copies the first element
 * of a data array into Config fields, decrypts account credentials, stamps the update time and
 * calls success(). Every return hands back the same Config instance, so updates are seen in place.
 */
package com.vivo.httpdns.config.fetch;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Chains;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.DnsHandler;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpExecutor;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpResult;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.manager.NamedTask;
import com.vivo.httpdns.util.AesUtil;
import com.vivo.httpdns.util.DnsUtil;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : Config从http中的获取者
 */
public class HttpConfigFetcher extends DnsHandler<Config> {

    /**
     * 构造配置http获取者
     *
     */
    public HttpConfigFetcher() {
        super(StringDecoder.decode(new byte[]{}, 234));
    }

    /**
     * 执行http网络获取，更新本地Config配置
     * @param chain chain
     * @return Config
     */
    @Override
    public Config handle(Chains.Chain chain) throws IOException {
        // The Config comes from the chain context and is mutated in place by the update task, so
        // the object returned at the end is the one callers already share.
        Config config = chain.getContext().getConfig();
        HttpRequest request = chain.getContext().getRequest();
        SSLSocketFactory sslSocketFactory = chain.getContext().getSslSocketFactory();
        HostnameVerifier verifier = chain.getContext().getHostnameVerifier();
        // A new executor is built per call, carrying the context's SSL socket factory and hostname
        // verifier so TLS settings follow the chain context.
        HttpExecutor httpClient = new HttpExecutor(request, config, sslSocketFactory, verifier);
        HttpResult httpResponse;
        try {
            httpResponse = httpClient.execute();
        } catch (HttpException httpException) {
            if (Logger.internalLog) {
                String errmsg = StringDecoder.decode(new byte[]{}, 251) + httpException;
                Logger.error(StringDecoder.decode(new byte[]{}, 237), errmsg);
            }
            // A transport failure is not rethrown; the existing Config is returned so the chain
            // continues with the previous settings.
            return config;
        }
        if (httpResponse.hasError()) {
            if (Logger.internalLog) {
                Logger.error(StringDecoder.decode(new byte[]{}, 229), StringDecryptor.decode(new byte[]{}, 198), httpResponse.error);
            }
            return config;
        }
        // A non-successful status code also falls back to the existing Config, with the code
        // appended to the log message.
        if (!httpResponse.isSuccess()) {
            if (Logger.internalLog) {
                String errmsg = StringDecoder.decode(new byte[]{}, 77) + httpResponse.code;
                Logger.error(StringDecryptor.decode(new byte[]{}, 46), errmsg);
            }
            return config;
        }
        if (Logger.internalLog) {
            String errmsg = StringDecryptor.decode(new byte[]{}, 12) + httpResponse.body;
            Logger.info(StringDecryptor.decode(new byte[]{}, 104), errmsg);
        }
        JSONObject jsonObject = null;
        // An empty body leaves jsonObject null, so no update runs and the Config is returned as it
        // was.
        if (httpResponse.isSuccess() && !TextUtils.isEmpty(httpResponse.body)) {
            try {
                jsonObject = new JSONObject(httpResponse.body);
            } catch (JSONException e) {
                if (Logger.internalLog) {
                    Logger.error(StringDecryptor.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 121), e);
                }
            }
        }
        if (jsonObject != null) {
            // run() is called directly here rather than being scheduled, and the task works on the
            // same Config that handle returns.
            new ConfigUpdateTask(jsonObject, config).run();
        }

        return config;
    }

    /**
     * Applies a parsed config reply to a Config: it checks a result code, reads the first object
     * of an array and pushes its values through the Config setters.
     */
    public static class ConfigUpdateTask extends NamedTask {

        /**
         * Both fields are final and set once in the constructor, so one task instance always
         * applies one reply to one Config.
         */
        public final JSONObject configJson;
        public final Config config;

        public ConfigUpdateTask(JSONObject configJson, Config config) {
            super(StringDecoder.decode(new byte[]{}, 225));
            this.configJson = configJson;
            this.config = config;
        }


        @Override
        public void runTask() {
            // A null or empty object does nothing at all, and success() is not called.
            if (configJson != null && configJson.length() > 0) {
                int ret = configJson.optInt(StringDecryptor.decode(new byte[]{}, 10));
                // Only result codes 0 and 30000 are applied; optInt yields 0 when the key is
                // missing, so a reply without a code is treated as code 0.
                if (ret == 0 || ret == 30000) {
                    String dataVersion = configJson.optString(StringDecryptor.decode(new byte[]{}, 153));
                    JSONArray jsonArray = configJson.optJSONArray(StringDecryptor.decode(new byte[]{}, 75));
                    if (jsonArray != null && jsonArray.length() != 0) {
                        // Only the first array element is used, and any further elements are
                        // ignored.
                        JSONObject data = jsonArray.optJSONObject(0);
                        if (data == null) {
                            if (Logger.internalLog) {
                                String errMsg = StringDecryptor.decode(new byte[]{}, 80) + ret;
                                Logger.error(StringDecryptor.decode(new byte[]{}, 42), errMsg);
                            }
                            // A non-object first element still marks the Config successful, though
                            // none of its fields change.
                            config.success();
                            return;
                        }
                        JSONArray backDomainsArray = data.optJSONArray(StringDecoder.decode(new byte[]{}, 15));
                        if (backDomainsArray != null) {
                            // Each list is stored as its JSON array text, and a missing array
                            // leaves the previous value in place.
                            config.setBackDomains(backDomainsArray.toString());
                        }
                        JSONArray whiteListArray = data.optJSONArray(StringDecoder.decode(new byte[]{}, 222));
                        if (whiteListArray != null) {
                            config.setWhiteList(whiteListArray.toString());
                        }
                        JSONArray preParseDomainsArray = data.optJSONArray(StringDecoder.decode(new byte[]{}, 201));
                        if (preParseDomainsArray != null) {
                            config.setPreParseDomains(preParseDomainsArray.toString());
                        }
                        JSONArray guaranteedDomainIps = data.optJSONArray(StringDecoder.decode(new byte[]{}, 241));
                        if (guaranteedDomainIps != null) {
                            config.setGuaranteedDomainIps(guaranteedDomainIps.toString());
                        }
                        int delayBase = data.optInt(StringDecoder.decode(new byte[]{}, 141));
                        if (Logger.internalLog) {
                            String errMsg = StringDecoder.decode(new byte[]{}, 120) + delayBase;
                            Logger.info(StringDecryptor.decode(new byte[]{}, 129), errMsg);
                        }
                        int expireTime = data.optInt(StringDecoder.decode(new byte[]{}, 138));
                        // Picks a signed jitter near the range minus delayBase to plus delayBase;
                        // for delayBase 10 it computes 21 times random minus 10, which the int
                        // cast truncates toward zero, giving values from -10 to 10. A delayBase of
                        // 0 always gives 0.
                        int randomDelayTime = (int) ((delayBase + delayBase + 1) * Math.random() - delayBase);
                        // The stored delay is the magnitude of the jitter, for example 0 to 10
                        // when delayBase is 10.
                        int delayTime = Math.abs(randomDelayTime);
                        if (Logger.internalLog) {
                            String errMsg = StringDecryptor.decode(new byte[]{}, 178) + delayTime;
                            Logger.info(StringDecryptor.decode(new byte[]{}, 217), errMsg);
                        }
                        // Jitter is applied to the expiry only when it exceeds delayBase; for
                        // example expireTime 300 with delayBase 10 becomes 290 to 310, while an
                        // expiry of 10 or less is kept as is.
                        if (expireTime > delayBase) {
                            expireTime += randomDelayTime;
                        }
                        int provider = data.optInt(StringDecryptor.decode(new byte[]{}, 144));
                        int strategy = data.optInt(StringDecryptor.decode(new byte[]{}, 209));
                        int cacheTime = data.optInt(StringDecoder.decode(new byte[]{}, 230));
                        int scheme = data.optInt(StringDecoder.decode(new byte[]{}, 241));
                        int forbiden = data.optInt(StringDecryptor.decode(new byte[]{}, 99));
                        // Switch fields count as on only when they equal 1; a missing key reads as
                        // 0 and so turns the switch off.
                        boolean monitorSwitch = data.optInt(StringDecoder.decode(new byte[]{}, 2)) == 1;
                        boolean preResolveSwitch = data.optInt(StringDecoder.decode(new byte[]{}, 247)) == 1;
                        boolean ipGuaranteedEnable = data.optInt(StringDecoder.decode(new byte[]{}, 102)) == 1;
                        boolean httpEnable = data.optInt(StringDecoder.decode(new byte[]{}, 193)) == 1;
                        String errorIps = data.optString(StringDecoder.decode(new byte[]{}, 162));
                        String sampleRatio = data.optString(StringDecoder.decode(new byte[]{}, 133));
                        // Scalar settings are always overwritten: missing ints become 0 and
                        // missing strings become empty, unlike the list fields above.
                        config.setDataVersion(dataVersion).setDelayTime(delayTime)
                                .setExpireTime(expireTime).setProvider(provider).setStrategy(strategy).setCacheTime(cacheTime)
                                .setScheme(scheme).setForbiden(forbiden).setErrorIpsStr(errorIps).setMonitorSwitch(monitorSwitch)
                                .setPreParseSwitch(preResolveSwitch).setIpGuaranteedEnable(ipGuaranteedEnable)
                                .setAllowHttpOnly(httpEnable).setSampleRatio(sampleRatio);
                        JSONObject account = data.optJSONObject(StringDecoder.decode(new byte[]{}, 72));
                        // Account values and server lists change only when an account object is
                        // present.
                        if (account != null) {
                            String accountId = account.optString(StringDecryptor.decode(new byte[]{}, 126));
                            String secret = account.optString(StringDecoder.decode(new byte[]{}, 64));
                            String token = account.optString(StringDecryptor.decode(new byte[]{}, 139));

                            if (Logger.internalLog) {
                                String errMsg = StringDecoder.decode(new byte[]{}, 66) + accountId;
                                Logger.info(StringDecoder.decode(new byte[]{}, 68), errMsg);
                            }

                            String httpServers = account.optString(StringDecryptor.decode(new byte[]{}, 63));
                            String httpsServers = account.optString(StringDecryptor.decode(new byte[]{}, 160));
                            config.setHttpServerIps(DnsUtil.trimOrEmpty(httpServers))
                                    .setHttpsServerIps(DnsUtil.trimOrEmpty(httpsServers));

                            // The decrypts run in chain order, so if a later one throws, values
                            // set before it stay applied; the exception is printed and the update
                            // still goes on.
                            try {
                                config.setAccountId(AesUtil.decrypt(accountId, StringDecryptor.decode(new byte[]{}, 168), StringDecryptor.decode(new byte[]{}, 92)))
                                        .setSecret(AesUtil.decrypt(secret, StringDecryptor.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 46)))
                                        .setToken(AesUtil.decrypt(token, StringDecryptor.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 177)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The update time is stamped before success() so it is already set when
                        // the Config is marked successful.
                        config.setUpdateTime(System.currentTimeMillis());
                        config.success();
                        if (Logger.internalLog) {
                            Logger.info(StringDecoder.decode(new byte[]{}, 157), StringDecryptor.decode(new byte[]{}, 174));
                        }
                    } else {
                        if (Logger.internalLog) {
                            String errMsg = StringDecoder.decode(new byte[]{}, 132) + ret;
                            Logger.error(StringDecryptor.decode(new byte[]{}, 147), errMsg);
                        }
                        // An empty or missing data array still counts as success, leaving all
                        // fields unchanged.
                        config.success();
                    }
                } else {
                    // Any other result code is logged without calling success().
                    if (Logger.internalLog) {
                        String errMsg = StringDecoder.decode(new byte[]{}, 202) + ret;
                        Logger.error(StringDecoder.decode(new byte[]{}, 145), errMsg);
                    }
                }
            }

        }

    }

}
