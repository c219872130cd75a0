/*
 * Every report starts from base, which puts the event name, the current time in milliseconds and,
 * when an AdData is given, its request key and token. rewardBase adds the reward video fields on
 * top, and putSlot adds the mediation fields. The parameters live in LinkedHashMaps, so they reach
 * the URL template in insertion order, and a later put of the same key replaces the earlier value.
 * Several overloads share a name but send different events; reportAdStatus, for example, sends
 * ad_option, reward_render or reward_exit depending on its arguments.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.db.AdRecord;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.net.ReportParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's event reports that are not tied to one of an ad's own report addresses (those go
 * through AdShowHelper): each builds its parameters, fills them into the report address
 * (AdRequestUrls.REPORT_URL, a hidden string) and hands the report to ReportManager, which keeps
 * it until it has been sent.
 */
public class AdReportUtil {

    /** A timestamp as a number; 0 when there is none. */
    public static long parseTimestamp(long timestamp) {
        // Negative values and 0 both give 0, e.g. -5 becomes 0 while 42 stays 42.
        return timestamp > 0 ? timestamp : 0L;
    }

    /** HttpDNS gave no address for a request's host. */
    public static void reportEvent(String url, String tag, String extra, String data) {
        // No AdData is passed, so the report carries no ad id or token.
        Map<String, String> params = base("httpdns_miss", null);
        params.put("url", url);
        params.put("tag", tag);
        params.put("extra", extra);
        params.put("data", data);
        send("httpdns_miss", params);
    }

    /** An ad request is about to be sent. */
    public static void reportIndexedEvent(String unitId, String requestId, String appId, String appKey, int orientation,
                                          int templateType, int loadMode, int index, int requestCount, int renderType,
                                          int floorPrice, int loadType, boolean hasExtras) {
        // Every int is sent as its decimal text, e.g. orientation 1 as "1", and hasExtras becomes
        // "1" or "0".
        Map<String, String> params = base("ad_request", null);
        params.put("unitId", unitId);
        params.put("requestId", requestId);
        params.put("appId", appId);
        params.put("appKey", appKey);
        params.put("orientation", String.valueOf(orientation));
        params.put("templateType", String.valueOf(templateType));
        params.put("loadMode", String.valueOf(loadMode));
        params.put("index", String.valueOf(index));
        // The request count goes under the key count.
        params.put("count", String.valueOf(requestCount));
        params.put("renderType", String.valueOf(renderType));
        params.put("floorPrice", String.valueOf(floorPrice));
        params.put("loadType", String.valueOf(loadType));
        params.put("extras", hasExtras ? "1" : "0");
        send("ad_request", params);
    }

    /** The outcome of a click action (status 0 success, 1 failure) with its reason. */
    public static void reportAdEvent(AdData adData, int action, int status, String reason, String slotId) {
        Map<String, String> params = base("ad_click_action", adData);
        params.put("action", String.valueOf(action));
        params.put("status", String.valueOf(status));
        params.put("reason", reason);
        params.put("slotId", slotId);
        send("ad_click_action", params);
    }

    /**
     * The same parameters as reportAdAction; only the event name differs, ad_deeplink here.
     */
    public static void reportAdEvent(AdData adData, int status, int code, String reason, String slotId,
                                     int resultCode, int actionType, String extra) {
        reportLinkEvent("ad_deeplink", adData, status, code, reason, slotId, resultCode, actionType, extra);
    }

    public static void reportAdAction(AdData adData, int status, int code, String reason, String slotId,
                                      int resultCode, int actionType, String extra) {
        reportLinkEvent("ad_link_action", adData, status, code, reason, slotId, resultCode, actionType, extra);
    }

    /**
     * Shared body of the two link reports; the event name given is used both as the event
     * parameter and as the record's event.
     */
    private static void reportLinkEvent(String event, AdData adData, int status, int code, String reason,
                                        String slotId, int resultCode, int actionType, String extra) {
        Map<String, String> params = base(event, adData);
        params.put("status", String.valueOf(status));
        params.put("code", String.valueOf(code));
        params.put("reason", reason);
        params.put("slotId", slotId);
        params.put("resultCode", String.valueOf(resultCode));
        params.put("actionType", String.valueOf(actionType));
        params.put("extra", extra);
        send(event, params);
    }

