// Stand-in for androidx.core's ActivityCompat (androidx.core is served only as an AAR): only the
// member this project calls, asking through the platform's Activity.requestPermissions.
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
