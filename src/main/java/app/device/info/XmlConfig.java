package app.device.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A pay channel's price list, read from an XML asset: each item has an id, a title, a price in fen
 * (its priority) and a type (the product name the pay pages show):
 * {@code <item id="gem1" title="60 gems" priority="600" type="gems"/>}.
 */
public class XmlConfig {

    /**
     * Items are kept in document order. Duplicate ids are all kept, but findItem returns the
     * first.
     */
    private final List<ConfigItem> items = new ArrayList<>();

    public static class ConfigItem {
        private final String id;
        private final String title;
        private final int priority;
        private final String type;

        public ConfigItem(String id, String title, int priority, String type) {
            this.id = id;
            this.title = title;
            this.priority = priority;
            this.type = type;
        }

        public String getID() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getPriority() {
            return priority;
        }

        public String getType() {
            return type;
        }
    }

    // The price list in the named asset, or null when there is none.
    public static XmlConfig load(Context context, String assetName) {
        if (context == null || TextUtils.isEmpty(assetName)) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            XmlConfig config = new XmlConfig();
            // Only item start tags are read, at any depth; other elements are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    int price;
                    try {
                        // A missing or non-numeric priority counts as 0. A missing id, title or
                        // type stays null.
                        price = Integer.parseInt(parser.getAttributeValue(null, "priority"));
                    } catch (NumberFormatException e) {
                        price = 0;
                    }
                    config.items.add(new ConfigItem(parser.getAttributeValue(null, "id"),
                            parser.getAttributeValue(null, "title"), price, parser.getAttributeValue(null, "type")));
                }
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    public List<ConfigItem> getItems() {
        return items;
    }

    public ConfigItem findItem(String id) {
        for (ConfigItem item : items) {
            // TextUtils.equals accepts null, so findItem(null) matches the first item without an
            // id.
            if (TextUtils.equals(item.getID(), id)) {
                return item;
            }
        }
        return null;
    }
}
