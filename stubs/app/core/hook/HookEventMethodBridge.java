// A stand-in for the host's hook bridge (app.core.hook.HookEventMethodBridge), which the program
// that loads this code hands in; here it only logs the key behaviour events it is given.
package app.core.hook;

import android.util.Log;

import java.util.HashMap;

public final class HookEventMethodBridge {

    private static final HookEventMethodBridge INSTANCE = new HookEventMethodBridge();

    public static HookEventMethodBridge getInstance() {
        return INSTANCE;
    }

    public void keyBehaviorEvent(String event, HashMap<String, String> params) {
        Log.i("HookEventMethodBridge", event + " " + params);
    }
}
