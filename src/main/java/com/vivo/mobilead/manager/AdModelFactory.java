package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdModel;

import org.json.JSONObject;

/**
 * Builds the AdModel of a config response and keeps the latest one.
 */
public class AdModelFactory {

    private static final AdModelFactory INSTANCE = new AdModelFactory();

    private volatile AdModel current;

    public static AdModelFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Parses a config and makes it the current one. A null input returns null and keeps the
     * previous model.
     */
    public AdModel parseAdModel(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdModel model = new AdModel(json);
        current = model;
        return model;
    }

    public AdModel getCurrent() {
        return current;
    }

    /** The latest config as text, passed on to third-party SDKs; empty before any config came. */
    public String getExtraInfo() {
        // Reads the volatile field once, so the null check and toString use the same model.
        AdModel model = current;
        return model == null || model.getJson() == null ? "" : model.getJson().toString();
    }
}
