/*
 * Builds one ad-list request from chained setters, runs it off the calling thread, filters the
 * returned ads and hands the survivors or an error to an AdListener. safelyRun records a step and
 * reports the request, then moves to the IO pool, where it submits an AdListRequestTask and blocks
 * on its Future for up to timeout milliseconds. Each returned AdData goes through a chain of
 * checks chosen by its type, style and subtype; rejected items are reported through
 * reportItemFailure and dropped. Results go back through TaskDispatcher, and both error paths
 * check and set the shared callbackDone flag before calling onError, so the later one skips its
 * call once the flag is set.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.ad.model.BannerInfo;
import com.vivo.ad.model.CardInfo;
import com.vivo.mobilead.lifecycle.ActivityMonitor;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.net.AdListRequestTask;
import com.vivo.mobilead.net.ResultListener;
import com.vivo.mobilead.response.ResponseParser;
import com.vivo.mobilead.splash.monitor.SplashStepRecorder;
import com.vivo.mobilead.unified.base.codes.CodeMessages;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs as a SafeRunnable; configure every needed field through the setters before the task is run,
 * since safelyRun and its inner runnables read the fields directly.
 */
public class AdLoadTask extends SafeRunnable {

    /**
     * Receives the outcome on the TaskDispatcher: onSuccess gets only the items that passed
     * filtering, and onError gets an AdError carrying this task's request id.
     */
    public interface AdListener {
        void onSuccess(List<AdData> data);

        void onError(AdError error);
    }

    private String nonce;
    private String appId;
    private String unitId;
    private String requestId;
    private String appKey;
    /**
     * Number of ads asked for, defaulting to one; it is sent with the request and with every
     * failure report.
     */
    private int requestCount = 1;
    private int pageIndex;
    private String posId;
    private int adType;
    private String extra;
    private int sourceType;
    /**
     * Milliseconds to wait on the request Future; zero or a negative value is replaced by
     * Long.MAX_VALUE when the task runs.
     */
    private long timeout; // 超时时间
    private AdListener listener;
    /**
     * Sent with the request as is; -1 is the value used when no setter call changes it.
     */
    private int floorPrice = -1;
    private int templateType = 1;
    private Map<String, String> extras;
    /**
     * Sent to the request as 1 when true and 0 when false.
     */
    private boolean finished;
    private String requestTag;
    private int loadMode = 1;
    /**
     * Holds the error for the final callback; it is written on the IO thread and read later inside
     * the dispatcher runnable.
     */
    private AdError error;
    /**
     * Volatile because the failure callback, the IO thread and the dispatcher runnable all read or
     * write it on different threads.
     */
    private volatile boolean callbackDone = false;

    /**
     * Static factory so a caller can chain the setters off a fresh task.
     */
    public static AdLoadTask create() {
        return new AdLoadTask();
    }

    public AdLoadTask setNonce(String nonce) {
        this.nonce = nonce;
        return this;
    }

    public AdLoadTask setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AdLoadTask setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public AdLoadTask setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdLoadTask setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AdLoadTask setRequestCount(int requestCount) {
        this.requestCount = requestCount;
        return this;
    }

    public AdLoadTask setLoadMode(int loadMode) {
        this.loadMode = loadMode;
        return this;
    }

    public AdLoadTask setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public AdLoadTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdLoadTask setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public AdLoadTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public AdLoadTask setTemplateType(int templateType) {
        this.templateType = templateType;
        return this;
    }

    public AdLoadTask setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public AdLoadTask setRequestTag(String requestTag) {
        this.requestTag = requestTag;
        return this;
    }

    public AdLoadTask setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Value is in milliseconds because safelyRun waits with TimeUnit.MILLISECONDS; for example
     * 3000 waits three seconds before the wait fails with a timeout.
     */
    public AdLoadTask setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public AdLoadTask setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns void, so it cannot be chained like the other setters and has to be called
     * separately.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Besides going out with the request, a non-null map turns the last flag of the opening report
     * to true, and its keys decide whether enabled video ads pass checkExtraForType.
     */
    public AdLoadTask setExtras(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }

