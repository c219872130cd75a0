/*
 * Builds one ad record from a server JSON object and carries it through later display and
 * reporting. The JSON constructor reads scalar fields, wraps each nested object that is present in
 * its own model class, and collects three arrays into lists and a grouped map. It then fills
 * defaults: adCount 3, displayMode 1, expireSeconds three hours, a fallback package name, and a
 * request key chosen by source. Callers then record runtime state through setters such as load,
 * show and first-load times, clicked, downloaded, price, trace id, token and preload. Boolean
 * helpers classify the ad by styleType, and buildDetail hands the record to AdInfoUtils2.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AdInfoUtils2;
import com.vivo.mobilead.util.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *广告数据.
 */


public class AdData implements Serializable {

    //广告的标题
    private String title;
    /**
     * 广告的类型
     */
    private int adType;
    private String icon;
    //广告来源
    private int source;
    //广告样式
    private int styleType;
    /**
     * Compared with 20 by isVipAd; setSubType can overwrite the parsed value later.
     */
    private int subType; //20=VIP
    private int priority;
    //上一次展示时间
    private long lastShowTime = 0l;
    //广告报告的信息
    private ReportConfig reportConfig = new ReportConfig();
    private int showCount;
    private long delayTime;
    private String appName;
    private String appDesc;
    private String pageUrl;

    private CardInfo cardInfo;
    private AdDetail2 playInfo;
    private String iconUrl;
    private AdCard tagInfo;

    /**
     * The no-arg constructor keeps this 3, and the JSON constructor also falls back to 3 when its
     * key is absent, so both paths start from the same count.
     */
    private int adCount = 3;
    private int loopCount;
    /**
     * Seconds; the JSON constructor raises any value that is zero or negative to 10800.
     */
    private long expireSeconds;
    /**
     * Stays null unless the JSON holds a non-empty array, so callers must null-check before
     * reading its length.
     */
    private int rates[];
    private String traceId;

    private CoverInfo coverInfo;
    private String videoUrl;
    private AdConfig config;

    private AdDetail adExtra;

    private AdTagWithCount extraInfo;

    private AdInfo otherInfo;
    private AdInfo2 rewardInfo;
    private int showType;
    private String adLink;

    private int displayMode;
    /**
     * isEnabled treats only the value 1 as enabled; 0, 2 or any other value means disabled.
     */
    private int enabledFlag;

    private boolean clicked = false;
    private int clickArea;
    private int skipTime;
    private String clickUrl;
    private String packageName;
    private boolean downloaded = false;
    private String deepLink;
    private long loadTime;
    private long firstLoadTime;
    private int adPosition;

    private AdAppointmentInfo specInfo;
    /**
     * Null when the JSON has no such array, and an empty list when the array exists but holds no
     * objects; setAdItems can replace it later.
     */
    private ArrayList<AdNode> adItems;

    private BannerInfo bannerInfo;

    /**
     * The JSON constructor always assigns a list, possibly empty; the no-arg constructor leaves it
     * null.
     */
    private List<AdRankItem> items;
    private VideoInfo videoInfo;
    private AdCreativeInfo materialInfo;

    /**
     * Keys are each group's count value in array order. A repeated key replaces the earlier
     * group's list, but LinkedHashMap keeps that key in its first position.
     */
    private LinkedHashMap<Integer,LinkedList<AdInteractionModel>> loopMap;

    /**
     * Slot ids of ready models gathered across all groups; the same id can appear more than once
     * if it is ready in several groups.
     */
    private ArrayList<String> appList;

    /**
     * Not parsed; it is 0 until setActualPrice records a price.
     */
    private long actualPrice = 0;
    private boolean preload = false;
    /**
     * Null unless source is 2, 3, 4, 5 or 9, the only sources the constructor maps.
     */
    private String requestKey;

    private String token;


    /**
     * Leaves every parsed field at its Java default, apart from the declared initializers: adCount
     * 3, a fresh reportConfig, and false flags. items, loopMap, appList and rates therefore stay
     * null.
     */
    public AdData() {
    }

