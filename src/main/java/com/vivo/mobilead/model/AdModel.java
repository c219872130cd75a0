package com.vivo.mobilead.model;

import org.json.JSONObject;

/**
 * The ad config the server returns for a position (AdRequestTask), as its JSON object.
 */
public class AdModel {

    /**
     * Held as given; the same object is handed out by getJson, so edits through it show here.
     */
    private final JSONObject json;

    public AdModel(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
