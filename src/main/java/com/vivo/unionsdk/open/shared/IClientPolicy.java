package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/**
 * Picks the clients: the one the game's calls run on ("degrade", the built-in one when no plugin
 * is used) and the loaded one, which is handed the activities seen so far.
 */
public interface IClientPolicy {

    ISdkClient createDegradeClient(Context context);

    /**
     * The activity infos let the loaded client catch up on activities that were created before it
     * existed.
     */
    ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activityInfos, int appType);
}
