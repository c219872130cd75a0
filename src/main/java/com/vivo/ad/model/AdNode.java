/*
 * Holds one node of a tree of entries, each with a title, link, icon and description, built
 * recursively from a JSON object whose child array yields nested nodes. The JSON constructor fills
 * title, link and icon and descends into children. The no-argument constructor with the setters
 * builds a node by hand, and desc is set only through its setter.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.TextCodec;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdNode implements Serializable {
    private String desc;
    private String icon;
    /**
     * Stays null, not empty, when the JSON has no child array or an empty one, so callers must
     * check for null.
     */
    private ArrayList<AdNode> children;
    private String title;
    private String link;

    public AdNode() {
    }

    public ArrayList<AdNode> getChildren() {
        return this.children;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getTitle() {
        return this.title;
    }

    public String getLink() {
        return this.link;
    }

    /**
     * Each field key is produced at runtime by a decode call before the lookup.
     */
    public AdNode(JSONObject json) {
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 74), json);
        this.link = JsonParserUtil.getString(TextCodec.decode(new byte[0], 113), json);
        this.icon = JsonParserUtil.getString(TextCodec.decode(new byte[0], 218), json);
        JSONArray childArray = JsonParserUtil.getJSONArray(TextCodec.decode(new byte[0], 120), json);
        if (childArray != null && childArray.length() > 0) {
            this.children = new ArrayList<>();
            for (int i = 0; i < childArray.length(); i++) {
                // optJSONObject gives null for entries that are not objects, so those are skipped
                // and the list can be shorter than the array.
                JSONObject childJson = childArray.optJSONObject(i);
                if (childJson != null) {
                    // Recursion depth follows the JSON nesting depth.
                    this.children.add(new AdNode(childJson));
                }
            }
        }
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setChildren(ArrayList<AdNode> children) {
        this.children = children;
    }
}
