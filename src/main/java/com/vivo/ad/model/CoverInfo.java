package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * An ad's cover: a material (title, icon, link) shown as the ad's cover; read as an AdMaterial.
 */
public class CoverInfo extends AdMaterial {

    /**
     * Every field comes from AdMaterial; a cover adds nothing of its own.
     */
    public CoverInfo(JSONObject jsonObject) {
        super(jsonObject);
    }
}
