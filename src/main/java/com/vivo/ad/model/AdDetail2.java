/*
 * Builds an app ad's details from one JSON object on top of what AdMaterial parses, reading every
 * field once in the constructor. No setters follow, so values change afterwards only through the
 * list that getPermissions returns. Getters expose the values, several under a second name:
 * package ID, app package and ad package all return packageName, score returns rating, size
 * returns timestamp, developer returns channel and download count returns description2. Each
 * lookup goes through JsonParserUtil with a key produced by one of the two string helpers, and
 * some lookups pass an explicit fallback value.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDetail2  extends AdMaterial {
    private String appName;
    private long timestamp;
    private int version;
    private String packageName;
    private String iconUrl2;
    private String downloadUrl;
    private int displayFlags;
    private float rating;
    private String description2;
    private int versionCode;
    private String label;
    /**
     * The constructor overwrites this, and it passes the same -1 as the fallback argument when it
     * reads status.
     */
    private int status = -1;
    private int category;
    private List<Permission> permissions; // 权限列表。
    private int clickable;
    private String sourceName; // 来源名称。
    private String md5; // 文件MD5值。
    private String deepLink;
    private String landingUrl;
    private String summary;
    private String channel;
    private int forceInstall;
    private String extraJson;


    public AdDetail2(JSONObject object, int feedsTypeFlag) {

        // The superclass parses the shared material fields first; Java requires this call before
        // any field here is set.
        super(object);
        this.appName = JsonParserUtil.getString(StringDecoder.decryptStr(new byte[]{}, 175),object);
        this.timestamp = JsonParserUtil.getLong(StringDecryptor.decryptStr(new byte[]{}, 96),object);
        this.version = JsonParserUtil.getInt(StringDecryptor.decryptStr(new byte[]{}, 180),object);
        this.packageName = JsonParserUtil.getString(StringDecryptor.decryptStr(new byte[]{}, 91),object);
        this.iconUrl2 = JsonParserUtil.getString(StringDecryptor.decryptStr(new byte[]{}, 157),object);
        this.extraJson = JsonParserUtil.getString(StringDecryptor.decryptStr(new byte[]{}, 146), object);
        this.downloadUrl = JsonParserUtil.getString(StringDecoder.decryptStr(new byte[]{}, 73),object);
        // The fallback for displayFlags depends on the feed type. Type 2 gives 127 (0x7F, the low
        // seven bits set), and any other type gives 511 (0x1FF, the low nine bits set), so a
        // type-2 feed falls back to two fewer bits.
        int defaultDisplayFlags = feedsTypeFlag == 2 ? 127 : 511;
        this.displayFlags = JsonParserUtil.getInt(StringDecryptor.decryptStr(new byte[]{}, 201), object, defaultDisplayFlags);
        this.rating = JsonParserUtil.getFloat(StringDecoder.decryptStr(new byte[]{}, 60),object,0.0f);
        this.description2 = JsonParserUtil.getString(StringDecoder.decryptStr(new byte[]{}, 143),object);
        this.versionCode = JsonParserUtil.getInt(StringDecryptor.decryptStr(new byte[]{}, 157),object);
        this.label = JsonParserUtil.getString(StringDecoder.decryptStr(new byte[]{}, 36),object);
        this.status = JsonParserUtil.getInt(StringDecryptor.decryptStr(new byte[]{}, 139),object,-1);
        this.category = JsonParserUtil.getInt(StringDecoder.decryptStr(new byte[]{}, 209),object, 0);
        this.clickable = JsonParserUtil.getInt(StringDecoder.decryptStr(new byte[]{}, 47),object,0);
        this.sourceName = JsonParserUtil.getString(StringDecryptor.decryptStr(new byte[]{}, 154),object);
        this.md5 = JsonParserUtil.getString(StringDecryptor.decryptStr(new byte[]{}, 252),object);
        this.deepLink = JsonParserUtil.getString(StringDecryptor.decryptStr(new byte[]{}, 239),object);
        this.landingUrl = JsonParserUtil.getString(StringDecryptor.decryptStr(new byte[]{}, 15),object);
        this.summary = JsonParserUtil.getString(StringDecryptor.decryptStr(new byte[]{}, 113),object);
        this.channel = JsonParserUtil.getString(StringDecryptor.decryptStr(new byte[]{}, 22),object);
        // The list is created before the array is read, so getPermissions never returns null even
        // when getJSONArray returns null.
        this.permissions = new ArrayList<>();

        JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecryptor.decryptStr(new byte[]{}, 6),object);
        if (jsonArray != null) {

            // Each element is parsed on its own. One that throws is dropped silently and the rest
            // still load, so a four-element array with one bad entry yields three permissions.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    this.permissions.add(new Permission(jsonArray.getJSONObject(i)));
                } catch (Exception e) {

                }
            }
        }
        // This is read with 0 passed as the fallback, which isForceInstall reads as false.
        this.forceInstall = JsonParserUtil.getInt(StringDecryptor.decryptStr(new byte[]{}, 88),object,0);
    }

    /**
     * The title comes from the summary field, not from anything AdMaterial parsed.
     */
    @Override
    public String getTitle() {
        return this.summary;
    }

    public String getLabel() {
        return this.label;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getDeepLink() {
        return this.deepLink;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public int getStatus() {
        return this.status;
    }

    public int getDisplayFlags() {
        return this.displayFlags;
    }

    public String getDescription2() {
        return this.description2;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getIconUrl2() {
        return this.iconUrl2;
    }

    public int getCategory() {
        return this.category;
    }


    /**
     * Returns the live list, not a copy, so a caller's additions or removals show up in this
     * object.
     */
    public List<Permission> getPermissions() {
        return this.permissions;
    }


    public String getMd5() {
        return this.md5;
    }


    public String getSourceName() {
        return this.sourceName;
    }

    public float getRating() {
        return this.rating;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String toString() {
        // Builds a summary from only some of the fields. It leaves out packageName, status,
        // permissions, md5, the links, channel and the click and forced-install values, and it
        // ends with the superclass's getDescription().
        return StringDecoder.decryptStr(new byte[]{}, 193) + this.appName + '\'' +
                StringDecryptor.decryptStr(new byte[]{}, 189) + this.timestamp +
                StringDecoder.decryptStr(new byte[]{}, 104) + this.version +
                StringDecryptor.decryptStr(new byte[]{}, 78) + this.iconUrl2 + '\'' +
                StringDecryptor.decryptStr(new byte[]{}, 16) + this.downloadUrl + '\'' +
                StringDecoder.decryptStr(new byte[]{}, 227) + this.displayFlags +
                StringDecryptor.decryptStr(new byte[]{}, 219) + this.rating +
                StringDecoder.decryptStr(new byte[]{}, 180) + this.description2 +
                StringDecryptor.decryptStr(new byte[]{}, 157) + this.versionCode +
                StringDecoder.decryptStr(new byte[]{}, 29) + this.label +
                StringDecoder.decryptStr(new byte[]{}, 97) + this.category +
                StringDecryptor.decryptStr(new byte[]{}, 70) + getDescription() +
                '}';
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getChannel() {
        return this.channel;
    }

    /**
     * Any nonzero value counts as clickable, unlike isForceInstall, which needs exactly 1: a
     * stored 2 is clickable but not force-install.
     */
    public boolean isClickable() {
        return this.clickable != 0;
    }

    public boolean isForceInstall() {
        return this.forceInstall == 1;
    }

    /**
     * Gives the same value as getAdPackage and getPackageId; all three read packageName.
     */
    public String getAppPackage() {
        return getPackageName();
    }

    public String getAdPackage() {
        return getPackageName();
    }

    /** The app's extra info (a JSON text) handed to the store when the ad opens it. */
    public String getExtraJson() {
        return extraJson;
    }

    public String getPackageId() {
        return getPackageName();
    }

    /**
     * This is the same float as rating, so it is 0.0f whenever the constructor used its fallback.
     */
    public float getScore() {
        return getRating();
    }

    /** The app's size in KB (kept in timestamp). */
    public long getSize() {
        return getTimestamp();
    }

    /**
     * The version is stored as a number: 3 becomes "3", while 0 or any negative value gives an
     * empty string rather than "0".
     */
    public String getVersionName() {
        return version > 0 ? String.valueOf(version) : "";
    }

    public String getDeveloper() {
        return getChannel();
    }

    /**
     * The download count is the raw description2 text, returned as a String without any parsing.
     */
    public String getDownloadCount() {
        return getDescription2();
    }
}
