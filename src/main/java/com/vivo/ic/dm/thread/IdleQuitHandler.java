/*
 * Tracks the latest due time of any non-quit message sent through this handler and, after each
 * dispatch once that time has passed, queues a quit message ten seconds out. If that quit message
 * finds nothing scheduled at or after its own due time, it removes this thread's entry from
 * ThreadManager, which quits the looper, and sets quitting so no quit is armed again.
 */
package com.vivo.ic.dm.thread;

import app.crypto.util.StringDecryptor;
import app.crypto.util.TextCodec;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

/**
 * Handler that asks {@link ThreadManager} to quit its thread after it has stayed idle for
 * {@link #IDLE_TIMEOUT_MS}.
 */
public class IdleQuitHandler extends Handler {
    private static final String TAG = null;
    private static final boolean DEBUG = true;
    private static final int IDLE_TIMEOUT_MS = 10 * 1000;
    private static final int QUIT_WHAT = -27;
    private boolean quitting = false;
    /**
     * Starts below any uptime, so the first non-quit send always raises it.
     */
    private long latestDeadline = -1;
    private final String threadName;

    public IdleQuitHandler(String threadName, Looper looper) {
        super(looper);
        this.threadName = threadName;
        log(StringDecryptor.decryptToString(new byte[]{},198));
    }

    // Re-arms the quit message once every pending message is due.
    private void scheduleQuit() {
        if (quitting) {
            return;
        }
        // Non-negative means every tracked message is due: a task sent at uptime 2000 with due
        // time 5000 sets the deadline to 5000, and dispatching it at 5000 gives 0 and arms a quit
        // due at 15000.
        final long delayMs = SystemClock.uptimeMillis() - latestDeadline;
        log(StringDecryptor.decryptToString(new byte[]{},54) + delayMs + StringDecryptor.decryptToString(new byte[]{},33));
        if (delayMs >= 0) {
            removeMessages(QUIT_WHAT);
            sendEmptyMessageDelayed(QUIT_WHAT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(TextCodec.decode(new byte[]{},90) + msg.what);
        super.dispatchMessage(msg);
        scheduleQuit();
    }

    @Override
    public void handleMessage(Message msg) {
        log(TextCodec.decode(new byte[]{},57) + msg.what);
        if (msg.what == QUIT_WHAT) {
            // Holds the same lock as ThreadManager's post methods, so no tagged post can move
            // latestDeadline between this check and the removal.
            synchronized (ThreadManager.getInstance()) {
                // a task posted since this quit was sent keeps the thread; running it re-arms the quit
                if (latestDeadline >= msg.getWhen()) {
                    return;
                }
                ThreadManager.getInstance().removeHandler(threadName);
                removeMessages(QUIT_WHAT);
                quitting = true;
            }
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecryptor.decryptToString(new byte[]{},220) + msg.what);
        // Quit messages are skipped so re-arming never extends the deadline; a task due later
        // cancels any pending quit.
        if (msg.what != QUIT_WHAT) {
            if (latestDeadline < uptimeMillis) {
                latestDeadline = uptimeMillis;
                removeMessages(QUIT_WHAT);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String msg) {
        msg = threadName + StringDecryptor.decryptToString(new byte[]{},169) + msg;
        VLog.d(TextCodec.decode(new byte[]{},26), msg);
    }
}
