/*
 * HandlerThread whose one-argument constructor picks THREAD_PRIORITY_BACKGROUND when
 * PriorityThread.priorityEnabled is set and THREAD_PRIORITY_DEFAULT otherwise, logging the choice;
 * the two-argument constructor passes the caller's priority straight through.
 */
package com.vivo.ic.dm.thread;

import app.crypto.util.StringDecryptor;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;

    public PriorityHandlerThread(final String name) {
        super(name, shouldRaisePriority(name) ? Process.THREAD_PRIORITY_BACKGROUND :
                Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Reads the flag at construction, so later changes leave existing threads alone.
     */
    private static boolean shouldRaisePriority(final String name) {
        boolean boost = PriorityThread.priorityEnabled;
        VLog.d(StringDecryptor.decryptToString(new byte[]{},90), StringDecryptor.decryptToString(new byte[]{},134) + boost + StringDecryptor.decryptToString(new byte[]{},6) + name);
        return boost;
    }

    public PriorityHandlerThread(final String name, final int priority) {
        super(name, priority);
    }
}
