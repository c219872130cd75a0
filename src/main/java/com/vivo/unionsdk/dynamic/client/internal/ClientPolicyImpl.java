package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.client.UnionSdkImpl;
import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.control.lifecycle.ActivityStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;

/**
 * The built-in client policy: the game service's client when the game service app is installed
 * (or on the vendor's phones), else the web client. The one client serves the game's calls; when
 * it is handed the activities seen so far, the activity tracker takes them over.
 */
public class ClientPolicyImpl implements IClientPolicy {

    // The package of the game service app the SDK binds to.
    public static final String GAME_SERVICE_PACKAGE = "";

    /**
     * Made on the first call and kept: every later call returns this same client, whatever context
     * it is given.
     */
    private ISdkClient client;

    @Override
    public ISdkClient createDegradeClient(Context context) {
        if (client == null) {
            // Any version code of 0 or more counts as installed; a negative one means absent.
            boolean serviceInstalled = Helpers.getAppVersionCode(context, GAME_SERVICE_PACKAGE) >= 0;
            client = serviceInstalled || Helpers.isVivoMobile() ? new VivoSdkClient() : new UnionSdkImpl();
        }
        return client;
    }

    @Override
    public ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activityInfos, int appType) {
        // Runs on every call, before the client is returned, even when the client already exists.
        ActivityStateManager.getInstance().initTracker(context, activityInfos);
        return createDegradeClient(context);
    }
}
