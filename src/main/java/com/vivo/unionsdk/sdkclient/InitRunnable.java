package com.vivo.unionsdk.sdkclient;

import com.vivo.unionsdk.control.AuthConfigManager;
import com.vivo.unionsdk.utils.SafetyTask;

/**
 * Runs once the client is loaded: hands the init arguments to the login config and starts the
 * loaded client with the game's config, which also lets the calls queued so far through to it.
 */
public class InitRunnable extends SafetyTask {

    private final ClientLoadCallback loadCallback;

    private final InitFinishedCallback finishedCallback;

    public InitRunnable(ClientLoadCallback loadCallback, InitFinishedCallback finishedCallback) {
        this.loadCallback = loadCallback;
        this.finishedCallback = finishedCallback;
    }

    @Override
    public void doTask() {
        // The login config is set up first, so it is ready before the client starts.
        AuthConfigManager.getInstance().init(loadCallback.context, loadCallback.appId, loadCallback.configInfo);
        SdkClientManager manager = loadCallback.manager;
        // The game's config is merged into the manager's config params before they go to the
        // dispatcher, so the client gets both sets of values.
        loadCallback.configInfo.appendToMap(SdkClientManager.getConfigParams(manager));
        SdkClientManager.getDispatcher(manager).init(loadCallback.loader.getClient(), loadCallback.context, loadCallback.appId,
                SdkClientManager.getConfigParams(manager), finishedCallback, loadCallback.configInfo.getInitCallback());
    }
}
