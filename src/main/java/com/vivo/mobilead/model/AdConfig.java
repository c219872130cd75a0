/*
 * Holds public fields with chained setters that each return this, so one expression can build a
 * full instance, for example AdConfig.create(rx, ry, x, y, true,
 * cb).setSlotId(id).setAdPosition(2). Many setters are aliases that delegate to one base setter,
 * so a value set under any alias lands in the same field. A few setters write two or three fields
 * to keep paired names in step. Fields left unset keep Java defaults: 0, false or null.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.ad.model.AdPlatform;
import com.vivo.ad.model.AdStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two uses share this name (com.vivo.ad.model.AdConfig is another class):
 * - a click's info, built by the views with create(...) and read by AdClickDispatcher and
 *   IntentUtils: where it was clicked, the slot, the result codes and the back link;
 * - the mediation config AdSelector reads from ConfigManager: state, platforms, the strategies
 *   per position and the timeout per ad type.
 * slotId/sourceAppend and adPosition/requestCode are the same values under the two name sets
 * the click handlers use; the setters keep each pair equal.
 */
public class AdConfig {

    /** Timeout of an ad type with no configured one, in milliseconds. */
    public static final Long DEFAULT_TIMEOUT = 5000L;

    // ---- mediation config ----
    public int state;
    public List<AdPlatform> platforms;
    public HashMap<String, List<AdStrategy>> strategies;
    /**
     * Values are boxed, so get for an ad type with no entry returns null rather than 0; a reader
     * has to fall back to DEFAULT_TIMEOUT itself.
     */
    public Map<Integer, Long> timeouts;

    // ---- click info ----
    public int rawX;
    /**
     * rawX and rawY are the touch on the screen, while x and y are the touch inside the clicked
     * view; setRawDownX/Y and setRawUpX/Y also write these fields.
     */
    public int rawY;
    public int x;
    public int y;
    public boolean isClick;
    /**
     * setCallback and its aliases copy this into adCallback and extraInfo, but create(...) assigns
     * only this field, so for a config built by create alone those two stay null.
     */
    public AdRequestUrls.AdCallback callback;
    public View clickView;
    public int area;

    /**
     * Paired with sourceAppend: setSlotId and setSourceAppend both write both fields, so the two
     * agree unless one is assigned directly.
     */
    public String slotId;
    public String sourceAppend;
    /**
     * Paired with requestCode in the same way; setAdPosition is the only setter for either field.
     */
    public int adPosition;
    public int requestCode;
    public String requestId;
    public int resultCode;
    public int actionType;
    public String extraData;
    public int defaultResult;
    public int fallbackResult;
    public int templateType;
    public int adType;
    public boolean directOpen;
    public boolean autoDownload;
    public BackUrlInfo backUrlInfo;
    public String traceTag;
    public int clickMode;
    public double sensorX;
    public double sensorY;
    /**
     * Written by four aliases: setJump, withJumpResult, setJumpPoint and setHandlerJump.
     */
    public boolean jump;

    /**
     * Leaves every field at its default; the mediation-config fields have no setters, so they are
     * filled by direct assignment.
     */
    public AdConfig() {
    }

    /**
     * Sets only the six click fields; everything else, including adCallback and extraInfo, keeps
     * its default.
     */
    public static AdConfig create(int rawX, int rawY, int x, int y, boolean isClick, AdRequestUrls.AdCallback callback) {
        AdConfig config = new AdConfig();
        config.rawX = rawX;
        config.rawY = rawY;
        config.x = x;
        config.y = y;
        config.isClick = isClick;
        config.callback = callback;
        return config;
    }

    // the card views pass the click area in place of the callback
    public static AdConfig create(int rawX, int rawY, int x, int y, boolean isClick, int area) {
        // Delegates to the callback overload with no callback, then stores the area; for example,
        // create(10, 20, 3, 4, true, 2) gives callback null and area 2.
        return create(rawX, rawY, x, y, isClick, (AdRequestUrls.AdCallback) null).setArea(area);
    }

    public AdConfig setState(int state) {
        this.state = state;
        return this;
    }

