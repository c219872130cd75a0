/*
 * Creates one TtAppInfo when the provider is built and hands that same object out as an AppInfo
 * through a shared static instance.
 */
package app.info;

import app.info.ad.TtAppInfo;

public class AppInfoProvider {

    public static final AppInfoProvider INSTANCE = new AppInfoProvider();

    public final TtAppInfo info;

    public AppInfoProvider() {
        this.info = new TtAppInfo();
    }

    public static AppInfoProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same TtAppInfo for every id.
     */
    public AppInfo getInfo(int id) {
        return this.info;
    }
}
