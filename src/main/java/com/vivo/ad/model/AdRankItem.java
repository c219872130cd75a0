/*
 * Holds a ranking entry parsed from JSON: a slot index, a sort order and a label. Items compare
 * only by sort order, so sorting a list of them puts lower sortOrder values first.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdRankItem implements Comparable<AdRankItem>, Serializable {

    private int sortOrder;

    private int slotIndex;

    private String label;

    public AdRankItem(JSONObject jsonObject) {
        slotIndex = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 238), jsonObject);
        sortOrder = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 37), jsonObject);
        label = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 150), jsonObject);
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return StringDecryptor.decode(new byte[]{}, 81) + slotIndex + StringDecryptor.decode(new byte[]{}, 42) + sortOrder + '\'' + StringDecoder.decode(new byte[]{}, 85) + label + '\'' + '}';
    }

    @Override
    public int compareTo(AdRankItem item) {
        // The result is negative when this item's sortOrder is smaller. For example, 2 versus 5
        // gives -3, so this item sorts first. Equal sort orders give 0 regardless of slotIndex or
        // label.
        return (getSortOrder() - item.getSortOrder());
    }
}
