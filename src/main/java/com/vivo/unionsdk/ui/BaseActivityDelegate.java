package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/**
 * A page of the SDK shown in its host activity: it gets the activity's lifecycle and the
 * parameters it was opened with.
 */
public class BaseActivityDelegate {

    public Activity activity;

    public Map<String, String> params;

    // the package that opened the page
    public String requestTag;

    public BaseActivityDelegate(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        // This is the host activity's package name. A null activity throws here.
        this.requestTag = activity.getPackageName();
    }

    /**
     * UnionActivity calls this before onCreate, so the orientation is set before the page draws.
     * It is empty by default.
     */
    public void setupOrientation() {
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    // true when the page handled the back key itself
    public boolean onBackPressed() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Window getWindow() {
        // Goes through the host activity, which must still be set.
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }
}
