package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account side's persistent values: the logged-in uid, the floating assistant's position and
 * when a pay page was last left.
 */
public class SdkPreferences {

    /**
     * Built on the first getInstance call and kept for the process; the context passed later is
     * ignored.
     */
    private static SdkPreferences instance;

    private final SharedPreferences prefs;

    private SdkPreferences(Context context) {
        // The application context is taken so the singleton never holds an activity.
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized SdkPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SdkPreferences(context);
        }
        return instance;
    }

    public void saveUid(String uid) {
        prefs.edit().putString("uid", uid).apply();
    }

    // What the SDK tells the service about the last login: the uid it saved.
    public String getLoginInfo() {
        return prefs.getString("uid", "");
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    /**
     * Both coordinates read as 0 until a position is saved; index 0 is x, index 1 is y.
     */
    public int[] getAssistViewPosition() {
        return new int[]{prefs.getInt("assistX", 0), prefs.getInt("assistY", 0)};
    }

    public void saveAssistViewPosition(int x, int y) {
        // Both coordinates go in one edit, so they are always stored together.
        prefs.edit().putInt("assistX", x).putInt("assistY", y).apply();
    }

    public void saveTimestamp(long time) {
        prefs.edit().putLong("timestamp", time).apply();
    }
}
