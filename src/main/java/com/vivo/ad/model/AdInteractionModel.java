package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * 交互广告模型
 */
public class AdInteractionModel extends AdInfo {
    private int height;
    private int width;

    private int rotation;
    private int startTime;
    private int endTime;

    public int getRotation() {
        return rotation;
    }


    private AdSizeConfig sizeModel;

    public AdInteractionModel(JSONObject jsonObject) {
        super(jsonObject);
        if (jsonObject != null) {
            startTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 220), jsonObject);
            width = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 152), jsonObject);
            height = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 171), jsonObject);
            rotation = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 232), jsonObject);
            endTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 43), jsonObject);
            JSONObject sizeJsonObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 200), jsonObject);

            if (sizeJsonObj != null) {
                sizeModel = new AdSizeConfig(sizeJsonObj);
            }
        }
    }

    @Override
    public boolean isSupportedType() {
        return getAdType() == 1 || getAdType() == 2 || getAdType() == 9;
    }

    public int getHeight() {
        return height;
    }

    public AdSizeConfig getSizeModel() {
        return this.sizeModel;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSizeValid() {
        AdSizeConfig materialSize = getImageMaterial();
        AdSizeConfig slotSize = getSizeModel();

        return materialSize != null && materialSize.hasValidWidthRange() && slotSize!= null && slotSize.hasValidWidthRange() && (materialSize.getScaledMinWidth() >= slotSize.getScaledMinWidth()) && (materialSize.getScaledMaxWidth() <= slotSize.getScaledMaxWidth());
    }

    /** The second of the video from which the float layer shows. */
    public int getStartTime() {
        return startTime;
    }

    /** The second of the video after which the float layer goes. */
    public int getEndTime() {
        return endTime;
    }

    /** 1 when the layer shows an icon, else 0 (reported with the layer event). */
    public int getShowIcon() {
        return getIconMaterial() != null ? 1 : 0;
    }

    /** A float layer of a type it can show, whose material fits its slot. */
    public boolean isValid() {
        return isSupportedType() && isSizeValid();
    }
}
