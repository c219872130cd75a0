/*
 * Runs when SDK initialisation completes after a client load. It forwards the event to the
 * callback registered through SdkClientManager.setInitCallback, then stores in the shared
 * stability record how long has passed since the load callback, and logs that record.
 */
package com.vivo.unionsdk.sdkclient;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

public class InitFinishedCallback implements SdkInitCallback {

    public final ClientLoadCallback loadCallback;
    public final long startTime;

    public InitFinishedCallback(ClientLoadCallback loadCallback,long startTime) {
        this.loadCallback = loadCallback;
        this.startTime = startTime;
    }

    @Override
    public void onInitFinished() {
        // The registered callback is optional; with none set, only the timing is recorded.
        if (SdkClientManager.getInitCallback(loadCallback.manager)!=null) {
            SdkClientManager.getInitCallback(loadCallback.manager).onInitFinished();
        }
        loadCallback.record.callbackDuration = System.currentTimeMillis() - startTime;
        String m=StringDecryptor.decrypt(new byte[]{}, 169) + String.valueOf(loadCallback.record);
        LOG.d(StringDecoder.decode(new byte[]{}, 143), m);
    }
}
