/*
 * Static helpers that read fields from an AdData object and its nested config, detail, material,
 * card and tag objects, choosing the field by the ad's style flags or style type number and, in
 * several methods, by whether a package is installed on the device. No state is kept; each method
 * reads its arguments and returns a string, int, drawable or placement, falling back to an empty
 * string, null or -1 when input is missing. Several text methods return decoded string constants
 * picked by install state and style, and canUseVivoFeature decides whether a non-empty config
 * title replaces such a constant.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.model.AdButton;
import com.vivo.ad.model.AdCard;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdCreativeInfo;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdPlacement;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.ad.nativeview.AdImageUtil;
import com.vivo.mobilead.download.DownloadCacheUtil;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.response.ResponseParser.AdConstants;
import com.vivo.ic.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class AdInfoUtils2 {

    /**
     * Returns the click URL for style-ten, feed and style-eight ads and for any style that is not
     * native. For native style it returns the icon URL when the package from getPackageId is
     * installed. Otherwise it returns the config title when canUseVivoFeature allows it and the
     * title is non-empty, and the image URL in every other case.
     */
    public static String getAdTitle(Context context, AdData adData, AdPlacement materialInfo) {
        if (context == null || adData == null || materialInfo == null) {
            return "";
        } else {
            String adTitle = materialInfo.getClickUrl();
            if (!adData.isStyleTen() && !adData.isFeedStyle() && !adData.isStyleEight()) {
                if (adData.isNativeStyle()) {
                    AdDetail2 detail = adData.getPlayInfo();
                    boolean isAppInstalled = false;
                    if (detail != null) {
                        isAppInstalled = IntentUtils.isAppInstalled(context, detail.getPackageId());
                    }

                    if (isAppInstalled || adData.isFeedStyle()) {
                        if (isAppInstalled) {
                            adTitle = materialInfo.getIconUrl();
                        } else {
                            adTitle = materialInfo.getImageUrl();
                        }
                    } else {
                        AdConfig config = adData.getConfig();
                        // The null test comes after canUseVivoFeature because that method accepts
                        // a null config and then decides from the device check alone.
                        if (canUseVivoFeature(config) && config != null) {
                            adTitle = config.getTitleValue();
                            if (TextUtils.isEmpty(adTitle)) {
                                adTitle = materialInfo.getImageUrl();
                            }
                        } else {
                            adTitle = materialInfo.getImageUrl();
                        }
                    }
                }
            } else {
                adTitle = materialInfo.getClickUrl();
            }

            return adTitle;
        }
    }


    /**
     * Returns the text shown on the ad's action button.
     */
    public static String getButtonText(Context context, AdData adData) {
        // Style ten, eight and eleven ads, and ads with no play detail, all get one fixed decoded
        // label. Null arguments give an empty string.
        if (context != null && adData != null) {
            String buttonText;
            if (!adData.isStyleTen() && !adData.isStyleEight() && !adData.isStyleEleven()) {
                AdDetail2 detail = adData.getPlayInfo();
                if (detail != null) {
                    // Feed ads test installation with the detail's label rather than its package
                    // name, and choose between two decoded labels.
                    if (adData.isFeedStyle()) {
                        return IntentUtils.isAppInstalled(context, detail.getLabel())
                                ? StringDecoder.decode(new byte[]{}, 26)
                                : StringDecoder.decode(new byte[]{}, 50);
                    }
                    if (IntentUtils.isAppInstalled(context, detail.getPackageName())) {
                        AdTagInfo cardInfo = adData.getCardInfo();
                        // For an installed app, a card weight of exactly 1 selects one label; a
                        // missing card or any other weight selects the other.
                        return cardInfo != null && 1 == cardInfo.getWeight()
                                ? StringDecoder.decode(new byte[]{}, 73)
                                : StringDecryptor.decryptToString(new byte[]{}, 114);
                    }

                    // This is the label for an app that is not installed. It is returned unless
                    // the config title or the cached-download label below replaces it.
                    buttonText = StringDecoder.decode(new byte[]{}, 188);
                    AdConfig config = adData.getConfig();
                    // When the gate passes, a non-empty config title wins; otherwise the default
                    // label is returned and the cache check below is skipped.
                    if (canUseVivoFeature(config)) {
                        if (config != null) {
                            String titleText = config.getTitleValue();
                            if (!TextUtils.isEmpty(titleText)) {
                                return titleText;
                            }
                        }
                        return buttonText;
                    }
                    String appName = detail.getAppName();
                    String packageName = detail.getPackageName();
                    // The alternate label needs all three conditions: the detail is not clickable,
                    // it has an app name, and DownloadCacheUtil reports a valid cached file for
                    // the package and timestamp. The cache lookup uses the AdManager2 singleton's
                    // context, not the caller's.
                    if (!detail.isClickable() && !TextUtils.isEmpty(appName) && DownloadCacheUtil.isCacheFileValid(AdManager2.getInstance().getContext(), packageName, detail.getTimestamp())) {
                        buttonText = StringDecoder.decode(new byte[]{}, 239);
                    }
                    return buttonText;
                }
            }
            buttonText = StringDecryptor.decryptToString(new byte[]{}, 130);
            return buttonText;
        } else {
            return "";
        }
    }

    /**
     * Returns the action type of the ad, or -1 when there is none.
     */
    public static int getActionType(Context context, AdData adData) {

        // Codes follow the getButtonText branches: -1 for missing input or play detail, and 3 for
        // style ten or eight. Feed ads get 2 or 4 depending on whether the label package is
        // installed. Installed apps get 3 when the card weight is 1 and 2 otherwise, and apps that
        // are not installed get 1.
        if (context == null || adData == null) {
            return -1;
        }
        if (adData.isStyleTen() || adData.isStyleEight()) {
            return 3;
        }

        AdDetail2 detail = adData.getPlayInfo();
        if (detail == null) {
            return -1;
        }
        if (adData.isFeedStyle()) {
            if (IntentUtils.isAppInstalled(context, detail.getLabel())) {
                return 2;
            }

            return 4;
        } else {

            if (IntentUtils.isAppInstalled(context, detail.getPackageName())) {
                AdTagInfo cardInfo = adData.getCardInfo();
                return cardInfo != null && 1 == cardInfo.getWeight() ? 3 : 2;
            }
            return 1;
        }
    }


    /**
     * adData must be non-null, because it is read before any check. Install state comes from the
     * play detail's package id and is false when there is no detail.
     */
    public static String getActionText(Context context, AdData adData) {
        AdDetail2 playInfo = adData.getPlayInfo();
        boolean isInstalled;
        if (playInfo != null) {
            isInstalled = IntentUtils.isAppInstalled(context, playInfo.getPackageId());
        } else {
            isInstalled = false;
        }
        String cta;
        // Types 2, 5 and 6 go to the else branch. Type 9 and type 8 return their own labels, and
        // every other type falls through to the shared label at the end.
        if (adData.getStyleType() != 2 && adData.getStyleType() != 5 && adData.getStyleType() != 6) {
            if (adData.getStyleType() == 9) {
                return isInstalled ? StringDecryptor.decryptToString(new byte[]{}, 222)
                        : StringDecoder.decode(new byte[]{}, 166);
            }
            // Only type 8 enters here; type 1 and other leftover types reach the shared label
            // below.
            if (adData.getStyleType() != 1 && adData.getStyleType() == 8) {
                return StringDecryptor.decryptToString(new byte[]{}, 109);
            }
        } else {
            // An app that is not installed gets a decoded label, or a non-empty config title when
            // canUseVivoFeature allows it.
            if (!isInstalled) {
                cta = StringDecoder.decode(new byte[]{}, 200);
                AdConfig config = adData.getConfig();
                if (canUseVivoFeature(config) && config != null) {
                    String titleText = config.getTitleValue();
                    if (!TextUtils.isEmpty(titleText)) {
                        return titleText;
                    }
                }

                return cta;
            }

            // Installed type 2 ads pick a label by whether card info exists, and the weight is not
            // read. Installed types 5 and 6 fall through to the shared label.
            if (adData.getStyleType() != 5 && adData.getStyleType() != 6) {
                AdTagInfo info = adData.getCardInfo();
                return info == null ? StringDecryptor.decryptToString(new byte[]{}, 34)
                        : StringDecryptor.decryptToString(new byte[]{}, 187);
            }
        }

        cta = StringDecoder.decode(new byte[]{}, 203);
        return cta;
    }


    /**
     * Returns the splash config's icon URL, or empty when the ad, its config or the splash config
     * is missing.
     */
    public static String getPermissionUrl(AdData adData) {
        if (adData == null) {
            return "";
        }
        AdConfig config = adData.getConfig();
        if (config != null) {
            AdButton splashConfig = config.getSplashConfig();
            if (splashConfig != null) {
                return splashConfig.getIconUrl();
            }
        }
        return "";
    }

    /**
     * Follows the same null chain as getPermissionUrl but returns the splash config's title.
     */
    public static String getPrivacyUrl(AdData adData) {
        if (adData == null) {
            return "";
        }
        AdConfig config = adData.getConfig();
        if (config != null) {
            AdButton splashConfig = config.getSplashConfig();
            if (splashConfig != null) {
                return splashConfig.getTitle();
            }
        }

        return "";
    }

    /**
     * 获取模板类型，为空时返回 -1
     */
    public static int getTemplateType(AdData materialInfo) {
        // Returns the video info's retry count only for an enabled ad that has video info;
        // otherwise it returns the AdConstants default, and -1 for null input.
        if (materialInfo == null) {
            return -1;
        }
        if (materialInfo.isEnabled()) {
            if (materialInfo.getVideoInfo() != null) {
                return materialInfo.getVideoInfo().getRetryCount();
            }
        }
        return AdConstants.defaultValue.intValue();
    }

    /**
     * Returns -1 when the ad, its config or the video config is null; otherwise it returns the
     * video config's code.
     */
    public static int getInfoType(AdData adData) {
        if (adData == null || adData.getConfig() == null || adData.getConfig().getVideoConfig() == null) {
            return -1;
        }
        return adData.getConfig().getVideoConfig().getCode();
    }

    /**
     * Uses the same chain as getInfoType, but returns the message, and null rather than empty when
     * a link is missing.
     */
    public static String getSecondaryInfo(AdData adData) {
        if (adData == null || adData.getConfig() == null || adData.getConfig().getVideoConfig() == null) {
            return null;
        }
        return adData.getConfig().getVideoConfig().getMessage();
    }

    /**
     * Material info takes precedence even when its icon URL is empty; tag info's cover URL is used
     * only when material info is null.
     */
    public static String getIconUrl(AdData adData) {
        if (adData != null) {
            if (adData.getMaterialInfo() != null) {
                return adData.getMaterialInfo().getIconUrl();
            } else if (adData.getTagInfo() != null) {
                return adData.getTagInfo().getCoverUrl();
            }
        }
        return "";
    }


    /**
     * adData must be non-null. Types 2, 5 and 6 and feed ads read the play detail's title, type 8
     * reads the cover info's title, and type 1 reads the material info's package name. Every other
     * type reads the play detail's title again, and a missing source object yields empty.
     */
    public static String getAdSummary(AdData adData) {
        if (adData.getStyleType() == 2 || adData.getStyleType() == 5 || adData.getStyleType() == 6 || adData.isFeedStyle()) {
            AdDetail2 adDetail = adData.getPlayInfo();
            if (adDetail != null) {
                return adDetail.getTitle();
            }
        } else if (adData.getStyleType() == 8) {
            AdMaterial adMaterial = adData.getCoverInfo();
            if (adMaterial != null) {
                return adMaterial.getTitle();
            }
        } else if (adData.getStyleType() == 1) {
            AdCreativeInfo creativeInfo = adData.getMaterialInfo();
            if (creativeInfo != null) {
                return creativeInfo.getPackageName();
            }

        } else {
            AdDetail2 adDetail2 = adData.getPlayInfo();
            if (adDetail2 != null) {
                return adDetail2.getTitle();
            }
        }
        return "";
    }

    /**
     * Types 2, 5, 6 and 12 and feed ads read the play info's icon URL, and type 8 reads the cover
     * info's icon URL. Both give empty when the source is missing or blank. Other types return
     * adData.getIconUrl() as is. hasValidDownloadInfo requires this result to be non-empty.
     */
    public static String getPackageName(AdData adData) {
        if (adData == null) {
            return "";
        }
        if (adData.getStyleType() == 2 || adData.getStyleType() == 5 || adData.getStyleType() == 6 || adData.getStyleType() == 12 || adData.isFeedStyle()) {
            AdMaterial adMaterial = adData.getPlayInfo();
            if (adMaterial != null && !TextUtils.isEmpty(adMaterial.getIconUrl())) {
                return adMaterial.getIconUrl();
            }
        } else if (adData.getStyleType() == 8) {
            AdMaterial adMaterial = adData.getCoverInfo();
            if (adMaterial != null && !TextUtils.isEmpty(adMaterial.getIconUrl())) {
                return adMaterial.getIconUrl();
            }
        } else {
            return adData.getIconUrl();
        }
        return "";
    }

    /**
     * adData must be non-null; the result is the play detail's package id, or empty when there is
     * no detail.
     */
    public static String getDeeplinkUrl(AdData adData) {
        AdDetail2 adMaterial = adData.getPlayInfo();
        if (adMaterial != null) {
            return adMaterial.getPackageId();
        }
        return "";
    }


    /**
     * Returns the first exposure URL when material info has a non-empty list. Otherwise it returns
     * tag info's action URL, even when material info exists with an empty or null list, and empty
     * when neither applies.
     */
    public static String getFirstImageUrl(AdData adData) {
        if (adData == null) {
            return "";
        }
        if (adData.getMaterialInfo() != null && adData.getMaterialInfo().getExposureUrls() != null
                && !adData.getMaterialInfo().getExposureUrls().isEmpty()) {
            return adData.getMaterialInfo().getExposureUrls().get(0);
        } else if (adData.getTagInfo() != null) {
            return adData.getTagInfo().getActionUrl();
        }

        return "";
    }

    public static String getAdDescription(AdData data) {
        if (data == null) {
            return "";
        }
        String describe = "";

        // An installed app uses the play detail's title. Otherwise the material info's package
        // name is used, then the tag info's source name, and empty when neither exists.
        if (AdAppUtils.isAppInstalled(data)) {
            describe = data.getPlayInfo().getTitle();
        } else {
            if (data.getMaterialInfo() != null) {
                describe = data.getMaterialInfo().getPackageName();
            } else if (data.getTagInfo() != null) {
                describe = data.getTagInfo().getSourceName();
            }
        }
        return describe;
    }

    /**
     * Prefers the material info's title and falls back to the tag info's title.
     */
    public static String getSubtitle(AdData materialInfo) {
        if (materialInfo == null) {
            return "";
        }
        if (materialInfo.getMaterialInfo() != null) {
            return materialInfo.getMaterialInfo().getTitle();
        } else if (materialInfo.getTagInfo() != null) {
            return materialInfo.getTagInfo().getTitle();
        }
        return "";
    }

    /**
     * adData must be non-null. The result is true when tag info is missing, or when its source
     * name, cover URL or action URL is empty, or when the style-dependent icon URL is empty.
     */
    public static boolean isInfoIncomplete(AdData adData) {
        int styleType = adData.getStyleType();
        AdCard info = adData.getTagInfo();
        if (info == null) {
            return true;
        } else {
            String sourceName = info.getSourceName();
            String coverUrl = info.getCoverUrl();
            String actionUrl = info.getActionUrl();

            String url;
            AdMaterial playInfo = adData.getPlayInfo();
            AdMaterial coverInfo = adData.getCoverInfo();
            // The URL sources match getPackageName, except that native style is added to the
            // play-info group here. Example: a type 8 ad with no cover info gets "" and so is
            // incomplete.
            if (styleType != 2 && !adData.isFeedStyle() && !adData.isNativeStyle() && styleType != 12) {
                if (styleType != 8) {
                    url = adData.getIconUrl();
                } else if (coverInfo != null) {
                    url = coverInfo.getIconUrl();
                } else {
                    url = "";
                }
            } else if (playInfo != null) {
                url = playInfo.getIconUrl();
            } else {
                url = "";
            }

            return TextUtils.isEmpty(sourceName) || TextUtils.isEmpty(coverUrl) || TextUtils.isEmpty(url) || TextUtils.isEmpty(actionUrl);
        }
    }

    /**
     * True only for style type 12 with a non-empty ad link; null input gives false.
     */
    public static boolean isCardAd(AdData adData) {
        return adData != null && adData.getStyleType() == 12 && !TextUtils.isEmpty(adData.getAdLink());
    }

    /**
     * Follows the same null chain as getPermissionUrl and returns the splash config's subtitle.
     */
    public static String getPermissionDesc(AdData adData) {
        if (adData == null) {
            return "";
        }
        AdConfig config = adData.getConfig();
        if (config != null) {
            AdButton splashConfig = config.getSplashConfig();
            if (splashConfig != null) {
                return splashConfig.getSubtitle();
            }
        }
        return "";
    }


    /**
     * Returns 1 when the tag info's source name and cover url and the package name are all set, else 0.
     */
    public static int hasValidDownloadInfo(AdData materialInfo) {
        if (materialInfo == null) {
            return 0;
        }
        String sourceName = null;
        String coverUrl = null;
        if (materialInfo.getTagInfo() != null) {
            sourceName = materialInfo.getTagInfo().getSourceName();
            coverUrl = materialInfo.getTagInfo().getCoverUrl();
        }

        // Example: a tag info with both fields set still gives 0 for a type 8 ad without cover
        // info, because getPackageName then returns empty.
        if (TextUtils.isEmpty(sourceName) || TextUtils.isEmpty(coverUrl) || TextUtils.isEmpty(getPackageName(materialInfo))) {
            return 0;
        }

        return 1;
    }

    /**
     * A non-empty secondary info (the video config message) is loaded as the rounded drawable.
     * Otherwise one of two decoded pairs is loaded, chosen by whether defaultIconUrl equals either
     * of two decoded constants. Null materialInfo is allowed, because getSecondaryInfo returns
     * null for it.
     */
    public static Drawable getIconDrawable(Context context, AdData materialInfo, String defaultIconUrl, int radius) {
        boolean hasSecondaryInfo = (!TextUtils.isEmpty(getSecondaryInfo(materialInfo)));
        Drawable drawableIcon;
        if (hasSecondaryInfo) {
            drawableIcon = AdImageUtil.loadDrawable(context, radius, getSecondaryInfo(materialInfo));
        } else {
            boolean isDefaultIcon = StringDecoder.decode(new byte[]{}, 194).equals(defaultIconUrl) || StringDecryptor.decryptToString(new byte[]{}, 147).equals(defaultIconUrl);
            if (isDefaultIcon) {
                drawableIcon = AdImageUtil.loadDrawable(context, radius, StringDecoder.decode(new byte[]{}, 166), StringDecryptor.decryptToString(new byte[]{}, 84));
            } else {
                drawableIcon = AdImageUtil.loadDrawable(context, radius, StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 252));
            }
        }

        return drawableIcon;
    }

    public static String getDeveloperName(AdData adData) {
        if (adData == null) {
            return "";
        }
        AdConfig config = adData.getConfig();
        if (config != null) {
            AdButton splashConfig = config.getSplashConfig();
            if (splashConfig != null) {
                return splashConfig.getButtonText();
            }
        }
        return "";
    }

    /**
     * Returns -1 for missing input or detail and 1 for style ten or eight. Feed ads get 2 or 4 by
     * whether the label package is installed. Installed apps get 1 when the card weight is 1 and 2
     * otherwise, and apps that are not installed get 8 or 3. These codes differ from getActionType
     * for the same cases.
     */
    public static int getInstallState(Context context, AdData materialInfo) {
        if (context == null || materialInfo == null) {
            return -1;
        }
        if (!materialInfo.isStyleTen() && !materialInfo.isStyleEight()) {
            AdDetail2 detail = materialInfo.getPlayInfo();
            if (detail == null) {
                return -1;
            }
            if (materialInfo.isFeedStyle()) {
                if (IntentUtils.isAppInstalled(context, detail.getLabel())) {
                    return 2;
                } else {
                    return 4;
                }
            }
            if (IntentUtils.isAppInstalled(context, detail.getPackageName())) {
                AdTagInfo cardInfo = materialInfo.getCardInfo();
                return cardInfo != null && 1 == cardInfo.getWeight() ? 1 : 2;
            } else {
                // Code 8 is only possible when SystemUtils.isVivoPhone() is false and the same
                // cached-download conditions used in getButtonText hold.
                if (!SystemUtils.isVivoPhone()) {
                    String appName = detail.getAppName();
                    String packageId = detail.getPackageName();
                    if (!detail.isClickable() && !TextUtils.isEmpty(appName) && DownloadCacheUtil.isCacheFileValid(AdManager2.getInstance().getContext(), packageId, detail.getTimestamp())) {
                        return 8;
                    }
                }
                return 3;
            }
        } else {
            return 1;
        }
    }

    /**
     * Only EXTRA events are looked up. The callback's code becomes a string key into the config's
     * extras map; for example, code 3 reads key "3". Only a String value is returned, so an
     * Integer stored there yields empty.
     */
    public static String getExtraValue(AdData adData, AdRequestUrls.AdEventType eventType, AdRequestUrls.AdCallback adCallback) {
        if (eventType != AdRequestUrls.AdEventType.EXTRA) {
            return "";
        }

        if (adData == null) {
            return "";
        }
        AdConfig config = adData.getConfig();
        if (config != null) {
            Map<String, Object> extras = config.getExtras();
            if (extras != null && adCallback != null) {
                Object value = extras.get(String.valueOf(adCallback.getCode()));
                if (value instanceof String) {
                    return value + "";
                }
            }
        }
        return "";
    }

    /**
     * 按广告样式取出对应的 AdPlacement
     */
    public static AdPlacement getMaterialByPosition(AdData adData, HashMap<Integer, AdPlacement> materialInfo){
        // Checks run in this order, so an ad with several style flags takes the first match. Style
        // ten uses key 3 when interactive and 2 otherwise, feed uses 4, and style eight uses 5.
        // Native uses 3 when interactive and 1 otherwise, and the rest use 1. A key missing from
        // the map gives null.
        if (adData == null || materialInfo == null) {
            return null;
        }

        AdPlacement placement;

        if (adData.isStyleTen()) {
            if (adData.isInteractive()) {
                placement = materialInfo.get(3);
            } else {
                placement = materialInfo.get(2);
            }
        } else if (adData.isFeedStyle()) {
            placement = materialInfo.get(4);
        } else if (adData.isStyleEight()) {
            placement = materialInfo.get(5);
        } else if (adData.isNativeStyle()) {
            if (adData.isInteractive()) {
                placement = materialInfo.get(3);
            } else {
                placement = materialInfo.get(1);
            }
        } else {
            placement = materialInfo.get(1);
        }

        return placement;

    }

    /**
     * Adds one decoded key/value pair to the caller's map for play mode one, or a different pair
     * for play mode two, with mode one tested first. Nothing is added for null input or when
     * neither mode is set.
     */
    public static void addTrackingParams(AdData materialInfo, Map<String, String> params) {
        if (materialInfo != null && params != null) {
            AdConfig config = materialInfo.getConfig();
            if (config != null) {
                if (config.isPlayModeOne()) {
                    params.put(StringDecryptor.decryptToString(new byte[]{}, 49), StringDecryptor.decryptToString(new byte[]{}, 187));
                } else if (config.isPlayModeTwo()) {
                    params.put(StringDecoder.decode(new byte[]{}, 232), StringDecryptor.decryptToString(new byte[]{}, 41));
                }
            }
        }

    }

    /**
     * Returns true only when SystemUtils.isVivoPhone() is true and, if a config is given, its flag
     * is not enabled; a null config skips the flag test.
     */
    public static boolean canUseVivoFeature(AdConfig adConfig) {
        if (adConfig == null) {
            return SystemUtils.isVivoPhone();
        } else {
            return !adConfig.isFlagEnabled() && SystemUtils.isVivoPhone();
        }
    }

    public static String getAppTitle(AdData adData) {
        if (adData == null) {
            return "";
        }
        AdConfig config = adData.getConfig();
        if (config != null) {
            AdButton splashConfig = config.getSplashConfig();
            if (splashConfig != null) {
                return splashConfig.getImageUrl();
            }
        }
        return "";
    }

}
