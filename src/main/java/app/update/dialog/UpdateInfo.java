/*
 * Holds one update's fields parsed from a string map, plus two flags that the constructor leaves
 * false. downloaded is set by UpdateDialogTask after it checks for a saved file, and retryable
 * only through its setter. Text fields default to empty strings, and numeric fields are parsed
 * from strings, so a present but non-numeric value makes construction throw NumberFormatException.
 */
package app.update.dialog;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import java.util.HashMap;

public class UpdateInfo {
    public String name;
    public String url;
    public String type;
    public String hash;
    public String desc;
    public int versionCode;
    public int size;
    public int level;
    public boolean downloaded;
    public boolean retryable;

    /**
     * A null map leaves strings null and numbers zero, unlike an empty map, which yields empty
     * strings and the parsed defaults.
     */
    public UpdateInfo(HashMap<String, String> info) {
        if (info == null) {
            // no map: fields keep their default values
            return;
        }

        // name
        this.name = readString(info, StringDecryptor.decryptToString(new byte[]{}, 140), "");
        // url
        this.url = readString(info, StringDecoder.decode(new byte[]{}, 0), "");
        // desc
        this.desc = readString(info, StringDecryptor.decryptToString(new byte[]{}, 142), "");
        // type
        this.type = readString(info, StringDecoder.decode(new byte[]{}, 188), "");
        // hash
        this.hash = readString(info, StringDecoder.decode(new byte[]{}, 6), "");

        // versionCode
        String vcStr = readString(info, StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 115));
        // may throw if the value is not a number
        this.versionCode = Integer.parseInt(vcStr);

        String sizeStr = readString(info, StringDecryptor.decryptToString(new byte[]{}, 23), StringDecryptor.decryptToString(new byte[]{}, 20));
        this.size = Integer.parseInt(sizeStr);

        // level is read from the same key as versionCode, with its own default
        String levelStr = readString(info, StringDecoder.decode(new byte[]{}, 29), StringDecryptor.decryptToString(new byte[]{}, 64));
        this.level = Integer.parseInt(levelStr);
    }

    // value for the key, or the default when the key is absent
    public final String readString(HashMap<String, String> map, String key, String defaultVal) {
        if (map.containsKey(key)) {
            // A key mapped to null returns null rather than the default, and a numeric field read
            // that way makes parseInt throw NumberFormatException.
            return map.get(key);
        }
        return defaultVal;
    }

    public int getSize() { return size; }
    /**
     * This stays false unless setRetryable is called, since the constructor never sets it.
     */
    public boolean isRetryable() { return retryable; }
    public int getLevel() { return level; }

    // does nothing
    public void setDelay(long delay) {}

    public String getType() { return type; }
    public String getUrl() { return url; }
    public String getDesc() { return desc; }
    public String getHash() { return hash; }

    public boolean isDownloaded() { return downloaded; }
    public void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }

    public int getVersionCode() { return versionCode; }
    public String getName() { return name; }
    public void setRetryable(boolean retryable) { this.retryable = retryable; }
}
