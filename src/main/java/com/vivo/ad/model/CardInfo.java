package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * An ad's card: its tag and weight (as AdTagInfo), how many items it shows, its interaction
 * type and action link.
 */
public class CardInfo extends AdTagInfo {

    private final int count;
    private final int interactionType;
    private final String actionUrl;

    /**
     * AdTagInfo reads the tag and weight from this same object first; count, interaction type and
     * action link are then read from it here and never change.
     */
    public CardInfo(JSONObject jsonObject) {
        super(jsonObject);
        this.count = JsonParserUtil.getInt("count", jsonObject);
        this.interactionType = JsonParserUtil.getInt("interactionType", jsonObject);
        this.actionUrl = JsonParserUtil.getString("actionUrl", jsonObject);
    }

    public int getCount() {
        return count;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
