package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Installs the hook the config names (a Runnable class, run once) and then goes on with the
 * client's start on the main thread.
 */
public class HookInstaller {

    public static void install(Context context, String hookClass, Runnable then) {
        if (!TextUtils.isEmpty(hookClass)) {
            // Any failure to load, build or run the hook is logged, and the start goes on.
            try {
                ((Runnable) Class.forName(hookClass).newInstance()).run();
            } catch (Throwable t) {
                LOG.e("HookInstaller", "hook " + hookClass, t);
            }
        }
        // Runs with no hook or after a failed one, so a hook never holds up the client's start.
        ThreadUtils.runOnUiThread(then);
    }
}
