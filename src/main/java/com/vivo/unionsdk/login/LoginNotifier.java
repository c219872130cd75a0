package com.vivo.unionsdk.login;

import com.vivo.sdkplugin.data.CallParams;

/**
 * Holds the account the game service last logged in.
 */
public class LoginNotifier {

    private static final LoginNotifier INSTANCE = new LoginNotifier();

    private CallParams account;

    public static LoginNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * Only the latest account is kept, and a null account replaces the one held.
     */
    public void onLogin(CallParams account) {
        this.account = account;
    }
}
