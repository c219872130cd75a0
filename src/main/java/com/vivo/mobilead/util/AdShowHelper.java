/*
 * Turns an ad show or click event into tracking records. The public overloads put -999 into the
 * numeric positions they lack and funnel into reportShowInternal. That method drops the event when
 * the config and source rule it out, when the ad has no items, or when shouldSkipShow finds it
 * already reported. Otherwise it classifies the click with resolveAdType and fills the label
 * template of every item whose slot index matches the event. It then stores and queues one
 * AdRecord per such item. shouldSkipShow also sets the reported flags, so calling it again for the
 * same event would skip it.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecryptor;

import com.vivo.ad.model.AdClickArea;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdRankItem;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.mobilead.db.AdRecord;
import com.vivo.mobilead.db.PageDatabase;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.net.HttpUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class AdShowHelper {
    /**
     * Goes through reportShowWithAd with a null click area, which supplies clickOrViewImpression 1
     * and empty text coordinates.
     */
    public static void reportShow(AdData adData, AdRequestUrls.AdEventType adEventType, int currentDownX, int currentDownY, int currentUpX, int currentUpY, int offsetX, int offsetY, int offsetPointX, int offsetPointY, String token, AdRequestUrls.AdCallback adCallback) {
        reportShowWithAd(adData, adEventType, currentDownX, currentDownY, currentUpX, currentUpY, offsetX, offsetY, offsetPointX, offsetPointY, null, token, adCallback);
    }

    public static void reportShowSimple(AdData adData, AdRequestUrls.AdEventType adEventType, String token) {
        // Uses -999 for all eight numeric positions, the same value the other overloads pass for
        // positions they lack.
        reportShow(adData, adEventType, -999, -999, -999, -999, -999, -999, -999, -999, token, null);
    }

    public static void reportShowWithRange(AdData adData, AdRequestUrls.AdEventType adEventType, int offsetX, int offsetY, int offsetPointX, int offsetPointY, String token) {
        reportShow(adData, adEventType, -999, -999, -999, -999, offsetX, offsetY, offsetPointX, offsetPointY, token, null);
    }

    public static void reportShowWithAd(AdData adData, AdRequestUrls.AdEventType adEventType, int currentDownX, int currentDownY, int currentUpX, int currentUpY, int offsetX, int offsetY, int offsetPointX, int offsetPointY, AdClickArea adClickArea, String token, AdRequestUrls.AdCallback adCallback) {
        // Numeric coordinates are passed on, while the four text coordinates are empty strings and
        // clickOrViewImpression is fixed at 1.
        reportShowInternal(adData, adEventType, currentDownX, currentDownY, currentUpX, currentUpY, adClickArea, offsetX, offsetY, offsetPointX, offsetPointY, token, 1, "", "", "", "", adCallback);
    }

    public static void reportShowWithText(AdData adData, AdRequestUrls.AdEventType adEventType, String token, int clickOrViewImpression, String downX, String downY, String clickUpX, String clickUpY, AdRequestUrls.AdCallback adCallback) {
        // For callers holding coordinates as text: numeric positions get -999, the click area is
        // null, and the caller picks clickOrViewImpression.
        reportShowInternal(adData, adEventType, -999, -999, -999, -999, null, -999, -999, -999, -999, token, clickOrViewImpression, downX, downY, clickUpX, clickUpY, adCallback);
    }

    // Returns true when this event was already reported and must not be sent again; otherwise marks it as reported.
    private static boolean shouldSkipShow(AdData adData, AdRequestUrls.AdEventType adEventType, int clickOrViewImpression) {
        // For clicks, sequence comes from the config, or is 0 when there is none. With 0 or 1 a
        // repeated click is skipped; with any other value every click is reported. For example,
        // sequence 2 with the flag already set still returns false.
        if (adEventType == AdRequestUrls.AdEventType.CLICK) {
            int sequence = (adData.getConfig() != null ? adData.getConfig().getSequence() : 0);
            if ((sequence == 0 || sequence == 1) && adData.getReportConfig().isClickReported()) {
                return true;
            }
            // An impression value of 2 is reported but leaves the flag unset, so a later click can
            // still go out.
            if (clickOrViewImpression != 2) {
                adData.getReportConfig().setClickReported(true);
            }
        } else if (adEventType == AdRequestUrls.AdEventType.SHOW) {
            // Shows mirror clicks, with sequence 0 or 2 allowing a single show. Event types other
            // than click and show are never skipped and set no flag.
            int sequence2 = (adData.getConfig() != null ? adData.getConfig().getSequence() : 0);
            if ((sequence2 == 0 || sequence2 == 2) && adData.getReportConfig().isShowReported()) {
                return true;
            }
            adData.getReportConfig().setShowReported(true);
        }
        return false;
    }

    // Classifies the click by ad style and whether the target app is installed.
    private static int resolveAdType(AdData adData, AdRequestUrls.AdEventType adEventType) {
        AdTagInfo cardInfo;
        // Only clicks are classified; every other event gets 0.
        if (AdRequestUrls.AdEventType.CLICK != adEventType) {
            return 0;
        }
        if (adData.isNativeStyle()) {
            AdMaterial playInfo = adData.getPlayInfo();
            if (playInfo == null) {
                return 0;
            }
            // Native style returns 0 with no play info and 1 when the app named by the play info
            // URL is not installed. Once installed, it returns 3 when the card info weight is
            // exactly 1 and 2 otherwise.
            if (!IntentUtils.isAppInstalled(AdManager2.getInstance().getContext(), playInfo.getUrl())) {
                return 1;
            }
            if (1 != ((adData == null || (cardInfo = adData.getCardInfo()) == null) ? 0 : cardInfo.getWeight())) {
                return 2;
            }
            return 3;
        } else if (adData.isFeedStyle()) {
            AdDetail2 adDetail2 = adData.getPlayInfo();
            if (adDetail2 == null) {
                return 0;
            }
            // Feed style checks the play info label instead: 4 when not installed, 2 when
            // installed.
            if (!IntentUtils.isAppInstalled(AdManager2.getInstance().getContext(), adDetail2.getLabel())) {
                return 4;
            }
            return 2;
        } else if (!adData.isEnabled()) {
            return 3;
        } else {
            return 0;
        }
    }

    public static void reportShowInternal(AdData adData, AdRequestUrls.AdEventType adEventType, int currentDownX, int currentDownY, int currentUpX, int currentUpY, AdClickArea adClickArea, int offsetX, int offsetY, int offsetPointX, int offsetPointY, String token, int clickOrViewImpression, String downX, String downY, String clickUpX, String clickUpY, AdRequestUrls.AdCallback adCallback) {
        // Nothing is recorded for a null ad.
        if (adData != null) {
            AdConfig config = adData.getConfig();
            // Skips entirely when the config enables video autoplay and the source is 9; a null
            // config never causes a skip here.
            if (config == null || !config.isVideoAutoPlay() || adData.getSource() != 9) {
                if (adData.getItems() != null && adData.getItems().size() > 0) {
                    if (!shouldSkipShow(adData, adEventType, clickOrViewImpression)) {
                        int resolveAdType = resolveAdType(adData, adEventType);
                        ArrayList arrayList = new ArrayList();
                        for (AdRankItem adRankItem : adData.getItems()) {
                            // Only items whose slot index equals the event's value are reported,
                            // so items are split by event type.
                            if (adRankItem.getSlotIndex() == adEventType.getValue()) {
                                arrayList.add(adRankItem);
                            }
                        }
                        // Computed once and shared by every record of this event.
                        String extraValue = AdInfoUtils2.getExtraValue(adData, adEventType, adCallback);
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            AdRankItem adRankItem2 = (AdRankItem) it.next();
                            // Each record's text is the item label filled with the time, the class
                            // from resolveAdType, coordinates, offsets, click area and extra
                            // value; the timestamp is taken per item.
                            AdRecord adRecord = new AdRecord(HttpUtils.fillTemplate(adRankItem2.getLabel(), System.currentTimeMillis(), resolveAdType, currentDownX, currentDownY, currentUpX, currentUpY, offsetX, offsetY, offsetPointX, offsetPointY, adClickArea, clickOrViewImpression, downX, downY, clickUpX, clickUpY, extraValue), StringDecryptor.decryptToString(new byte[0], 186));
                            // Each record carries the item's sort order as status, a retry count
                            // of 1, the event, token and show type. It is stored in the page
                            // database before it is handed to the report manager.
                            adRecord.setStatus(adRankItem2.getSortOrder());
                            adRecord.setRetryCount(1);
                            adRecord.setAdModel(adEventType);
                            adRecord.setToken(token);
                            adRecord.setType(adData.getShowType());
                            PageDatabase.getInstance().insertPage(adRecord);
                            ReportManager.getInstance().report(adRecord);
                        }
                    }
                }
            }
        }
    }
}
