/*
 * Takes one app permission's name and description from the ad JSON in the constructor; both fields
 * are final, so an entry never changes afterward and the getters just return them.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One permission an advertised app asks for: its name and description.
 */
public class Permission implements Serializable {

    private final String name;
    private final String desc;

    public Permission(JSONObject jsonObject) {
        this.name = JsonParserUtil.getString("name", jsonObject);
        this.desc = JsonParserUtil.getString("desc", jsonObject);
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
