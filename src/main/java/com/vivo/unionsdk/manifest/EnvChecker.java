/*
 * Gates an SDK self check: when the core reports self checking on and the environment is not
 * dynamic, it logs a message and hands a configuration verification task to the thread utilities.
 * A separate static check compares the runtime canonical names of the two client interfaces with
 * expected strings and throws when either differs.
 */
package com.vivo.unionsdk.manifest;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.control.UnionSdkCore;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Checks the SDK environment and the client interfaces.
 */
public class EnvChecker {

    /**
     * Starts the configuration verification on a worker thread when the self
     * check is enabled and the environment is not dynamic.
     * 
     * @param context
     *            the application context
     */
    public static void initOnWorker(Context context) {
        // With self checking off, nothing is logged and no task is queued.
        if (!(UnionSdkCore.getInstance().isSelfCheck())) {
            return;
        }
        boolean isDynamicEnv = Helpers.isDynamicEnv();
        if (!isDynamicEnv) {
            // The logged message appends the dynamic flag, which on this branch was just read as
            // false.
            final String message = StringDecryptor.decryptToString(new byte[]{}, 47)
                    + Helpers.isDynamicEnv();
            LOG.i(StringDecryptor.decryptToString(new byte[]{}, 183), message);
            // The method hands the task to ThreadUtils and returns without waiting for or using
            // any result.
            ThreadUtils.runOnWorkerThread(new ConfigVerifyTask(context));
        }
    }

    public static void verifyClientInterfaces() {
        String expectedIsdkClient = ISdkClient.class.getCanonicalName();
        boolean nameEquals = TextUtils.equals(StringDecoder.decode(
                new byte[]{}, 217), expectedIsdkClient);
        String expectedIClientPolicy = IClientPolicy.class.getCanonicalName();
        boolean nameEquals2 = TextUtils.equals(StringDecryptor.decryptToString(new byte[]{}, 226), expectedIClientPolicy);
        // Both names must match; a mismatch in either one throws an unchecked RuntimeException to
        // the caller.
        if ((!nameEquals) || (!nameEquals2)) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 202));
        }
    }
}
