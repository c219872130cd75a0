package com.vivo.unionsdk.plugin;

import android.content.Context;

import com.vivo.unionsdk.cmd.BaseCommand;

/**
 * A session with the game service: connects to it and reports the result (0 connected) to its
 * callback; commands go over it once it is connected.
 */
public abstract class BaseServiceClient {

    public interface ConnectCallback {
        void onSessionResult(int result);
    }

    protected Context context;

    protected String appKey;

    protected int appType;

    protected int sdkVersion;

    protected ConnectCallback connectCallback;

    public BaseServiceClient(Context context, String appKey, int appType, ConnectCallback connectCallback) {
        // Keeps the application context, so a session never holds an activity alive.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.appType = appType;
        this.sdkVersion = appType;
        this.connectCallback = connectCallback;
    }

    public abstract void startConnection();

    public abstract void sendCommand(BaseCommand command);

    // Ends the session: its answers no longer reach the callback.
    public void release() {
        // Once release has run, the callback is null. Subclasses must check it before reporting,
        // as LegacySession does.
        connectCallback = null;
    }
}
