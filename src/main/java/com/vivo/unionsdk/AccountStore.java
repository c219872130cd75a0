/*
 * Saves the last web-login account's member id in private shared preferences, through one shared
 * instance.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The web login's persistent values: the member id of the last account.
 */
public class AccountStore {

    private static AccountStore instance;

    private final SharedPreferences prefs;

    private AccountStore(Context context) {
        // The application context is kept, so the singleton never holds on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_account", Context.MODE_PRIVATE);
    }

    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context);
        }
        return instance;
    }

    public void saveMemberId(String memberId) {
        // apply writes to disk in the background; the value can be read back at once from the same
        // preferences.
        prefs.edit().putString("memberId", memberId).apply();
    }
}