    /**
     * Like the link reports but without code and reason.
     */
    public static void reportAdPlayEvent(AdData adData, int status, String slotId, int resultCode, int actionType, String extra) {
        Map<String, String> params = base("ad_open", adData);
        params.put("status", String.valueOf(status));
        params.put("slotId", slotId);
        params.put("resultCode", String.valueOf(resultCode));
        params.put("actionType", String.valueOf(actionType));
        params.put("extra", extra);
        send("ad_open", params);
    }

    /**
     * Sends the ad_download_start event, with status as decimal text and the tag as given.
     */
    public static void reportAdDataWithTag(AdData adData, int status, String tag) {
        Map<String, String> params = base("ad_download_start", adData);
        params.put("status", String.valueOf(status));
        params.put("tag", tag);
        send("ad_download_start", params);
    }

    /**
     * Sends the ad_landing event; reason, result and extra go as given, and a null one goes as an
     * empty value.
     */
    public static void reportAdClick(AdData adData, String slotId, String reason, String result, String extra) {
        Map<String, String> params = base("ad_landing", adData);
        params.put("slotId", slotId);
        params.put("reason", reason);
        params.put("result", result);
        params.put("extra", extra);
        send("ad_landing", params);
    }

    /**
     * Like the other download reports, it carries the caller's sessionId unchanged.
     */
    public static void reportResumeDownload(AdData adData, int actionType, String sessionId) {
        Map<String, String> params = base("download_resume", adData);
        params.put("actionType", String.valueOf(actionType));
        params.put("sessionId", sessionId);
        send("download_resume", params);
    }

    /**
     * area is sent as decimal text after status.
     */
    public static void reportDownloadEvent(AdData adData, int status, int area, String sessionId) {
        Map<String, String> params = base("download", adData);
        params.put("status", String.valueOf(status));
        params.put("area", String.valueOf(area));
        params.put("sessionId", sessionId);
        send("download", params);
    }

    public static void reportStatus(AdData adData, String sessionId) {
        Map<String, String> params = base("download_done", adData);
        params.put("sessionId", sessionId);
        send("download_done", params);
    }

    /**
     * Only the base fields: event, time and, with an ad, its id and token.
     */
    public static void reportInstallStart(AdData adData) {
        send("install_start", base("install_start", adData));
    }

    public static void reportInstallResult(AdData adData, int result) {
        Map<String, String> params = base("install", adData);
        params.put("result", String.valueOf(result));
        send("install", params);
    }

    public static void reportDownloadRequest(AdData adData, int actionType, int sourceType, String sessionId) {
        Map<String, String> params = base("download_request", adData);
        params.put("actionType", String.valueOf(actionType));
        params.put("sourceType", String.valueOf(sourceType));
        params.put("sessionId", sessionId);
        send("download_request", params);
    }

    /** The ad's H5 page was shown (status 1 also when the page failed to load). */
    public static void reportAdShow(AdData adData, String adKey, int status) {
        Map<String, String> params = base("ad_show", adData);
        params.put("adKey", adKey);
        params.put("status", String.valueOf(status));
        send("ad_show", params);
    }

    /** The "not interested" reason chosen for an ad in the feedback dialog. */
    public static void reportAdWithPlacement(AdData adData, String reason, String adId) {
        // The adId argument is sent under slotId, apart from the adId key base fills from the ad's
        // request key.
        Map<String, String> params = base("ad_feedback", adData);
        params.put("reason", reason);
        params.put("slotId", adId);
        send("ad_feedback", params);
    }

    /** An option of the ad dialog's options column was picked (before its feedback dialog shows). */
    public static void reportAdStatus(AdData adData, String slotId) {
        Map<String, String> params = base("ad_option", adData);
        params.put("slotId", slotId);
        send("ad_option", params);
    }

