/*
 * Holds an ad size (width, height, minimum and maximum width) together with three scale factors,
 * and returns raw or scaled values. Both constructors start every size at -1 when it is unknown.
 * The scale fields start at 0 and change only through the setters, so every scaled getter returns
 * the raw value until a scale above 0.01 is set. hasValidWidthRange and isValid treat any negative
 * size as missing.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告尺寸信息
 */
public class AdSizeConfig implements Serializable {
    private float width;
    private float height;
    private float minWidth;
    private float maxWidth;
    private float scale;
    private float scaleX;
    private float scaleY;

    public AdSizeConfig(JSONObject jsonObject) {
        // -1 is passed as the default for all four sizes. The scale fields are not read here and
        // stay 0.
        this.width = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 239), jsonObject, -1f);
        this.height = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 33), jsonObject, -1f);

        this.minWidth = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[]{}, 159), jsonObject, -1f);
        this.maxWidth = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[]{}, 133), jsonObject, -1f);
    }

    public float getScaledWidth() {
        // A scale at or below 0.01 counts as unset. For example, width 100 with scale 1.5 gives
        // 150, and with scale 0 gives 100.
        if (scale <= 0.01){
            return width;
        }else {
            return width * scale;
        }
    }

    public float getScaledHeight() {
        if (scale <= 0.01){
            return height;
        }else {
            return height * scale;
        }
    }

    public float getScaledMinWidth() {
        if (scale <= 0.01){
            return minWidth;
        }else {
            return minWidth * scale;
        }
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public float getMinWidth() {
        return minWidth;
    }

    /**
     * Produces the same state as the JSON constructor's defaults: every size -1 and every scale 0.
     */
    public AdSizeConfig() {
        width = -1f;
        height = -1f;
        minWidth = -1f;
        maxWidth = -1f;
        scale = 0;
        scaleX = 0;
        scaleY = 0;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getScaledMinWidthX(){
        // Compares with a strict < where the other getters use <=.
        if(scaleX < 0.01 ){
            return minWidth;
        }else {
            return minWidth * scaleX;
        }
    }
    public float getScaledMaxWidthY(){
        // Scales maxWidth by scaleY, not scaleX.
        if(scaleY < 0.01 ){
            return maxWidth;
        }else {
            return maxWidth * scaleY;
        }
    }

    public float getScaledWidthX(){
        if(scaleX <= 0.01){
            return width;
        }else {
            return width*scaleX;
        }
    }

    public float getScaledHeightY(){
        if(scaleY <= 0.01){
            return height;
        }else {
            return height*scaleY;
        }
    }

    public float getScaledMaxWidth() {
        if(scale < 0.01){
            return maxWidth;
        }else {
            return maxWidth * scale;
        }
    }

    public boolean hasValidWidthRange() {
        // Checks only minWidth and maxWidth, so 0 passes while the default -1 fails. Width and
        // height are ignored here.
        return !(this.maxWidth < 0f) && !(this.minWidth < 0f);
    }

    public boolean isValid() {
        // Also requires width and height to be non-negative, so any field left at -1 makes it
        // false.
        return !(this.width < 0f) && !(this.height < 0f) && !(this.maxWidth < 0f) && !(this.minWidth < 0f);
    }

}
