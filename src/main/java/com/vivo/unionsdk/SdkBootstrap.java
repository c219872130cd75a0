package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.InternalBridge;

/**
 * Readies the SDK's process-wide parts with the app's context when the client initialises.
 */
public class SdkBootstrap {

    /**
     * Call with any context before commands flow; the command client keeps only the first non-null
     * context's application context.
     */
    public static void init(Context context) {
        InternalBridge.attach(context);
        PluginRegistry.getInstance().init(context);
        CommandClient.getInstance().init(context);
    }
}
