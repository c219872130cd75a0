package app.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists of entries kept in text assets, one entry a line (e.g. one module or plugin
 * description), read once per asset.
 */
public final class AssetCache {

    /**
     * Keyed by the asset path and never cleared; callers get the cached list itself, so changing
     * it changes what later callers see.
     */
    private static final HashMap<String, List<String>> cache = new HashMap<>();

    private AssetCache() {
    }

    // The lines of the named asset; an empty list when no asset is named or it can't be read.
    public static synchronized List<String> loadStrings(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            // Empty names give a new empty list each time and are not cached.
            return new ArrayList<>();
        }
        List<String> lines = cache.get(name);
        if (lines == null) {
            lines = new ArrayList<>();
            try (InputStream in = context.getAssets().open(name)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } catch (IOException e) {
                AppLog2.logDebugTagged(AssetCache.class.getSimpleName(), name + ": " + e);
                // A failed read is not cached, so the next call tries the asset again.
                return new ArrayList<>();
            }
            cache.put(name, lines);
        }
        return lines;
    }

    // How resolveEntries hands its entries out: 3, as the text they are in the asset.
    public static int getLoadMode() {
        return 3;
    }

    // The entries of the named asset in the given asset folder ("" for the top).
    public static List<String> resolveEntries(Context context, String folder, String name) {
        // The folder is joined without a separator, so it must end in "/" unless it is ""; a
        // missing name turns into null and gives an empty list.
        return loadStrings(context, TextUtils.isEmpty(name) ? null : folder + name);
    }
}
