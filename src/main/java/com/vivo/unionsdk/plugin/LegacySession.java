package com.vivo.unionsdk.plugin;

import android.content.Context;

import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.utils.LOG;

/**
 * The session for when the game service is missing or too old for the SDK's connection: it cannot
 * connect (result 4), so the SDK goes on without the service and commands are dropped.
 */
public class LegacySession extends BaseServiceClient {

    public LegacySession(Context context, String appKey, int appType, ConnectCallback connectCallback) {
        super(context, appKey, appType, connectCallback);
    }

    @Override
    public void startConnection() {
        if (connectCallback != null) {
            // Reports 4 at once on the caller's thread. Nothing is reported after release.
            connectCallback.onSessionResult(4);
        }
    }

    @Override
    public void sendCommand(BaseCommand command) {
        // Commands are only logged, so no reply will ever come for them.
        LOG.w("LegacySession", "no game service for " + command);
    }
}
