/*
 * Builds an in-memory catalog from one JSON object. The constructor reads two counters, two
 * optional HttpResult blocks and an optional LabeledItemList, then turns a JSON array into Item
 * objects. Each Item is kept both in order in a list and in a map keyed by Item.keyOf. The nested
 * classes are inner classes, so each is created inside the constructor of its owning Catalog. Most
 * numeric fields fall back to -1 when a key is absent; the others fall back to 0.
 */
package app.catalog;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Catalog {
    /**
     * Both stay 0 when their keys are missing, because optInt without a fallback returns 0.
     */
    public int sequence, limit;
    public String tag;
    public HttpResult primary;
    public HttpResult secondary;
    public List<Item> items;
    public HashMap<String, Item> itemsByKey;


    public LabeledItemList groups;


    public Catalog(JSONObject data) {
        tag = Catalog.class.getSimpleName();
        // On null input the constructor only logs and returns, so items, itemsByKey, primary,
        // secondary and groups all stay null and callers must check for that.
        if (data == null) {
            AppLog2.logDebugPair(tag, StringDecryptor.decryptToString(new byte[]{}, 221));
            return;

        }
        // An exception thrown at any later step is printed and swallowed. For example,
        // getJSONObject throws on an array entry that is not an object. Fields set before the
        // failure keep their values, and items may hold only the entries parsed before it.
        try {
            sequence = data.optInt(StringDecoder.decode(new byte[]{38, 74, 35, 64, 43, 116, 25, 120, 0}, 69));
            limit = data.optInt(StringDecoder.decode(new byte[]{}, 50));
            // These values are read but not kept
            data.optInt(StringDecoder.decode(new byte[]{}, 202));
            data.optInt(StringDecryptor.decryptToString(new byte[]{}, 1));
            // Each block is built only when its key holds a JSON object; otherwise primary or
            // secondary stays null.
            if (data.optJSONObject(StringDecoder.decode(new byte[]{}, 198)) != null)
                primary = new HttpResult(data.optJSONObject(StringDecryptor.decryptToString(new byte[]{}, 81)));
            if (data.optJSONObject(StringDecryptor.decryptToString(new byte[]{}, 125)) != null)
                secondary = new HttpResult(data.optJSONObject(StringDecoder.decode(new byte[]{}, 123)));

            // groups stays null unless the key holds a JSON array.
            if (data.optJSONArray(StringDecryptor.decryptToString(new byte[]{}, 9)) != null)
                groups = new LabeledItemList(data.optJSONArray(StringDecoder.decode(new byte[]{}, 131)));

            JSONArray packets = data.optJSONArray(StringDecryptor.decryptToString(new byte[]{}, 236));

            // Both collections are created before the loop, so a missing or empty array yields an
            // empty list and an empty map rather than null.
            items = new ArrayList<>();
            itemsByKey = new HashMap<>();


            if (packets != null && packets.length() > 0) {
                for (int n = 0; n < packets.length(); n++) {
                    JSONObject curr = packets.getJSONObject(n);
                    Item pack = new Item(curr);
                    // Items that share a key are all added to the list, but the map keeps only the
                    // last one. For example, two items named "a" give items size 2 and itemsByKey
                    // size 1.
                    itemsByKey.put(Item.keyOf(pack), pack);
                    items.add(pack);

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public LabeledItemList getGroups() {
        return groups;
    }

    public HttpResult getSecondary() {
        return secondary;
    }

    public HttpResult getPrimary() {
        return primary;
    }

    public int getLimit() {
        return limit;
    }

    public int getSequence() {
        return sequence;
    }

    public class LabeledItem {
        public String label;
        public Item item;


        /**
         * The label and the Item are read from the same JSON object; label is an empty string when
         * its key is absent.
         */
        public LabeledItem(JSONObject data) {
            this.label = data.optString(StringDecoder.decode(new byte[]{}, 104));
            this.item = new Item(data);
        }


    }

    public class Item {
        public int weight, minLevel, maxLevel, cost, duration, rank, depth, offset, span;
        public int flags, extra, index;
        public String name;


        /**
         * name defaults to an empty string, and index, extra and flags default to 0. The remaining
         * fields default to -1, so a missing value can be told apart from a real 0.
         */
        public Item(JSONObject data) {
            this.name = data.optString(StringDecryptor.decryptToString(new byte[]{}, 4));
            this.index = data.optInt(StringDecryptor.decryptToString(new byte[]{}, 9));
            this.weight = data.optInt(StringDecoder.decode(new byte[]{}, 149), -1);
            this.minLevel = data.optInt(StringDecryptor.decryptToString(new byte[]{}, 137), -1);
            this.maxLevel = data.optInt(StringDecryptor.decryptToString(new byte[]{}, 242), -1);
            this.cost = data.optInt(StringDecoder.decode(new byte[]{}, 194), -1);
            this.duration = data.optInt(StringDecoder.decode(new byte[]{}, 97), -1);
            this.rank = data.optInt(StringDecoder.decode(new byte[]{}, 54), -1);
            this.depth = data.optInt(StringDecoder.decode(new byte[]{}, 0), -1);
            this.offset = data.optInt(StringDecryptor.decryptToString(new byte[]{}, 136), -1);
            this.span = data.optInt(StringDecryptor.decryptToString(new byte[]{}, 7), -1);
            this.extra = data.optInt(StringDecryptor.decryptToString(new byte[]{}, 38));
            this.flags = data.optInt(StringDecoder.decode(new byte[]{}, 42));
        }

        // Key under which an item is stored in itemsByKey
        public static String keyOf(Item item) {
            return item.name;
        }
    }

    public class HttpResult {
        public int low, high, padding, lead, tail, gap, spacing;

        /**
         * low, gap and spacing default to 0 when absent, while high, padding, lead and tail
         * default to -1.
         */
        public HttpResult(JSONObject data) {
            this.low = data.optInt(StringDecoder.decode(new byte[]{}, 113));
            this.high = data.optInt(StringDecryptor.decryptToString(new byte[]{}, 98), -1);
            this.padding = data.optInt(StringDecryptor.decryptToString(new byte[]{}, 59), -1);
            this.lead = data.optInt(StringDecoder.decode(new byte[]{}, 100), -1);
            this.tail = data.optInt(StringDecoder.decode(new byte[]{}, 76), -1);
            this.gap = data.optInt(StringDecoder.decode(new byte[]{}, 107));
            this.spacing = data.optInt(StringDecryptor.decryptToString(new byte[]{}, 119));
        }
    }

    public class LabeledItemList {

        public List<LabeledItem> entries;
        public HashMap<String, LabeledItem> entriesByLabel;

        public LabeledItemList(JSONArray data) {
            entries = new ArrayList<>();
            entriesByLabel = new HashMap<>();
            try {
                // An entry that is not a JSON object throws out of the loop, so entries parsed
                // before it are kept and the rest are skipped.
                for (int n = 0; n < data.length(); n++) {
                    JSONObject curr = data.getJSONObject(n);
                    LabeledItem pack = new LabeledItem(curr);
                    entries.add(pack);
                    // Entries with equal labels all stay in entries, while entriesByLabel keeps
                    // only the last one.
                    entriesByLabel.put(pack.label, pack);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