    /**
     * Ad type the items' source must match; 10 and 2 both map to 2 and every other value passes
     * through, so adType 10 accepts items whose source is 2.
     */
    private int computeAdType() {
        if (adType == 10 || adType == 2) {
            return 2;
        } else {
            return adType;
        }
    }

    @Override
    public void safelyRun() {
        SplashStepRecorder.getInstance().record(posId, StringDecryptor.decode(new byte[]{}, 118));
        // Without this a zero timeout would make future.get fail at once; Long.MAX_VALUE makes the
        // later wait practically unbounded.
        if (timeout <= 0) {
            timeout = Long.MAX_VALUE;
        }
        // 取屏幕方向
        int orientation;
        // Only adType 2 takes the orientation from ConfigManager, falling back to 1 when nothing
        // is stored; every other type asks CommonUtils for the current orientation.
        if (adType == 2) {
            orientation = ConfigManager.getInstance().getInt(StringDecryptor.decode(new byte[]{}, 80), 1);
        } else {
            orientation = CommonUtils.getOrientation();
        }

        SplashStepRecorder.getInstance().record(posId, StringDecoder.decode(new byte[]{}, 164));
        // Reports the request before it is sent, passing 0 and -1 as fixed values and whether
        // extras were supplied.
        AdReportUtil.reportIndexedEvent(unitId, requestId, appId, appKey, orientation, templateType, loadMode, 0, requestCount, -1, floorPrice, ResponseParser.typeA.intValue(), extras == null ? false : true);
        DebugLog.logVerbose(StringDecryptor.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 203) + timeout);

