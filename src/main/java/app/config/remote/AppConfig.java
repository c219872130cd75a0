/*
 * Builds an app configuration object from a JSON document, taken from a bundled asset or from the
 * first matching element of an XML file in the app's files directory. load tries the asset first
 * and the XML file second. Each candidate text goes through fromJson, which runs parseJson on a
 * fresh instance. parseJson fills three reusable lists (groups holding slots, items holding
 * flattened parameter maps, and sets of ids and keys), plus the enabled flag and serverUrl.
 * findItem then finds a group by name and a slot within it by title, both case-insensitively.
 */
package app.config.remote;

import app.sdk.util.JsonUtils;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppConfig {
    /**
     * Declared as an inner, non-static class, so each instance needs an enclosing AppConfig; the
     * items field below creates it from within the instance.
     */
    public class ConfigItemList extends ArrayList<ConfigItem> {}
    public static class ConfigGroupList extends ArrayList<ConfigGroup> {}
    /**
     * Each list is final and reused: its parse method clears it before refilling, so parsing again
     * replaces the entries instead of appending to them.
     */
    public final ConfigGroupList groups = new ConfigGroupList();
    public final ConfigItemList items = new ConfigItemList();
    public final ConfigSetList sets = new ConfigSetList();

    public String serverUrl = "";
    /**
     * Stays false unless the JSON carries the flag with the integer 1; load uses it to decide
     * whether the asset config wins outright.
     */
    public boolean enabled = false;

    /**
     * Set by fromJson only after parseJson succeeds, so it holds the exact text that produced this
     * instance; otherwise it stays null.
     */
    public String rawJson;


    public AppConfig(){
        // The decoded result is discarded; all fields keep their declared initial values.
        StringDecoder.decode(new byte[]{}, 0xBB);
    }

    /**
     * Outcomes: an asset that parses and is enabled is returned at once. A parsed but disabled
     * asset loses to a parsed XML file. If the file yields nothing, the asset result comes back
     * even when disabled, and null means neither source parsed.
     */
    public static AppConfig load(@NonNull Context ctx) {
        // Prefer the bundled asset when it is enabled; otherwise try the local XML file,
        // and fall back to the asset config if that yields nothing.
        AppConfig fromAsset = fromJson(readAssetText(ctx));
        if (fromAsset != null && fromAsset.enabled) return fromAsset;

        AppConfig fromFile = fromJson(readCachedXml(ctx));
        if (fromFile != null) return fromFile;

        return fromAsset;
    }

    // ── Loading helpers ──────────────────────────────────────────────────────────

    public static String readCachedXml(@NonNull Context ctx) {
        // The file lives in the app-private files directory under a name produced by the
        // decryptor.
        String path = ctx.getFilesDir().getAbsolutePath()
                + File.separator
                + StringDecryptor.decryptToString(new byte[]{}, 0xFC);
        File f = new File(path);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Refuse DOCTYPE declarations so external entities are never resolved.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // The platform parser does not support this feature.
        }
        // Any failure, such as a missing file, malformed XML or a wrong element type, lands in the
        // catch and ends in a null return.
        try {
            FileInputStream fis = new FileInputStream(f);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(fis);
            Element root = doc.getDocumentElement();
            NodeList items = root.getElementsByTagName(StringDecryptor.decryptToString(new byte[]{}, 0xf3));
            // item(0) gives null when no element has the tag, which the check below covers. Only
            // the first match is used, and getTextContent includes the text of any nested
            // children.
            Element element = (Element) items.item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception e) {
            // ignored: a missing or unreadable file yields null
        }
        return null;
    }

    public static AppConfig fromJson(String json) {
        // Null or empty text returns null without building an instance.
        if (TextUtils.isEmpty(json)) return null;
        AppConfig cfg = new AppConfig();
        // A document that fails the all-three-lists rule yields null, even if some fields were
        // read.
        if (cfg.parseJson(json)) {
            cfg.rawJson = json;
            return cfg;
        }
        return null;
    }

    public static String readAssetText(@NonNull Context ctx) {
        final String assetName = StringDecoder.decode(new byte[]{}, 0xD6);
        try {
            // Listing the asset root first turns a missing asset into a null return, instead of
            // relying on open to throw.
            String[] names = ctx.getAssets().list("");
            boolean found = false;
            if (names != null) {
                for (String name : names) {
                    if (name.equals(assetName)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                InputStream is = ctx.getAssets().open(assetName);
                byte[] bytes = new byte[is.available()];
                is.read(bytes);
                is.close();
                return new String(bytes, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Read errors are logged and fall through to the null return.
            e.printStackTrace();
        }
        return null;
    }

    // ── Configuration sets ───────────────────────────────────────────────────────

    public final boolean parseSets(JSONArray sets) {
        // Entries that are not objects, or whose parse fails, are skipped. The result depends only
        // on the array length: two non-object entries give true with an empty list.
        this.sets.clear();
        for (int i = 0; i < sets.length(); ++i) {
            try {
                JSONObject assetObj = sets.getJSONObject(i);
                ConfigSet set = new ConfigSet();
                if (set.parse(assetObj)) {
                    this.sets.add(set);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sets.length() > 0;
    }

    // ── Group ────────────────────────────────────────────────────────────────────

    public ConfigGroupList getGroups() {
        return groups;
    }

    // ── Item ─────────────────────────────────────────────────────────────────────

    public final boolean parseItems(JSONArray items) {
        // ConfigItem.parse always returns true, so every entry that is a JSON object is kept.
        this.items.clear();
        for (int i = 0; i < items.length(); ++i) {
            try {
                JSONObject assetObj = items.getJSONObject(i);
                ConfigItem item = new ConfigItem();
                if (item.parse(assetObj)) {
                    this.items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items.length() > 0;
    }

    public final boolean parseGroups(JSONArray assetsArray) {
        // ConfigGroup.parse returns false when a group lacks its slot array key, so such groups
        // are left out of the list.
        this.groups.clear();
        for (int i = 0; i < assetsArray.length(); i++) {
            try {
                JSONObject assetObj = assetsArray.getJSONObject(i);
                ConfigGroup group = new ConfigGroup();
                if (group.parse(assetObj)) {
                    groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return assetsArray.length() > 0;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    // ── Getters ──────────────────────────────────────────────────────────────────

    public String getRawJson() {
        return rawJson;
    }

    // ── Parsing ──────────────────────────────────────────────────────────────────

    /**
     * Parses the root-level JSON object. Returns true only when groups, items and sets
     * were each parsed from a non-empty array; an error in the later fields keeps that result.
     */
    public final boolean parseJson(String jsonString) {
        boolean groupsOk = false;
        boolean itemsOk = false;
        boolean setsOk = false;
        try {
            // Malformed JSON throws here, leaving all three flags false, so the method returns
            // false.
            JSONObject root = new JSONObject(jsonString);

            // Each section is guarded by has, so an absent key keeps the defaults. If a value has
            // the wrong type, get throws and every later section is skipped.
            if (root.has(StringDecoder.decode(new byte[]{}, 48))) {
                groupsOk = parseGroups(root.getJSONArray(StringDecoder.decode(new byte[]{}, 18)));
            }

            if (root.has(StringDecryptor.decryptToString(new byte[]{}, 219))) {
                itemsOk = parseItems(root.getJSONArray(StringDecoder.decode(new byte[]{}, 93)));
            }

            if (root.has(StringDecoder.decode(new byte[]{}, 227))) {
                setsOk = parseSets(root.getJSONArray(StringDecryptor.decryptToString(new byte[]{}, 137)));
            }

            if (root.has(StringDecryptor.decryptToString(new byte[]{}, 93))) {
                // A value of 1 sets enabled; any other number clears it.
                enabled = root.getInt(StringDecoder.decode(new byte[]{}, 130)) == 1;
            }

            if (root.has(StringDecoder.decode(new byte[]{}, 93))) {
                // The value is read and not kept; if the read throws, the sections after it are
                // not processed.
                root.getString(StringDecryptor.decryptToString(new byte[]{}, 130));
            }

            if (root.has(StringDecoder.decode(new byte[]{}, 205))) {
                root.getString(StringDecoder.decode(new byte[]{}, 229));
            }

            if (root.has(StringDecoder.decode(new byte[]{}, 50))) {
                root.getString(StringDecoder.decode(new byte[]{}, 30));
            }

            if (root.has(StringDecoder.decode(new byte[]{}, 56))) {
                // The value is itself a JSON string and is parsed a second time. optString gives
                // an empty serverUrl when the inner key is absent.
                String functionJson = root.getString(StringDecryptor.decryptToString(new byte[]{}, 108));
                if (!TextUtils.isEmpty(functionJson)) {
                    JSONObject function = new JSONObject(functionJson);
                    serverUrl = function.optString(StringDecryptor.decryptToString(new byte[]{}, 154));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, non-empty groups and items with no sets key give false, and fromJson then
        // returns null.
        return groupsOk && itemsOk && setsOk;
    }

    // ── Nested types ─────────────────────────────────────────────────────────────

    /** A named group that contains a list of {@link ConfigSlot}s. */
    public static class ConfigGroup {
        /**
         * Copied into each slot as groupName during parseSlots, so parse assigns it before the
         * slots are read.
         */
        public String name;
        public final ArrayList<ConfigSlot> slots = new ArrayList<>();

        public static String nameOf(ConfigGroup group) {
            return group.name;
        }

        /**
         * A linear scan returns the first slot whose title matches ignoring case, or null when
         * there are no slots or none match.
         */
        public ConfigSlot findSlot(String title) {
            if (slots.size() > 0) {
                for (int i=0; i < slots.size(); i++) {
                    ConfigSlot slot = slots.get(i);
                    if (ConfigSlot.titleOf(slot).equalsIgnoreCase(title)) {
                        return slot;
                    }
                }
            }
            return null;
        }

        /** Parses a group JSONObject. Returns true when the slot array key is present. */
        public boolean parse(JSONObject group) {
            name        = JsonUtils.optString(group, StringDecoder.decode(new byte[]{}, 55), "");
            String gLbl = JsonUtils.optString(group, StringDecoder.decode(new byte[]{}, 213), "");
            String code = JsonUtils.optString(group, StringDecoder.decode(new byte[]{}, 192), "");
            // True depends only on the key being present: if the array cannot be read, the error
            // is logged and the group is kept with no slots.
            if (group.has(StringDecryptor.decryptToString(new byte[]{}, 145))) {
                try {
                    parseSlots(group.getJSONArray(StringDecoder.decode(new byte[]{}, 65)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        public ArrayList<ConfigSlot> getSlots() {
            return slots;
        }

        /**
         * Slots are appended and the list is not cleared here, so a second call on the same group
         * adds to the existing slots.
         */
        public void parseSlots(JSONArray slots) {
            for (int i = 0; i < slots.length(); ++i) {
                try {
                    JSONObject assetObj = slots.getJSONObject(i);
                    ConfigSlot slot = new ConfigSlot();
                    // slot.parse never touches groupName, so it is set here from the owning group.
                    ConfigSlot.setGroupName(slot, name);
                    if (slot.parse(assetObj)) {
                        this.slots.add(slot);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class ConfigSlot {
        public String title;
        public String sourceKey;
        public String groupName;
        /**
         * Filled by parse, which passes -1 as the fallback for a missing key.
         */
        public int position;
        public String placement;
        public String type;

        /** Stores the owning group's name on the slot and returns it. */
        public static String setGroupName(ConfigSlot slot, String groupName) {
            slot.groupName = groupName;
            return groupName;
        }

        public static String titleOf(ConfigSlot slot) {
            return slot.title;
        }

        /** Parses a slot JSONObject. Always returns true. */
        public boolean parse(JSONObject slot) {
            title    = JsonUtils.optString(slot, StringDecryptor.decryptToString(new byte[]{}, 71), "");
            sourceKey  = JsonUtils.optString(slot, StringDecryptor.decryptToString(new byte[]{}, 11), "");
            String ta = JsonUtils.optString(slot, StringDecoder.decode(new byte[]{}, 121), "");
            placement      = JsonUtils.optString(slot, StringDecryptor.decryptToString(new byte[]{}, 115), "");
            int priority = JsonUtils.optInt(slot, StringDecryptor.decryptToString(new byte[]{}, 215), -1);
            position =  JsonUtils.optInt(slot, StringDecoder.decode(new byte[]{}, 67), -1);
            type = JsonUtils.optString(slot, StringDecryptor.decryptToString(new byte[]{}, 251), "");
            return true;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getPosition() {
            return position;
        }

        public String getPlacement() {
            return placement;
        }

        public String getSourceKey() {
            return sourceKey;
        }
    }

    public static class ConfigSetList extends ArrayList<ConfigSet> {}

    public static class ConfigSet {
        /**
         * ids and keys are appended, not cleared, and stay in JSON array order.
         */
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> keys = new ArrayList<>();
        public boolean parse(JSONObject set) {
            String name = JsonUtils.optString(set, StringDecryptor.decryptToString(new byte[]{}, 126), "");
            try {
                // The key array is required: if it is absent, getJSONArray throws, the error is
                // logged, and ids are never read, yet parse still returns true.
                JSONArray idNameList = set.getJSONArray(StringDecryptor.decryptToString(
                        new byte[]{70, 110, 56, 98, 97, 65, 61, 61, 10}, 101));
                for (int i = 0; i < idNameList.length(); i++) {
                    keys.add(idNameList.getString(i));
                }
                if (set.has(StringDecryptor.decryptToString(new byte[]{}, 55))) {
                    JSONArray idsArray = set.getJSONArray(StringDecryptor.decryptToString(new byte[]{}, 166));
                    // A non-integer element throws partway through, so ids keeps only the entries
                    // before it.
                    for (int i = 0; i < idsArray.length(); ++i) {
                        ids.add(idsArray.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    public static class ConfigItem {
        public String name;
        public String label;
        public String url;
        public int priority;
        /**
         * Stays null unless the tag string is non-empty.
         */
        public String[] tags = null;

        /**
         * A flat view combining the fixed fields with any extras. Extras are put last, so an extra
         * with a matching key overwrites a fixed entry.
         */
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extras = null;

        public boolean parse(JSONObject item) {
            name        = JsonUtils.optString(item, StringDecoder.decode(new byte[]{}, 131), "");
            label       = JsonUtils.optString(item, StringDecoder.decode(new byte[]{}, 17), "");
            url         = JsonUtils.optString(item, StringDecoder.decode(new byte[]{}, 131), "");
            // Falls back to 100 when the key is absent.
            priority    = JsonUtils.optInt(item, StringDecryptor.decryptToString(new byte[]{}, 191), 100);
            String tagsString  = JsonUtils.optString(item, StringDecoder.decode(new byte[]{}, 182), "");
            if (!TextUtils.isEmpty(tagsString)) {
                // String.split treats the separator as a regular expression and drops trailing
                // empty strings.
                tags = tagsString.split(StringDecoder.decode(new byte[]{}, 154));
            }

            params.put(StringDecryptor.decryptToString(new byte[]{}, 0x38), name);
            params.put(StringDecryptor.decryptToString(new byte[]{}, 0x3D), label);
            params.put(StringDecryptor.decryptToString(new byte[]{}, 0x8C), url);
            // Stored as its decimal string, so a priority of 100 becomes "100".
            params.put(StringDecoder.decode(new byte[]{}, 0xB5), "" + priority);

            if (tags != null) {
                // Joins the tags with a separator after each one. Trimming one character then
                // removes the trailing separator only while that separator is a single character.
                StringBuilder builder = new StringBuilder();
                for (String tag : tags) {
                    builder.append(tag).append(StringDecoder.decode(new byte[]{}, 0x7F));
                }
                // Drop the trailing separator character.
                String buffer = builder.substring(0, builder.length() - 1).toString();
                params.put(StringDecoder.decode(new byte[]{}, 0x7F), buffer);
            }

            // extras is created only when its key is present and otherwise stays null.
            if (item.has(StringDecryptor.decryptToString(new byte[]{}, 0xF2))) {
                try {
                    extras = new HashMap<>();
                    JSONObject obj = item.getJSONObject(StringDecryptor.decryptToString(new byte[]{}, 0xC5));
                    JSONArray names = obj.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); ++i) {
                            // Each pair goes into both maps. A read error stops the loop, leaving
                            // both maps partly filled with the earlier pairs.
                            extras.put(names.getString(i), obj.getString(names.getString(i)));
                            params.put(names.getString(i), obj.getString(names.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            return true;
        }
    }

    /**
     * Returns null when there are no groups or either argument is empty. key is matched against
     * group names in lower case, and group is passed to findSlot as the slot title. The first
     * matching group decides the result, even when findSlot returns null; later groups with the
     * same name are never checked.
     */
    public ConfigSlot findItem(String key, String group) {
        if (groups.size() > 0) {
            if (TextUtils.isEmpty(key)) return null;
            if (TextUtils.isEmpty(group)) return null;

            for (int i=0; i<groups.size(); i++) {
                if ((groups.get(i) != null)
                        && ConfigGroup.nameOf(groups.get(i)).toLowerCase().equals(key.toLowerCase())) {
                    return groups.get(i).findSlot(group);
                }
            }
        }
        return null;
    }
}
