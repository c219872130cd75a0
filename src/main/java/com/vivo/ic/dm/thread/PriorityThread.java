/*
 * Thread that, if the static priorityEnabled flag is set when run starts, lowers the running
 * thread to THREAD_PRIORITY_BACKGROUND before its target runs, logging and carrying on if that
 * call throws. Every constructor forwards unchanged to Thread's.
 */
package com.vivo.ic.dm.thread;

import app.crypto.util.StringDecryptor;
import app.crypto.util.TextCodec;

import android.os.Process;

import com.vivo.ic.VLog;

public class PriorityThread extends Thread {
    /**
     * Defaults to false, leaving priorities untouched; PriorityHandlerThread also reads it, but
     * only when constructed.
     */
    public static boolean priorityEnabled;
    private static final String TAG = StringDecryptor.decryptToString(new byte[]{},112);
    @Override
    public void run() {
        if (priorityEnabled) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                VLog.i(StringDecryptor.decryptToString(new byte[]{},101), TextCodec.decode(new byte[]{},9) + e.getMessage());
            }
        }
        // Runs the constructor's Runnable, if any, after the priority change so the whole task
        // runs at that level.
        super.run();
    }

    public PriorityThread() {
    }

    public PriorityThread(final Runnable target) {
        super(target);
    }

    public PriorityThread(final ThreadGroup group, final Runnable target) {
        super(group, target);
    }

    public PriorityThread(final String name) {
        super(name);
    }

    public PriorityThread(final ThreadGroup group, final String name) {
        super(group, name);
    }

    public PriorityThread(final Runnable target, final String name) {
        super(target, name);
    }

    public PriorityThread(final ThreadGroup group, final Runnable target, final String name) {
        super(group, target, name);
    }

    public PriorityThread(final ThreadGroup group, final Runnable target, final String name, final long stackSize) {
        super(group, target, name, stackSize);
    }
}
