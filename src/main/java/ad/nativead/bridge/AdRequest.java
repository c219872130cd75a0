/*
 * Holds one ad request: a string map of the game's parameters with typed getters over it. It also
 * holds the status, last event, last error and tracking data that the ad code updates. Every
 * getter reads through getString, so a missing parameter reads as an empty string, and getInt
 * turns a missing or non-numeric value into -1. Each event method goes through event, which sets
 * lastEvent and status and logs the request; failures first store their code and message through
 * fail. closeAd also runs the close listener, and setUnitKey binds the request into
 * NativeAdController's shared slot map.
 */
package ad.nativead.bridge;

import app.ad.view.AdItem;
import app.payload.TrackingInfo;
import app.sdk.util.AppLog2;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * One ad request of the game: the parameters the game passes (a string map), the state the ad
 * agents move it through, and the events they report on it. Ready content is kept on the request;
 * a close reaches the request's close listener.
 */
public class AdRequest {

    public static final String TAG = "AdRequest";

    // parameter names of the game's request map
    public static final String KEY = "key";
    public static final String APP_ID = "appId";
    public static final String CODE_ID = "codeId";
    public static final String AD_NAME = "adName";
    public static final String AD_TYPE = "adType";
    public static final String OPEN_TYPE = "openType";
    public static final String DISPLAY_TYPE = "displayType";
    public static final String SOURCE_NAME = "sourceName";
    public static final String LAYOUT_KEY = "layoutKey";
    public static final String LAYOUT_TYPE = "layoutType";
    public static final String UUID = "uuid";
    public static final String SLOT_UUID = "slotUuid";
    public static final String FULL_SCREEN = "fullScreen";
    public static final String AD_ID = "adId";
    public static final String REQUEST_ID = "requestId";
    public static final String LISTENER_ID = "listenerId";

    // status: -1 failed, 0 idle, 1 bound to a slot or loading, 2 ready, 3 shown
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_SHOWN = 3;

    /**
     * The kind of event kept in lastEvent and logged. Several report methods map onto the same
     * kind.
     */
    public enum AdEventType {
        READY, FAILED, SHOW, CLICK, DISMISS, CLOSE, ERROR, NETWORK, AD_LOAD, LOAD_FAILED
    }

    /**
     * Run by closeAd after the CLOSE event is recorded.
     */
    public interface AdRequestCloseListener {
        void onClose();
    }

    /**
     * The request's own map. The constructor copies entries in, so later changes to the caller's
     * map are not seen.
     */
    private final HashMap<String, String> params = new HashMap<>();
    private final TrackingInfo trackingInfo = new TrackingInfo();
    /**
     * Holds a single listener; each setCloseListener call replaces the previous one.
     */
    private AdRequestCloseListener closeListener;
    private AdItem content;
    private AdEventType lastEvent;
    /**
     * Kept until init clears them, so every later event's log line carries the last error.
     */
    private String errorCode = "";
    private String errorMessage = "";
    private String unitKey = "";
    private String posId = "";
    private int status = STATUS_IDLE;
    /**
     * Counted up by retry and read through getDepth.
     */
    private int retries;
    /**
     * Set by notifyRewardVerify and cleared by prepareAd.
     */
    private boolean rewardVerified;

    public AdRequest() {
    }

