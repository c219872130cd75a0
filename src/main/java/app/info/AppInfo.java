/*
 * Declares read accessors for an app's id, package name and version strings.
 */
package app.info;

public interface AppInfo<T> {

    String getAppId();

    String getPackageName();

    String getVersionCode();

    String getVersionName();
}
