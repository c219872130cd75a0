/*
 * Holds a style read from JSON: a style id, an action, a mode, a text and, only for mode 2, a list
 * of colors. The constructor reads the mode before the colors because the mode decides whether the
 * colors are parsed at all. Color strings are turned into ints through ColorUtil, and the only
 * setter replaces the color array.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class AdStyleConfig implements Serializable {
    private int action;
    private int mode;
    private String text;
    /**
     * 颜色数组，仅在 mode 为 2 时解析
     */
    private int[] colors;
    private int styleId;
    public AdStyleConfig(JSONObject jsonObject) {
        // The only key in these models that is a plain literal rather than decoded.
        this.styleId = JsonParserUtil.getInt("styleId", jsonObject);
        this.action = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 75), jsonObject);
        this.mode = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 196), jsonObject);
        this.text = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 12), jsonObject);
        // For any other mode, and for a missing or empty array, colors stays null, so callers must
        // check for null.
        if (mode == 2) {
            List<String> colorArray = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 222), jsonObject);
            if (colorArray != null && !colorArray.isEmpty()) {
                this.colors = new int[colorArray.size()];
                int i = 0;
                // i advances with the loop, so colors keeps the order of the JSON array.
                for (String cl : colorArray) {
                    colors[i] = ColorUtil.parseColor(cl);
                    i++;
                }
            }
        }
    }

    public int getStyleId() {
        return styleId;
    }

    public int[] getColors() {
        return colors;
    }

    public int getMode() {
        return mode;
    }

    public int getAction() {
        return action;
    }

    public String getText() {
        return text;
    }

    /**
     * Replaces the array whatever the mode is.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
