/*
 * Buffers log records in memory and appends them to a file from a single background thread. Each
 * level method builds a record and hands it to the executor, which checks the file and queues the
 * record in a static list. It then either arms a delayed flush on the main thread or, once the
 * list reaches maxEntries, writes the whole list at once. A flush writes every queued record with
 * a timestamp, process id and tags, then clears the list, and it overwrites instead of appending
 * once the file reaches maxFileSize. clearFile deletes the file on the same executor, so deletion
 * runs in order with writes.
 */
package com.vivo.httpdns.log;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LogWriter {
    /**
     * Default limit of 5 * 1024 * 1024 = 5,242,880 bytes; at or above it the next flush truncates
     * the file.
     */
    private static final long MAX_FILE_SIZE = 5 * 1024 * 1024;
    private static final int MSG_FLUSH = 1;
    /**
     * Shared by all instances and created lazily on the first buffered record, holding the
     * LogWriter that created it.
     */
    private static Handler handler;

    private static final String LEVEL_VERBOSE = StringDecoder.decryptToString(new byte[]{
        (byte)138
    },220);
    private static final String LEVEL_DEBUG = StringDecoder.decryptToString(new byte[]{
        (byte)4
    },64);
    private static final String LEVEL_INFO = StringDecoder.decryptToString(new byte[]{
        (byte)151
    },222);

    private static final String LEVEL_WARN = StringDecryptor.decryptToString(new byte[]{},32);
    private static final String LEVEL_ERROR = StringDecoder.decryptToString(new byte[]{
        (byte)54
    },115);

    private long maxFileSize = MAX_FILE_SIZE;
    /**
     * Number of buffered records that forces an immediate write instead of waiting for the timer.
     */
    private int maxEntries = 32;
    /**
     * Delay in milliseconds before a timed flush, 60 seconds by default.
     */
    private long flushInterval = 60 * 1000;
    private File logFile;
    private String tag;
    private ExecutorService executor;
    /**
     * Set to false when the file cannot be used and never set back; once false, enqueue drops
     * records without starting a task.
     */
    private boolean enabled = true;

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setMaxEntries(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    public void setFlushInterval(long flushInterval) {
        this.flushInterval = flushInterval;
    }

    public LogWriter(File logFile, String tag) {
        this.logFile = logFile;
        this.tag = tag;
        // One thread with an unbounded queue runs all tasks in submission order; letting the core
        // thread time out lets it exit after 60 idle seconds.
        this.executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
        ((ThreadPoolExecutor) this.executor).allowCoreThreadTimeOut(true);
    }

    /**
     * Runs on the main looper and holds the writer weakly, so a pending flush message does not
     * keep the writer alive; if the writer has been collected, the message does nothing.
     */
    public static class FlushHandler extends Handler {
        private WeakReference<LogWriter> outerRef;

        public FlushHandler(LogWriter writer) {
            super(Looper.getMainLooper());
            this.outerRef = new WeakReference<>(writer);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FLUSH) {
                LogWriter logWriter = outerRef.get();
                if (logWriter != null) {
                    // flush only submits a FlushTask, so the file write still happens on the
                    // executor thread, not the main thread.
                    logWriter.flush();
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Static, so all LogWriter instances share this one buffer.
     */
    private static LinkedList<LogRecord> pending = new LinkedList<>();

    public static class LogRecord {
        private String tag;
        private String message;
        private String source;
        private Throwable throwable;
        /**
         * Captured when the record is built on the caller's thread, so the written time is that of
         * the log call rather than the flush.
         */
        private long timestamp = System.currentTimeMillis();

        public LogRecord(String tag, String message, String source, Throwable throwable) {
            this.tag = tag;
            this.message = message;
            this.source = source;
            this.throwable = throwable;
        }
    }

    public class EnqueueTask implements Runnable {

        private LogRecord record;

        public EnqueueTask(String tag, String message, String source, Throwable throwable) {
            record = new LogRecord(tag, message, source, throwable);
        }

        @Override
        public void run() {
            // The file is checked for every record: a null path, a path that is not a regular file
            // or a failed create turns logging off for good.
            if (logFile == null) {
                enabled = false;
            } else if (logFile.exists() && !logFile.isFile()) {
                enabled = false;
            } else {
                try {
                    if (!logFile.exists()) {
                        if (!logFile.createNewFile()) {
                            enabled = false;
                        }
                    }
                } catch (Exception e) {
                    enabled = false;
                }
            }
            if (!enabled) {
                return;
            }
            pending.add(record);
            // With the default 32, records 1 to 31 only arm the timer, once, because hasMessages
            // prevents a second message; the 32nd cancels the timer and writes immediately.
            if (pending.size() < maxEntries) {
                if (LogWriter.handler == null) {
                    LogWriter.handler = new FlushHandler(LogWriter.this);
                }
                if (!LogWriter.handler.hasMessages(MSG_FLUSH)) {
                    Message msg = LogWriter.handler.obtainMessage(MSG_FLUSH);
                    LogWriter.handler.sendMessageDelayed(msg, flushInterval);
                }
            } else {
                if (LogWriter.handler != null) {
                    LogWriter.handler.removeMessages(MSG_FLUSH);
                }
                // Run directly rather than submitted, so the write finishes inside this task
                // before the next queued record is handled.
                new FlushTask().run();
            }
        }
    }

    public class FlushTask implements Runnable {

        private FlushTask() {
        }

        @Override
        public void run() {
            // The size is read once, and the loop writes exactly that many records.
            int size = pending.size();
            if (size > 0) {

                PrintWriter pw = null;

                try {
                    // A 6 MiB file under the default limit opens without append, so the file
                    // restarts with this batch.
                    boolean append = logFile.length() < maxFileSize;
                    pw = new PrintWriter(new FileOutputStream(logFile, append));

                    String timePattern = StringDecryptor.decryptToString(new byte[]{},5);
                    SimpleDateFormat sdf = new SimpleDateFormat(timePattern, Locale.CHINA);
                    for (int i = 0; i < size; i++) {

                        LogRecord record = pending.get(i);
                        String timestamp = sdf.format(new Date(record.timestamp));
                        pw.write(timestamp
                            + StringDecoder.decryptToString(new byte[]{
                                (byte)180
                            },148)
                            + android.os.Process.myPid()
                            + StringDecoder.decryptToString(new byte[]{
                                (byte)183
                            },152)
                            + tag
                            + StringDecoder.decryptToString(new byte[]{
                                (byte)50
                            },18)
                            + record.tag
                            + StringDecryptor.decryptToString(new byte[]{},99)
                            + record.message
                            + StringDecoder.decryptToString(new byte[]{
                                (byte)195,(byte)227
                            },249)
                            + record.source);
                        pw.write(StringDecoder.decryptToString(new byte[]{
                            (byte)202
                        },192));

                        if (record.throwable != null) {
                            record.throwable.printStackTrace(pw);
                        }

                        pw.flush();
                    }

                    // Skipped if an exception is thrown above, so those records stay queued and
                    // are written on a later flush.
                    pending.clear();

                } catch (Exception e) {
                } finally {
                    if (pw != null) {
                        pw.close();
                    }
                }
            }
        }
    }

    public class DeleteFileTask implements Runnable {

        private DeleteFileTask() {
        }

        @Override
        public void run() {
            // Only an existing regular file is deleted; a failed delete prints a message to
            // standard output.
            if (logFile != null && logFile.exists() && logFile.isFile()) {
                try {
                    if (!logFile.delete()) {
                        String msg = StringDecryptor.decryptToString(new byte[]{},11);
                        System.out.println(msg);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Every level method passes its level string as the record's tag, the caller's tag as the
     * message and the caller's message as the source.
     */
    public void verbose(String tag, String message) {
        enqueue(StringDecoder.decryptToString(new byte[]{
            (byte)35
        },117), tag, message, null);
    }

    public void debug(String tag, String message) {
        enqueue(StringDecryptor.decryptToString(new byte[]{},143), tag, message, null);
    }

    public void info(String tag, String message) {
        enqueue(StringDecryptor.decryptToString(new byte[]{},96), tag, message, null);
    }

    public void warn(String tag, String message) {
        enqueue(StringDecoder.decryptToString(new byte[]{
            (byte)10
        },93), tag, message, null);
    }

    public void error(String tag, String message) {
        enqueue(StringDecoder.decryptToString(new byte[]{
            (byte)147
        },214), tag, message, null);
    }

    public void verbose(String tag, String message, Throwable throwable) {
        enqueue(StringDecoder.decryptToString(new byte[]{
            (byte)0
        },86), tag, message, throwable);
    }


    public void debug(String tag, String message, Throwable throwable) {
        enqueue(StringDecoder.decryptToString(new byte[]{
            (byte)133
        },193), tag, message, throwable);
    }


    public void info(String tag, String message, Throwable throwable) {
        enqueue(StringDecryptor.decryptToString(new byte[]{},52), tag, message, throwable);
    }


    public void warn(String tag, String message, Throwable throwable) {
        enqueue(StringDecryptor.decryptToString(new byte[]{},128), tag, message, throwable);
    }


    public void error(String tag, String message, Throwable throwable) {
        enqueue(StringDecoder.decryptToString(new byte[]{
            (byte)208
        },149), tag, message, throwable);
    }

    /**
     * Queues a write of everything buffered; the write runs after any tasks already submitted.
     */
    public void flush() {
        FlushTask task = new FlushTask();
        executor.execute(task);
    }

    public void clearFile() {
        DeleteFileTask task = new DeleteFileTask();
        executor.execute(task);
    }

    private void enqueue(String levelTag, String message, String source,
        Throwable throwable) {

        // Once logging is off, records are dropped here without a task; records submitted before
        // that point are dropped by the task's own check.
        if (enabled) {
            EnqueueTask task = new EnqueueTask(levelTag, message, source, throwable);
            executor.execute(task);
        }
    }

}
