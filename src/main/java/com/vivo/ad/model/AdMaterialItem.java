package com.vivo.ad.model;

import java.io.Serializable;

/**
 * A button of an ad's config: its width, material type and height. The card views read the
 * material type as the button's text (highlight) and, once the app is installed, set the text
 * and the action type (10: open the app).
 */
public class AdMaterialItem implements Serializable {

    private final int width;
    /**
     * Holds the button text as well: getText and setText read and write this field.
     */
    private String type;
    private int actionType;
    private final int height;

    public AdMaterialItem(int width, String type, int height) {
        this.width = width;
        this.type = type;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public String getType() {
        return type;
    }

    public int getHeight() {
        return height;
    }

    public String getText() {
        return type;
    }

    public String getHighlightText() {
        return getText();
    }

    public void setText(String text) {
        this.type = text;
    }

    public void setActionText(String text) {
        setText(text);
    }

    /**
     * Despite the name, this sets actionType; the text changes only through setText.
     */
    public void setType(int actionType) {
        this.actionType = actionType;
    }

    public void setActionType(int actionType) {
        setType(actionType);
    }
}
