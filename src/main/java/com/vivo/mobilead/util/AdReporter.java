/*
 * Builds event reports for ad activity and queues each one with ReportManager. Every public report
 * method first checks a numbered flag in ConfigManager's switches through IntentUtils.isBitSet and
 * returns silently when that check fails. The AdData-based methods also return on a null ad. Each
 * method then fills a map of placeholder keys to values, passing most values through
 * defaultIfEmpty, and hands a template string and that map to AdRecord.applyReplacements. The
 * result is wrapped in an AdRecord whose title and URL are set before
 * ReportManager.getInstance().add receives it, and no state is kept between calls.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.mobilead.db.AdRecord;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItem;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holder of static report builders; each call builds and queues at most one AdRecord, and nothing
 * here stores, retries or batches records.
 */
public class AdReporter {

    /**
     * Substitutes the text "-10000" when the value is null or has length zero, as
     * TextUtils.isEmpty judges it, so no placeholder gets an empty or null value; for example null
     * and "" both become "-10000", while "abc" and a single space pass through unchanged.
     */
    private static String defaultIfEmpty(String value) {
        return TextUtils.isEmpty(value) ? String.valueOf(-10000) : value;
    }

    /**
     * Reports an ad exposure, gated on switch flag 5 and a non-null ad; unlike reportAdShow it
     * also sends the has-content flag.
     */
    public static void reportAdExpose(AdData adData, String traceUuid, String reportProtocol) {
        // The switch check runs before the null check, so with the flag off nothing is read, not
        // even the ad or the device info.
        if (!IntentUtils.isBitSet(ConfigManager.getInstance().getSwitches(), 5)) {
            return;
        }
        if (adData == null) {
            return;
        }
        // Encodes AdInfoUtils.hasAdContent as "1" or "0"; because this is never empty, the later
        // defaultIfEmpty call always passes it through unchanged.
        String hasImgText = AdInfoUtils.hasAdContent(adData) ? String.valueOf(1) : String.valueOf(0);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdManager2.getInstance().getContext());
        String pkgName = deviceInfo.getPackageName();

        // Starts empty so that an ad without a report config ends up as "-10000" after
        // defaultIfEmpty; with a config whose id is 42 the value sent is "42".
        String reportMid = "";
        if (adData.getReportConfig() != null) {
            reportMid = String.valueOf(adData.getReportConfig().getId());
        }

