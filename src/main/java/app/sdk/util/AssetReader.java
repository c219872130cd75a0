/*
 * Reads app assets through the context's asset manager: one method returns a whole asset as UTF-8
 * text, the other only reports whether the named asset can be opened.
 */
package app.sdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AssetReader {

    private AssetReader() {
    }

    // The whole asset as UTF-8 text, or "" when it can't be read.
    public static String readAssetText(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // The count from each read bounds the write, so a short last chunk adds no stale
            // buffer bytes.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean assetExists(String name, Context context) {
        // Existence means open succeeds; a missing asset throws IOException, which gives false.
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
