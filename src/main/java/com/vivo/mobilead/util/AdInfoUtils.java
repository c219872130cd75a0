/*
 * Static helpers that read display fields out of an AdData, each tolerating a null argument and
 * falling back to the empty string, -1 or false. Most of them prefer the tag card from getTagInfo
 * and read the material info only when no card is present. Several take the card path only when
 * its subtitle is non-empty, and that same test marks type 4 in getMaterialType. getTitle shortens
 * long titles, and isNotVideoType classifies by ad position.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.ad.model.AdCard;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;

public class AdInfoUtils {

    public static boolean hasAdContent(AdData adData) {
        // True only when the card info exists and its count is non-zero; a null adData or card
        // info gives false.
        return adData != null && adData.getCardInfo() != null && adData.getCardInfo().getCount() != 0;
    }

    public static String getAppName(AdData adData) {
        if (adData != null && adData.getPlayInfo() != null) {
            AdDetail2 adDetail = adData.getPlayInfo();
            // Feed-style ads show the play info's label instead of its app name; without play info
            // the result is the empty string.
            return adData.isFeedStyle() ? adDetail.getLabel() : adDetail.getAppName();
        }
        return "";
    }

    public static String getImageUrl(AdData adData) {
        // Delegates wholly to AdInfoUtils2.getPackageName, with no logic of its own.
        return AdInfoUtils2.getPackageName(adData);
    }

    public static String getTitle(AdData adData) {
        String title = "";
        if (adData != null) {
            // A present card wins even if its source name is empty; the material title is read
            // only when there is no card.
            if (adData.getTagInfo() != null) {
                AdCard adCard = adData.getTagInfo();
                title = adCard.getSourceName();
            } else if (adData.getMaterialInfo() != null) {
                title = adData.getMaterialInfo().getTitle();
            }

            // A title over 10 characters keeps its first 10 and gets a decoded suffix, so a
            // 14-character title becomes 10 characters plus that suffix. A null title counts as
            // empty here and is returned as null.
            if (!TextUtils.isEmpty(title) && title.length() > 10) {
                title = title.substring(0, 10) + StringDecryptor.decryptToString(new byte[]{}, 207);
            }
        }
        return title;
    }

    /**
     * 根据素材返回类型，不满足条件时返回 -1
     */
    public static int getMaterialType(AdData adData) {
        if (adData != null) {
            // Checks run in order: a card with a subtitle gives 4, more than 2 images give 1, and
            // 1 or 2 images with a matching video URL give 2 or 3. Any other case, including a
            // video URL with no images, gives -1.
            AdCard adCard = adData.getTagInfo();
            if (adCard != null && !TextUtils.isEmpty(adCard.getSubtitle())) {
                return 4;
            }
            if (adData.getMaterialInfo() != null && adData.getMaterialInfo().getImageUrls() != null && adData.getMaterialInfo().getImageUrls().size() > 0) {
                if (adData.getMaterialInfo().getImageUrls().size() > 2) {
                    return 1;
                } else if (!TextUtils.isEmpty(adData.getMaterialInfo().getVideoUrl()) && adData.getMaterialInfo().getVideoUrl().contains(StringDecryptor.decryptToString(new byte[]{}, 49))) {
                    // split takes a regex and keeps the text before the first separator match;
                    // without a match the whole URL is parsed.
                    String sizes = adData.getMaterialInfo().getVideoUrl().split(StringDecryptor.decryptToString(new byte[]{}, 93))[0];
                    // The test is strictly greater, so a leading value of 320 gives 2 while
                    // exactly 240 gives 3.
                    if (NumberUtils.parseInt(sizes) > 240) {
                        return 2;
                    } else {
                        return 3;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * 获取第一张广告图
     */
    public static String getFirstImageUrl(AdData adData) {
        if (adData == null) {
            return "";
        }

        AdCard adCard = adData.getTagInfo();
        if (adCard != null && !TextUtils.isEmpty(adCard.getSubtitle())) {
            return adCard.getActionUrl();
        }
        if (adData.getMaterialInfo() != null && adData.getMaterialInfo().getImageUrls() != null && !adData.getMaterialInfo().getImageUrls().isEmpty()) {
            // Only the first image is returned, and the cast expects the list to hold strings.
            return (String) adData.getMaterialInfo().getImageUrls().get(0);
        }
        return "";
    }

    public static String getPackageName(AdData adData) {
        if (adData != null) {
            if (adData.getTagInfo() != null) {
                AdCard adCard = adData.getTagInfo();
                // When a card exists its cover URL is returned, even if null; otherwise the
                // material's package name is used.
                return adCard.getCoverUrl();
            } else if (adData.getMaterialInfo() != null) {
                return adData.getMaterialInfo().getPackageName();
            }
        }
        return "";
    }

    public static String getDescription(AdData adData) {
        if (adData != null) {
            if (adData.getTagInfo() != null) {
                AdCard adCard = adData.getTagInfo();
                // Reads the same sources as getTitle but returns them without shortening.
                return adCard.getSourceName();
            } else if (adData.getMaterialInfo() != null) {
                return adData.getMaterialInfo().getTitle();
            }
        }
        return "";
    }

    /**
     * 获取视频url
     */
    public static String getVideoUrl(AdData adData) {
        if (adData == null) {
            return "";
        }

        AdCard adCard = adData.getTagInfo();
        if (adCard != null && !TextUtils.isEmpty(adCard.getSubtitle())) {
            // Only a card with a subtitle yields a URL; the material info's video URL is not
            // consulted.
            return adCard.getActionUrl();
        }

        return "";
    }

    /**
     * 广告位置类型为 2、3、4 时返回 false，其余返回 true；
     * adData 为空时返回 false
     */
    public static boolean isNotVideoType(AdData adData) {
        if (adData == null) {
            // A null adData gives false, the same answer as a video position, so callers cannot
            // tell the two apart.
            return false;
        }

        int type = adData.getAdPosition();
        if (type == 2 || type == 3 || type == 4) {
            return false;
        }

        return true;
    }


}