    /** The ad dialog closed: the shake (x, y) and swipe distance its interaction widgets recorded. */
    public static void reportAdLocation(AdData adData, String slotId, double x, double y, double distance) {
        Map<String, String> params = base("ad_close_position", adData);
        params.put("slotId", slotId);
        // Doubles are sent as String.valueOf text, e.g. 12.0 as "12.0".
        params.put("x", String.valueOf(x));
        params.put("y", String.valueOf(y));
        params.put("distance", String.valueOf(distance));
        send("ad_close_position", params);
    }

    /** The ad was closed. */
    public static void reportAdClose(AdData adData) {
        // Only the base fields are sent.
        send("ad_close", base("ad_close", adData));
    }

    /**
     * Starts every report's parameters in a fixed order: event, time, then adId and token only
     * when adData is non-null. A null request key or token is kept here and becomes empty in send.
     */
    private static Map<String, String> base(String event, AdData adData) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", event);
        // The time is taken when the report is built, before it reaches ReportManager.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        if (adData != null) {
            params.put("adId", adData.getRequestKey());
            params.put("token", adData.getToken());
        }
        return params;
    }

    /**
     * Copies the parameters into a new map in the same order, turning each null or empty value
     * into an empty string so that no key drops out. The filled template becomes the AdRecord's
     * content, stored with the event name.
     */
    private static void send(String event, Map<String, String> params) {
        Map<String, String> filled = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            filled.put(entry.getKey(), TextUtils.isEmpty(entry.getValue()) ? "" : entry.getValue());
        }
        String content;
        try {
            content = ReportParams.replacePlaceholders(AdRequestUrls.REPORT_URL, filled);
        } catch (RuntimeException e) {
            // a report whose URL can't be built is dropped; it never stops the job that reports
            return;
        }
        // Reached only when the content was built.
        ReportManager.getInstance().add(new AdRecord(content, event));
    }

    /** A mediation source's ad request was sent (the event name is the caller's, a hidden string). */
    public static void reportLoadRequest(String adSource, String positionId, String event, int count, int type,
                                         int mode, int source, int loadType, boolean bidding) {
        // The caller's event name is used both in the parameters and for the record.
        Map<String, String> params = base(event, null);
        // positionType is null here and is sent empty, and the int source is turned into text,
        // while the show and click reports take it as a string.
        putSlot(params, adSource, positionId, null, String.valueOf(source), bidding);
        params.put("count", String.valueOf(count));
        params.put("type", String.valueOf(type));
        params.put("mode", String.valueOf(mode));
        params.put("loadType", String.valueOf(loadType));
        send(event, params);
    }

    /** A mediation source's load ended: status 1 loaded, 2 failed with code and message. */
    public static void reportLoadResult(String adSource, String positionId, String event, String positionType, int type,
                                        int count, int status, int code, String msg, int source, boolean bidding) {
        // The message goes under the key reason.
        Map<String, String> params = base(event, null);
        putSlot(params, adSource, positionId, positionType, String.valueOf(source), bidding);
        params.put("type", String.valueOf(type));
        params.put("count", String.valueOf(count));
        params.put("status", String.valueOf(status));
        params.put("code", String.valueOf(code));
        params.put("reason", msg);
        send(event, params);
    }

    /** A mediation source's ad was shown, costTime ms after its load started. */
    public static void reportExposure(String event, String source, String positionType, String positionId, String adSource,
                                      long costTime, int type, boolean bidding) {
        // costTime is sent as decimal text, e.g. 1250 ms as "1250".
        Map<String, String> params = base(event, null);
        putSlot(params, adSource, positionId, positionType, source, bidding);
        params.put("costTime", String.valueOf(costTime));
        params.put("type", String.valueOf(type));
        send(event, params);
    }

    /** A mediation source's ad was clicked. */
    public static void reportClick(String event, String source, String positionType, String positionId, String adSource,
                                   int type, boolean clicked, boolean bidding) {
        Map<String, String> params = base(event, null);
        putSlot(params, adSource, positionId, positionType, source, bidding);
        params.put("type", String.valueOf(type));
        // The clicked flag becomes "1" or "0".
        params.put("clicked", clicked ? "1" : "0");
        send(event, params);
    }

    /** A mediation source's callback (e.g. its video started). */
    public static void reportCallbackEvent(String event, String source, String positionType, String positionId, String adSource,
                                           int type, boolean bidding) {
        Map<String, String> params = base(event, null);
        putSlot(params, adSource, positionId, positionType, source, bidding);
        params.put("type", String.valueOf(type));
        send(event, params);
    }

    /**
     * Adds the five mediation fields in a fixed order; a null positionType or source becomes empty
     * in send, and bidding becomes "1" or "0".
     */
    private static void putSlot(Map<String, String> params, String adSource, String positionId, String positionType,
                                String source, boolean bidding) {
        params.put("adSource", adSource);
        params.put("slotId", positionId);
        params.put("positionType", positionType);
        params.put("source", source);
        params.put("bidding", bidding ? "1" : "0");
    }

    /** An entry of an ad's info row (feedback, ad mark, not interested) was tapped. */
    public static void reportFeedbackClick(AdData adData, String areaTag) {
        Map<String, String> params = base("ad_feedback_click", adData);
        // The tag goes under the key area.
        params.put("area", areaTag);
        send("ad_feedback_click", params);
    }

    /** A video's play duration when its playback ends (status 1 = completed), progress and duration in ms. */
    public static void reportDurationBatch(AdData adData, String source, String positionId, String requestId, int status,
                                           int progress, int duration, String extra, Map<String, String> extras) {
        Map<String, String> params = base("video_play_duration", adData);
        params.put("source", source);
        params.put("slotId", positionId);
        params.put("requestId", requestId);
        params.put("status", String.valueOf(status));
        params.put("progress", String.valueOf(progress));
        params.put("duration", String.valueOf(duration));
        params.put("extra", extra);
        // The extras are merged last, so an extra whose key matches a field above, such as status,
        // replaces that field's value.
        if (extras != null) {
            params.putAll(extras);
        }
        send("video_play_duration", params);
    }

    /** The reward video renderer's load result: success 1 (code 0) or 0 with the error code. */
    public static void reportAdStatus(AdData adData, String status, String appName, String reason, int success, int code) {
        // Here status is a string sent as given, unlike the int status of the other reward
        // reports.
        Map<String, String> params = base("reward_render", adData);
        params.put("status", status);
        params.put("appName", appName);
        params.put("reason", reason);
        params.put("success", String.valueOf(success));
        params.put("code", String.valueOf(code));
        send("reward_render", params);
    }

    /** A reward video starts being shown. */
    public static void reportAdEventCode(AdData adData, int iconStatus, String slotId, String requestId, String adType,
                                         int reportType, int code) {
        // iconStatus fills rewardBase's status field.
        Map<String, String> params = rewardBase("reward_show_start", adData, iconStatus, slotId, requestId, adType, reportType);
        params.put("code", String.valueOf(code));
        send("reward_show_start", params);
    }

    /** A reward video's exposure. */
    public static void reportAdEventDetailed(AdData adData, int iconStatus, String slotId, String requestId, String adType,
                                             int reportType, int code, int maxValue, int status) {
        Map<String, String> params = rewardBase("reward_expose", adData, iconStatus, slotId, requestId, adType, reportType);
        params.put("code", String.valueOf(code));
        // maxValue goes under max; this overload and reportAdExposure both send reward_expose.
        params.put("max", String.valueOf(maxValue));
        params.put("status", String.valueOf(status));
        send("reward_expose", params);
    }

    /** A click on a reward video, with the click's info. */
    public static void reportAd(AdData adData, int iconStatus, com.vivo.mobilead.model.AdConfig clickInfo, String adType) {
        // The click info gives the slot id (its sourceAppend), the request id and the report type,
        // and its fields are read directly, so clickInfo must be non-null.
        Map<String, String> params = rewardBase("reward_click", adData, iconStatus, clickInfo.sourceAppend,
                clickInfo.requestId, adType, clickInfo.reportType);
        putClick(params, clickInfo);
        send("reward_click", params);
    }

    /** A click in the dialog that asks a user closing a reward video early to stay. */
    public static void reportAdWithExtras(AdData adData, int what, com.vivo.mobilead.model.AdConfig clickInfo, String adType,
                                          boolean flag, String append, int code, Map<String, String> extras) {
        // what fills the status field; the extras go last and can replace any earlier key.
        Map<String, String> params = rewardBase("reward_retain_click", adData, what, clickInfo.sourceAppend,
                clickInfo.requestId, adType, clickInfo.reportType);
        putClick(params, clickInfo);
        params.put("flag", flag ? "1" : "0");
        params.put("append", append);
        params.put("code", String.valueOf(code));
        if (extras != null) {
            params.putAll(extras);
        }
        send("reward_retain_click", params);
    }

    /** The dialog that asks a user closing a reward video early to stay was shown. */
    public static void reportAdEvent(int status, int playCount, AdData adData, String slotId, String requestId,
                                     String adType, int reportType) {
        // status fills the status field, then playCount follows.
        Map<String, String> params = rewardBase("reward_retain_show", adData, status, slotId, requestId, adType, reportType);
        params.put("playCount", String.valueOf(playCount));
        send("reward_retain_show", params);
    }

    /** A reward video was closed at position (ms) for a reason. */
    public static void reportVideoEvent(AdData adData, String slotId, String requestId, int closeType, int position, int reason) {
        // This reward_close report builds on base rather than rewardBase, so unlike
        // reportVideoProgress it has no status, adType or reportType fields.
        Map<String, String> params = base("reward_close", adData);
        params.put("slotId", slotId);
        params.put("requestId", requestId);
        params.put("closeType", String.valueOf(closeType));
        params.put("position", String.valueOf(position));
        params.put("reason", String.valueOf(reason));
        send("reward_close", params);
    }

    /**
     * Adds after base the five fields the reward reports share, with status and report type as
     * decimal text.
     */
    private static Map<String, String> rewardBase(String event, AdData adData, int status, String slotId, String requestId,
                                                  String adType, int reportType) {
        Map<String, String> params = base(event, adData);
        params.put("status", String.valueOf(status));
        params.put("slotId", slotId);
        params.put("requestId", requestId);
        params.put("adType", adType);
        params.put("reportType", String.valueOf(reportType));
        return params;
    }

    /**
     * Copies the click's down and up coordinates, click type, action type and result code, with
     * resultCode going under the key result.
     */
    private static void putClick(Map<String, String> params, com.vivo.mobilead.model.AdConfig clickInfo) {
        params.put("downX", String.valueOf(clickInfo.downX));
        params.put("downY", String.valueOf(clickInfo.downY));
        params.put("upX", String.valueOf(clickInfo.upX));
        params.put("upY", String.valueOf(clickInfo.upY));
        params.put("clickType", String.valueOf(clickInfo.clickType));
        params.put("actionType", String.valueOf(clickInfo.actionType));
        params.put("result", String.valueOf(clickInfo.resultCode));
    }

    /** A click on a reward video without extra values. */
    public static void reportAdWithFlag(AdData adData, int what, com.vivo.mobilead.model.AdConfig clickInfo, String adType,
                                        boolean flag, String append, int code) {
        // Passes null extras, so only the fixed fields are sent.
        reportAdWithExtras(adData, what, clickInfo, adType, flag, append, code, null);
    }

    /** A click on a template reward video's node, with its action. */
    public static void reportAdInfo(AdData adData, com.vivo.mobilead.model.AdConfig clickInfo, String action, String adType,
                                    String append, int actionType, String actionId) {
        // actionType fills the status field here, while the click info's own action type goes
        // under actionType through putClick.
        Map<String, String> params = rewardBase("reward_click", adData, actionType, clickInfo.sourceAppend,
                clickInfo.requestId, adType, clickInfo.reportType);
        putClick(params, clickInfo);
        params.put("action", action);
        params.put("append", append);
        params.put("actionId", actionId);
        send("reward_click", params);
    }

    /** A reward video's show (status is its play state). */
    public static void reportShowEvent(AdData adData, String slotId, String requestId, String adType, int reportType,
                                       String actionId, int status) {
        Map<String, String> params = rewardBase("reward_show", adData, status, slotId, requestId, adType, reportType);
        params.put("actionId", actionId);
        send("reward_show", params);
    }

    /** A template reward video's exposure. */
    public static void reportAdExposure(AdData adData, String slotId, String requestId, String adType, int reportType,
                                        String actionId, int code) {
        // code fills the status field.
        Map<String, String> params = rewardBase("reward_expose", adData, code, slotId, requestId, adType, reportType);
        params.put("actionId", actionId);
        send("reward_expose", params);
    }

    /** A template reward video starts being shown. */
    public static void reportAdEvent(AdData adData, String slotId, String requestId, String adType, int reportType,
                                     String actionId) {
        // The status is fixed at 0.
        Map<String, String> params = rewardBase("reward_show_start", adData, 0, slotId, requestId, adType, reportType);
        params.put("actionId", actionId);
        send("reward_show_start", params);
    }

    /** A reward video's playback started. */
    public static void reportAdClick(AdData adData, String slotId, String requestId, String adType) {
        // Status and report type are both 0.
        Map<String, String> params = rewardBase("reward_play_start", adData, 0, slotId, requestId, adType, 0);
        send("reward_play_start", params);
    }

    /** A reward video's playback failed. */
    public static void reportAdEventSimple(AdData adData, int reportType, String slotId, String requestId) {
        // The status is 0 and adType is sent empty.
        Map<String, String> params = rewardBase("reward_play_error", adData, 0, slotId, requestId, "", reportType);
        send("reward_play_error", params);
    }

    /** A reward video's playback ended at position (ms) of duration (ms). */
    public static void reportVideoEnd(AdData adData, int position, int duration, int status, String slotId, String requestId) {
        // adType is sent empty and the report type is 0.
        Map<String, String> params = rewardBase("reward_play_end", adData, status, slotId, requestId, "", 0);
        params.put("position", String.valueOf(position));
        params.put("duration", String.valueOf(duration));
        send("reward_play_end", params);
    }

    /** A reward video was closed at position (ms), with the close's label. */
    public static void reportVideoProgress(AdData adData, String slotId, String requestId, int status, int position, int reason,
                                           String label, int code, Map<String, String> extras) {
        Map<String, String> params = rewardBase("reward_close", adData, status, slotId, requestId, "", 0);
        params.put("position", String.valueOf(position));
        params.put("reason", String.valueOf(reason));
        params.put("label", label);
        params.put("code", String.valueOf(code));
        // The extras go last and can replace any earlier field, such as position or reason.
        if (extras != null) {
            params.putAll(extras);
        }
        send("reward_close", params);
    }

    /** A reward video's player was left after ms of playback. */
    public static void reportAdStatus(AdData adData, String slotId, String requestId, String adType, long ms, String title) {
        Map<String, String> params = rewardBase("reward_exit", adData, 0, slotId, requestId, adType, 0);
        // The played time in ms goes under played.
        params.put("played", String.valueOf(ms));
        params.put("title", title);
        send("reward_exit", params);
    }

    /** The feedback or info dialog of a reward video was opened. */
    public static void reportVideoEvent(AdData adData, String slotId) {
        Map<String, String> params = base("reward_dialog", adData);
        params.put("slotId", slotId);
        send("reward_dialog", params);
    }

    /** A reward video's end page event (event names the step). */
    public static void reportPageEvent(AdData adData, String event, String slotId, String extra) {
        // The event argument is sent as step, and the record's event is reward_page on every call.
        Map<String, String> params = base("reward_page", adData);
        params.put("step", event);
        params.put("slotId", slotId);
        params.put("extra", extra);
        send("reward_page", params);
    }

    /** The list of a reward video's end page was left. */
    public static void reportAdList(AdData adData, String slotId) {
        // Only the base fields and the slot id are sent.
        Map<String, String> params = base("reward_page_close", adData);
        params.put("slotId", slotId);
        send("reward_page_close", params);
    }
}