    /**
     * A null map leaves the request with no parameters.
     */
    public AdRequest(HashMap<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public String getParam(String name) {
        return params.get(name);
    }

    public void putParam(String name, String value) {
        params.put(name, value);
    }

    /**
     * The base of every typed getter: a missing key reads as an empty string, never as null.
     */
    public String getString(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public String getExtra(String name) {
        return getString(name);
    }

    public String getConfig(String name) {
        return getString(name);
    }

    /**
     * The value is trimmed first. For example, " 7 " gives 7, while "", "abc" or a number outside
     * int range give -1, so that result can't be told from a real -1.
     */
    public int getInt(String name) {
        try {
            return Integer.parseInt(getString(name).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getKey() {
        return getString(KEY);
    }

    public String getAppId() {
        return getString(APP_ID);
    }

    public String getCodeId() {
        return getString(CODE_ID);
    }

    public String getAdName() {
        return getString(AD_NAME);
    }

    public String getAdType() {
        return getString(AD_TYPE);
    }

    public String getOpenType() {
        return getString(OPEN_TYPE);
    }

    public String getDisplayType() {
        return getString(DISPLAY_TYPE);
    }

    public String getSourceName() {
        return getString(SOURCE_NAME);
    }

    public String getLayoutKey() {
        return getString(LAYOUT_KEY);
    }

    // the number of the layout the ad view is drawn in, -1 when the game gave none
    public int getLayoutVariant() {
        return getInt(LAYOUT_TYPE);
    }

    public int getOrientation() {
        return getLayoutVariant();
    }

    public String getUuid() {
        return getString(UUID);
    }

    public String getSlotUuid() {
        return getString(SLOT_UUID);
    }

    /**
     * True for "true" in any case, or for "1". "yes" or a missing value give false.
     */
    public boolean isFullScreen() {
        return Boolean.parseBoolean(getString(FULL_SCREEN)) || getInt(FULL_SCREEN) == 1;
    }

    /**
     * Gives -1 when adId is missing or non-numeric, so all such requests share the -1 key in the
     * controllers' maps.
     */
    public int getAdId() {
        return getInt(AD_ID);
    }

    // the id the native views and contents of this request are kept under
    public int getId() {
        return getAdId();
    }

    public int getNativeKey() {
        return getAdId();
    }

    public int getRequestId() {
        return getInt(REQUEST_ID);
    }

    public int getListenerId() {
        return getInt(LISTENER_ID);
    }

    // the slot's placement, else the request's code id
    public String getPlacementId() {
        return TextUtils.isEmpty(posId) ? getCodeId() : posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getUnitKey() {
        return unitKey;
    }

    // a slot (NativeAdLoader) binds the request under its unit key
    public void setUnitKey(String unitKey) {
        // Binding replaces any request the slot held under the same key, and the old request is
        // not closed. A null key is stored here but not bound.
        this.unitKey = unitKey;
        NativeAdController.getSharedInstance().bindSlotAd(unitKey, this);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // how many times the request was loaded again
    public int getDepth() {
        return retries;
    }

    /**
     * For example, adType "banner" and key "home" give "banner_home"; with both missing the tag is
     * just "_".
     */
    public String getRequestTag() {
        return getAdType() + "_" + getKey();
    }

    public String getLogInfo() {
        return getRequestTag() + " id=" + getRequestId() + " adId=" + getAdId() + " status=" + status;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    /**
     * Also sets the tracking label, so the label follows the last message built.
     */
    public String withMessage(String message) {
        trackingInfo.setLabel(message);
        return getRequestTag() + ": " + message;
    }

    public AdEventType getLastEvent() {
        return lastEvent;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public AdItem getContent() {
        return content;
    }

    public void setCloseListener(AdRequestCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    // takes over the parameters another request for the same ad carries now
    public void updateFrom(AdRequest other) {
        // Adds or overwrites the other request's parameters; keys only this request has stay.
        // Status, error and listener are not copied.
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    // ---- state ----

    // a new show of the request starts without the last error
    public void init() {
        // Status and the last event are kept; only the error is cleared.
        errorCode = "";
        errorMessage = "";
    }

    public void refresh() {
        trackingInfo.setTimestamp(System.currentTimeMillis());
    }

    /**
     * Each call counts once and moves the request back to loading, whatever its current status.
     */
    public void retry() {
        retries++;
        status = STATUS_LOADING;
    }

    /**
     * Starts a load: clears the reward flag and stamps the tracking time. The last error stays
     * until init.
     */
    public void prepareAd() {
        status = STATUS_LOADING;
        rewardVerified = false;
        refresh();
    }

    public void markReady() {
        event(AdEventType.READY, STATUS_READY);
    }

    public void onResponseReceived() {
        refresh();
    }

    /**
     * The item is kept until release; closeAd does not clear it.
     */
    public void onContentReady(AdItem item) {
        content = item;
        event(AdEventType.READY, STATUS_READY);
    }

    /**
     * Returns to idle without recording an event or logging, unlike closeAd.
     */
    public void release() {
        content = null;
        status = STATUS_IDLE;
    }

    // ---- events ----

    public void notifyReady() {
        event(AdEventType.READY, STATUS_READY);
    }

    /**
     * Logged as AD_LOAD. The ad controllers call it right after notifyReady, so READY is logged
     * and then AD_LOAD.
     */
    public void notifyLoaded() {
        event(AdEventType.AD_LOAD, STATUS_READY);
    }

    public void reportReady() {
        event(AdEventType.READY, STATUS_READY);
    }

    public void notifyAdShow() {
        event(AdEventType.SHOW, STATUS_SHOWN);
    }

    /**
     * Same effect as notifyAdShow; called right after it, a show is logged twice.
     */
    public void notifyShowTrack() {
        event(AdEventType.SHOW, STATUS_SHOWN);
    }

    public void reportShow() {
        event(AdEventType.SHOW, STATUS_SHOWN);
    }

    public void onAdExposed() {
        event(AdEventType.SHOW, STATUS_SHOWN);
    }

    // the SDK verified the reward of the video shown for this request
    public void notifyRewardVerify() {
        rewardVerified = true;
    }

    public boolean isRewardVerified() {
        return rewardVerified;
    }

    public void notifyAdClick() {
        // A click keeps the current status, so a shown ad stays shown.
        event(AdEventType.CLICK, status);
    }

    public void reportClick() {
        event(AdEventType.CLICK, status);
    }

    public void onAdClicked() {
        event(AdEventType.CLICK, status);
    }

    public void reportClose() {
        closeAd();
    }

    /**
     * Status goes to idle before the listener runs, so NativeAdController's onTimerTick drops the
     * slot entry on its next tick.
     */
    public void closeAd() {
        event(AdEventType.CLOSE, STATUS_IDLE);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public void onError(String code, String message) {
        fail(AdEventType.ERROR, code, message);
    }

    public void reportFailure(String code, String message) {
        fail(AdEventType.FAILED, code, message);
    }

    public void reportNoData(String code, String message) {
        fail(AdEventType.FAILED, code, message);
    }

    public void notifyLoadFail(String code, String message) {
        fail(AdEventType.LOAD_FAILED, code, message);
    }

    public void notifyOpenFail(String code, String message) {
        fail(AdEventType.ERROR, code, message);
    }

    // (where, message, sdk code, sdk message): the SDK's code and message win when given
    public void onFail(String where, String message, String sdkCode, String sdkMessage) {
        // For example, onFail("openBanner", "banner not loaded", "", "") stores code "openBanner"
        // and message "banner not loaded". A non-empty SDK code replaces only the code.
        fail(AdEventType.FAILED, TextUtils.isEmpty(sdkCode) ? where : sdkCode, TextUtils.isEmpty(sdkMessage) ? message : sdkMessage);
    }

    public void reportFailure(String where, String message, String sdkCode, String sdkMessage) {
        onFail(where, message, sdkCode, sdkMessage);
    }

    public void reportError(String where, String message, String sdkCode, String sdkMessage) {
        onFail(where, message, sdkCode, sdkMessage);
    }

    public void reportAdError(String where, String message, String sdkCode, String sdkMessage) {
        onFail(where, message, sdkCode, sdkMessage);
    }

    public void reportEvent(String where, String message, String sdkCode, String sdkMessage) {
        onFail(where, message, sdkCode, sdkMessage);
    }

    public void showAlert(String where, String message, String sdkCode, String sdkMessage) {
        onFail(where, message, sdkCode, sdkMessage);
    }

    /**
     * Null inputs become empty strings, so getErrorCode and getErrorMessage never return null.
     */
    private void fail(AdEventType type, String code, String message) {
        errorCode = code == null ? "" : code;
        errorMessage = message == null ? "" : message;
        event(type, STATUS_FAILED);
    }

    /**
     * Every event is logged with the stored error, which can come from an earlier failure if init
     * was not called.
     */
    private void event(AdEventType type, int newStatus) {
        lastEvent = type;
        status = newStatus;
        logAdEvent(getLogInfo() + " " + errorCode + " " + errorMessage, type, getPlacementId());
    }

    // ---- reports without a request object ----

    public static void logAdEvent(String message, AdEventType type, String posId) {
        AppLog2.logDebug(TAG, type + " " + posId + " " + message);
    }

    public static void sendError(String message, AdEventType type, String requestTag) {
        AppLog2.logDebugPair(TAG, type + " " + requestTag + " " + message);
    }

    public static void sendEvent(String message, AdEventType type, TrackingInfo info) {
        // A null info logs an empty part; otherwise it logs label@timestamp.
        AppLog2.logDebugPair(TAG, type + " " + (info == null ? "" : info.getLabel() + "@" + info.getTimestamp()) + " " + message);
    }

    // ---- the names the self-drawn ad views use ----

    public static final String STYLE = "style";
    public static final String EXTRA = "extra";

    public void report(String where, String message, String sdkCode, String sdkMessage) {
        onFail(where, message, sdkCode, sdkMessage);
    }

    /**
     * The two-argument form: where and message become the stored code and message.
     */
    public void reportError(String where, String message) {
        onFail(where, message, "", "");
    }

    // the number of the layout the view is drawn in picks the view too
    public int getBannerStyle() {
        return getLayoutVariant();
    }

    // the ad network the ad comes from
    public String getNetworkName() {
        return getSourceName();
    }

    public String getOverlayType() {
        return getAdType();
    }

    // where on the screen an overlay goes (its open type)
    public String getOverlayPosition() {
        return getOpenType();
    }

    // the overlay's frame style
    public String getFrameStyle() {
        return getString(STYLE);
    }

    public String getExtra() {
        return getString(EXTRA);
    }

    public String getPackageTag() {
        return getRequestTag();
    }

    public int getIntParam(String name) {
        return getInt(name);
    }
}
