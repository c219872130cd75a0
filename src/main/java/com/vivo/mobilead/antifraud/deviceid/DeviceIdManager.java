/*
 * Builds and hands out a prefixed device identifier, and runs the request that fetches one from a
 * server. getDeviceId tries, in order: a cached server id, a hashed stored id, a cached interim
 * id, then hex-encoded device info, and failing those an encoded error report, each behind its own
 * prefix. startPolling schedules pollTask, which may defer while device state is not normal and
 * then schedules a DeviceIdRequest.SendTask. That task builds its body through this manager's
 * getDeviceInfo, takes the URL from VivoAntiFraud.option and sends it. The response callback
 * checks the result code, stores the returned id in the static AppContextHolder$1.serverIdValue
 * that getDeviceId reads, and reports success or a mapped error code.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cellinfo.DeviceStateChecker;
import com.vivo.mobilead.antifraud.network.RequestFactory;
import com.vivo.mobilead.antifraud.network.RequestSender;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.AppContextHolder$1;
import com.vivo.mobilead.antifraud.report.CrashReporter;
import com.vivo.mobilead.antifraud.report.ServerConfig;
import com.vivo.mobilead.antifraud.report.config.ConfigStore;
import com.vivo.mobilead.antifraud.report.pending.PendingRequestStore;
import com.vivo.mobilead.antifraud.thread.HandlerManager;
import com.vivo.mobilead.antifraud.thread.ScheduledTask;
import com.vivo.mobilead.antifraud.util.BytesEncoder;
import com.vivo.mobilead.antifraud.util.StringCodec;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class DeviceIdManager implements DeviceInfoProvider, AppIdProvider {

    /**
     * Error code passed to the server id callback when the failing code is 2 or 3.
     */
    private static final int ERROR_RETRY = -2;
    private static int lastErrorCode = -4;
    /**
     * Counts how many times in a row pollTask has put off sending; it is reset to 0 each time the
     * task goes on to send.
     */
    private AtomicInteger retryCounter;
    /**
     * The one request object, built in the constructor with this manager as both device info
     * provider and app id provider.
     */
    private DeviceIdRequest request;

    /**
     * Error code passed to the server id callback when the failing code is 0 or 1.
     */
    private static final int ERROR_INVALID_RESPONSE = -1;
    /**
     * Error code for cancelled sends and for every failing code other than 0 to 3.
     */
    private static final int ERROR_FAILED = -3;
    private RequestSender.ResponseCallback serverIdRequest;
    private static final String NULL_TAG = null;

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, and JVM class initialisation makes that
         * happen once even when several threads race.
         */
        private static final DeviceIdManager instance = new DeviceIdManager((byte) 0);
        private InstanceHolder() {}
        public static DeviceIdManager getInstance() {
            return instance;
        }
    }

    public static DeviceIdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Prefixes an id with its type marker; ids that already carry the marker are returned as they are.
     */
    public static String joinWithPrefix(String type, String id, boolean primary) {
        // An empty id gives null, so a prefix is never returned without an id.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (TextUtils.isEmpty(type)) {
            type = StringDecryptor.decryptToString(new byte[]{},137);
        }
        if (id.startsWith(StringDecoder.decode(new byte[]{},127))) {
            return id;
        }
        StringBuilder builder;
        // A type starting with this marker gets no leading marker; any other type gets one of two
        // leading markers chosen by primary.
        if (type.startsWith(StringDecryptor.decryptToString(new byte[]{},163))) {
            builder = new StringBuilder();
        } else {
            // When type equals id, type is replaced so the result is not the id written twice.
            if (type.equals(id)) {
                type = StringDecryptor.decryptToString(new byte[]{},28);
            }
            builder = primary
                    ? new StringBuilder(StringDecryptor.decryptToString(new byte[]{},224)) : new StringBuilder(StringDecoder.decode(new byte[]{},46));
        }
        // Result is the leading marker (empty in the first branch), then type, then id.
        return builder.append(type).append(id).toString();
    }

    private DeviceIdManager() {
        this.retryCounter = new AtomicInteger(0);
        this.serverIdRequest = new RequestSender.ResponseCallback<Object>(true, 2) {
            @Override
            public final void onResponse(String responseBody) {
                try {
                    // A body that is not valid JSON, or has no code field, ends in the catch and
                    // is reported as code 0, which onError maps to -1 when a retry is allowed.
                    JSONObject responseJson = new JSONObject(responseBody);
                    int code = responseJson.getInt(StringDecryptor.decryptToString(new byte[]{},153));
                    // Only 1100 counts as success; any other server code goes to onError
                    // unchanged, so 1902 can trigger a rebuilt body.
                    if(1100 != code) {
                        onError("", code);
                        return;
                    }

                    // A cancelled sender reports -3 straight away and the payload is not parsed.
                    if (this.sender.cancelled) {
                        VivoAntiFraud.getServerIdCallback().onError(ERROR_FAILED);
                        return;
                    }

                    boolean serverIdResponse = DeviceIdManager.this.parseServerResponse(responseJson);
                    if(!serverIdResponse) {
                        // A payload without a usable id is reported with code 1100, which falls to
                        // the default branch and maps to -3.
                        onError("", code);
                    }
                } catch (Exception e) {
                    onError("", 0);
                }
            }

            @Override
            public final boolean onError(String responseBody, int errorCode) {
                if (errorCode == 1902) {
                    // The body is rebuilt only if another attempt is left; with maxRetries 3 and
                    // retryCount 1, 1 + 1 = 2 < 3, so the next attempt sends fresh device info
                    // built without the bit 2 that getDeviceInfo can add.
                    if (this.sender.retryCount + 1 < this.sender.maxRetries) {
                        boolean includeMinimal = VivoAntiFraud.option.isFallbackEnabled();
                        String deviceInfoWithoutCell = DeviceInfoSource.getInstance().getDeviceInfo(includeMinimal ? 1 : 0);
                        this.sender.body = deviceInfoWithoutCell.getBytes();
                    }
                }

                // The base callback decides whether a retry follows; only then is the body saved
                // as pending under the sender's tag and the mapped code reported.
                boolean retry = super.onError(responseBody, errorCode);
                if (retry) {
                    PendingRequestStore.getInstance().save(new String(this.sender.body), this.sender.tag);

                    // 0 and 1 map to -1, 2 and 3 to -2, everything else to -3
                    int mappedCode;
                    switch (errorCode) {
                        case 0:
                        case 1:
                            mappedCode = ERROR_INVALID_RESPONSE;
                            break;
                        case 2:
                        case 3:
                            mappedCode = ERROR_RETRY;
                            break;
                        default:
                            mappedCode = ERROR_FAILED;
                            break;
                    }

                    if(VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(mappedCode);
                    }
                }
                return retry;
            }
        };

        // syncMode and priority end up true and 1 whatever the constructor is given here, because
        // DeviceIdRequest sets them itself.
        this.request = new DeviceIdRequest(this, this, true, 1, this.serverIdRequest, "");
    }

    /**
     * Public entry used by InstanceHolder; it only delegates to the private constructor.
     */
    public DeviceIdManager(byte b) {
        this();
    }

    /**
     * Static accessor through which the anonymous pollTask reaches the counter.
     */
    public static AtomicInteger getRetryCounter(DeviceIdManager manager) {
        return manager.retryCounter;
    }

    public static DeviceIdManager.DeviceIdRequest getDeviceIdRequest(DeviceIdManager manager) {
        return manager.request;
    }

    /**
     * Each call starts a new thread running DeviceIdRequestTask with this manager, the retry flag
     * and the callback; calls are not merged.
     */
    public final void requestDeviceId(final VivoAntiFraud.IDeviceIdCallback callback, boolean retry) {
        new Thread(new DeviceIdRequestTask(this, retry, callback)).start();
    }

    /**
     * Saves retry settings only when both keys are present and not negative; a missing key reads
     * as -1, so nothing is saved. Note that save takes the interval first.
     */
    private static void applyConfig(JSONObject tag) {
        int maxRetry = tag.optInt(StringDecoder.decode(new byte[]{},193), -1);
        int retryInterval = tag.optInt(StringDecryptor.decryptToString(new byte[]{},100), -1);
        if (maxRetry >= 0 && retryInterval >= 0) {
            ConfigStore.getInstance().save(retryInterval, maxRetry);
        }
    }

    /**
     * Returns false when the payload object is missing or the id is empty, and true once a
     * non-empty id has been read, even if storing it or the callback throws.
     */
    public final boolean parseServerResponse(JSONObject response) {
        String deviceId;
        try {
            JSONObject payload = response.getJSONObject(StringCodec.decode(StringDecoder.decode(new byte[]{},172)));
            deviceId = payload.optString(StringCodec.decode(StringDecoder.decode(new byte[]{},219)));

            // Retry settings are stored before the id is checked, so a response with an empty id
            // can still update them.
            int maxRetry = payload.optInt(StringDecryptor.decryptToString(new byte[]{},184), -1);
            int retryInterval = payload.optInt(StringDecryptor.decryptToString(new byte[]{},64), -1);
            if (maxRetry >= 0 && retryInterval >= 0) {
                ConfigStore.getInstance().save(retryInterval, maxRetry);
            }

            if (TextUtils.isEmpty(deviceId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        try {
            // The id is stored first; serverIdValue is set only when a callback is registered, and
            // the callback gets the id behind a prefix.
            DeviceIdProvider.getInstance().saveAll(deviceId);
            
            if(VivoAntiFraud.getServerIdCallback() != null) {
                AppContextHolder$1.serverIdValue = deviceId;
                VivoAntiFraud.getServerIdCallback().onSuccess(StringDecryptor.decryptToString(new byte[]{},193)+deviceId);
            }
            HandlerManager.releaseAll();

            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * synchronized so that concurrent callers do not race while filling serverIdValue.
     */
    public final synchronized String getDeviceId() {
        if(!TextUtils.isEmpty(AppContextHolder$1.serverIdValue)) {
            return StringDecryptor.decryptToString(new byte[]{},112)+ AppContextHolder$1.serverIdValue;
        }
        // A hit in the hashed store is copied into serverIdValue, so the next call returns it from
        // the first branch, with that branch's prefix.
        String hashedId = DeviceIdProvider.getInstance().getFromHashed();
        if(!TextUtils.isEmpty(hashedId)) {
            AppContextHolder$1.serverIdValue = hashedId;
            return StringDecoder.decode(new byte[]{},55) + AppContextHolder$1.serverIdValue;
        }

        // The interim id is returned but not cached, so later calls look it up again.
        String interimDeviceId = DeviceInfoSource.getInstance().getCachedDeviceId();
        if(!TextUtils.isEmpty(interimDeviceId)) {
            return StringDecryptor.decryptToString(new byte[]{},138) + interimDeviceId;
        }

        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // Without options there is no way to collect device info, so an IllegalAccessException
        // report is hex-encoded; if building the report fails, the message and exception text are
        // Base64-encoded instead.
        if (option == null) {
            String msg = StringCodec.decode(StringDecryptor.decryptToString(new byte[]{},147));
            try {
                String buildErrorReport = CrashReporter.getInstance().buildErrorReport(new IllegalAccessException(msg));
                return StringDecryptor.decryptToString(new byte[]{},233) + BytesEncoder.toHex(buildErrorReport.getBytes());
            } catch (Exception e) {
                return StringDecryptor.decryptToString(new byte[]{},134) + Base64.encodeToString((msg + StringDecoder.decode(new byte[]{},208) + e).getBytes(), Base64.DEFAULT);
            }
        }

        // Flag 1 when fallback is enabled, otherwise 0; an empty result skips to the
        // IllegalStateException report below.
        boolean includeMinimal = option.isFallbackEnabled();
        String deviceInfoWithoutCell = DeviceInfoSource.getInstance().getDeviceInfo(includeMinimal ? 1 : 0);
        if (!TextUtils.isEmpty(deviceInfoWithoutCell)) {
            try {
                String encodedNoneErrorDeviceInfo = BytesEncoder.toHex(deviceInfoWithoutCell.getBytes());
                return StringDecoder.decode(new byte[]{},91) + encodedNoneErrorDeviceInfo;
            } catch (Exception e) {
                // If hex-encoding fails, an error report for that failure is tried, then a Base64
                // form of the second exception.
                try {
                    String buildErrorReport = CrashReporter.getInstance().buildErrorReport(e);
                    return StringDecryptor.decryptToString(new byte[]{},122) + BytesEncoder.toHex(buildErrorReport.getBytes());
                } catch (Exception ex) {
                    return StringDecoder.decode(new byte[]{},215) + Base64.encodeToString(ex.toString().getBytes(), Base64.DEFAULT);
                }
            }
        }

        // Reached only when device info came back empty.
        try {
            String buildErrorReport = CrashReporter.getInstance().buildErrorReport(new IllegalStateException());
            return StringDecryptor.decryptToString(new byte[]{},114)+ BytesEncoder.toHex(buildErrorReport.getBytes());
        } catch (IOException e) {
            return StringDecoder.decode(new byte[]{},11) + Base64.encodeToString(e.toString().getBytes(), Base64.DEFAULT);
        }
    }

    @Override
    public String getDeviceInfo() {
        ServerConfig appInfo = AppContextHolder.getInstance().getServerConfig();
        boolean enabled = true;
        if (appInfo != null && !appInfo.isEnabled()) {
            enabled = false;
        }
        int flags = (enabled ? 2 : 0) | (VivoAntiFraud.option.isFallbackEnabled() ? 1 : 0);
        return DeviceInfoSource.getInstance().getDeviceInfo(flags);
    }

    private ScheduledTask pollTask = new ScheduledTask(true, 1) {
        @Override
        public final void run() {
            try {
                ServerConfig appInfo = AppContextHolder.getInstance().getServerConfig();
                // Defers only when a config with positive maxRetry exists and the device state is
                // not normal, re-posting itself after 1000 ms. With maxRetry 3, counts 1 to 3
                // re-post and count 4 goes on to send.
                if (appInfo != null && appInfo.getMaxRetry() > 0 && !DeviceStateChecker.isNormal()) {
                    AtomicInteger retryCount=DeviceIdManager.getRetryCounter(DeviceIdManager.this);
                    int count = retryCount.incrementAndGet();
                    if (count <= appInfo.getMaxRetry()) {
                        HandlerManager.getInstance().postDelayed(this, 1, 1000L,false);
                        return;
                    }
                }

                // The reset gives the next poll cycle its full number of deferrals.
                DeviceIdManager.getRetryCounter(DeviceIdManager.this).set(0);

                DeviceIdRequest deviceIdRequest = DeviceIdManager.getDeviceIdRequest(DeviceIdManager.this);
                boolean sync = deviceIdRequest.syncMode;
                // No request is sent while requests are disabled in the options; the counter was
                // already reset.
                if (VivoAntiFraud.option.isRequestEnabled()) {
                    new DeviceIdRequest.SendTask(deviceIdRequest, sync, deviceIdRequest.priority, false, 0L, false).schedule();
                }
            } catch (Exception e) {
            }
        }
    };

    public final void startPolling() {this.pollTask.schedule();}

    @Override
    public String getAppId() {
        // The app id comes straight from the global options.
        return VivoAntiFraud.option.getAppId();
    }

    /**
     * Holds the providers, the response callback, and the body and URL last built by SendTask; the
     * static accessors let SendTask read and write them.
     */
    public static class DeviceIdRequest {
        private String requestBody = null;
        private String serverUrl = null;
        private AppIdProvider appIdProvider = null;

        public static DeviceInfoProvider getDeviceInfoProvider(DeviceIdRequest request) {
            return request.infoProvider;
        }

        public static String setRequestBody(DeviceIdRequest request, String requestBody) {
            request.requestBody = requestBody;
            return requestBody;
        }

        private static String packageName ="com.vivo.mobilead.antifraud";
        private static String buildType ="release";
        private static String sdkVersion ="";
        private static String serverId ="";	private static int lastError =-1;
        private static boolean useFallback =false;
        private static boolean debugEnabled =false;

        public static String getRequestBody(DeviceIdRequest request) {
            return request.requestBody;
        }

        public static String getServerUrl(DeviceIdRequest request) {
            return request.serverUrl;
        }

        public static AppIdProvider getAppIdProvider(DeviceIdRequest request) {
            return request.appIdProvider;
        }

        public static String setServerUrl(DeviceIdRequest request, String serverUrl) {
            request.serverUrl = serverUrl;
            return serverUrl;
        }


        private DeviceInfoProvider infoProvider;
        public RequestSender.ResponseCallback<?> requestCallback = null;
        public int priority;
        public boolean syncMode;
        private String tag;

        public DeviceIdRequest() {
        }

        /**
         * Stores the providers, callback and tag; syncMode is set to true and priority to 1.
         */
        public DeviceIdRequest(DeviceInfoProvider infoProvider, AppIdProvider appIdProvider, boolean sync, int priority, RequestSender.ResponseCallback<?> validateCallback, String tag) {
            this.infoProvider = infoProvider;
            this.appIdProvider = appIdProvider;
            this.syncMode = true;
            this.priority = 1;
            this.requestCallback = validateCallback;
            this.tag = tag;
        }

        private void startTask(boolean isSync) {
            if (VivoAntiFraud.option.isRequestEnabled()) {
                new SendTask(this, isSync, this.priority, false, 0L, false).schedule();
            }
        }

        /**
         * Sends using the stored syncMode and priority, and does nothing while requests are
         * disabled.
         */
        public final void execute() {
            this.startTask(this.syncMode);
        }

        public static final class SendTask extends ScheduledTask {
            private DeviceIdManager.DeviceIdRequest request;

            @Override
            public final void run() {
                try {
                    // The body comes from the info provider and the URL from the options, the
                    // latter only when an app id provider is set. Any exception, including a null
                    // body, is caught and nothing is sent.
                    if (DeviceIdManager.DeviceIdRequest.getDeviceInfoProvider(request) != null)
                        DeviceIdManager.DeviceIdRequest.setRequestBody(request, DeviceIdManager.DeviceIdRequest.getDeviceInfoProvider(request).getDeviceInfo());
                    if (DeviceIdManager.DeviceIdRequest.getAppIdProvider(request) != null)
                        DeviceIdManager.DeviceIdRequest.setServerUrl(request, VivoAntiFraud.option.getUrl());
                    RequestFactory requestProvider = RequestFactory.createRequest(DeviceIdManager.DeviceIdRequest.getServerUrl(request),
                            VivoAntiFraud.option.getBuildType(), VivoAntiFraud.option.getSdkVersion());
                    // The flag passed to send depends on whether the body contains a marker
                    // substring; the bytes use a named charset.
                    boolean isForceType = DeviceIdManager.DeviceIdRequest.getRequestBody(request).contains(StringDecoder.decode(new byte[]{},76));
                    byte[] bytes = DeviceIdManager.DeviceIdRequest.getRequestBody(request).getBytes(StringDecoder.decode(new byte[]{},90));
                    // The response goes to the request's callback, which for the manager's request
                    // is serverIdRequest.
                    RequestSender sender = new RequestSender().withFactory(requestProvider);
                    sender.send(bytes, isForceType, null, request.requestCallback);
                } catch (Exception e) {
                }
            }

            /**
             * Only sync and priority reach ScheduledTask; the base always gets false, 0 and false
             * for the rest.
             */
            public SendTask(DeviceIdManager.DeviceIdRequest request, boolean sync, int priority, boolean ignoredFlag, long ignoredDelay, boolean ignoredLastFlag) {
                super(sync, priority, false, 0L, false);
                this.request=request;
            }
        }
    }
}
