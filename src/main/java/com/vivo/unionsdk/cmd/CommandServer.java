package com.vivo.unionsdk.cmd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app types of the other packages that use the SDK through this game (none here, so -1).
 */
public class CommandServer {

    private static CommandServer instance;

    /**
     * Nothing in this class adds to the map, so every lookup gives -1.
     */
    private final Map<String, Integer> appTypes = new HashMap<>();

    private CommandServer(Context context) {
    }

    /**
     * The first caller's context builds the instance and is not kept.
     */
    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer(context);
        }
        return instance;
    }

    public int getAppType(String packageName) {
        Integer type = appTypes.get(packageName);
        // Unknown packages, and a null package name, give -1.
        return type == null ? -1 : type;
    }
}
