/*
 * Holds touch thresholds for ad interaction: long-click time, click interval, press threshold,
 * horizontal and vertical swipe distances, tap and fling radii, and a scale factor. Values come
 * either from JSON with built-in defaults or from the no-arg constructor and the setters. The
 * scaled swipe getters multiply the raw distances by scaleFactor once it has been set.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class TouchConfig implements Serializable {

    /**
     * These initial values equal the constructor's fallbacks, so a parsed config and a no-arg
     * config share the same defaults.
     */
    private long longClickTime = 500;
    private long clickInterval = 100;
    private float pressThreshold = 15;
    private float swipeDistanceX = 10;
    private float swipeDistanceY = 10;

    /**
     * Each read passes the field's default as its fallback, so a JSON without the long-click key
     * keeps 500. Java runs every field initializer, including tapRadius and flingRadius declared
     * below, before this body, so the values assigned here are the ones that remain.
     */
    public TouchConfig(JSONObject object) {
        this.longClickTime = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 43), object, 500);
        this.clickInterval = JsonParserUtil.getLong(StringDecryptor.decode(new byte[]{}, 11), object, 100);
        this.pressThreshold = JsonParserUtil.getFloat(StringDecryptor.decode(new byte[]{}, 86), object, 15);
        this.swipeDistanceX = JsonParserUtil.getFloat(StringDecryptor.decode(new byte[]{}, 231), object, 10);
        this.swipeDistanceY = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 189), object, 10);
        this.tapRadius = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 121), object, 5);
        this.flingRadius = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 184), object, 5);
    }
    private float tapRadius = 5;
    private float flingRadius = 5;
    /**
     * Not read from JSON. The value 0.0 means unscaled until setScaleFactor is called.
     */
    private float scaleFactor = 0.0f;

    public float getPressThreshold() {
        return pressThreshold;
    }

    public void setClickInterval(long clickInterval) {
        this.clickInterval = clickInterval;
    }

    public long getLongClickTime() {
        return longClickTime;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Factors below 0.01, including the default 0 and any negative value, return the raw distance.
     * For example, swipeDistanceX 10 with scaleFactor 2.5 gives 25, and with 0.005 gives 10.
     */
    public float getScaledSwipeX() {
        if (scaleFactor < 0.01) {
            return swipeDistanceX;
        }
        return swipeDistanceX * scaleFactor;
    }

    public float getSwipeDistanceY() {
        return swipeDistanceY;
    }

    public float getSwipeDistanceX() {
        return swipeDistanceX;
    }

    public float getFlingRadius() {
        return flingRadius;
    }

    public long getClickInterval() {
        return clickInterval;
    }

    public void setLongClickTime(long longClickTime) {
        this.longClickTime = longClickTime;
    }

    public void setTapRadius(float tapRadius) {
        this.tapRadius = tapRadius;
    }

    public void setSwipeDistanceY(float swipeDistanceY) {
        this.swipeDistanceY = swipeDistanceY;
    }

    /**
     * Applies the same rule as getScaledSwipeX to the vertical distance.
     */
    public float getScaledSwipeY() {
        if (scaleFactor < 0.01) {
            return swipeDistanceY;
        }
        return swipeDistanceY * scaleFactor;
    }

    public void setFlingRadius(float flingRadius) {
        this.flingRadius = flingRadius;
    }

    public void setPressThreshold(float pressThreshold) {
        this.pressThreshold = pressThreshold;
    }

    public float getTapRadius() {
        return tapRadius;
    }

    public void setSwipeDistanceX(float swipeDistanceX) {
        this.swipeDistanceX = swipeDistanceX;
    }

    /**
     * Leaves every field at its initializer value, including a scaleFactor of 0.
     */
    public TouchConfig() {

    }

}
