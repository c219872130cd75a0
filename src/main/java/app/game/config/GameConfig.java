/*
 * Builds a game configuration from a JSON object. It reads two integer settings, two optional
 * tiers, an optional unit group and a list of items. The constructor does all the parsing through
 * inner classes, each of which reads its own JSON piece with optInt, optString and the optJSON
 * lookups. An absent key falls back to a default instead of throwing, and the getters return
 * whatever the constructor managed to fill in.
 */
package app.game.config;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameConfig {

    /**
     * Used as the log tag for the debug messages written while parsing.
     */
    public String tag = GameConfig.class.getSimpleName();

    public int version;
    public Tier primaryTier;
    public Tier secondaryTier;
    public UnitGroup groups;
    public int cooldown;

    // Items
    public List<Item> items;
    /**
     * Built alongside items and keyed by Item.keyOf, so it gives lookup by name over the same Item
     * objects.
     */
    public HashMap<String, Item> itemsByName;

    public GameConfig(JSONObject obj) {
        // With null input the constructor logs and returns before setting anything, so the numbers
        // stay 0 and items and itemsByName stay null.
        if (obj == null) {
            AppLog2.logDebugPair(tag, StringDecoder.decode(new byte[]{ }, 0xff));
            return;
        }

        // Any exception here is printed and swallowed, leaving the fields set so far and
        // everything after them at their defaults.
        try {
            version      = obj.optInt(StringDecryptor.decryptToString(new byte[]{ 0x30, 0x72, 0x72, 0x56, 0x6f, 0x76, 0x32, 0x51, 0x38, 0x59, 0x6b, 0x3d, 0x0a }, 0xa1));
            cooldown     = obj.optInt(StringDecoder.decode(new byte[]{ }, 0x20));

            if (obj.optJSONObject(StringDecryptor.decryptToString(new byte[]{ }, 0x5d)) != null) {
                primaryTier   = new Tier(obj.optJSONObject(StringDecoder.decode(new byte[]{ }, 0x14)));
            }

            // A missing secondary tier is logged and left null, whereas a missing primary tier is
            // left null without a log entry.
            if (obj.optJSONObject(StringDecryptor.decryptToString(new byte[]{ }, 0x4c)) != null) {
                secondaryTier = new Tier(obj.optJSONObject(StringDecoder.decode(new byte[]{ }, 0xd3)));
            } else {
                AppLog2.logDebugPair(tag, StringDecoder.decode(new byte[]{ }, 0x2e));
            }

            if (obj.optJSONArray(StringDecryptor.decryptToString(new byte[]{ }, 0x31)) != null) {
                groups     = new UnitGroup(obj.optJSONArray(StringDecryptor.decryptToString(new byte[]{ }, 0x49)));
            }

            JSONArray array = obj.optJSONArray(StringDecryptor.decryptToString(new byte[]{ }, 0xaf));

            // These are created only after the tiers and groups, so an exception earlier in the
            // try block leaves both collections null rather than empty.
            items         = new ArrayList<>();
            itemsByName   = new HashMap<>();

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObj = array.getJSONObject(i);
                    Item parsedItem = new Item(itemObj);
                    // When two items share a key, the map keeps the later one while the list keeps
                    // both, so items.size() can exceed itemsByName.size().
                    itemsByName.put(Item.keyOf(parsedItem), parsedItem);
                    items.add(parsedItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class Unit2 {
        public String name;
        public int health, attack, defense, speed, range, cost, rarity, level;

        public Unit2(JSONObject obj) {
            name     = obj.optString(StringDecryptor.decryptToString(new byte[]{ }, 0x56));
            health   = obj.optInt(StringDecoder.decode(new byte[]{ }, 0x53));
            attack   = obj.optInt(StringDecryptor.decryptToString(new byte[]{ }, 0xfb));
            defense  = obj.optInt(StringDecryptor.decryptToString(new byte[]{ }, 0xd9));
            speed    = obj.optInt(StringDecryptor.decryptToString(new byte[]{ }, 0xa));
            range    = obj.optInt(StringDecoder.decode(new byte[]{ }, 0x18));
            cost     = obj.optInt(StringDecryptor.decryptToString(new byte[]{ }, 0x4b));
            rarity   = obj.optInt(StringDecoder.decode(new byte[]{ }, 0xd8));
            level    = obj.optInt(StringDecoder.decode(new byte[]{ }, 0xf7));
        }
    }

    public class UnitGroup {
        public List<GameConfig.Unit2> units = new ArrayList<>();
        public HashMap<String, GameConfig.Unit2> unitsByName = new HashMap<>();

        /**
         * It fills the list and the name map in step, and a later unit with the same name replaces
         * the earlier one in the map only. A failure partway through keeps the units already
         * added.
         */
        public UnitGroup(JSONArray arr) {
            try {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    GameConfig.Unit2 u = new GameConfig.Unit2(obj);
                    units.add(u);
                    unitsByName.put(u.name, u);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class Tier {

        public int minLevel, maxLevel, minCount, maxCount;

        /**
         * Each int falls back to 0 when its key is absent.
         */
        public Tier(JSONObject obj) {
            minLevel     = obj.optInt(StringDecoder.decode(new byte[]{ }, 0x50));
            maxLevel     = obj.optInt(StringDecryptor.decryptToString(new byte[]{ }, 0xf3));
            // read but not stored
            obj.optInt(StringDecoder.decode(new byte[]{ }, 0x28));
            minCount     = obj.optInt(StringDecoder.decode(new byte[]{ }, 0x97));
            maxCount     = obj.optInt(StringDecryptor.decryptToString(new byte[]{ }, 0xbc));
            // read but not stored
            obj.optInt(StringDecoder.decode(new byte[]{ }, 0x6d));
        }

    }

    public class Item {
        public String name;
        public int slot, power, weight, rarity;

        public Item(JSONObject obj) {
            name   = obj.optString(StringDecryptor.decryptToString(new byte[]{ }, 0xcc));
            // A missing slot becomes -1 rather than 0, so it can be told apart from slot 0, while
            // the other ints default to 0.
            slot   = obj.optInt(StringDecoder.decode(new byte[]{ }, 0x78), -1);
            power  = obj.optInt(StringDecryptor.decryptToString(new byte[]{ }, 0xba));
            weight = obj.optInt(StringDecryptor.decryptToString(new byte[]{ }, 0xb9));
            rarity = obj.optInt(StringDecryptor.decryptToString(new byte[]{ }, 0x56));
        }

        /**
         * The name is the only key, so items with no name all collide on the same entry.
         */
        public static String keyOf(Item item) {
            return item.name;
        }
    }

    // getters
    public Tier getPrimaryTier() {
        // These return the stored fields as they are, so the tiers and groups come back null when
        // their JSON was absent or parsing failed before them.
        return primaryTier;
    }
    public int getVersion() {
        return version;
    }
    public Tier getSecondaryTier() {
        return secondaryTier;
    }
    public UnitGroup getGroups() {
        return groups;
    }
    public int getCooldown() {
        return cooldown;
    }
}
