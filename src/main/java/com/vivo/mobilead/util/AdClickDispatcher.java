/*
 * Routes an ad click to one of several handling paths and returns an int code telling the caller
 * which path ran. handleAdClickWithCallback is the main entry: it sends full-screen ads to the
 * download/deep-link chain, opens the app detail page when canShowDirectly holds, and otherwise
 * switches on the ad's style type to a private handler. Most handlers first try the card-info page
 * when its weight is 1, report success or failure through AdReportUtil, and on failure fall back
 * to IntentUtils.handleClickAction or a deep-link or launch attempt. Installed-app checks choose
 * between launching the package and the cache/download flow, which works through CacheManager or
 * posts an AdTaskRunnable. The AdConfig passed through every call is the only shared state, and
 * its state is set to -1 on entry.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.model.AdLink;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.CacheManager;
import com.vivo.mobilead.download.DownloadCacheUtil;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdPermissionManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * Holds only static methods and no fields; everything a call needs comes from its Context, AdData
 * and AdConfig arguments or from the singletons it calls.
 */
public class AdClickDispatcher {

    /**
     * shouldInterceptAd is asked only by handleVivoAdLink, for an app that is not installed, and a
     * true answer makes it return 0 with nothing else done; onAdHandled replaces the
     * handleClickAction fallback in handleSilentDownloadWithCallback when a callback is given.
     */
    public interface AdClickCallback {
        void onAdHandled(AdData adData);
        boolean shouldInterceptAd(AdData adData);
    }

    /**
     * Passes a null callback, so no interception happens and the silent-download path always falls
     * back to IntentUtils.handleClickAction.
     */
    public static int handleAdClick(Context context, AdData adData, AdConfig config) {
        return handleAdClickWithCallback(context, adData, config, null);
    }

