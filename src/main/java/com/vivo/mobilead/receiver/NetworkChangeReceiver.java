/*
 * Broadcast receiver that waits for a broadcast where NetworkUtils reports a non-zero network
 * type. On that first such broadcast it has ReportManager reload and then report.
 */
package com.vivo.mobilead.receiver;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.NetworkUtils;

/**
 * 网络变化广播，网络可用时只处理一次
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Kept per receiver instance. Once set, later broadcasts only log and return, so reload and
     * report run at most once per instance.
     */
    private boolean handled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 110));
        if (handled) {
            DebugLog.logError(StringDecryptor.decryptToString(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 179));
            return;
        }
        int status = NetworkUtils.getNetworkType2(AdManager2.getInstance().getContext());
        // A network type of zero leaves the flag false, so a later broadcast can still trigger the
        // work.
        if (status != 0) {
            DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 2), StringDecryptor.decryptToString(new byte[]{}, 61));
            handled = true;
            ReportManager.getInstance().reload();
            ReportManager.getInstance().report();
        }
    }
}
