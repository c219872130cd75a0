/*
 * Backs AppInfo with four public, mutable string fields that the getters return unchanged; each
 * field stays null until a caller assigns it directly, and nothing here checks or copies the
 * values.
 */
package app.info.ad;

import app.info.AppInfo;

import com.bytedance.sdk.openadsdk.TTAdConfig;

public class TtAppInfo implements AppInfo<TTAdConfig> {
    public String appId;
    public String packageName;
    public String versionCode;
    public String versionName;

    @Override
    public String getAppId() {
        return this.appId;
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public String getVersionCode() {
        return this.versionCode;
    }

    @Override
    public String getVersionName() {
        return this.versionName;
    }
}
