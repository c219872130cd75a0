/*
 * Receives the result of the client load that SdkClientManager.init starts, and wires the loaded
 * client into that manager. It stores the loaded client as the manager's real client and the
 * loader's client as its init client. It then records the load time in the shared stability record
 * and reports it. Finally it posts an InitRunnable to the UI thread, carrying an
 * InitFinishedCallback that later fills in the callback duration.
 */
package com.vivo.unionsdk.sdkclient;

import app.crypto.util.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class ClientLoadCallback implements ClientLoader.ClientLoadCallback {

    public final StabilityReporter2.StabilityRecord record;
    /**
     * Wall-clock time taken at the start of init, so loadDuration spans from init to the moment
     * onClientLoaded runs.
     */
    public final long startTime;
    public final Context context;
    public final String appId;
    public final VivoConfigInfo configInfo;
    public final ClientLoader loader;
    public final SdkClientManager manager;

    public ClientLoadCallback(SdkClientManager manager, ClientLoader loader, StabilityReporter2.StabilityRecord record, long startTime, Context context, String appId, VivoConfigInfo configInfo) {
        this.manager = manager;
        this.loader = loader;
        this.record = record;
        this.startTime = startTime;
        this.context = context;
        this.appId = appId;
        this.configInfo = configInfo;
    }

    @Override
    public void onClientLoaded(ISdkClient client, int version) {

        String m = StringDecryptor.decrypt(new byte[]{}, 177) + String.valueOf(client.getClass().getClassLoader());
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 71), m);
        // Once this is set, the manager's proxy stops logging its missing-client warning on each
        // call, and getClientClassLoader switches to the loaded client's loader.
        SdkClientManager.setRealClient(manager, client);
        SdkClientManager.setInitClient(manager, loader.getClient());
        record.loadDuration = System.currentTimeMillis() - startTime;
        // Read after loadDuration is set and before the report. The callbackDuration computed in
        // InitFinishedCallback therefore includes the report call and the hop to the UI thread.
        long ct = System.currentTimeMillis();
        StabilityReporter2.report(context, version, record);
        InitFinishedCallback initFinishedCallback = new InitFinishedCallback(this, ct);
        ThreadUtils.runOnUiThread(new InitRunnable(this, initFinishedCallback));
    }
}