    /**
     * Returns -1 if parsing the URL or starting the activity throws, with nothing reported;
     * otherwise reports the ad with tag 0 and returns 4.
     */
    private static int openUrl(Context context, AdData adData, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 112), uri);
            // A non-Activity context can only start an activity in a new task; without this flag
            // startActivity throws here and the method returns -1.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            return -1;
        }
        // Reporting has its own try so that a reporting error cannot turn an activity that already
        // started into a -1 result.
        try {
            AdReportUtil.reportAdDataWithTag(adData, 0, "");
        } catch (Exception ignored) {
        }
        return 4;
    }

    /**
     * Used for style type 10: a successful openAdLink gives 1 after an event reported with (3, 1);
     * a failure reports (3, 2) with the check message, falls back to handleClickAction and gives
     * 0.
     */
    private static int handleDownloadAd(Context context, AdData adData, AdConfig config) {
        AdCheckResult adCheckResult = IntentUtils.openAdLink(context, adData, config.backUrlInfo, config.adPosition);
        if (adCheckResult.success) {
            AdReportUtil.reportAdEvent(adData, 3, 1, "", config.slotId);
            return 1;
        }
        AdReportUtil.reportAdEvent(adData, 3, 2, adCheckResult.message, config.slotId);
        // Unlike the other fallbacks, this one passes config.directOpen instead of false; the
        // result code is translated by mapResultCode first.
        IntentUtils.handleClickAction(context, adData, config.directOpen, config.backUrlInfo, config.slotId, mapResultCode(config.resultCode), config.adPosition, config.templateType);
        return 0;
    }

    /**
     * Starts an intent whose data is the card tag URI only when the card weight is 1. Success
     * reports play event 0 and returns 1; a thrown start reports play event 1 and returns
     * defaultResult; with no card or another weight it returns defaultResult without trying.
     */
    private static int launchDeepLinkIntent(Context context, AdData adData, int resultCode, int actionType, String slotId, String extra, int defaultResult, int adPosition) {
        String reportParam = "";
        int intentReturn = 0;
        AdTagInfo tagInfo = adData.getCardInfo();
        if (tagInfo != null && 1 == tagInfo.getWeight()) {
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 203));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(tagInfo.getTag()));
                IntentUtils.putSignature(intent, adData);
                context.startActivity(intent);
                intentReturn = 1;
                AdReportUtil.reportAdPlayEvent(adData, 0, slotId, resultCode, actionType, extra);
            } catch (Exception e) {
                // Setting a text here is what triggers the deep-link report below; a successful
                // start leaves reportParam empty.
                reportParam = StringDecoder.decode(new byte[]{}, 0);
                AdReportUtil.reportAdPlayEvent(adData, 1, slotId, resultCode, actionType, extra);
                intentReturn = defaultResult;
            }
        } else {
            reportParam = StringDecryptor.decryptToString(new byte[]{}, 91);
            intentReturn = defaultResult;
        }
        // The deep-link report goes out only if one of the failure branches put non-empty text in
        // reportParam.
        if (!TextUtils.isEmpty(reportParam)) {
            AdReporter.reportAdDeeplink(adData, reportParam, String.valueOf(adPosition));
        }
        return intentReturn;
    }

    /**
     * Used for style type 10's neighbour, style 9. Order of tries: launch the installed label
     * package (1), else open the card page when weight is 1 (3 on success), else, if nothing
     * worked and the app description is non-empty, the click-action fallback (0). Example: app not
     * installed, no card, description "x" gives 0; with an empty description the result stays -1.
     */
    public static int handleAppLaunch(Context context, AdData adData, AdConfig config) {
        int returnCode = -1;
        AdDetail2 detail2 = adData.getPlayInfo();
        AdTagInfo tagInfo = adData.getCardInfo();
        if (detail2 != null && IntentUtils.isAppInstalled(context, detail2.getLabel())) {
            returnCode = 1;
            IntentUtils.launchApp(context, detail2.getLabel(), adData, config.slotId, String.valueOf(config.templateType), String.valueOf(config.adPosition));
        } else if (tagInfo != null && tagInfo.getWeight() == 1) {
            // Passes null for the back-URL info, unlike the other handlers, which pass
            // config.backUrlInfo.
            AdCheckResult adCheckResult = IntentUtils.openAdPage(context, adData, null, config.adPosition);
            if (adCheckResult != null && adCheckResult.success) {
                returnCode = 3;
                AdReportUtil.reportAdEvent(adData, 2, 1, "", config.slotId);
            } else {
                AdReportUtil.reportAdEvent(adData, 2, 2, adCheckResult.message, config.slotId);
            }

        }
        // A failed page open leaves returnCode at -1, so it also reaches this fallback.
        if (returnCode == -1 && !TextUtils.isEmpty(adData.getAppDesc())) {
            returnCode = 0;
            IntentUtils.handleClickAction(context, adData, false, null, config.slotId, mapResultCode(config.resultCode), config.adPosition, config.templateType);
        }
        return returnCode;
    }



    /**
     * Used for style type 8 and starts from 1, which is kept only when the card page opens. A
     * failed page open is reported with its code, then launchDeepLinkIntent retries with the tag
     * URI.
     */
    private static int handleDeepLinkAd(Context context, AdData adData, AdConfig config) {
        int returnCode = 1;
        AdTagInfo tagInfo = adData.getCardInfo();
        if (tagInfo != null && 1 == tagInfo.getWeight()) {
            AdCheckResult adCheckResult = IntentUtils.openAdPage(context, adData, config.backUrlInfo, config.adPosition);
            if (adCheckResult.success) {
                AdReportUtil.reportAdEvent(adData, 0, 0, "", config.slotId, config.resultCode, config.actionType, config.extraData);
            } else {
                AdReportUtil.reportAdEvent(adData, 1, adCheckResult.code, adCheckResult.message, config.slotId, config.resultCode, config.actionType, config.extraData);
                returnCode = launchDeepLinkIntent(context, adData, config.resultCode, config.actionType, config.slotId, config.extraData, config.defaultResult, config.adPosition);
            }
        } else {
            // Here the card is missing or its weight is not 1, so launchDeepLinkIntent skips the
            // intent and always returns config.defaultResult.
            returnCode = launchDeepLinkIntent(context, adData, config.resultCode, config.actionType, config.slotId, config.extraData, config.defaultResult, config.adPosition);
        }
        return returnCode;
    }


    /**
     * Same chain as handleDeepLinkAdWithCallback with no callback, so the silent-download step
     * uses handleClickAction.
     */
    public static int handleDeepLinkAdDefault(Context context, AdData adData, AdConfig  config) {
        return handleDeepLinkAdWithCallback(context, adData, config, null);
    }



    /**
     * Used for style type 1: returns 1 only when the card page opens; every other case, failed
     * page or no card, runs the click-action fallback and returns 0.
     */
    private static int handleSilentDownload(Context context, AdData adData, AdConfig config) {
        AdTagInfo tagInfo = adData.getCardInfo();
        if (tagInfo != null && tagInfo.getWeight() == 1) {
            AdCheckResult result = IntentUtils.openAdPage(context, adData, config.backUrlInfo, config.adPosition);
            if (result.success) {
                AdReportUtil.reportAdEvent(adData, 0, 0, "", config.slotId, config.resultCode, config.actionType, config.extraData);
                return 1;
            }
            AdReportUtil.reportAdEvent(adData, 1, result.code, result.message, config.slotId, config.resultCode, config.actionType, config.extraData);
            IntentUtils.handleClickAction(context, adData, false, config.backUrlInfo, config.slotId, mapResultCode(config.resultCode), config.adPosition, config.templateType);
            return 0;
        }
        IntentUtils.handleClickAction(context, adData, false, config.backUrlInfo, config.slotId, mapResultCode(config.resultCode), config.adPosition, config.templateType);
        return 0;
    }

    /**
     * Used for style type 11. resultCode here is a local failure code: 1 no permission for the
     * trace id, 3 manager not ready, 2 empty label, 4 openLink returned false. Only a successful
     * openLink returns 1; every other outcome returns 0.
     */
    private static int handlePackageLaunch(Context context, AdData adData, AdConfig  config) {
        int resultCode = 0;
        String errorMsg = "";
        AdLink specInfo = adData.getSpecInfo();
        // With no spec info resultCode stays 0, so nothing is reported and no fallback runs.
        if (specInfo != null) {
            AdPermissionManager permissionManager = AdPermissionManager.getInstance(context);
            boolean hasPermission = permissionManager.checkPermission(adData.getTraceId());
            if (hasPermission) {
                if (permissionManager.isReady()) {
                    if (TextUtils.isEmpty(specInfo.label)) {
                        errorMsg = StringDecoder.decode(new byte[]{}, 118);
                        resultCode = 2;
                    } else {
                        try {
                            // Only on API level 29 is a launcher activity started before openLink;
                            // it takes its component from the launch intent of a package named by
                            // a decoded string.
                            int sdk = Build.VERSION.SDK_INT;
                            if (sdk == 29) {
                                PackageManager pm = context.getPackageManager();
                                Intent wakeIntent = pm.getLaunchIntentForPackage(StringDecoder.decode(new byte[]{}, 249));
                                Intent intent = new Intent(StringDecryptor.decryptToString(new byte[]{}, 116));
                                intent.addCategory(StringDecoder.decode(new byte[]{}, 12));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(wakeIntent.getComponent());
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            String msg = e.getMessage();
                            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 16), msg);
                        }

                        // A true result returns 1 at once and skips the shared failure reporting
                        // below.
                        boolean open = permissionManager.openLink(specInfo);
                        if (open) {
                            AdReportUtil.reportAdAction(adData, 0, 0, "", config.slotId, config.resultCode, config.actionType, config.extraData);
                            return 1;
                        } else {
                            errorMsg = StringDecoder.decode(new byte[]{}, 244);
                            resultCode = 4;
                        }
                    }
                } else {
                    errorMsg = StringDecryptor.decryptToString(new byte[]{}, 31);
                    resultCode = 3;
                }
            } else {
                errorMsg = StringDecryptor.decryptToString(new byte[]{}, 248);
                resultCode = 1;
            }
        }
        // Every failure code gets the same report and the same click-action fallback, with the
        // matching error text.
        if (resultCode != 0) {
            AdReportUtil.reportAdAction(adData, 1, resultCode, errorMsg, config.slotId, config.resultCode, config.actionType, config.extraData);
            IntentUtils.handleClickAction(context, adData, false, config.backUrlInfo, config.slotId, mapResultCode(config.resultCode), config.adPosition, config.templateType);
        }
        return 0;
    }

    /**
     * Translates the config result code for handleClickAction: 1 gives 1, 3 gives 2, 4 gives 3,
     * and anything else, including 0 and 2, gives -1. Example: config.resultCode 3 reaches
     * handleClickAction as 2.
     */
    private static int mapResultCode(int resultCode) {
        int returnCode;
        if (resultCode == 1) {
            returnCode = 1;
        } else if (resultCode == 3) {
            returnCode = 2;
        } else if (resultCode == 4) {
            returnCode = 3;
        } else {
            returnCode = -1;
        }
        return returnCode;
    }

    /**
     * Returns config.defaultResult when the ad or play info is missing or the URL (taken from
     * getAppName) is empty. A force-install ad returns openUrl's 4 or -1. Any other case returns
     * 5, whether or not anything was cached.
     */
    public static int handleWebAd(Context context, AdData adData, AdConfig config) {
        int retCode = config.defaultResult;
        if (adData == null || adData.getPlayInfo() == null) {
            return retCode;
        }
        AdDetail2 playInfo = adData.getPlayInfo();
        String url = playInfo.getAppName();
        String pkg = playInfo.getAdPackage();
        if (!TextUtils.isEmpty(url)) {
            if (playInfo.isForceInstall()) {
                retCode = openUrl(context, adData, url);
                return retCode;
            }
            // Cache validity is checked against the AdManager2 context, not the context passed in.
            boolean cacheValid = DownloadCacheUtil.isCacheFileValid(AdManager2.getInstance().getContext(), pkg, playInfo.getTimestamp());
            boolean special = false;
            // Ad types 2, 4, 9 and 14 always go down the caching branch.
            switch (config.adType) {
                case 2:
                case 4:
                case 9:
                case 14:
                    special = true;
                    break;
                default:
                    special = false;
                    break;
            }
            // Example: ad type 3, package not cached and no valid cache file gives false, so no
            // cache or task work happens and 5 is still returned.
            boolean shouldCache = special || CacheManager.getInstance().isCached(pkg) || cacheValid;
            if (shouldCache) {
                // A valid cache file takes the one-argument cacheAd; with no pending download the
                // ad is cached with its type and 0.
                if (cacheValid) {
                    CacheManager.getInstance().cacheAd(adData);
                } else if (!CacheManager.getInstance().hasPendingDownload(pkg)) {
                    CacheManager.getInstance().cacheAd(adData, config.adType, 0);
                } else {
                    int displayMode = adData.getDisplayMode();
                    // With a download already pending, a non-special type with a non-zero display
                    // mode gets an AdTaskRunnable (asyncDownload false); otherwise the ad is
                    // cached and reported.
                    if (!special && displayMode != 0) {
                        submitAdTask(context, adData, playInfo, false, config.adType);
                    } else {
                        CacheManager.getInstance().cacheAd(adData, config.adType, 0);
                        AdReportUtil.reportAdDataWithTag(adData, 0, "");
                    }
                }
            }
            retCode = 5;
            return retCode;
        }
        return retCode;
    }
    /**
     * Reached from handleVivoPhoneAd. The package name stays empty when play info is missing, and
     * the installed check decides between launching and the not-installed fallbacks.
     */
    private static int handleVivoAdLink(Context context, AdData adData, AdConfig config, AdClickCallback callback) {
        AdDetail2 material = adData.getPlayInfo();
        int styleType = adData.getStyleType();
        int returnCode = config.defaultResult;
        String pkg = "";
        if (material != null) {
            pkg = material.getAdPackage();
        }
        boolean installed = IntentUtils.isAppInstalled(context, pkg);
        if (!installed) {
            boolean is_h5 = (styleType == 5 || styleType == 6);
            // The callback can stop handling here; 0 is returned with no fallback run.
            if (callback != null && callback.shouldInterceptAd(adData)) {
                return 0;
            }
            // Style 2 goes to IntentUtils.handleAdClick with the whole config and returns 2; the
            // other styles use the click-action fallback with config.fallbackResult and give 0.
            if (styleType == 2) {
                if (adData.getPlayInfo() == null || adData.getPlayInfo().getCategory() != 1 || !is_h5) {
                    IntentUtils.handleAdClick(context, adData, config);
                    return 2;
                }
                IntentUtils.handleClickAction(context, adData, false, config.backUrlInfo, config.slotId, config.fallbackResult, config.adPosition, config.templateType);
            } else {
                IntentUtils.handleClickAction(context, adData, false, config.backUrlInfo, config.slotId, config.fallbackResult, config.adPosition, config.templateType);
            }
            returnCode = 0;
        } else {
            // With no play info the launch and exposure report are skipped and
            // config.defaultResult is returned.
            if (material != null) {
                IntentUtils.launchApp(context, material.getAdPackage(), adData, config.slotId, String.valueOf(config.templateType), String.valueOf(config.adPosition));
                String pos = String.valueOf(config.adPosition);
                AdReporter.reportAdExpose(adData, StringDecryptor.decryptToString(new byte[]{}, 46), pos);
                returnCode = 1;
            }
        }

        return returnCode;
    }

    /**
     * Returns 1 when the installed app is launched or the intent URI opens; otherwise returns
     * whatever handleWebAd gives, which may be defaultResult, 4, -1 or 5.
     */
    public static int handleWebAdRoute(Context context, AdData adData, AdConfig config) {
        int returnCode = config.defaultResult;
        if (adData == null || adData.getPlayInfo() == null) {
            return returnCode;
        }
        AdDetail2 playInfo = adData.getPlayInfo();
        String pkg = playInfo.getAdPackage();
        boolean installed = IntentUtils.isAppInstalled(context, pkg);
        returnCode = 1;
        if (installed) {
            IntentUtils.launchApp(context, pkg, adData, config.slotId, String.valueOf(config.templateType), String.valueOf(config.adPosition));
        } else if (playInfo.isClickable()) {
            boolean uriOpened = IntentUtils.openIntentUri(context, adData, pkg, config.slotId);
            if (!uriOpened) {
                returnCode = handleWebAd(context, adData, config);
            }
        } else {
            returnCode = handleWebAd(context, adData, config);
        }

        return returnCode;
    }

    /**
     * Logs the trace tag, then picks a path: full-screen config first, then the direct app-detail
     * open, then the style-type switch. A null ad returns -1.
     */
    public static int handleAdClickWithCallback(Context context, AdData adData, AdConfig config, AdClickCallback callback) {
        String message = StringDecryptor.decryptToString(new byte[]{}, 181) + config.traceTag;
        DebugLog.logVerbose(StringDecryptor.decryptToString(new byte[]{}, 159), message);
        int returnCode = -1;
        // State is reset to -1 on every click; only handleDownloadAdWithCallback sets it to 1,
        // just before the deep-link chain.
        config.setState(-1);
        if (adData == null) {
            return returnCode;
        }
        // The full-screen check comes before canShowDirectly, so a full-screen ad is never opened
        // on the detail page from here.
        if (adData.getConfig() != null && adData.getConfig().isFullScreen()) {
            return handleDownloadAdWithCallback(context, adData, config, callback);
        }
        boolean showDirectly = canShowDirectly(context, adData, config.directOpen);
        if (showDirectly) {
            returnCode = 0;
            IntentUtils.openAppDetail(context, adData, config.slotId);
        } else {
            int style = adData.getStyleType();

            // Style types not listed here, such as 3, 4 or 7, leave returnCode at -1.
            switch (style) {
                case 1:
                    returnCode = handleSilentDownload(context, adData, config);
                    break;
                case 2:
                case 5:
                case 6:
                case 12:
                    returnCode = handleVivoPhoneAd(context, adData, config, callback);
                    break;
                case 8:
                    returnCode = handleDeepLinkAd(context, adData, config);
                    break;
                case 9:
                    returnCode = handleAppLaunch(context, adData, config);
                    break;
                case 10:
                    returnCode = handleDownloadAd(context, adData, config);
                    break;
                case 11:
                    returnCode = handlePackageLaunch(context, adData, config);
                    break;
            }

        }

        return returnCode;

    }

    //判断直接打开条件
    public static boolean canShowDirectly(Context context, AdData adData, boolean directOpen) {
        // Every condition must hold: the SystemUtils device check, click mode 1, a non-empty
        // package that is not installed, and the load-type rule. That rule passes for load type 2,
        // or when (load type equals 1) matches directOpen, e.g. load type 1 with directOpen true,
        // or load type 3 with directOpen false.
        return SystemUtils.isVivoPhone()
                && adData != null
                && adData.getConfig() != null
                && adData.getConfig().getClickMode() == 1
                && adData.getPlayInfo() != null
                && !TextUtils.isEmpty(adData.getPlayInfo().getAdPackage())
                && !IntentUtils.isAppInstalled(context, adData.getPlayInfo().getAdPackage())
                && (adData.getConfig().getLoadType() == 2 || adData.getConfig().getLoadType() == 1 == directOpen);
    }

    /**
     * True on any device failing the SystemUtils check, whatever the ad; otherwise true only for a
     * non-null ad whose config is full-screen, so a null ad there gives false.
     */
    public static boolean shouldSkipDownload(AdData adData) {
        return !SystemUtils.isVivoPhone() || adData != null && adData.getConfig() != null && adData.getConfig().isFullScreen();
    }

    /**
     * Like handleWebAd, but an empty URL runs the callback or click-action fallback and returns 0
     * instead of defaultResult. A pending download splits further by style type, and every
     * non-force-install ad with a URL returns 5.
     */
    public static int handleSilentDownloadWithCallback(Context context, AdData adData, AdConfig config, AdClickCallback callback) {
        int returnCode = config.defaultResult;
        if (adData == null || adData.getPlayInfo() == null) {
            return returnCode;
        } else {
            AdDetail2 playInfo = adData.getPlayInfo();
            String url = playInfo.getAppName();
            String pkg = playInfo.getAdPackage();
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onAdHandled(adData);
                } else {
                    IntentUtils.handleClickAction(context, adData, false, config.backUrlInfo, config.slotId, config.fallbackResult, config.adPosition, config.templateType);
                }

                return 0;
            } else if (playInfo.isForceInstall()) {
                return openUrl(context, adData, url);
            } else {
                boolean cacheExist = DownloadCacheUtil.isCacheFileValid(AdManager2.getInstance().getContext(), pkg, playInfo.getTimestamp());
                boolean emptyDownload = false;
                switch (config.adType) {
                    case 2:
                    case 4:
                    case 9:
                    case 14:
                        emptyDownload = true;
                        break;
                    default:
                        emptyDownload = false;
                        break;
                }

                boolean shouldCache = emptyDownload || CacheManager.getInstance().isCached(pkg) || cacheExist;
                if (shouldCache) {
                    if (cacheExist) {
                        CacheManager.getInstance().cacheAd(adData);
                    } else if (!CacheManager.getInstance().hasPendingDownload(pkg)) {
                        CacheManager.getInstance().cacheAd(adData, config.adType, 0);
                    } else {
                        int displayMode = adData.getDisplayMode();
                        // Special ad types and display mode 0 are cached and reported as in
                        // handleWebAd; this branch returns 5 early to skip the style switch.
                        if (emptyDownload || displayMode == 0) {
                            CacheManager.getInstance().cacheAd(adData, config.adType, 0);
                            AdReportUtil.reportAdDataWithTag(adData, 0, "");
                            return 5;
                        }

                        int styleType = adData.getStyleType();
                        String desc = adData.getAppDesc();

                        // Style 2 always gets an AdTaskRunnable with asyncDownload true; styles 5,
                        // 6 and 12 get one only when the description is empty, else the callback
                        // or fallback runs; other styles do nothing here.
                        switch (styleType) {
                            case 2:
                                submitAdTask(context, adData, playInfo, true, config.adType);
                                break;
                            case 5:
                            case 6:
                            case 12:
                                if (TextUtils.isEmpty(desc)) {
                                    submitAdTask(context, adData, playInfo, true, config.adType);
                                } else {
                                    if (callback != null) {
                                        callback.onAdHandled(adData);
                                    } else {
                                        IntentUtils.handleClickAction(context, adData, false, config.backUrlInfo, config.slotId, config.fallbackResult, config.adPosition, config.templateType);
                                    }
                                }
                                break;

                        }
                    }
                }
                return 5;
            }
        }

    }
    /**
     * Reached for full-screen configs and from handleVivoPhoneAd on devices failing the
     * SystemUtils check. Returns 1 only if the card page opens; otherwise it sets config state to
     * 1 and returns the deep-link chain's result.
     */
    private static int handleDownloadAdWithCallback(Context context, AdData adData, AdConfig config, AdClickCallback callback) {
        AdTagInfo cardInfo = adData.getCardInfo();
        if (cardInfo != null && 1 == cardInfo.getWeight()) {
            AdCheckResult adCheckResult = IntentUtils.openAdPage(context, adData, config.backUrlInfo, config.adPosition);
            if (adCheckResult.success) {
                AdReportUtil.reportAdEvent(adData, 0, 0, "", config.slotId, config.resultCode, config.actionType, config.extraData);
                return 1;
            } else {
                AdReportUtil.reportAdEvent(adData, 1, adCheckResult.code, adCheckResult.message, config.slotId, config.resultCode, config.actionType, config.extraData);
                config.setState(1);
                return handleDeepLinkAdWithCallback(context, adData, config, callback);
            }
        } else {
            config.setState(1);
            return handleDeepLinkAdWithCallback(context, adData, config, callback);
        }
    }

    /**
     * Order of tries: launch the installed package (1); for clickable play info or API levels
     * below N, open the intent URI (1) or fall back to the click action (0); otherwise the
     * silent-download flow with the same callback.
     */
    public static int handleDeepLinkAdWithCallback(Context context, AdData adData, AdConfig config, AdClickCallback callback) {
        if (adData == null || adData.getPlayInfo() == null) {
            return config.defaultResult;
        }
        AdDetail2 playInfo = adData.getPlayInfo();
        String pkg = playInfo.getAdPackage();
        boolean installed = IntentUtils.isAppInstalled(context, pkg);
        if (installed) {
            IntentUtils.launchApp(context, pkg, adData, config.slotId, String.valueOf(config.templateType), String.valueOf(config.adPosition));
            return 1;
        } else if (playInfo.isClickable() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            boolean uriOpenSuccess = IntentUtils.openIntentUri(context, adData, pkg, config.slotId);
            if (!uriOpenSuccess) {
                IntentUtils.handleClickAction(context, adData, false, config.backUrlInfo, config.slotId, config.fallbackResult, config.adPosition, config.templateType);
                return 0;
            } else {
                return 1;
            }
        } else{
            return handleSilentDownloadWithCallback(context, adData, config, callback);
        }

    }


    //vivo手机与其他手机分别处理广告点击
    private static int handleVivoPhoneAd(Context context, AdData adData, AdConfig config, AdClickCallback callback) {
        // Devices passing the SystemUtils check try the card page first when its weight is 1, and
        // a failed open is reported before handleVivoAdLink; other devices go through the
        // download/deep-link chain.
        AdTagInfo cardInfo = adData.getCardInfo();
        if (SystemUtils.isVivoPhone()) {
            if (cardInfo != null && 1 == cardInfo.getWeight()) {
                AdCheckResult adCheckResult = IntentUtils.openAdPage(context, adData, config.backUrlInfo, config.adPosition);
                if (adCheckResult.success) {
                    AdReportUtil.reportAdEvent(adData, 0, 0, "", config.slotId, config.resultCode, config.actionType, config.extraData);
                    return 1;
                } else {
                    AdReportUtil.reportAdEvent(adData, 1, adCheckResult.code, adCheckResult.message, config.slotId, config.resultCode, config.actionType, config.extraData);
                    return handleVivoAdLink(context, adData, config, callback);
                }
            } else {
                return handleVivoAdLink(context, adData, config, callback);
            }
        } else {
            return handleDownloadAdWithCallback(context, adData, config, callback);
        }
    }

    /**
     * For resultCode 1: an installed package is launched (1), a cached one gets an async task (5),
     * otherwise -1. Any other resultCode resets config state and routes through handleWebAdRoute,
     * but that result is not passed on, so -1 is returned.
     */
    public static int handleAdByType(Context context, AdData adData, int resultCode, AdConfig config) {
        if (adData == null || adData.getPlayInfo() == null) {
            return -1;
        }
        AdDetail2 detail2 = adData.getPlayInfo();
        String pkg = detail2.getAdPackage();
        int returnCode = -1;
        if (resultCode == 1) {
            boolean installed = IntentUtils.isAppInstalled(context, pkg);
            if (installed) {
                returnCode = 1;
                IntentUtils.launchApp(context, pkg, adData, config.slotId, String.valueOf(config.templateType), String.valueOf(config.adPosition));
            } else {
                boolean isCache = CacheManager.getInstance().isCached(pkg);
                if (isCache) {
                    returnCode = 5;
                    runAdTaskAsync(context, adData, detail2, config.adType);
                }
            }
        } else {
            config.setState(-1);
            handleWebAdRoute(context, adData, config);
        }
        return returnCode;
    }

    /**
     * Passes false for asyncDownload.
     */
    public static void runAdTaskAsync(Context context, AdData adData, AdDetail2 detail2, int adType) {
        submitAdTask(context, adData, detail2, false, adType);
    }

    /**
     * Wraps the arguments in an AdTaskRunnable and hands it to ThreadUtils2.runOnMainThread;
     * asyncDownload is true from the style branches of handleSilentDownloadWithCallback and false
     * from handleWebAd and runAdTaskAsync.
     */
    public static void submitAdTask(Context context, AdData adData, AdDetail2 detail2, boolean asyncDownload, int adType) {
        AdTaskRunnable runnable = new AdTaskRunnable(asyncDownload, context, detail2, adData, adType);
        ThreadUtils2.runOnMainThread(runnable);
    }
}
