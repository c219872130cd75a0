/*
 * Describes one ad slot parsed from JSON: its slot id, numeric ad type, optional image, icon and
 * end material sizes, touch settings and priority. The static type predicates group the ad type
 * codes into interactive, splash, feed and banner families, and the instance versions apply them
 * to this slot's adType. isMaterialReady combines the slot id, the type and the materials to
 * decide whether the slot has what its type needs.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdInfo implements Serializable {
    private String slotId;
    /**
     * The value -1 matches no type family and no material case, so a slot built by the no-arg
     * constructor is never ready and is in no family.
     */
    private int adType = -1;
    private AdSizeConfig imageMaterial;
    private AdSizeConfig iconMaterial;
    private AdSizeConfig endMaterial;
    private TouchConfig touchConfig;
    private int priority;

    public AdInfo(JSONObject jsonObject) {
        slotId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 115), jsonObject);
        // A missing type key keeps the value at -1.
        adType = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 35), jsonObject, -1);
        // Each nested object is optional. When one is absent, the matching field stays null, which
        // isMaterialReady and callers of the getters must handle.
        JSONObject imageMaterialJson =
                JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 211), jsonObject);
        if (imageMaterialJson != null) {
            imageMaterial = new AdSizeConfig(imageMaterialJson);
        }
        JSONObject iconMaterialJson =
                JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 125), jsonObject);
        if (iconMaterialJson != null) {
            iconMaterial = new AdSizeConfig(iconMaterialJson);
        }
        JSONObject endMaterialJson =
                JsonParserUtil.getObject(StringDecryptor.decode(new byte[]{}, 78), jsonObject);
        if (endMaterialJson != null) {
            endMaterial = new AdSizeConfig(endMaterialJson);
        }
        JSONObject touchConfigJson =
                JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 33), jsonObject);
        if (touchConfigJson != null) {
            touchConfig = new TouchConfig(touchConfigJson);
        }
        // No fallback is passed here, so a missing priority takes JsonParserUtil's default.
        this.priority = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 21), jsonObject);
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public AdSizeConfig getImageMaterial() {
        return imageMaterial;
    }

    public AdSizeConfig getIconMaterial() {
        return iconMaterial;
    }

    public int getPriority() {
        return priority;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public TouchConfig getTouchConfig() {
        return touchConfig;
    }

    public int getAdType() {
        return adType;
    }

    public String getSlotId() {
        return slotId;
    }

    public boolean isSplash() {
        return isSplashType(adType);
    }

    public boolean isFeed() {
        return isFeedType(adType);
    }

    public boolean isBanner() {
        return isBannerType(adType);
    }

    /**
     * Returns false for an empty or null slot id before looking at the type. Types 1 and 2 need a
     * valid image plus a non-null end material whose validity is not checked. Types 0, 4 and 7
     * need both a valid image and a valid icon. Types 3, 5, 6 and 9 need only a valid image. For
     * example, type 4 with a valid image but a null icon gives false.
     */
    public boolean isMaterialReady() {
        if (TextUtils.isEmpty(slotId)) {
            return false;
        }
        switch (adType) {
            case 1:
            case 2:
                return (imageMaterial != null && imageMaterial.isValid())
                        && endMaterial != null;
            case 3:
            case 5:
                return imageMaterial != null && imageMaterial.isValid();
            case 0:
            case 4:
            case 7:
                return (imageMaterial != null && imageMaterial.isValid())
                        && (iconMaterial != null && iconMaterial.isValid());
            case 6:
            case 9:
                return imageMaterial != null && imageMaterial.isValid();
            default:
                return false;
        }
    }

    /**
     * Type 6 counts as native, and it belongs to none of the other type families.
     */
    public boolean isNativeType() {
        return adType == 6;
    }

    public void setIconMaterial(AdSizeConfig iconMaterial) {
        this.iconMaterial = iconMaterial;
    }

    public AdSizeConfig getEndMaterial() {
        return endMaterial;
    }

    public void setTouchConfig(TouchConfig touchConfig) {
        this.touchConfig = touchConfig;
    }

    /** Whether this slot's ad type can be shown; a subclass narrows it. */
    public boolean isSupportedType() {
        return true;
    }

    public boolean isInteractive() {
        return isInteractiveType(adType);
    }
    public AdInfo() {}

    /**
     * The families overlap: 4 and 7 are also feed types and 9 is also a banner type, so one slot
     * can answer true to several predicates.
     */
    public static boolean isInteractiveType(int type) {
        return type == 0 ||
                type == 4 ||
                type == 7 ||
                type == 9;
    }
    public static boolean isSplashType(int type) {
        return type == 5;
    }
    public static boolean isFeedType(int type) {
        return type == 3 ||
                type == 4 ||
                type == 7;
    }
    public static boolean isBannerType(int type) {
        return type == 1 ||
                type == 2 ||
                type == 9;
    }

    /**
     * Shake follows the interactive family exactly and is true for types 0, 4, 7 and 9.
     */
    public boolean isShakeEnabled() {
        return isInteractive();
    }
}