    /**
     * 解析广告的信息
     *
     * @param json
     */
    public AdData(JSONObject json) {
        // Each key is built at runtime by StringDecoder or StringDecryptor. Two-argument getters
        // rely on JsonParserUtil's own fallback; the three-argument forms further down pass an
        // explicit default such as 0, 1 or 3.
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 150), json);
        this.adType = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 121), json);
        this.icon = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 239), json);
        this.source = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 76), json);
        this.styleType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 140), json);

        this.subType = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 228), json);
        this.priority = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 252), json);
        this.appName = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 14), json);
        this.appDesc = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 36), json);
        this.pageUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 184), json);

        this.showCount = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 229), json);

        // Field-level count with a default of 0; the local loopCount in the group loop below is a
        // different variable and does not change this field.
        this.loopCount = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 252), json, 0);
        this.adLink = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 229), json);
        this.adPosition = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 255), json, 0);
        this.clickUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 50), json);
        this.clickArea = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 228), json, 0);
        this.skipTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 229), json, 0);
        this.iconUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 109), json);

        this.packageName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 55), json);
        // Covers both a null and an empty string, so packageName holds the decoded fallback rather
        // than "" whenever the JSON omits it.
        if (TextUtils.isEmpty(this.packageName)) {
            this.packageName = StringDecoder.decode(new byte[]{}, 78);
        }
        this.videoUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 132), json);
        this.deepLink = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 231), json);
        this.adCount = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 216), json, 3);
        this.expireSeconds = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 80), json);
        //日志信息
        String msg = StringDecoder.decode(new byte[]{}, 12) + adCount;
        // Logged after adCount is parsed, so the message shows the value in use, either the JSON
        // value or the default 3.
        DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 20), msg);

        // Defaults to 1 rather than 0 when the key is missing.
        this.displayMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 127), json, 1);

        enabledFlag = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 246), json);

        // Every nested object below follows the same rule: it is wrapped only when present,
        // otherwise the field stays null and its getter returns null.
        JSONObject videoObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 160), json);
        if (videoObj != null) {
            videoInfo = new VideoInfo(videoObj);
        }

        JSONObject cardObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 148), json);
        if (cardObj != null) {
            cardInfo = new CardInfo(cardObj);
        }

        JSONObject bannerObj = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 240), json);
        if (bannerObj != null) {
            bannerInfo = new BannerInfo(bannerObj);
        }

        JSONObject materialObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 252), json);
        if (materialObj != null) {
            this.materialInfo = new AdCreativeInfo(materialObj);
        }

        JSONObject playObj = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 206), json);
        if (playObj != null) {
            // Receives source, which was parsed earlier in this constructor; moving this above the
            // source read would pass 0.
            playInfo = new AdDetail2(playObj, source);
        }

        JSONObject coverObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 180), json);
        if (coverObj != null) {
            this.coverInfo = new CoverInfo(coverObj);
        }

        // Created before the array is read, so getItems gives an empty list rather than null when
        // the array is absent.
        items = new ArrayList<>();
        //analysis items
        JSONArray itemsArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 65), json);
        if (itemsArray != null) {
            for (int i = 0; i < itemsArray.length(); i++) {
                // Each element has its own try, so a bad element is logged and skipped while the
                // rest still load. For example, with three elements where the second throws, items
                // ends with two entries.
                try {
                    AdRankItem item = new AdRankItem(itemsArray.getJSONObject(i));
                    items.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Unlike items, adItems is created only when the array exists.
        JSONArray adItemsArray = JsonParserUtil.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 124), json);
        if (adItemsArray != null) {
            adItems = new ArrayList<>();
            for (int i = 0; i < adItemsArray.length(); i++) {
                // optJSONObject returns null for entries that are not objects, and those entries
                // are skipped without a log.
                JSONObject nodeObj = adItemsArray.optJSONObject(i);
                if (nodeObj != null) {
                    AdNode adNode = new AdNode(nodeObj);
                    adItems.add(adNode);
                }
            }
        }

        // Must run before the config block, because AdConfig is told whether tagInfo exists;
        // parsing it afterwards would always pass false.
        JSONObject tagObj = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 233), json);
        if (tagObj != null) {
            tagInfo = new AdCard(tagObj);
        }

        JSONObject adConfigObj = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 92), json);
        if (adConfigObj != null) {
            config = new AdConfig(adConfigObj, source, tagInfo != null);
            // Runs immediately after construction, with the same source, so config never reaches
            // getters without these settings applied.
            config.applyManagerSettings(source);
        }
        System.currentTimeMillis();
        // Covers a missing key and zero or negative values alike: 3 * 60 * 60 = 10800 seconds.
        if (expireSeconds <= 0) {
            //三小时
            expireSeconds = 3 * 60 * 60;
        }

        JSONArray rateArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 7), json);
        // An empty array leaves rates null rather than zero-length. optInt turns a non-numeric
        // entry into 0, so [5, "x"] gives {5, 0}.
        if (rateArray != null && rateArray.length() > 0) {
            this.rates = new int[rateArray.length()];
            for (int i = 0; i < rateArray.length(); i++) {
                rates[i] = rateArray.optInt(i);
            }
        }

        JSONObject adMoreObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 88), json);
        if (adMoreObj != null) {
            this.extraInfo = new AdTagWithCount(adMoreObj);

        }

        JSONObject adOtherObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 44), json);
        if (adOtherObj != null) {
            this.otherInfo = new AdInfo(adOtherObj);
        }

        JSONObject rewardAdObj = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 249), json);
        if (rewardAdObj != null) {
            this.rewardInfo = new AdInfo2(rewardAdObj);
        }

        JSONObject extraAdObj = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 235), json);
        if (extraAdObj != null) {
            this.adExtra = new AdDetail(extraAdObj);
        }

        JSONObject specInfo = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 91), json);
        if (specInfo != null) {
            this.specInfo = new AdAppointmentInfo(specInfo);
        }


        // 按分组键解析分组列表，并收集需要的应用标识
        JSONArray loopArray = JsonParserUtil.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 255), json);
        // The map and appList are created only for a non-empty array, so both getters return null
        // otherwise.
        if(loopArray != null && loopArray.length() > 0 ){
            this.loopMap = new LinkedHashMap<>();
            appList = new ArrayList<>();
            for (int i = 0,size = loopArray.length(); i < size; i++) {
                JSONObject itemJsonArray = loopArray.optJSONObject(i);
                // This local count becomes the map key for the group read on the next lines.
                int loopCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 113),itemJsonArray);

                JSONArray groupArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 79),itemJsonArray);

                LinkedList<AdInteractionModel> groupList = new LinkedList<>();
                // A group without the inner array is dropped entirely, and its count never becomes
                // a key.
                if(groupArray != null){
                    for (int j = 0, length = groupArray.length(); j < length ; j++) {
                        JSONObject jsonObject = groupArray.optJSONObject(j);
                        AdInteractionModel model = new AdInteractionModel(jsonObject);
                        String key = model.getSlotId();
                        // Every model goes into the group list, but only ready ones add their slot
                        // id. A group of three models with two ready yields a three-entry list and
                        // two new appList entries.
                        if (model.isMaterialReady()){
                            appList.add(key);
                        }
                        groupList.add(model);
                    }
                    // put on an existing count replaces that group's list.
                    loopMap.put(loopCount,groupList);
                }
            }

        }

        // Picks the request key by source; any other source leaves requestKey null.
        if (source == 3) {
            requestKey = StringDecoder.decode(new byte[]{}, 153);
        } else if (source == 4) {
            requestKey = StringDecoder.decode(new byte[]{}, 215);
        } else if (source == 5) {
            requestKey = StringDecoder.decode(new byte[]{}, 41);
        } else if (source == 9){
            requestKey = StringDecoder.decode(new byte[]{}, 145);
        }else if(source == 2){
            requestKey = StringDecryptor.decrypt(new byte[]{}, 215);
        }

    }

    /**
     * Reads the global ConfigManager singleton, not any data parsed into this ad.
     */
    public boolean isSdkEnabled() {
        return ConfigManager.getInstance().isSdkEnabled();
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public AdInfo2 getRewardInfo2() {
        return rewardInfo;
    }

    public LinkedHashMap<Integer, LinkedList<AdInteractionModel>> getLoopMap() {
        return loopMap;
    }

    /**
     * Returns the config's load limit, or 0 when no config object came with the JSON.
     */
    public int getConfigSize() {
        if(getConfig() != null){
            return getConfig().getLoadLimit();
        }
        return 0;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public int getSubType() {
        return subType;
    }

    public AdDetail2 getPlayInfo() {
        return playInfo;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the config's display limit, or 0 without a config.
     */
    public int getConfigFlag() {

        if(getConfig() != null){
            return getConfig().getDisplayLimit();
        }

        return 0;
    }

    public String getTitle() {
        return title;
    }

    public int getClickArea() {
        return clickArea;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public int getAdPosition() {
        return adPosition;
    }

    /**
     * Returns reportConfig's key, or an empty string when reportConfig is null.
     */
    public String getReportKey() {
        if (reportConfig != null) {
            return reportConfig.getKey();
        }

        return "";
    }

    public CoverInfo getCoverInfo() {
        return coverInfo;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public int[] getRates() {
        return rates;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getAdLink() {
        return adLink;
    }

    public AdDetail getExtraAdInfo() {
        return adExtra;
    }

    public int getType() {
        return adType;
    }

    public String getPackageName() {
        return packageName;
    }

    public ReportConfig getReportConfig() {
        return reportConfig;
    }

    public String getAppName() {
        return appName;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public AdCard getTagInfo() {
        return tagInfo;
    }

    public AdConfig getConfig() {
        return config;
    }

    public int getShowCount() {
        return showCount;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * 是否 为图文
     */
    public boolean isNativeStyle() {
        // True for styles 2, 5, 6 and 12. These overlap isFullScreen (5, 6), isAppAd (2) and
        // isGameAd (12), so one ad can match several predicates.
        return styleType == 2
                || styleType == 5
                || styleType == 6
                || styleType == 12;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * 是否 为 信息流类型
     */
    public boolean isFeedStyle() {
        return styleType == 9;
    }

    public AdCreativeInfo getMaterialInfo() {
        return materialInfo;
    }

    public boolean isPreload() {
        return preload;
    }

    public AdAppointmentInfo getSpecInfo() {
        return specInfo;
    }

    /**
     * Requires a card object and an interaction type of exactly 1; without a card the answer is
     * false.
     */
    public boolean isInteractive() {
        return cardInfo != null && cardInfo.getInteractionType() == 1;
    }

    public List<AdRankItem> getItems() {
        return items;
    }

    public boolean isClicked() {
        return clicked;
    }

    public long getFirstLoadTime() {
        return firstLoadTime;
    }

    public boolean isFullScreen() {
        return styleType == 5 || styleType == 6;
    }

    public String getRequestKey() {
        return requestKey;
    }

    /**
     * 是否 有图片（第一张图片地址不为空）
     */
    public boolean hasImage() {
        // Checks run in order and stop at the first failure, so get(0) is reached only when the
        // list is non-null and non-empty. A list whose first URL is empty still counts as having
        // no image.
        return getMaterialInfo() != null &&
                getMaterialInfo().getImageUrls() != null &&
                getMaterialInfo().getImageUrls().size() > 0 &&
                !TextUtils.isEmpty(getMaterialInfo().getImageUrls().get(0));
    }


    public int getStyleType() {
        return styleType;
    }


    public boolean isEnabled() {
        return enabledFlag == 1;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public int getSource() {
        return source;
    }


    public boolean isVipAd() {
        return subType == 20;
    }

    public String getToken() {
        return token;
    }


    public boolean isStyleEight() {
        return styleType == 8;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public boolean isStyleEleven() {
        return styleType == 11;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public boolean isStyleTen() {
        // Matches 1, 10 and 11, so every style-11 ad also satisfies isStyleEleven.
        return styleType == 1 || styleType == 10 || styleType == 11;
    }

    public int getShowType() {
        return showType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public AdPlacement buildDetail() {
        // Passes the config's icon map, or null when there is no config. The result is logged only
        // when non-null and is returned unchanged either way.
        AdPlacement result = AdInfoUtils2.getMaterialByPosition(this, config != null ? config.getIconMap() : null);
        if (result != null) {
            String msg = result.toString();
            DebugLog.logVerbose(StringDecryptor.decrypt(new byte[]{}, 96), msg);
        }
        return result;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 113) + title + '\'' +
                StringDecoder.decode(new byte[]{}, 91) + adType +
                StringDecryptor.decrypt(new byte[]{}, 232) + icon + '\'' +
                StringDecoder.decode(new byte[]{}, 50) + source +
                StringDecryptor.decrypt(new byte[]{}, 70) + styleType +
                StringDecryptor.decrypt(new byte[]{}, 180) + subType +
                StringDecryptor.decrypt(new byte[]{}, 241) + priority +
                StringDecoder.decode(new byte[]{}, 48) + appName + '\'' +
                StringDecryptor.decrypt(new byte[]{}, 133) + appDesc + '\'' +
                StringDecoder.decode(new byte[]{}, 183) + pageUrl + '\'' +
                StringDecoder.decode(new byte[]{}, 218) + tagInfo +
                StringDecryptor.decrypt(new byte[]{}, 40) + showCount +
                StringDecryptor.decrypt(new byte[]{}, 86) + cardInfo +
                StringDecoder.decode(new byte[]{}, 190) + playInfo +
                StringDecoder.decode(new byte[]{}, 98) + lastShowTime +
                StringDecryptor.decrypt(new byte[]{}, 29) + reportConfig +
                StringDecoder.decode(new byte[]{}, 237) +
                adCount +
                StringDecoder.decode(new byte[]{}, 123) +
                loopCount +
                StringDecoder.decode(new byte[]{}, 204) +
                expireSeconds +
                StringDecoder.decode(new byte[]{}, 103) +
                rates +
                StringDecryptor.decrypt(new byte[]{}, 14) +
                clickArea +
                StringDecryptor.decrypt(new byte[]{}, 112) + skipTime +
                StringDecryptor.decrypt(new byte[]{}, 102) + adExtra +
                '}';
    }

    /**
     * Returns the config's native config, or null when no config was parsed.
     */
    public AdPlacement getSecondInfo() {
        if (config != null) {
            return config.getNativeConfig();
        }
        return null;
    }

    public AdTagWithCount getExtraDetail() {
        return extraInfo;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public long getActualPrice() {
        return actualPrice;
    }

    public ArrayList<AdNode> getAdItems() {
        return adItems;
    }

    public ArrayList<String> getAppList(){
        return appList;
    }

    /**
     * Not parsed from JSON; this setter is the only way to fill the value read by getDelayValue.
     */
    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public AdInfo getOtherInfoValue() {
        return otherInfo;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }


    public long getDelayValue() {
        return delayTime;
    }


    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setActualPrice(long actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setAdItems(ArrayList<AdNode> adItems) {
        this.adItems = adItems;
    }

    public void setFirstLoadTime(long firstLoadTime ) {
        this.firstLoadTime = firstLoadTime ;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPreload(boolean isPreload) {
        this.preload = isPreload;
    }

    /**
     * Plain alias of getConfig.
     */
    public AdConfig getAdConfig() {
        return getConfig();
    }

    /**
     * Plain alias of getOtherInfoValue.
     */
    public AdInfo getOtherInfo() {
        return getOtherInfoValue();
    }

    /**
     * Plain alias of getRewardInfo2.
     */
    public AdInfo2 getRewardInfo() {
        return getRewardInfo2();
    }

    /**
     * Plain alias of getMaterialInfo.
     */
    public AdCreativeInfo getCreativeInfo() {
        return getMaterialInfo();
    }

    /**
     * Plain alias of getPlayInfo.
     */
    public AdDetail2 getAdDetail() {
        return getPlayInfo();
    }

    // by style, as AdInfoUtils2 reads them: 2 app download, 12 game
    public boolean isAppAd() {
        // True for style 2, which also satisfies isNativeStyle.
        return styleType == 2;
    }

    public boolean isGameAd() {
        // True for style 12, which also satisfies isNativeStyle.
        return styleType == 12;
    }

    /** The placement of the native card's interaction widget (the one for the ad's style). */
    public AdPlacement getInteractiveWidget() {
        // Same call as buildDetail, so each call runs AdInfoUtils2 again and may log again.
        return buildDetail();
    }

    /** The placement of the native card's close widget. */
    public AdPlacement getCloseWidget() {
        // Same result as getSecondInfo: the config's native config, or null.
        return getSecondInfo();
    }

    /** A quick app: opened without installing (style 8). */
    public boolean isQuickAppAd() {
        // Delegates to isStyleEight, true only for style 8.
        return isStyleEight();
    }

    /** A mini program (style 11). */
    public boolean isMiniProgramAd() {
        // Delegates to isStyleEleven, true only for style 11.
        return isStyleEleven();
    }

    /** An appointment (pre-registration) ad: it carries appointment info. */
    public boolean isAppointmentAd() {
        // True exactly when the JSON carried the object parsed into specInfo.
        return getSpecInfo() != null;
    }
}