        // The blocking wait on the Future below runs on the IO pool, so the thread that runs this
        // task does not block on the network request.
        ThreadUtils2.executeOnIoPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                HashMap<String, String> headers = new HashMap<>();
                long firstInstallTime = DisplayUtils.PackageVersionCache.getFirstInstallTime();
                // Install and update times go into the headers only when positive, so an unknown
                // zero or negative time sends no header.
                if (firstInstallTime > 0) {
                    headers.put(StringDecoder.decode(new byte[]{}, 203), String.valueOf(firstInstallTime));
                }
                long lastUpdateTime = DisplayUtils.PackageVersionCache.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    headers.put(StringDecoder.decode(new byte[]{}, 75), String.valueOf(lastUpdateTime));
                }

                // The listener's onSuccess is empty because the ad list is read from the returned
                // Future; only failures are handled through the callback.
                Future<List<AdData>> future = ThreadUtils2.submit2(new AdListRequestTask(appId, appKey, adType, templateType, requestCount, pageIndex, 1, requestId, extras, headers, new ResultListener() {
                    @Override
                    public void onSuccess(List<AdData> list) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        VOpenLog.d(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 231) + code + StringDecoder.decode(new byte[]{}, 150) + msg);
                        SplashStepRecorder.getInstance().record(posId, StringDecoder.decode(new byte[]{}, 59));
                        // Claims the single error callback; if the final block already delivered
                        // an error, this one is skipped, and the failure is still reported below
                        // either way.
                        if (!callbackDone) {
                            callbackDone = true;
                            AdError adError = new AdError(code, msg, null, null);
                            adError.setRequestId(requestId);
                            if (listener != null) {
                                TaskDispatcher.getInstance().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        listener.onError(adError);
                                    }
                                });
                            }
                        }

                        reportItemFailure(null, StringDecryptor.decode(new byte[]{}, 214));
                    }
                }, -1, floorPrice, extra, requestTag, sourceType, finished ? 1 : 0));
                // Items, token and showPriority are declared before the try so the catch and final
                // blocks can use whatever was collected before a failure.
                List<AdData> items = new ArrayList<>();
                String token = null;
                int[] showPriority = null;

                try {
                    try {
                        // Throws on timeout, interruption or a failed request, which lands in the
                        // catch below and turns into error 40213.
                        List<AdData> ads = future.get(timeout, TimeUnit.MILLISECONDS);
                        // Stamps the request id on each ad's report config before any item is
                        // checked, so the failure reports below go out for the same request.
                        bindRequestId(ads);
                        // 下发广告为空
                        error = new AdError(40218, StringDecoder.decode(new byte[]{}, 99), requestId, null, null);
                        SplashStepRecorder.getInstance().record(posId, StringDecryptor.decode(new byte[]{}, 185));
                        if (ads != null && !ads.isEmpty()) {
                            for (AdData adData : ads) {
                                // Token and showPriority are overwritten on every pass, so after
                                // the loop they come from the last ad, whether or not it was
                                // accepted.
                                token = adData.getAppName();
                                showPriority = adData.getRates();
                                // Only type 1 items are checked and kept; any other type rewrites
                                // the pending error code and message from that type, so the last
                                // such item decides the error.
                                if (adData.getType() == 1) {
                                    // Enabled items are checked as video ads only; all the style,
                                    // subtype and material checks in the else branch apply to the
                                    // rest.
                                    if (adData.isEnabled()) {
                                        if (adData.getVideoInfo() == null || TextUtils.isEmpty(adData.getVideoInfo().getUrl())) {
                                            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 168), StringDecryptor.decode(new byte[]{}, 208));
                                            reportItemFailure(adData, StringDecoder.decode(new byte[]{}, 119));
                                            continue;
                                        }

                                        // Rejects a video whose play type has no matching key in
                                        // extras; with null or empty extras every enabled video is
                                        // dropped here.
                                        if (!AdLoadTask.this.checkExtraForType(adData.getVideoInfo().getPlayType())) {
                                            DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 111), StringDecryptor.decode(new byte[]{}, 224));
                                            reportItemFailure(adData, StringDecryptor.decode(new byte[]{}, 71));
                                            continue;
                                        }
                                    } else {
                                        // 检查adFormat
                                        if (adData.getSource() != AdLoadTask.this.computeAdType()) {
                                            DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 100), StringDecryptor.decode(new byte[]{}, 250));
                                            reportItemFailure(adData, StringDecoder.decode(new byte[]{}, 213));
                                            continue;
                                        }

                                        // Styles 2 and 12 need play info; style 8 passes with any
                                        // one of card, banner or play info.
                                        if (((adData.getStyleType() == 2 || adData.getStyleType() == 12) && adData.getPlayInfo() == null)) {
                                            DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 97), StringDecryptor.decode(new byte[]{}, 155));
                                            reportItemFailure(adData, StringDecryptor.decode(new byte[]{}, 214));
                                            continue;
                                        }

                                        if (adData.isFeedStyle()) {
                                            if (adData.getPlayInfo() == null || adData.getCardInfo() == null) {
                                                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 24), StringDecryptor.decode(new byte[]{}, 60));
                                                reportItemFailure(adData, StringDecryptor.decode(new byte[]{}, 218));
                                                continue;
                                            }
                                        }

                                        if (adData.getStyleType() == 1) {
                                            if (TextUtils.isEmpty(adData.getAppDesc())) {
                                                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 104));
                                                reportItemFailure(adData, StringDecoder.decode(new byte[]{}, 135));
                                                continue;
                                            }
                                        }

                                        if (adData.getStyleType() == 8) {
                                            CardInfo cardInfo = adData.getCardInfo();
                                            BannerInfo bannerInfo = adData.getBannerInfo();
                                            if (cardInfo == null && bannerInfo == null && adData.getPlayInfo() == null) {
                                                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 62));
                                                reportItemFailure(adData, StringDecryptor.decode(new byte[]{}, 28));
                                                continue;
                                            }
                                        }

                                        // Rewarded checks apply only when the task's adType is 9:
                                        // subtype 44 needs a reward token, 7 needs a tag action
                                        // URL, 45 needs both, and other subtypes pass.
                                        if (9 == adType) {
                                            if (44 == adData.getSubType()) {
                                                if (null == adData.getRewardInfo() || TextUtils.isEmpty(adData.getRewardInfo().getToken())) {
                                                    DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 28), StringDecryptor.decode(new byte[]{}, 144));
                                                    reportItemFailure(adData, StringDecoder.decode(new byte[]{}, 158));
                                                    continue;
                                                }
                                            } else if (7 == adData.getSubType()) {
                                                if (null == adData.getTagInfo() || TextUtils.isEmpty(adData.getTagInfo().getActionUrl())) {
                                                    DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 46));
                                                    reportItemFailure(adData, StringDecryptor.decode(new byte[]{}, 147));
                                                    continue;
                                                }
                                            } else if (45 == adData.getSubType()) {
                                                if (null == adData.getTagInfo() || TextUtils.isEmpty(adData.getTagInfo().getActionUrl()) ||
                                                        adData.getRewardInfo() == null || TextUtils.isEmpty(adData.getRewardInfo().getToken())) {
                                                    DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 109));
                                                    reportItemFailure(adData, StringDecryptor.decode(new byte[]{}, 101));
                                                    continue;
                                                }
                                            }
                                        } else {
                                            // Outside adType 9 an item needs material info or a
                                            // tag info with a non-empty action URL.
                                            if (adData.getMaterialInfo() == null && (adData.getTagInfo() == null || TextUtils.isEmpty(adData.getTagInfo().getActionUrl()))) {
                                                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 113));
                                                reportItemFailure(adData, StringDecoder.decode(new byte[]{}, 252));
                                                continue;
                                            } else if (adData.getTagInfo() == null) {
                                                if (2 == templateType) {
                                                    if (4 == adType) {
                                                        if (adData.getMaterialInfo() == null) {
                                                            reportItemFailure(adData, StringDecoder.decode(new byte[]{}, 163));
                                                            continue;
                                                        }
                                                    } else {
                                                        reportItemFailure(adData, StringDecoder.decode(new byte[]{}, 83));
                                                        continue;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    // Reached only after every check that applies to the item has
                                    // passed; any failed check continues the loop before this
                                    // point.
                                    items.add(adData);
                                } else {
                                    DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 120), StringDecryptor.decode(new byte[]{}, 159) + adData.getType());
                                    error.setErrorCode(CodeMessages.parseStateCode(adData.getType()));
                                    error.setErrorMsg(CodeMessages.getCodeMessage(adData.getType()));
                                    reportItemFailure(adData, StringDecoder.decode(new byte[]{}, 72));
                                }
                            }

                            // With no survivors, the last ad's token and showPriority ride on the
                            // error that the final callback delivers.
                            if (items.size() == 0) {
                                error.setToken(token);
                                error.setShowPriority(showPriority);
                            } else {
                                AdData firstItem = items.get(0);
                                if (firstItem != null) {
                                    // Only the first surviving item's config is applied, and it
                                    // changes state held by the ActivityMonitor singleton, not
                                    // just this task.
                                    applyAdConfig(firstItem);
                                }

                                if (firstItem.getRewardInfo() != null) {
                                // Treats the reward token as a URI and sets the enabled flag from
                                // whether one of its query parameters equals a fixed value; a
                                // missing parameter leaves the flag false.
                                Uri uri = Uri.parse(firstItem.getRewardInfo().getToken());
                                String playType = uri.getQueryParameter(StringDecryptor.decode(new byte[]{}, 29));
                                firstItem.getRewardInfo().enabled = TextUtils.equals(playType, StringDecoder.decode(new byte[]{}, 62));
                                }
                            }
                        } else {
                            // A null or empty list keeps the preset empty-response error and
                            // reports a failure with no ad.
                            reportItemFailure(null, StringDecryptor.decode(new byte[]{}, 116));
                        }
                    } catch (Exception e) {
                        DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 234), e);
                        // Replaces any error built so far with code 40213, keeping the token and
                        // showPriority collected before the exception.
                        error = new AdError(40213, StringDecoder.decode(new byte[]{}, 188), requestId, token, showPriority);
                        SplashStepRecorder.getInstance().record(posId, StringDecryptor.decode(new byte[]{}, 120));
                        reportItemFailure(null, StringDecoder.decode(new byte[]{}, 215));
                    }
                } finally {
                    // 回调
                    if (listener != null) {
                        // Runs even when an exception was caught, so the listener hears back on
                        // every path that reaches the Future wait.
                        TaskDispatcher.getInstance().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // 因为解析会拿掉无效广告数据，最后剩下的才算广告数据
                                if (items.size() > 0) {
                                    listener.onSuccess(items);
                                } else {
                                    // Success is delivered without checking callbackDone; an error
                                    // is delivered only if none went out from the failure
                                    // callback.
                                    if (error != null && !callbackDone) {
                                        callbackDone = true;
                                        listener.onError(error);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Looks for the extras key tied to the play type: typeB, typeC and typeD each match one fixed
     * key, and any other play type, or null or empty extras, gives false.
     */
    private boolean checkExtraForType(int type) {
        if (extras != null && !extras.isEmpty()) {
            for (String key : extras.keySet()) {
                if (type == ResponseParser.typeB && StringDecoder.decode(new byte[]{}, 57).equals(key)) {
                    return true;
                } else if (type == ResponseParser.typeC && StringDecoder.decode(new byte[]{}, 39).equals(key)) {
                    return true;
                } else if (type == ResponseParser.typeD && StringDecryptor.decode(new byte[]{}, 194).equals(key)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A preload limit of 0 disables the monitor and unregisters its package receiver; otherwise it
     * enables and registers them and sets the interval from the config timeout in seconds, for
     * example 30 becomes 30000 milliseconds.
     */
    private void applyAdConfig(AdData data) {
        AdConfig config = data.getConfig();
        if (config != null) {
            if (config.getPreloadLimit() == 0) {
                ActivityMonitor.getInstance().setEnabled(false);
                ActivityMonitor.getInstance().unregisterPackageReceiver();
            } else {
                ActivityMonitor.getInstance().setEnabled(true);
                ActivityMonitor.getInstance().registerPackageReceiver();
                ActivityMonitor.getInstance().setIntervalMillis(config.getTimeout() * 1000);
            }
        }
    }

    /**
     * Sends one custom failure event; a null ad gives empty style and getIcon values and a tag
     * weight of "0".
     */
    private void reportItemFailure(AdData ad, String errCode) {
        String style = ad == null ? "" : String.valueOf(ad.getStyleType());
        String tagWeight = String.valueOf(0);
        if (ad != null) {
            AdTagInfo cardInfo = ad.getCardInfo();
            // Tag weight becomes "1" only when the card info's weight is exactly 1; any other
            // weight or missing card info keeps "0".
            if (cardInfo != null && 1 == cardInfo.getWeight()) {
                tagWeight = String.valueOf(1);
            }
        }
        String package_name = ad == null ? "" : ad.getIcon();
        // Also sends the request count and adType as strings, with a fixed "0" between them.
        AdReporter.reportCustomEvent(this.appId, this.nonce, style, tagWeight, this.requestId, package_name, errCode, String.valueOf(this.requestCount), String.valueOf(0), String.valueOf(this.adType));
    }

    private void bindRequestId(List<AdData> ads) {
        // Null or empty lists are left alone; every non-null item must have a report config or
        // this loop throws.
        if (ads == null || ads.size() == 0) {
            return;
        }

        for (AdData data : ads) {
            data.getReportConfig().setRequestId(this.requestId);
        }
    }
}
