/*
 * Receives the outcome of a permission request: granted or denied.
 */
package app.permission;

public interface PermissionCallback {
    void onGranted();
    void onDenied();
}
