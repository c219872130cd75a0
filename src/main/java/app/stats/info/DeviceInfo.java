/*
 * Builds one event record: the event fields, fixed runner identifiers, the host app's package,
 * version and channel, and the device build and Wi-Fi state, all captured in the constructor.
 * toJson writes them into the caller's JSONObject as top-level event fields plus nested runner,
 * mainapp and device objects. toString serializes the same data to a string.
 */
package app.stats.info;

import app.sdk.util.AndroidUtils;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    public String packageName;
    public int level;
    public String type;
    public String runnerId;
    public String runnerVersion;
    public String runnerVersionName;
    public String uiVersion;
    public String channel;
    public String appVersionCode;
    public String mainChannel;
    public int sdkVersion;
    public String brand;
    public String model;
    public int netType;
    public boolean wifi;
    public String eventId;
    public String eventCount;
    public long eventTime;
    public String oaid;

    public DeviceInfo(Context context, int level, String eventId, String eventCount, String oaid) {
        this.level = level;
        this.eventId = eventId;
        this.eventCount = eventCount;
        // The time is taken at construction, so etime records when the object was built, not when
        // it was serialized.
        this.eventTime = System.currentTimeMillis();
        this.type = "sdk";
        this.runnerId = "HD_SDK";
        this.runnerVersion = "310";
        this.runnerVersionName = "3.10.20221108.release";
        this.uiVersion = "310";
        this.channel = "HD_A1019";
        this.packageName = context.getPackageName();
        try {
            // Any failure, including an unknown package, falls back to the version code string "0"
            // instead of aborting construction.
            this.appVersionCode = String.valueOf(context.getPackageManager().getPackageInfo(this.packageName, 0).versionCode);
        } catch (Throwable e) {
            this.appVersionCode = "0";
        }
        // The host app's channel is reported with the same value as the runner channel.
        this.mainChannel = this.channel;
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.wifi = AndroidUtils.isWifiConnected(context);
        this.oaid = oaid;
    }

    /**
     * Adds to the given object instead of creating a new one; JSONObject.put replaces any existing
     * key with the same name, and retry is always written as 0.
     */
    public void toJson(JSONObject json) throws JSONException {
        json.put("level", this.level);
        JSONObject runner = new JSONObject();
        runner.put("type", this.type);
        runner.put("id", this.runnerId);
        runner.put("version", this.runnerVersion);
        runner.put("channel", this.channel);
        runner.put("version_name", this.runnerVersionName);
        runner.put("ui_version", this.uiVersion);
        json.put("runner", runner);
        JSONObject mainApp = new JSONObject();
        mainApp.put("pkg", this.packageName);
        mainApp.put("version", this.appVersionCode);
        mainApp.put("channel", this.mainChannel);
        json.put("mainapp", mainApp);
        JSONObject device = new JSONObject();
        device.put("andver", this.sdkVersion);
        device.put("oaid", this.oaid);
        device.put("brand", this.brand);
        device.put("model", this.model);
        device.put("net", this.netType);
        device.put("iswifi", this.wifi);
        json.put("device", device);
        json.put("eid", this.eventId);
        json.put("ecnt", this.eventCount);
        json.put("etime", this.eventTime);
        json.put("retry", 0);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // Errors are ignored, so the string holds whatever keys were written before a failure,
            // which may be an empty object.
            toJson(json);
        } catch (Throwable e) {
        }
        return json.toString();
    }
}
