package com.vivo.ad.model;

import java.io.Serializable;

/**
 * A button of an ad's config: its width, material type and height.
 */
public class AdMaterialItem implements Serializable {

    private final int width;
    private final String type;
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
}