        // Keys and template are produced by StringDecryptor and StringDecoder calls at run time;
        // because this is a HashMap, if any two keys come out equal the later put replaces the
        // earlier value, so the order of the puts matters when entries are added.
        Map<String, String> placeholderMap = new HashMap<>();
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 240));
        // App name, icon, description and title may be null or empty on the ad; each is then sent
        // as "-10000", so no AdData field reaches the report empty.
        String appName = defaultIfEmpty(adData.getAppName());
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 113), appName);
        String pkgNameToUse = defaultIfEmpty(pkgName);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 254), pkgNameToUse);
        // Style type is formatted with String.valueOf here and again at the end of the map
        // filling, each time under a separately produced key.
        String styleType = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 77), styleType);
        String hasImgText_ = defaultIfEmpty(hasImgText);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 214), hasImgText_);
        String icon = defaultIfEmpty(adData.getIcon());
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 6), icon);
        String traceUuid_ = defaultIfEmpty(traceUuid);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 14), traceUuid_);
        String reportMid_ = defaultIfEmpty(reportMid);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 12), reportMid_);
        String reportProtocol_ = defaultIfEmpty(reportProtocol);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 208), reportProtocol_);
        String styleType_ = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 127), styleType_);

        // The template and the placeholder map go to AdRecord.applyReplacements, and the string it
        // returns becomes the first constructor argument of the record.
        String postData = AdRecord.applyReplacements(StringDecryptor.decrypt(new byte[]{}, 36), placeholderMap);

        AdRecord adRecord = new AdRecord(postData, StringDecoder.decode(new byte[]{}, 16));
        // The record's title takes the ad's description and its URL takes the ad's title, both
        // with the -10000 fallback, so an ad with no description still yields a non-empty title.
        adRecord.setTitle(defaultIfEmpty(adData.getAppDesc()));
        adRecord.setUrl(defaultIfEmpty(adData.getTitle()));
        // Queuing is the last step; an exception thrown by any earlier call leaves nothing added.
        ReportManager.getInstance().add(adRecord);
    }

    /**
     * Reports an ad show under switch flag 5; it fills the same kinds of values as reportAdExpose
     * except the has-content flag, and uses its own key, template and record strings.
     */
    public static void reportAdShow(AdData adData, String traceUuid, String reportProtocol) {
        if (!IntentUtils.isBitSet(ConfigManager.getInstance().getSwitches(), 5)) {
            return;
        }
        if (adData == null) {
            return;
        }
        // The package name comes from the DeviceInfo instance for AdManager2's context, not from
        // the ad data; an empty result is sent as "-10000".
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdManager2.getInstance().getContext());
        String pkgName = deviceInfo.getPackageName();

        String reportMid = "";
        if (adData.getReportConfig() != null) {
            reportMid = String.valueOf(adData.getReportConfig().getId());
        }

        // The first entry pairs two produced strings and carries no ad or caller data, unlike
        // every later put in this method.
        Map<String, String> placeholderMap = new HashMap<>();
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 100), StringDecryptor.decrypt(new byte[]{}, 98));
        String appName = defaultIfEmpty(adData.getAppName());
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 100), appName);
        String pkgNameToUse = defaultIfEmpty(pkgName);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 199), pkgNameToUse);
        String styleType = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 72), styleType);
        String icon = defaultIfEmpty(adData.getIcon());
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 27), icon);
        String traceUuid_ = defaultIfEmpty(traceUuid);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 99), traceUuid_);
        String reportMid_ = defaultIfEmpty(reportMid);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 208), reportMid_);
        String reportProtocol_ = defaultIfEmpty(reportProtocol);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 24), reportProtocol_);
        String styleType_ = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 63), styleType_);

        String postData = AdRecord.applyReplacements(StringDecryptor.decrypt(new byte[]{}, 36), placeholderMap);

        // The record's second argument here comes from StringDecryptor, while reportAdExpose uses
        // StringDecoder in the same position, so each method's pairing of index and class has to
        // be kept as it is.
        AdRecord adRecord = new AdRecord(postData, StringDecryptor.decrypt(new byte[]{}, 30));
        adRecord.setTitle(defaultIfEmpty(adData.getAppDesc()));
        adRecord.setUrl(defaultIfEmpty(adData.getTitle()));
        ReportManager.getInstance().add(adRecord);
    }

    /**
     * Reports an ad download; unlike the other AdData reports it is gated on switch flag 4, so
     * downloads can be switched separately from the events gated on flag 5.
     */
    public static void reportAdDownload(AdData adData, String traceUuid, String reportProtocol) {
        if (!IntentUtils.isBitSet(ConfigManager.getInstance().getSwitches(), 4)) {
            return;
        }
        if (adData == null) {
            return;
        }
        // As in reportAdExpose, "1" when AdInfoUtils.hasAdContent is true, else "0".
        String hasImgText = AdInfoUtils.hasAdContent(adData) ? String.valueOf(1) : String.valueOf(0);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdManager2.getInstance().getContext());
        String pkgName = deviceInfo.getPackageName();

        String reportMid = "";
        if (adData.getReportConfig() != null) {
            reportMid = String.valueOf(adData.getReportConfig().getId());
        }

        Map<String, String> placeholderMap = new HashMap<>();
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 1), StringDecryptor.decrypt(new byte[]{}, 43));
        String appName = defaultIfEmpty(adData.getAppName());
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 2), appName);
        String pkgNameToUse = defaultIfEmpty(pkgName);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 28), pkgNameToUse);
        String styleType = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 139), styleType);
        String hasImgText_ = defaultIfEmpty(hasImgText);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 7), hasImgText_);
        String icon = defaultIfEmpty(adData.getIcon());
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 145), icon);
        String traceUuid_ = defaultIfEmpty(traceUuid);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 173), traceUuid_);
        String reportMid_ = defaultIfEmpty(reportMid);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 140), reportMid_);
        String reportProtocol_ = defaultIfEmpty(reportProtocol);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 127), reportProtocol_);
        String styleType_ = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 195), styleType_);

        String postData = AdRecord.applyReplacements(StringDecryptor.decrypt(new byte[]{}, 101), placeholderMap);

        AdRecord adRecord = new AdRecord(postData, StringDecryptor.decrypt(new byte[]{}, 92));
        adRecord.setTitle(defaultIfEmpty(adData.getAppDesc()));
        adRecord.setUrl(defaultIfEmpty(adData.getTitle()));
        ReportManager.getInstance().add(adRecord);
    }

    /**
     * Reports an ad install under switch flag 5, with the same values as reportAdExpose, including
     * the has-content flag.
     */
    public static void reportAdInstall(AdData adData, String traceUuid, String reportProtocol) {
        if (!IntentUtils.isBitSet(ConfigManager.getInstance().getSwitches(), 5)) {
            return;
        }
        if (adData == null) {
            return;
        }
        String hasImgText = AdInfoUtils.hasAdContent(adData) ? String.valueOf(1) : String.valueOf(0);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdManager2.getInstance().getContext());
        String pkgName = deviceInfo.getPackageName();

        String reportMid = "";
        if (adData.getReportConfig() != null) {
            reportMid = String.valueOf(adData.getReportConfig().getId());
        }

        Map<String, String> placeholderMap = new HashMap<>();
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 18), StringDecryptor.decrypt(new byte[]{}, 1));
        String appName = defaultIfEmpty(adData.getAppName());
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 1), appName);
        String pkgNameToUse = defaultIfEmpty(pkgName);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 171), pkgNameToUse);
        String styleType = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 202), styleType);
        String hasImgText_ = defaultIfEmpty(hasImgText);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 210), hasImgText_);
        String icon = defaultIfEmpty(adData.getIcon());
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 107), icon);
        String traceUuid_ = defaultIfEmpty(traceUuid);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 221), traceUuid_);
        String reportMid_ = defaultIfEmpty(reportMid);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 138), reportMid_);
        String reportProtocol_ = defaultIfEmpty(reportProtocol);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 228), reportProtocol_);
        String styleType_ = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 197), styleType_);

        // Here both the template and the record's second argument come from StringDecoder.
        String postData = AdRecord.applyReplacements(StringDecoder.decode(new byte[]{}, 34), placeholderMap);

        AdRecord adRecord = new AdRecord(postData, StringDecoder.decode(new byte[]{}, 168));
        adRecord.setTitle(defaultIfEmpty(adData.getAppDesc()));
        adRecord.setUrl(defaultIfEmpty(adData.getTitle()));
        ReportManager.getInstance().add(adRecord);
    }

    /**
     * Reports a deeplink event under flag 5; no has-content flag is computed, so beside the
     * constant first entry only app name, package, style type, icon, trace id, report id and
     * protocol are filled.
     */
    public static void reportAdDeeplink(AdData adData, String traceUuid, String reportProtocol) {
        if (!IntentUtils.isBitSet(ConfigManager.getInstance().getSwitches(), 5)) {
            return;
        }
        if (adData == null) {
            return;
        }
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdManager2.getInstance().getContext());
        String pkgName = deviceInfo.getPackageName();

        String reportMid = "";
        if (adData.getReportConfig() != null) {
            reportMid = String.valueOf(adData.getReportConfig().getId());
        }

        // A null traceUuid or reportProtocol argument is sent as "-10000", so callers may pass
        // null for either.
        Map<String, String> placeholderMap = new HashMap<>();
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 108));
        String appName = defaultIfEmpty(adData.getAppName());
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 173), appName);
        String pkgNameToUse = defaultIfEmpty(pkgName);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 89), pkgNameToUse);
        String styleType = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 108), styleType);
        String icon = defaultIfEmpty(adData.getIcon());
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 106), icon);
        String traceUuid_ = defaultIfEmpty(traceUuid);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 196), traceUuid_);
        String reportMid_ = defaultIfEmpty(reportMid);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 243), reportMid_);
        String reportProtocol_ = defaultIfEmpty(reportProtocol);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 239), reportProtocol_);
        String styleType_ = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 179), styleType_);

        String postData = AdRecord.applyReplacements(StringDecoder.decode(new byte[]{}, 175), placeholderMap);

        AdRecord adRecord = new AdRecord(postData, StringDecryptor.decrypt(new byte[]{}, 18));
        adRecord.setTitle(defaultIfEmpty(adData.getAppDesc()));
        adRecord.setUrl(defaultIfEmpty(adData.getTitle()));
        ReportManager.getInstance().add(adRecord);
    }

    /**
     * Reports a landing event under flag 5, with the same set of values as reportAdDeeplink and
     * reportAdShow.
     */
    public static void reportAdLanding(AdData adData, String traceUuid, String reportProtocol) {
        if (!IntentUtils.isBitSet(ConfigManager.getInstance().getSwitches(), 5)) {
            return;
        }
        if (adData == null) {
            return;
        }
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdManager2.getInstance().getContext());
        String pkgName = deviceInfo.getPackageName();

        // Only an absent report config leaves this empty; a config whose id is 0 sends "0", not
        // the fallback.
        String reportMid = "";
        if (adData.getReportConfig() != null) {
            reportMid = String.valueOf(adData.getReportConfig().getId());
        }

        Map<String, String> placeholderMap = new HashMap<>();
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 188));
        String appName = defaultIfEmpty(adData.getAppName());
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 126), appName);
        String pkgNameToUse = defaultIfEmpty(pkgName);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 15), pkgNameToUse);
        String styleType = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 201), styleType);
        String icon = defaultIfEmpty(adData.getIcon());
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 32), icon);
        String traceUuid_ = defaultIfEmpty(traceUuid);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 125), traceUuid_);
        String reportMid_ = defaultIfEmpty(reportMid);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 238), reportMid_);
        String reportProtocol_ = defaultIfEmpty(reportProtocol);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 19), reportProtocol_);
        String styleType_ = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 108), styleType_);

        // The template comes from StringDecryptor; the result, the ad's description and its title
        // are combined into the record as in the other AdData reports.
        String postData = AdRecord.applyReplacements(StringDecryptor.decrypt(new byte[]{}, 74), placeholderMap);

        AdRecord adRecord = new AdRecord(postData, StringDecryptor.decrypt(new byte[]{}, 54));
        adRecord.setTitle(defaultIfEmpty(adData.getAppDesc()));
        adRecord.setUrl(defaultIfEmpty(adData.getTitle()));
        ReportManager.getInstance().add(adRecord);
    }

    /**
     * Convenience form that passes an empty source; reportBasicEventWithExtra shows how that empty
     * string is sent.
     */
    public static void reportBasicEvent(String url, String adId, String traceId, String link, String clickData, String extraData) {
        reportBasicEventWithExtra(url, adId, traceId, link, clickData, extraData, "");
    }

    /**
     * Reports a basic event built only from caller strings under switch flag 1; it reads no AdData
     * or device info, the url argument goes only to the record's URL and never into the
     * placeholder map, and no title is set on this record.
     */
    public static void reportBasicEventWithExtra(String url, String adId, String traceId, String link, String clickData, String extraData, String source) {
        if (!IntentUtils.isBitSet(ConfigManager.getInstance().getSwitches(), 1)) {
            return;
        }
        Map<String, String> placeholderMap = new HashMap<>();
        // As in the other reports, the first entry's key and value are both produced strings and
        // take no caller input.
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 46));
        String adId_ = defaultIfEmpty(adId);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 101), adId_);
        String traceId_ = defaultIfEmpty(traceId);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 241), traceId_);
        String link_ = defaultIfEmpty(link);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 174), link_);
        String clickData_ = defaultIfEmpty(clickData);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 66), clickData_);
        String extraData_ = defaultIfEmpty(extraData);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 68), extraData_);
        // Source is the one value not routed through defaultIfEmpty: String.valueOf turns null
        // into the text "null" and leaves "" as "", so the empty source from reportBasicEvent is
        // sent empty rather than as "-10000".
        String source_ = String.valueOf(source);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 239), source_);
        // The template and the record's second argument for this event both come from
        // StringDecoder.
        String postData = AdRecord.applyReplacements(StringDecoder.decode(new byte[]{}, 36), placeholderMap);
        AdRecord adRecord = new AdRecord(postData, StringDecoder.decode(new byte[]{}, 227));
        adRecord.setUrl(defaultIfEmpty(url));
        ReportManager.getInstance().add(adRecord);
    }

    /**
     * Convenience form that passes an empty adTag, which defaultIfEmpty then sends as "-10000".
     */
    public static void reportCustomEvent(String url, String adId, String traceId, String domain, String title, String customData, String extraData, String desc, String link, String icon) {
        reportCustomEventExtended(url, adId, traceId, domain, title, customData, extraData, desc, link, icon, "");
    }

    /**
     * Reports a custom event under switch flag 2; title and url go to the record, while adId,
     * traceId, domain, customData, extraData, desc, link, icon and adTag each fill one placeholder
     * with the -10000 fallback.
     */
    public static void reportCustomEventExtended(String url, String adId, String traceId, String domain, String title, String customData, String extraData, String desc, String link, String icon, String adTag) {
        if (!IntentUtils.isBitSet(ConfigManager.getInstance().getSwitches(), 2)) {
            return;
        }
        Map<String, String> placeholderMap = new HashMap<>();
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 99), StringDecryptor.decrypt(new byte[]{}, 79));
        String adId_ = defaultIfEmpty(adId);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 3), adId_);
        String traceId_ = defaultIfEmpty(traceId);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 115), traceId_);
        String domain_ = defaultIfEmpty(domain);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 173), domain_);
        String customData_ = defaultIfEmpty(customData);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 150), customData_);
        String extraData_ = defaultIfEmpty(extraData);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 165), extraData_);
        String desc_ = defaultIfEmpty(desc);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 217), desc_);
        String link_ = defaultIfEmpty(link);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 106), link_);
        String icon_ = defaultIfEmpty(icon);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 182), icon_);
        String adTag_ = defaultIfEmpty(adTag);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 45), adTag_);
        String postData = AdRecord.applyReplacements(StringDecryptor.decrypt(new byte[]{}, 145), placeholderMap);
        // Unlike the AdData reports, the title and URL are the caller's own strings, so a null
        // title or url becomes "-10000" on the record.
        AdRecord adRecord = new AdRecord(postData, StringDecryptor.decrypt(new byte[]{}, 96));
        adRecord.setTitle(defaultIfEmpty(title));
        adRecord.setUrl(defaultIfEmpty(url));
        ReportManager.getInstance().add(adRecord);
    }

    /**
     * Reports a detailed event under switch flag 3, filling the same placeholders as
     * reportCustomEventExtended plus status; its parameter order differs from that method, with
     * adId before url and customData before title, so positional calls cannot be copied between
     * the two.
     */
    public static void reportDetailedAdEvent(String adId, String url, String traceId, String domain, String customData, String title, String extraData, String desc, String link, String icon, String adTag, String status) {
        if (!IntentUtils.isBitSet(ConfigManager.getInstance().getSwitches(), 3)) {
            return;
        }
        Map<String, String> placeholderMap = new HashMap<>();
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 227));
        String adId_ = defaultIfEmpty(adId);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 41), adId_);
        String traceId_ = defaultIfEmpty(traceId);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 87), traceId_);
        String domain_ = defaultIfEmpty(domain);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 73), domain_);
        String customData_ = defaultIfEmpty(customData);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 12), customData_);
        String extraData_ = defaultIfEmpty(extraData);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 182), extraData_);
        String desc_ = defaultIfEmpty(desc);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 17), desc_);
        String link_ = defaultIfEmpty(link);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 140), link_);
        String icon_ = defaultIfEmpty(icon);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 143), icon_);
        String adTag_ = defaultIfEmpty(adTag);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 99), adTag_);
        // Status is the only value this method adds over the custom event; a null status is sent
        // as "-10000".
        String status_ = defaultIfEmpty(status);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 21), status_);
        String postData = AdRecord.applyReplacements(StringDecoder.decode(new byte[]{}, 158), placeholderMap);
        AdRecord adRecord = new AdRecord(postData, StringDecoder.decode(new byte[]{}, 134));
        adRecord.setTitle(defaultIfEmpty(title));
        adRecord.setUrl(defaultIfEmpty(url));
        ReportManager.getInstance().add(adRecord);
    }

    /**
     * Reports a list of exit-float ads under switch flag 3, the same flag as
     * reportDetailedAdEvent; link becomes the record's URL, the other strings fill placeholders,
     * and no record title is set, so title reaches the report only through the placeholder map.
     */
    public static void reportExitFloatAds(List<ExitFloatItem> data, String link, String domain, String serialNumber, String customData, String extraData, String adTag, String desc, String title) {
        if (!IntentUtils.isBitSet(ConfigManager.getInstance().getSwitches(), 3)) {
            return;
        }
        // One JSON object per listed ad, sent as a single array value
        JSONArray jsonArray = new JSONArray();
        // A null or empty list skips the loop and leaves the array as "[]"; that text is not
        // empty, so it is sent as "[]" rather than "-10000".
        if (data != null && data.size() > 0) {
            for (ExitFloatItem item : data) {
                // Null items and items without AdData are skipped, so the array may hold fewer
                // objects than the list has entries; with three items, one of which has null
                // AdData, two objects are added.
                if (item == null) {
                    continue;
                }
                AdData adData = item.getAdData();
                if (adData == null) {
                    continue;
                }
                JSONObject obj = new JSONObject();
                // App name, description and icon are put only when non-empty, so an object leaves
                // out those keys instead of carrying "-10000" as the placeholder values do.
                String appName = adData.getAppName();
                if (!TextUtils.isEmpty(appName)) {
                    JsonUtils.putJsonValue(obj, StringDecoder.decode(new byte[]{}, 86), appName);
                }
                String adDesc = adData.getAppDesc();
                if (!TextUtils.isEmpty(adDesc)) {
                    JsonUtils.putJsonValue(obj, StringDecryptor.decrypt(new byte[]{}, 205), adDesc);
                }
                // Style type is always put, since String.valueOf never returns null.
                String styleType = String.valueOf(adData.getStyleType());
                JsonUtils.putJsonValue(obj, StringDecoder.decode(new byte[]{}, 60), styleType);
                String icon = adData.getIcon();
                if (!TextUtils.isEmpty(icon)) {
                    JsonUtils.putJsonValue(obj, StringDecoder.decode(new byte[]{}, 244), icon);
                }
                AdTagInfo tagInfo = adData.getCardInfo();
                // Content type defaults to "0", also when the ad has no card info, and becomes "1"
                // only when the card info's weight equals exactly 1; a weight of 2 still gives
                // "0".
                String xiaoKouContentType = "0";
                if (tagInfo != null) {
                    if (1 == tagInfo.getWeight()) {
                        xiaoKouContentType = "1";
                    }
                }
                String contentType = xiaoKouContentType;
                JsonUtils.putJsonValue(obj, StringDecryptor.decrypt(new byte[]{}, 255), contentType);
                // Style type and content type are put unconditionally, so this check drops an
                // object only if JsonUtils.putJsonValue stored nothing in it.
                if (obj.length() > 0) {
                    jsonArray.put(obj);
                }
            }
        }
        Map<String, String> placeholderMap = new HashMap<>();
        // The caller's strings are added first, and the serialised ad list is added last under its
        // own key.
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 21));
        String domain_ = defaultIfEmpty(domain);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 184), domain_);
        String serialNumber_ = defaultIfEmpty(serialNumber);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 147), serialNumber_);
        String customData_ = defaultIfEmpty(customData);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 241), customData_);
        String extraData_ = defaultIfEmpty(extraData);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 64), extraData_);
        String adTag_ = defaultIfEmpty(adTag);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 233), adTag_);
        String desc_ = defaultIfEmpty(desc);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 42), desc_);
        String title_ = defaultIfEmpty(title);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 109), title_);
        // The array is turned into a string once, after the loop, so changes to the list after
        // this call do not reach the queued report.
        String dataJson = defaultIfEmpty(jsonArray.toString());
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 159), dataJson);
        String postData = AdRecord.applyReplacements(StringDecoder.decode(new byte[]{}, 222), placeholderMap);
        AdRecord adRecord = new AdRecord(postData, StringDecoder.decode(new byte[]{}, 158));
        adRecord.setUrl(defaultIfEmpty(link));
        ReportManager.getInstance().add(adRecord);
    }

    /**
     * Reports an ad impression under switch flag 5, with the same values as reportAdExpose and
     * reportAdInstall, including the has-content flag.
     */
    public static void reportAdImpression(AdData adData, String traceUuid, String reportProtocol) {
        if (!IntentUtils.isBitSet(ConfigManager.getInstance().getSwitches(), 5)) {
            return;
        }
        if (adData == null) {
            return;
        }
        // Computed only after the null check, so AdInfoUtils.hasAdContent always receives a
        // non-null ad.
        String hasImgText = AdInfoUtils.hasAdContent(adData) ? String.valueOf(1) : String.valueOf(0);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdManager2.getInstance().getContext());
        String pkgName = deviceInfo.getPackageName();

        String reportMid = "";
        if (adData.getReportConfig() != null) {
            reportMid = String.valueOf(adData.getReportConfig().getId());
        }

        Map<String, String> placeholderMap = new HashMap<>();
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 194));
        String appName = defaultIfEmpty(adData.getAppName());
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 222), appName);
        String pkgNameToUse = defaultIfEmpty(pkgName);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 140), pkgNameToUse);
        String styleType = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 74), styleType);
        String hasImgText_ = defaultIfEmpty(hasImgText);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 56), hasImgText_);
        String icon = defaultIfEmpty(adData.getIcon());
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 134), icon);
        String traceUuid_ = defaultIfEmpty(traceUuid);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 117), traceUuid_);
        String reportMid_ = defaultIfEmpty(reportMid);
        placeholderMap.put(StringDecryptor.decrypt(new byte[]{}, 64), reportMid_);
        String reportProtocol_ = defaultIfEmpty(reportProtocol);
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 208), reportProtocol_);
        String styleType_ = defaultIfEmpty(String.valueOf(adData.getStyleType()));
        placeholderMap.put(StringDecoder.decode(new byte[]{}, 60), styleType_);

        // The template comes from StringDecoder and the record's second argument from
        // StringDecryptor; the ad's description and title then go to the record as in the other
        // AdData reports.
        String postData = AdRecord.applyReplacements(StringDecoder.decode(new byte[]{}, 146), placeholderMap);

        AdRecord adRecord = new AdRecord(postData, StringDecryptor.decrypt(new byte[]{}, 77));
        adRecord.setTitle(defaultIfEmpty(adData.getAppDesc()));
        adRecord.setUrl(defaultIfEmpty(adData.getTitle()));
        ReportManager.getInstance().add(adRecord);
    }
}