    public AdConfig setCallback(AdRequestUrls.AdCallback callback) {
        this.callback = callback;
        // Writing all three fields here is what keeps callback, adCallback and extraInfo equal;
        // assigning one of them directly breaks that.
        this.adCallback = callback;
        this.extraInfo = callback;
        return this;
    }

    public AdConfig withClickView(View view) {
        this.clickView = view;
        return this;
    }

    /**
     * setView and withView are both aliases of withClickView.
     */
    public AdConfig setView(View view) {
        return withClickView(view);
    }

    public AdConfig withView(View view) {
        return withClickView(view);
    }

    public AdConfig setArea(int area) {
        this.area = area;
        return this;
    }

    public AdConfig withArea(int area) {
        return setArea(area);
    }

    public AdConfig setSlotId(String slotId) {
        this.slotId = slotId;
        this.sourceAppend = slotId;
        return this;
    }

    public AdConfig setAdPosition(int adPosition) {
        this.adPosition = adPosition;
        this.requestCode = adPosition;
        return this;
    }

    public AdConfig setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdConfig setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public AdConfig setSensorX(double sensorX) {
        this.sensorX = sensorX;
        return this;
    }

    public AdConfig setSensorY(double sensorY) {
        this.sensorY = sensorY;
        return this;
    }

    public AdConfig setJump(boolean jump) {
        this.jump = jump;
        return this;
    }

    public AdConfig withJumpResult(boolean jump) {
        return setJump(jump);
    }

    public AdConfig setClickRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdConfig setClickRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdConfig setClickX(int x) {
        this.x = x;
        return this;
    }

    public AdConfig setClickY(int y) {
        this.y = y;
        return this;
    }

    public AdConfig setClickable(boolean isClick) {
        this.isClick = isClick;
        return this;
    }

    // the ad dialog's names for the click fields: down = the touch on the screen, up = in the view
    public AdConfig setDownX(int rawX) {
        // Unlike setRawDownX and its siblings, these aliases write only rawX, rawY, x and y, and
        // leave downX, downY, upX and upY at their old values.
        return setClickRawX(rawX);
    }

    public AdConfig setDownY(int rawY) {
        return setClickRawY(rawY);
    }

    public AdConfig setUpX(int x) {
        return setClickX(x);
    }

    public AdConfig setUpY(int y) {
        return setClickY(y);
    }

    public AdConfig setRealClick(boolean isClick) {
        return setClickable(isClick);
    }

    public AdConfig setClickArea(int area) {
        return setArea(area);
    }

    public AdConfig setClickSource(AdRequestUrls.AdCallback callback) {
        return setCallback(callback);
    }

    /**
     * Shake and offset values share sensorX and sensorY with setSensorX, so whichever of these
     * setters runs last wins.
     */
    public AdConfig setShakeX(double x) {
        return setSensorX(x);
    }

    public AdConfig setShakeY(double y) {
        return setSensorY(y);
    }

    public AdConfig setJumpPoint(boolean jump) {
        return setJump(jump);
    }

    public AdConfig setHandlerJump(boolean jump) {
        return setJump(jump);
    }

    public AdConfig setOffsetX(double x) {
        return setSensorX(x);
    }

    public AdConfig setOffsetY(double y) {
        return setSensorY(y);
    }

    // ---- the reward video's click info: down/up points (the raw and view points), the report
    // type, the click type, whether it earns the reward and whether it is silent; adCallback and
    // extraInfo are the callback under the names the reward views read ----
    public AdRequestUrls.AdCallback adCallback;
    /**
     * Mirrors rawX only when it is set through setRawDownX; setRawX, setDownX and setClickRawX
     * leave it unchanged.
     */
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int reportType;
    public int clickType;
    public boolean rewardFlag;
    public boolean silent;
    /**
     * Separate from the sensor and swipe values; only setTouchX and setTouchY write these.
     */
    public double touchX;
    public double touchY;

    public AdConfig setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdConfig setReportType(int reportType) {
        this.reportType = reportType;
        return this;
    }

