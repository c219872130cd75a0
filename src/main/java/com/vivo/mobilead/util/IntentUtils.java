/*
 * Turns ad click data into Android intents and starts them: app-store detail pages, landing URLs,
 * store deep links, links parsed from intent URIs, the in-SDK web view, or another app's launcher
 * activity. Each attempt's outcome is reported through AdReportUtil or AdReporter. handleAdClick
 * opens the landing URL when a click URL exists and otherwise calls openDeepLinkOrFallback, which
 * falls back to handleClickAction when the target can't be reached. openLink and
 * openIntentWithCallback share one pipeline: fill link placeholders from BackUrlInfo, parse with
 * Intent.parseUri, restrict the intent, check that it resolves, start it, and map each failure to
 * a numeric code. Every member is static, and the only shared state is the MARKER_TEXT constant.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.callback.ResultCallback;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.lifecycle.ActivityMonitor;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.util.track.ClickTracker;
import com.vivo.mobilead.web.AdWebViewClient;
import com.vivo.mobilead.web.VivoADSDKWebView;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class IntentUtils {

    /**
     * Built once when the class loads by a replace on a fixed string. startWebViewActivity checks
     * whether an ad's app description contains it and, if so, adds an extra boolean flag for the
     * web view.
     */
    public static final String MARKER_TEXT = StringDecryptor.decryptToString(new byte[]{}, 142).replace(StringDecoder.decryptToString(new byte[]{}, 168), StringDecoder.decryptToString(new byte[]{}, 246));

    /**
     * Reads versionCode from PackageManager with no flags. A missing package
     * (NameNotFoundException) and a null PackageInfo both give -1, so callers can treat any
     * negative value as "not installed".
     */
    public static int getAppVersionCode(Context context, String packageName) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
            return versionCode;

        } catch (PackageManager.NameNotFoundException unused) {
            return -1;
        }
    }

    /**
     * Nests extraJson, parsed as a JSONObject, under one fixed key and returns the outer object
     * serialized. If extraJson is null or not valid JSON, the exception is logged and the outer
     * object stays empty, so the result is "{}" rather than an error. openDeepLinkOrFallback puts
     * this string in its parameter map.
     */
    private static String buildJsonPayload(String extraJson) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecryptor.decryptToString(new byte[]{}, 55), new JSONObject(extraJson));
        } catch (Exception e2) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decryptToString(new byte[]{}, 221), StringDecryptor.decryptToString(new byte[]{}, 246), e2);
        }
        String json = payload.toString();
        DebugLog.logVerbose(StringDecoder.decryptToString(new byte[]{}, 212), StringDecoder.decryptToString(new byte[]{}, 157) + json);
        return json;
    }

    /**
     * Starts a view-style intent for the URL in one fixed package first and, if no activity is
     * found there, in a second fixed package. A second ActivityNotFoundException, or any other
     * exception, propagates; openUrlWithFallback relies on that to try an intent with no package.
     */
    private static void startSchemeActivity(final Context context, final String url) throws Exception {
        final Intent intent = new Intent(StringDecryptor.decryptToString(new byte[]{}, 97));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context keeps its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            intent.setData(Uri.parse(url));
            intent.setPackage(StringDecoder.decryptToString(new byte[]{}, 124));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignore) {
            intent.setPackage(StringDecoder.decryptToString(new byte[]{}, 128));
            context.startActivity(intent);
        }
    }

    /**
     * Maps the link's scheme to a package through AdWebViewClient.schemePackages. An unmapped
     * scheme gives null, and so does any exception while parsing. openLink and
     * openIntentWithCallback pin the intent to this package only when it is non-empty.
     */
    private static String getSchemePackage(String url) {
        try {
            String scheme = Uri.parse(url).getScheme();
            if (AdWebViewClient.schemePackages.containsKey(scheme)) {
                return AdWebViewClient.schemePackages.get(scheme);
            }
            return null;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a URI from a fixed scheme and authority, the app description, a fixed parameter and,
     * when present, the play info's download URL, then sends it to a fixed package. A normal start
     * reports event kind 4 with status 1; any exception reports status 2, with no message.
     */
    public static void openAppDetail(Context context, AdData adData, String sourceAppend) {
        try {
            Intent intent = new Intent();
            String appDesc = adData.getAppDesc();
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(StringDecryptor.decryptToString(new byte[]{}, 181));
            builder.authority(StringDecoder.decryptToString(new byte[]{}, 227));
            builder.appendQueryParameter(StringDecoder.decryptToString(new byte[]{}, 101), appDesc);
            builder.appendQueryParameter(StringDecryptor.decryptToString(new byte[]{}, 19), StringDecoder.decryptToString(new byte[]{}, 92));
            String playUrl = "";
            // The download URL is optional; an empty string keeps its query parameter off the URI.
            if (adData != null && adData.getPlayInfo() != null) {
                playUrl = adData.getPlayInfo().getDownloadUrl();
            }
            if (!TextUtils.isEmpty(playUrl)) {
                builder.appendQueryParameter(StringDecoder.decryptToString(new byte[]{}, 149), playUrl);
            }
            Uri uri = builder.build();
            intent.setPackage(StringDecryptor.decryptToString(new byte[]{}, 161));
            intent.setData(uri);
            context.startActivity(intent);
            // Across this class, the second number passed to reportAdEvent is the event kind and
            // the third is 1 after startActivity returns or 2 from a catch block.
            AdReportUtil.reportAdEvent(adData, 4, 1, "", sourceAppend);
        } catch (Exception unused) {
            AdReportUtil.reportAdEvent(adData, 4, 2, "", sourceAppend);
        }
    }

    /**
     * Returns true only when context is non-null, packageName is non-empty and PackageManager
     * finds the package. A missing package is logged at debug level and returns false; a null
     * context or empty name returns false without a lookup.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException ignore) {
                DebugLog.logDebug(StringDecoder.decryptToString(new byte[]{}, 19), StringDecoder.decryptToString(new byte[]{}, 47) + packageName + StringDecryptor.decryptToString(new byte[]{}, 30));
            }
            return packageInfo != null;
        }
        return false;
    }

    /**
     * Caps text sent in failure reports. Text longer than 128 characters is cut to its first 127
     * characters, so a 200-character exception message becomes 127 characters; a 128-character
     * message is kept whole. Null and empty values are returned unchanged.
     */
    private static String truncateText(String text) {
        return !TextUtils.isEmpty(text) && text.length() > 128 ? text.substring(0, 127) : text;
    }

    /**
     * Opens the click URL from the extra ad info after filling in the auto-download setting. Any
     * failure to start is reported with the truncated exception message and then falls back to the
     * store deep link built by openDeepLinkOrFallback.
     */
    private static void openLandingUrl(Context context, AdData adData, AdConfig adConfig) {
        if (adData == null || adData.getExtraAdInfo() == null) {
            return;
        }
        String clickUrl = adData.getExtraAdInfo().getClickUrl();
        int dataType = adData.getExtraAdInfo() == null ? 0 : adData.getExtraAdInfo().getDataType();
        if (dataType != 1) {
            // For data types other than 1, the placeholder becomes "1" or "0"; type 1 uses a
            // different placeholder and a pair of fixed strings instead.
            String autoDownloadValue = adConfig.autoDownload ? String.valueOf(1) : String.valueOf(0);
            // replaceAll treats its first argument as a regular expression, so special characters
            // in the placeholder pattern are significant.
            clickUrl = clickUrl.replaceAll(StringDecryptor.decryptToString(new byte[]{}, 117), autoDownloadValue);
        } else {
            String autoDownloadValue = adConfig.autoDownload ? StringDecryptor.decryptToString(new byte[]{}, 115) : StringDecoder.decryptToString(new byte[]{}, 116);
            clickUrl = clickUrl.replaceAll(StringDecoder.decryptToString(new byte[]{}, 204), autoDownloadValue);
        }
        // Appends fixed query text and System.currentTimeMillis(), so two clicks on the same ad
        // produce different URLs.
        String pageUrl = clickUrl + StringDecryptor.decryptToString(new byte[]{}, 17) + StringDecryptor.decryptToString(new byte[]{}, 236) + StringDecoder.decryptToString(new byte[]{}, 129) + System.currentTimeMillis();
        try {
            Intent intent = new Intent();
            Uri uri = Uri.parse(pageUrl);
            intent.setData(uri);
            // NEW_TASK is set here whatever the context type, unlike the Activity check used
            // elsewhere in this class.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(StringDecryptor.decryptToString(new byte[]{}, 41));
            context.startActivity(intent);
            AdReportUtil.reportAdEvent(adData, 2, 1, "", adConfig.sourceAppend);
        } catch (Exception e2) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decryptToString(new byte[]{}, 248), StringDecryptor.decryptToString(new byte[]{}, 238), e2);
            AdReportUtil.reportAdEvent(adData, 2, 2, truncateText(e2.getMessage()), adConfig.sourceAppend);
            // The play info is passed as the deep-link target; openDeepLinkOrFallback does nothing
            // when it is null.
            openDeepLinkOrFallback(context, adData, adConfig, adData.getPlayInfo());
        }
    }

    /**
     * Tries startSchemeActivity first. If that throws, it retries with a fixed action, the same
     * URL and no package, so any installed handler may take it. A failure is reported through
     * AdReporter.reportAdShow only when this second attempt also fails; a first-attempt success
     * reports nothing.
     */
    public static void openUrlWithFallback(final Context context, final String url, AdData adData, final int requestCode) {
        DebugLog.logVerbose(StringDecoder.decryptToString(new byte[]{}, 242), StringDecoder.decryptToString(new byte[]{}, 47));
        String errorMsg;
        try {
            startSchemeActivity(context, url);
        } catch (Exception unused) {
            try {
                Intent intent = new Intent(StringDecryptor.decryptToString(new byte[]{}, 5));
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                // An empty message marks success, so the check below skips reporting.
                errorMsg = "";
            } catch (ActivityNotFoundException unused2) {
                DebugLog.logDebug(StringDecryptor.decryptToString(new byte[]{}, 226), StringDecoder.decryptToString(new byte[]{}, 31));
                errorMsg = StringDecoder.decryptToString(new byte[]{}, 28);
            } catch (Exception e2) {
                DebugLog.logDebug(StringDecoder.decryptToString(new byte[]{}, 170), StringDecoder.decryptToString(new byte[]{}, 83) + e2);
                errorMsg = StringDecoder.decryptToString(new byte[]{}, 247);
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                AdReporter.reportAdShow(adData, errorMsg, String.valueOf(requestCode));
            }
        }
    }

    /**
     * Passes a null fallback URL, so openLink can only use the ad's card tag as the link.
     */
    public static AdCheckResult openAdPage(Context context, AdData adData, BackUrlInfo backUrlInfo, int requestCode) {
        return openLink(context, null, adData, backUrlInfo, requestCode);
    }

    /**
     * True when the 1-based bit is 1. For example, value 5 (binary 101) gives true at position 3
     * and false at position 2.
     */
    public static boolean isBitSet(int value, int position) {
        return getBit(value, position) != 0;
    }

    /**
     * Same as startWebViewActivity with the trailing unit argument fixed at 1.
     */
    public static void openWebView(Context context, AdData adData, boolean isClose, boolean isBackPress, BackUrlInfo backUrlInfo,
                                   String url, int clickType, int requestCode, int webType, boolean isJumpPack, String posId, int position, boolean isDeeplinkFailed) {
        startWebViewActivity(context, adData, isClose, isBackPress, backUrlInfo, url, clickType, requestCode, webType, isJumpPack, posId, position, isDeeplinkFailed, 1);
    }

    /**
     * Packs every argument as an extra into an explicit intent for VivoADSDKWebView. Two extras
     * are conditional: a flag when the app description contains MARKER_TEXT, and clickType as a
     * string only for ad source 9. A failure while building or starting the intent is logged and
     * reported through reportAdLanding with the request code; both catch blocks report
     * identically.
     */
    public static void startWebViewActivity(Context context, final AdData adData, boolean isCloseAfterWebview, boolean isBackPress, BackUrlInfo backUrlInfo,
                                            String url, int clickType, int requestCode, int webType, boolean isJumpPack, String posId, int position, boolean isDeeplinkFailed, int unit) {
        DebugLog.logVerbose(StringDecoder.decryptToString(new byte[]{}, 7), StringDecoder.decryptToString(new byte[]{}, 9));
        try {
            Intent intent = new Intent(context, VivoADSDKWebView.class);
            intent.putExtra(StringDecryptor.decryptToString(new byte[]{}, 78), adData);
            // getAppDesc is null-checked before contains, which would throw on a null description.
            if (adData != null && adData.getAppDesc() != null) {
                if (adData.getAppDesc().contains(MARKER_TEXT)) {
                    intent.putExtra(StringDecryptor.decryptToString(new byte[]{}, 66), true);
                }
            }
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(StringDecryptor.decryptToString(new byte[]{}, 22), requestCode);
            intent.putExtra(StringDecoder.decryptToString(new byte[]{}, 250), isCloseAfterWebview);
            intent.putExtra(StringDecoder.decryptToString(new byte[]{}, 124), isBackPress);
            intent.putExtra(StringDecryptor.decryptToString(new byte[]{}, 239), backUrlInfo);
            intent.putExtra(StringDecryptor.decryptToString(new byte[]{}, 0), webType);
            intent.putExtra(StringDecryptor.decryptToString(new byte[]{}, 146), url);
            intent.putExtra(StringDecoder.decryptToString(new byte[]{}, 70), isJumpPack);
            intent.putExtra(StringDecoder.decryptToString(new byte[]{}, 237), posId);
            intent.putExtra(StringDecoder.decryptToString(new byte[]{}, 230), position);
            intent.putExtra(StringDecryptor.decryptToString(new byte[]{}, 90), isDeeplinkFailed);
            intent.putExtra(StringDecoder.decryptToString(new byte[]{}, 168), unit);
            try {
                DebugLog.logDebug(StringDecryptor.decryptToString(new byte[]{}, 121), StringDecoder.decryptToString(new byte[]{}, 189) + clickType);
                // Only source-9 ads carry the click type, and it is sent as a string, not an int.
                if (adData != null && adData.getSource() == 9) {
                    intent.putExtra(StringDecryptor.decryptToString(new byte[]{}, 134), String.valueOf(clickType));
                }
                context.startActivity(intent);
            } catch (Exception e2) {
                DebugLog.logErrorWithThrowable(StringDecryptor.decryptToString(new byte[]{}, 125), StringDecryptor.decryptToString(new byte[]{}, 114), e2);
                // String.valueOf(Integer.valueOf(requestCode)) is just the request code's decimal
                // text, for example "12".
                AdReporter.reportAdLanding(adData, StringDecoder.decryptToString(new byte[]{}, 129), String.valueOf(Integer.valueOf(requestCode)));
            }
        } catch (Exception e3) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decryptToString(new byte[]{}, 125), StringDecryptor.decryptToString(new byte[]{}, 114), e3);
            AdReporter.reportAdLanding(adData, StringDecoder.decryptToString(new byte[]{}, 129), String.valueOf(Integer.valueOf(requestCode)));
        }
    }

    /**
     * Returns false when the PowerManager lookup throws or the screen reports off. When the
     * service is null, the screen check is skipped. The result is then true only if the view is
     * non-null and isShown() holds, which requires the view and all its ancestors to be visible
     * and attached to a window.
     */
    public static boolean isViewVisible(Context context, View view) {
        PowerManager powerManager;
        try {
            powerManager = (PowerManager) context.getSystemService(StringDecryptor.decryptToString(new byte[]{}, 132));
        } catch (Exception e2) {
            return false;
        }
        if (powerManager != null) {
            try {
                DebugLog.logVerbose(StringDecryptor.decryptToString(new byte[]{}, 211), StringDecoder.decryptToString(new byte[]{}, 157) + powerManager.isScreenOn());
                if (!powerManager.isScreenOn()) {
                    return false;
                }
            } catch (Exception e3) {
                return false;
            }
        }
        if (view != null) {
            if (!view.isShown()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Starts packageName's launcher activity and reports a click with one of three fixed status
     * strings: started, start threw, or no launch intent. getLaunchIntentForPackage returns null
     * when the package is missing or has no launcher activity. Both failure cases also send a
     * fixed error through reportAdImpression, keyed by adPosition.
     */
    public static void launchApp(Context context, String packageName, AdData adData, String slotId, String templateType, String adPosition) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
        String errorMsg = "";
        if (launchIntentForPackage != null) {
            try {
                context.startActivity(launchIntentForPackage);
                AdReportUtil.reportAdClick(adData, slotId, templateType, StringDecryptor.decryptToString(new byte[]{}, 76), adPosition);
            } catch (Exception e2) {
                // The raw exception message is only logged; it is replaced by a fixed code before
                // reporting, so report values stay within a known set.
                errorMsg = "" + e2.getMessage();
                DebugLog.logDebug(StringDecoder.decryptToString(new byte[]{}, 195), errorMsg);
                AdReportUtil.reportAdClick(adData, slotId, templateType, StringDecoder.decryptToString(new byte[]{}, 228), adPosition);
                errorMsg = StringDecryptor.decryptToString(new byte[]{}, 88);
            }
        } else {
            AdReportUtil.reportAdClick(adData, slotId, templateType, StringDecoder.decryptToString(new byte[]{}, 204), adPosition);
            errorMsg = StringDecryptor.decryptToString(new byte[]{}, 211) + packageName;
            DebugLog.logDebug(StringDecryptor.decryptToString(new byte[]{}, 18), errorMsg);
            errorMsg = StringDecoder.decryptToString(new byte[]{}, 153);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            AdReporter.reportAdImpression(adData, errorMsg, String.valueOf(adPosition));
        }
    }

    /**
     * Uses the context held by AdManager2 instead of a caller's context. It does nothing when that
     * context is null, the name is empty or no launch intent exists. Exceptions are swallowed and
     * nothing is reported.
     */
    public static void launchAppByPackage(String paramString) {
        if ((AdManager2.getInstance().getContext() != null) && (!TextUtils.isEmpty(paramString)))
        {
            try
            {
                Context localContext = AdManager2.getInstance().getContext();
                Intent localIntent = localContext.getPackageManager().getLaunchIntentForPackage(paramString);
                if (localIntent != null) {
                    localContext.startActivity(localIntent);
                }
            }
            catch (Exception localException) {}
        }
    }

    /**
     * Entry point for an ad click; it does nothing without adData or play info. A non-empty click
     * URL goes to openLandingUrl, which falls back to the deep link itself on failure; otherwise
     * the deep link is tried directly.
     */
    public static void handleAdClick(Context context, AdData adData, AdConfig adConfig) {

        if (adData != null && adData.getPlayInfo() != null) {
            AdDetail2 adAppInfo = adData.getPlayInfo();
            if (adData.getExtraAdInfo() != null && !TextUtils.isEmpty(adData.getExtraAdInfo().getClickUrl())) {
                openLandingUrl(context, adData, adConfig);
            } else {
                openDeepLinkOrFallback(context, adData, adConfig, adAppInfo);
            }
        }
    }

    /**
     * Opens a store page for the app through a fixed package, passing a parameter map as an extra.
     * That fixed package must be installed; otherwise it falls back to handleClickAction with
     * clickType -1 and webType 1. The intent is started only when resolveActivity finds a handler.
     * A missing handler or an exception also falls back to handleClickAction and is then reported
     * through reportAdDeeplink.
     */
    private static void openDeepLinkOrFallback(Context context, AdData adData, AdConfig adConfig, AdDetail2 adAppInfo) {
        String errorMsg = "";
        if (adAppInfo != null && adData != null) {
            String pkg = StringDecoder.decryptToString(new byte[]{}, 188);
            if (!isAppInstalled(context, pkg)) {
                handleClickAction(context, adData, false, null, adConfig.sourceAppend, -1, adConfig.requestCode, 1);
                // This early return skips the reportAdDeeplink step below, so a missing store
                // package is not reported here.
                return;
            }
            final String packageName = adAppInfo.getAppPackage();
            try {
                Intent intent = new Intent();
                // The app's package name travels as a query parameter of the built URI; the
                // intent's own package is the fixed store package set on the next line.
                Uri uri = new Uri.Builder().scheme(StringDecryptor.decryptToString(new byte[]{}, 208)).authority(StringDecryptor.decryptToString(new byte[]{}, 185)).appendQueryParameter(StringDecoder.decryptToString(new byte[]{}, 95), packageName).build();
                intent.setPackage(StringDecoder.decryptToString(new byte[]{}, 222));
                intent.setData(uri);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decryptToString(new byte[]{}, 13), String.valueOf(adAppInfo.getId()));
                hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 41), Boolean.toString(true));
                hashMap.put(StringDecoder.decryptToString(new byte[]{}, 80), StringDecoder.decryptToString(new byte[]{}, 105));
                hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 132), String.valueOf(6151));
                hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 129), adConfig.requestId);

                if (!TextUtils.isEmpty(adAppInfo.getChannel())) {
                    hashMap.put(StringDecoder.decryptToString(new byte[]{}, 58), adAppInfo.getChannel());
                }
                String assInfo = adAppInfo.getExtraJson();
                // buildJsonPayload turns missing or malformed extra JSON into "{}", so this entry
                // is always present.
                hashMap.put(StringDecoder.decryptToString(new byte[]{}, 9), buildJsonPayload(assInfo));
                hashMap.put(StringDecoder.decryptToString(new byte[]{}, 18), adAppInfo.getDownloadUrl());
                // One timestamp is reused for both keys, so the two values are identical.
                long currentTime = System.currentTimeMillis();
                hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 1), String.valueOf(currentTime));
                hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 33), String.valueOf(currentTime));
                String oid = adData.getToken();
                if (!TextUtils.isEmpty(oid)) {
                    hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 151), oid);
                }
                // HashMap is Serializable, so this uses the putExtra(String, Serializable)
                // overload and the receiver gets the whole map as one extra.
                intent.putExtra(StringDecoder.decryptToString(new byte[]{}, 190), hashMap);
                // Resolving first turns a missing handler into the fallback branch instead of an
                // ActivityNotFoundException.
                if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                    context.startActivity(intent);
                    // Runs only after startActivity returns: ActivityMonitor registers its package
                    // receiver and records this package name, and the token is sent to
                    // ClickTracker when present.
                    ActivityMonitor.getInstance().registerPackageReceiver();
                    ActivityMonitor.getInstance().addPageEntry(packageName);
                    AdReportUtil.reportAdEvent(adData, 1, 1, "", adConfig.sourceAppend);
                    if (!TextUtils.isEmpty(oid)) {
                        ClickTracker.getInstance().track(oid);
                    }
                } else {
                    errorMsg = StringDecoder.decryptToString(new byte[]{}, 31);
                    handleClickAction(context, adData, false, null, adConfig.sourceAppend, -1, adConfig.requestCode, 1);
                }
            } catch (Exception e2) {
                DebugLog.logErrorWithThrowable(StringDecryptor.decryptToString(new byte[]{}, 84), StringDecoder.decryptToString(new byte[]{}, 154), e2);
                errorMsg = StringDecryptor.decryptToString(new byte[]{}, 200);
                handleClickAction(context, adData, false, null, adConfig.sourceAppend, -1, adConfig.requestCode, 1);
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                AdReporter.reportAdDeeplink(adData, errorMsg, String.valueOf(Integer.valueOf(adConfig.requestCode)));
            }
        }
    }

    /**
     * Prefixes url with a fixed string, wraps it in an intent with a fixed action and always sets
     * NEW_TASK. Returns true once startActivity returns. Any exception reports event kind 1,
     * status 2, with the truncated message, and returns false.
     */
    public static boolean openIntentUri(Context context, AdData adData, String url, String sourceAppend) {
        try {
            String uriString = StringDecoder.decryptToString(new byte[]{}, 231) + url;
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(StringDecoder.decryptToString(new byte[]{}, 173), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e2) {
            AdReportUtil.reportAdEvent(adData, 1, 2, truncateText(e2.getMessage()), sourceAppend);
            return false;
        }
    }

    /**
     * Dispatches on the ad type. Type 1 opens the web view with the back-press, jump-pack and
     * deeplink-failed flags false, posId "" and position -1; note that sourceAppend is what
     * reaches the web view's url extra. Type 2 opens the app description as a URL through
     * openUrlWithFallback. Any other type is reported through reportAdLanding.
     */
    public static void handleClickAction(Context context, AdData adData, boolean closeAfterWebview, BackUrlInfo backUrlInfo,
                                         String sourceAppend, int clickType, int requestCode, int webType) {
        // adData must be non-null, since getType is called here before any check.
        DebugLog.logVerbose(StringDecoder.decryptToString(new byte[]{}, 161), StringDecryptor.decryptToString(new byte[]{}, 233) + adData.getType());
        switch (adData.getType()) {
            case 1:
                openWebView(context, adData, closeAfterWebview, false, backUrlInfo, sourceAppend, clickType, requestCode, webType, false, "", -1, false);
                break;
            case 2:
                openUrlWithFallback(context, adData.getAppDesc(), adData, requestCode);
                break;
            default:
                AdReporter.reportAdLanding(adData, StringDecoder.decryptToString(new byte[]{}, 21), String.valueOf(Integer.valueOf(requestCode)));
                break;
        }
    }

    /**
     * Runs the same link pipeline as openLink but reports through resultCallback. Failure codes
     * are 1 for a parse error, 3 for an unresolved link whose app isn't installed, 2 for an
     * unresolved link whose app is installed, 6 for an unresolved link missing a scheme or host, 5
     * when startActivityIfNeeded returns false, and 4 when starting throws. onSuccess is called
     * only after a start. Every failure is also reported through reportAdInstall.
     */
    public static void openIntentWithCallback(Context context, AdData adData, BackUrlInfo backUrlInfo, ResultCallback resultCallback, int requestCode) {
        String errorMsg = "";
        // The link is the card tag, so getCardInfo must be non-null here; no fallback URL exists
        // in this path.
        String url = adData.getCardInfo().getTag();

        Intent intent;
        try {
            url = replaceUrlPlaceholders(url, backUrlInfo);
            // URI_INTENT_SCHEME accepts intent-style URIs and restores their action, data,
            // category, component and extras into the Intent.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // Must run before resolveActivity, so resolution and start both use the restricted
            // intent.
            restrictParsedIntent(intent);
        } catch (URISyntaxException ignore) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decryptToString(new byte[]{}, 34), StringDecoder.decryptToString(new byte[]{}, 106), ignore);
            intent = null;
            resultCallback.onFailure(1, StringDecryptor.decryptToString(new byte[]{}, 247));
            errorMsg = StringDecryptor.decryptToString(new byte[]{}, 204);
        }

        if (intent != null) {
            // An unresolved intent is classified by its data URI: with both scheme and host, the
            // installed state of the ad's package picks code 3 or 2.
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                String scheme = "";
                String host = "";
                Uri uri = intent.getData();
                if (uri != null) {
                    scheme = uri.getScheme();
                    host = uri.getHost();
                }
                if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                    String pkgName = AdUtils.getPackageName(adData);
                    if (!isAppInstalled(context, pkgName)) {
                        resultCallback.onFailure(3, StringDecoder.decryptToString(new byte[]{}, 46));
                        errorMsg = StringDecoder.decryptToString(new byte[]{}, 230);
                    } else {
                        resultCallback.onFailure(2, StringDecryptor.decryptToString(new byte[]{}, 206));
                        errorMsg = StringDecoder.decryptToString(new byte[]{}, 76);
                    }
                } else {
                    resultCallback.onFailure(6, StringDecryptor.decryptToString(new byte[]{}, 89));
                    errorMsg = StringDecryptor.decryptToString(new byte[]{}, 180);
                }
                DebugLog.logVerbose(StringDecoder.decryptToString(new byte[]{}, 56), StringDecryptor.decryptToString(new byte[]{}, 222));
            } else {
                // Uses the rewritten URL, so a known scheme pins the intent to its mapped package;
                // an unknown scheme leaves the intent implicit.
                String packageName = getSchemePackage(url);
                if (intent != null &&
                        !TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                }
                putSignature(intent, adData);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DebugLog.logVerbose(StringDecryptor.decryptToString(new byte[]{}, 100), StringDecoder.decryptToString(new byte[]{}, 209));
                try {
                    // The cast requires an Activity context; any other context throws
                    // ClassCastException, which the catch below reports as code 4. With
                    // requestCode -1 no result is expected, and a false return is treated as
                    // failure code 5.
                    if (((Activity) context).startActivityIfNeeded(intent, -1)) {
                        resultCallback.onSuccess();
                    } else {
                        resultCallback.onFailure(5, StringDecoder.decryptToString(new byte[]{}, 111));
                        errorMsg = StringDecryptor.decryptToString(new byte[]{}, 177);
                        DebugLog.logDebug(StringDecryptor.decryptToString(new byte[]{}, 38), StringDecoder.decryptToString(new byte[]{}, 26));
                    }
                } catch (Exception e2) {
                    resultCallback.onFailure(4, StringDecryptor.decryptToString(new byte[]{}, 151));
                    errorMsg = StringDecoder.decryptToString(new byte[]{}, 211);
                    DebugLog.logErrorWithThrowable(StringDecoder.decryptToString(new byte[]{}, 44), StringDecryptor.decryptToString(new byte[]{}, 224), e2);
                }
            }
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            AdReporter.reportAdInstall(adData, errorMsg, String.valueOf(requestCode));
        }
    }

    /**
     * Requires a non-empty app description. The description is URL-encoded with a fixed charset,
     * prefixed with a fixed string, and passed to openLink as the fallback URL, which is used only
     * when the card tag is empty. An empty description returns success false with code 6. An
     * encoding exception is logged and the fresh result is returned.
     */
    public static AdCheckResult openAdLink(Context context, AdData adData, BackUrlInfo backUrlInfo, int requestCode) {
        AdCheckResult adCheckResult = new AdCheckResult();
        try {
            if (adData != null && !TextUtils.isEmpty(adData.getAppDesc())) {
                adCheckResult = openLink(context, StringDecoder.decryptToString(new byte[]{}, 28).concat(URLEncoder.encode(adData.getAppDesc(), StringDecryptor.decryptToString(new byte[]{}, 44))), adData, backUrlInfo, requestCode);
                return adCheckResult;
            }
            adCheckResult.success = false;
            adCheckResult.code = 6;
            adCheckResult.message = StringDecryptor.decryptToString(new byte[]{}, 254);
            return adCheckResult;
        } catch (Exception e2) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decryptToString(new byte[]{}, 144), StringDecoder.decryptToString(new byte[]{}, 49), e2);
            return adCheckResult;
        }
    }

    /**
     * Returns an AdCheckResult describing the attempt. No branch here sets success to true; on a
     * normal start the result keeps AdCheckResult's initial values. Failures set success false and
     * code 6 for a parse error or an unresolved link without scheme or host, 3 for an app not
     * installed, 2 for an installed app that doesn't resolve, 5 when startActivityIfNeeded returns
     * false, or 4 when starting throws. The failure text is then reported through reportAdInstall.
     */
    public static AdCheckResult openLink(Context context, String url, AdData adData, BackUrlInfo backUrlInfo, int requestCode) {
        String errorMessage = "";
        AdTagInfo adTagInfo = adData.getCardInfo();
        // A non-empty card tag wins; url is used only when the card info is null or its tag is
        // empty. adData itself must be non-null.
        String pageUrl = adTagInfo != null && !TextUtils.isEmpty(adTagInfo.getTag()) ? adTagInfo.getTag() : url;
        AdCheckResult adCheckResult = new AdCheckResult();

        Intent intent = null;
        try {
            pageUrl = replaceUrlPlaceholders(pageUrl, backUrlInfo);
            intent = Intent.parseUri(pageUrl, Intent.URI_INTENT_SCHEME);
            restrictParsedIntent(intent);
        } catch (URISyntaxException ignore) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decryptToString(new byte[]{}, 115),
                    StringDecoder.decryptToString(new byte[]{}, 182),
                    ignore);
            errorMessage = StringDecryptor.decryptToString(new byte[]{},
                    244);
            adCheckResult.success = false;
            adCheckResult.code = 6;
            adCheckResult.message =
                    StringDecoder.decryptToString(new byte[]{},
                            227);
        } catch (Exception ignore) {
            // Any non-syntax exception leaves intent null and the message empty, so the method
            // returns without reporting or changing the result.
            errorMessage = "";
        }

        if (intent != null) {
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                DebugLog.logVerbose(StringDecryptor.decryptToString(new byte[]{},
                                221),
                        StringDecryptor.decryptToString(new byte[]{},
                                116));
                adCheckResult.success = false;
                String scheme = "";
                String host = "";
                Uri uri = intent.getData();
                if (uri != null) {
                    scheme = uri.getScheme();
                    host = uri.getHost();
                }
                if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                    String packageName = AdUtils.getPackageName(adData);
                    if (!isAppInstalled(context, packageName)) {
                        adCheckResult.code = 3;
                        adCheckResult.message = StringDecoder.decryptToString(new byte[]{},
                                94);
                        errorMessage =
                                StringDecoder.decryptToString(new byte[]{}, 166);
                    } else {
                        adCheckResult.code = 2;
                        adCheckResult.message =
                                StringDecoder.decryptToString(new byte[]{},
                                87);
                        errorMessage = StringDecryptor.decryptToString(new byte[]{}, 16);
                    }
                } else {
                    adCheckResult.code = 6;
                    adCheckResult.message = StringDecryptor.decryptToString(new byte[]{},
                            43);
                    errorMessage =
                            StringDecoder.decryptToString(new byte[]{},
                                    138);
                }
            } else {
                // Pinning the package only for mapped schemes keeps other links resolved
                // implicitly.
                String packageName = getSchemePackage(pageUrl);

                if (!TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                }
                putSignature(intent, adData);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DebugLog.logVerbose(StringDecryptor.decryptToString(new byte[]{},
                                92),
                        StringDecryptor.decryptToString(new byte[]{},
                                2));

                try {

                    // Starting needs an Activity context; a non-Activity context fails the cast
                    // and lands in the code-4 catch.
                    if (!((Activity) context).startActivityIfNeeded(intent, -1)) {
                        adCheckResult.success = false;
                        adCheckResult.code = 5;
                        adCheckResult.message = StringDecoder.decryptToString(new byte[]{},
                                54);
                        errorMessage = StringDecryptor.decryptToString(new byte[]{},
                                125);
                        DebugLog.logDebug(
                                StringDecoder.decryptToString(new byte[]{},
                                        125), StringDecoder.decryptToString(new byte[]{},
                                        9));
                    }
                } catch (Exception e2) {
                    adCheckResult.success = false;
                    adCheckResult.code = 4;
                    adCheckResult.message =
                            StringDecoder.decryptToString(new byte[]{}, 145);
                    errorMessage = StringDecoder.decryptToString(new byte[]{}, 8);
                    DebugLog.logErrorWithThrowable(StringDecoder.decryptToString(new byte[]{},
                                    23),
                            StringDecoder.decryptToString(new byte[]{}, 213),
                            e2);
                }
            }
        }
        // Only failure branches set this text, so a successful start reports nothing.
        if (!TextUtils.isEmpty(errorMessage)) {
            AdReporter.reportAdInstall(adData, errorMessage, String.valueOf(Integer.valueOf(requestCode)));
        }
        return adCheckResult;
    }

    /**
     * Fills link placeholders from BackUrlInfo. Nothing changes unless url contains a fixed
     * placeholder and the back URL is non-empty. The back URL is URL-encoded, with a fixed suffix
     * appended first when it lacks a fixed substring, and substituted into the link. Then, if a
     * second marker is present and a button name exists, the name is shortened with
     * TextWidthUtils.truncateToWidth(name, 10), encoded and substituted. A null url returns null.
     */
    private static String replaceUrlPlaceholders(String url, BackUrlInfo backUrlInfo) {
        String result = url;
        if (url != null) {
            // This variable first holds the placeholder to look for and is then reused for the
            // encoded back URL.
            String decryptToString = StringDecryptor.decryptToString(new byte[]{},
                    216);
            if (url.contains(decryptToString) && backUrlInfo != null && !TextUtils.isEmpty(backUrlInfo.getBackUrl())) {
                try {
                    if (backUrlInfo.getBackUrl().contains(StringDecryptor.decryptToString(new byte[]{}, 29))) {
                        decryptToString = URLEncoder.encode(backUrlInfo.getBackUrl(), StringDecryptor.decryptToString(new byte[]{}, 78));
                    } else {
                        decryptToString = URLEncoder.encode(backUrlInfo.getBackUrl() + StringDecryptor.decryptToString(new byte[]{}, 170), StringDecoder.decryptToString(new byte[]{}, 223));
                    }
                    result = url.replace(StringDecoder.decryptToString(new byte[]{}, 139), decryptToString);
                } catch (UnsupportedEncodingException ignore) {
                    DebugLog.logErrorWithThrowable(StringDecoder.decryptToString(new byte[]{}, 115), StringDecoder.decryptToString(new byte[]{}, 5), ignore);
                }

                if (result.contains(StringDecoder.decryptToString(new byte[]{}, 56)) && !TextUtils.isEmpty(backUrlInfo.getBtnName())) {
                    try {
                        result = result.replace(StringDecryptor.decryptToString(new byte[]{}, 41), URLEncoder.encode(TextWidthUtils.truncateToWidth(backUrlInfo.getBtnName(), 10), StringDecryptor.decryptToString(new byte[]{}, 241)));
                    } catch (Exception ignore) {
                        DebugLog.logErrorWithThrowable(StringDecryptor.decryptToString(new byte[]{}, 128), StringDecoder.decryptToString(new byte[]{}, 186), ignore);
                    }
                }
            }
        }
        return result;
    }

    // Limits an intent parsed from a link to browsable, implicitly resolved targets.
    private static void restrictParsedIntent(Intent intent) {
        // BROWSABLE limits resolution to activities that declare they can be opened from a link.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component drops any explicit class named inside the parsed link, so the
        // system picks the target from action, data and categories.
        intent.setComponent(null);
        // A selector would otherwise be used in place of the main intent to find the activity, so
        // it is cleared as well.
        intent.setSelector(null);
    }

    // Attaches an encoded signature built from the ad's title and id.
    public static void putSignature(Intent intent, AdData adData) {
        if (adData != null) {
            // Joins title, a fixed separator and the report key, then Base64-encodes and
            // URL-encodes the result. A null title or key becomes the text "null" through string
            // concatenation.
            String signature = HttpUtils.urlEncode(HttpUtils.base64Encode(adData.getTitle() + StringDecoder.decryptToString(new byte[]{}, 173) + adData.getReportKey()));
            intent.putExtra(StringDecryptor.decryptToString(new byte[]{}, 244), signature);
        }
    }

    // Returns the bit of value at the 1-based position.
    public static int getBit(int value, int position) {
        // For value 6 (binary 110) at position 2: 6 >> 1 = 3, and 3 & 1 = 1. Java uses only the
        // low five bits of an int shift count, so position 33 reads the same bit as position 1.
        return (value >> (position - 1)) & 1;
    }
}
