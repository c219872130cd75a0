/*
 * Static entry points over the shared IdClient. init records in SdkState whether the service
 * package is installed, and getOuid and isInitialized throw until init has run.
 */
package app.ids.facade;

import android.content.Context;

import app.ids.service.IdClient;
import app.ids.service.SdkState;

public class IdFacade {
    
    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }

        // Must be called off the main thread, because fetchId throws there.
        return IdClient.Holder.INSTANCE.fetchId(context.getApplicationContext(), "OUID");
    }

    public static boolean isInitialized() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.serviceAvailable;
    }

    public static void init(Context context) {
        SdkState.serviceAvailable = IdClient.Holder.INSTANCE.isServiceAvailable(context.getApplicationContext());
        SdkState.initialized = true;
    }
    
}
