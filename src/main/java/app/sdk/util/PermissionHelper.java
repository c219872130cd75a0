/*
 * Checks and requests Android runtime permissions for a context or activity. hasAllPermissions
 * builds on hasPermission, and isDeclaredInManifest reads the permissions the app's package
 * requests. requestPermissions only starts the system request; grant results arrive later in the
 * activity's callback, not from this call.
 */
package app.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        boolean hasPermission = false;
        // From API 23 the compat check is used; below it, the package manager is asked about this
        // app's own package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = (ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED);
        } else {
            int res = context.getPackageManager().checkPermission(permission,
                    context.getPackageName());
            if (res == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        }
        return hasPermission;
    }

    public static void requestPermissions(@NonNull Activity activity, @NonNull String... permissions) {
        if (permissions != null && permissions.length > 0) {
            try {
                // Request code 1 is fixed, so the activity's result callback sees 1 for every
                // request made through this helper.
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } catch (Exception e) {
            }
        }
    }

    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasAllPermissions(@NonNull Context context, @NonNull String... permissions) {
        // Stops at the first missing permission; an empty list yields true.
        for (String s : permissions) {
            if (!hasPermission(context, s)) {
                return false;
            }
        }
        return true;
    }


    public static boolean isDeclaredInManifest(@NonNull Context context, @NonNull String permission) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            for (String item : permissions) {
                // Substring match: a requested name containing the given string counts, e.g.
                // passing "CAMERA" matches "android.permission.CAMERA".
                if (item.contains(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
        }
        // Reached when no entry matches or the package lookup fails.
        return false;
    }
}
