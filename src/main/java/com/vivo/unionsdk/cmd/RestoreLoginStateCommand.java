package com.vivo.unionsdk.cmd;

/**
 * Hands the service the account the SDK still holds after a reconnect (and its parent account).
 */
public class RestoreLoginStateCommand extends BaseCommand {

    public static final int KEY = 30022;

    public RestoreLoginStateCommand() {
        super(KEY);
    }

    public void setCommandPrams(com.vivo.sdkplugin.data.CallParams account) {
        // A null account adds nothing; otherwise each map entry becomes an argument as it is.
        if (account != null) {
            addParams(account.toMap());
        }
    }

    public void addParentParam(com.vivo.sdkplugin.data.CallParams parent) {
        if (parent != null) {
            for (java.util.Map.Entry<String, String> entry : parent.toMap().entrySet()) {
                // The prefix keeps the parent's fields apart from the account's: a key k becomes
                // parent.k.
                addParam("parent." + entry.getKey(), entry.getValue());
            }
        }
    }
}