    public AdConfig setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    /**
     * Writes resultCode, and no other setter touches that field.
     */
    public AdConfig setClickResult(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public AdConfig setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public AdConfig setRewardFlag(boolean rewardFlag) {
        this.rewardFlag = rewardFlag;
        return this;
    }

    public AdConfig setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public AdConfig setRawDownX(int downX) {
        this.downX = downX;
        // Writing rawX as well keeps the shared click point in step for readers of the generic
        // fields.
        this.rawX = downX;
        return this;
    }

    public AdConfig setRawDownY(int downY) {
        this.downY = downY;
        this.rawY = downY;
        return this;
    }

    public AdConfig setRawUpX(int upX) {
        this.upX = upX;
        this.x = upX;
        return this;
    }

    public AdConfig setRawUpY(int upY) {
        this.upY = upY;
        this.y = upY;
        return this;
    }

    public AdConfig setTouchX(double touchX) {
        this.touchX = touchX;
        return this;
    }

    public AdConfig setTouchY(double touchY) {
        this.touchY = touchY;
        return this;
    }

    // ---- the template reward video's click info: trigger, scene, the request type, the swipe,
    // the clicked area's size, the button, and the end card's click details ----
    public int scene;
    public int requestType;
    public double swipeAngle;
    public double swipeDistance;
    public boolean clickModeFlag;
    public int areaType;
    public int buttonType;
    public int clickWidth;
    public int clickHeight;
    /**
     * Holds the callback despite its name; setCallback sets it together with callback and
     * adCallback.
     */
    public AdRequestUrls.AdCallback extraInfo;
    public boolean fromVideo;
    public boolean endCardClick;
    public double playProgress;
    public double playDuration;
    public int orientationMode;
    public int landingPageType;
    public int actionMode;

    /**
     * Writes only rawX; for example, setRawDownX(5).setRawX(9) leaves downX at 5 and rawX at 9.
     */
    public AdConfig setRawX(int rawX) {
        return setClickRawX(rawX);
    }

    public AdConfig setRawY(int rawY) {
        return setClickRawY(rawY);
    }

    public AdConfig setX(int x) {
        return setClickX(x);
    }

    public AdConfig setY(int y) {
        return setClickY(y);
    }

    /**
     * One more alias of setCallback, so it also fills adCallback and extraInfo.
     */
    public AdConfig setTrigger(AdRequestUrls.AdCallback callback) {
        return setCallback(callback);
    }

    public AdConfig setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    /**
     * Delegates to setSlotId, so setting sourceAppend also changes slotId.
     */
    public AdConfig setSourceAppend(String sourceAppend) {
        return setSlotId(sourceAppend);
    }

    public AdConfig setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public AdConfig setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public AdConfig setSwipeAngle(double swipeAngle) {
        this.swipeAngle = swipeAngle;
        return this;
    }

    public AdConfig setSwipeDistance(double swipeDistance) {
        this.swipeDistance = swipeDistance;
        return this;
    }

    public AdConfig setClickModeFlag(boolean clickModeFlag) {
        this.clickModeFlag = clickModeFlag;
        return this;
    }

    public AdConfig setAreaType(int areaType) {
        this.areaType = areaType;
        return this;
    }

    public AdConfig setButtonType(int buttonType) {
        this.buttonType = buttonType;
        return this;
    }

    public AdConfig setFromVideo(boolean fromVideo) {
        this.fromVideo = fromVideo;
        return this;
    }

    public AdConfig setEndCardClick(boolean endCardClick) {
        this.endCardClick = endCardClick;
        return this;
    }

    public AdConfig setPlayProgress(double playProgress) {
        this.playProgress = playProgress;
        return this;
    }

    public AdConfig setPlayDuration(double playDuration) {
        this.playDuration = playDuration;
        return this;
    }

    public AdConfig setOrientationMode(int orientationMode) {
        this.orientationMode = orientationMode;
        return this;
    }

    public AdConfig setLandingPageType(int landingPageType) {
        this.landingPageType = landingPageType;
        return this;
    }

    /**
     * Like every setter from setScene on, it writes one field and returns this for chaining.
     */
    public AdConfig setActionMode(int actionMode) {
        this.actionMode = actionMode;
        return this;
    }
}
