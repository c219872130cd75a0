package com.vivo.mobilead.model;

/**
 * An ad type whose display AdTypeUtils may block.
 */
public class AdTypeModel {

    /**
     * Public and mutable; the type can be changed after construction.
     */
    public int adType;

    public AdTypeModel(int adType) {
        this.adType = adType;
    }
}
