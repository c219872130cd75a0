/*
 * Schedules file downloads as WorkManager one-time jobs and tracks them in memory. enqueue records
 * per-URL replace and unzip flags, fills in a default name, and hands the request to scheduleWork.
 * scheduleWork derives a file path and a numeric id from the source URL, stores the Request in
 * tasks, and enqueues a DownloadWorker that is tagged and uniquely named with that id. cancelTask
 * and removeByName cancel work by that tag and drop the in-memory entries. Progress arrives as
 * TaskInfo events over the default EventBus and is routed to listeners registered under an id.
 */
package app.download.work;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.notification.NotificationHelper;
import app.sdk.util.AppLog2;
import app.sdk.util.PrefsStore;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadTaskManager {

    /**
     * Created lazily by getInstance with no synchronization; the Context from the first call is
     * the one every later call uses.
     */
    public static DownloadTaskManager instance;
    public Context context;
    /**
     * Requests keyed by the id scheduleWork derives from the source URL; scheduling the same URL
     * again replaces the entry.
     */
    public HashMap<Long, Request> tasks;
    /**
     * Keyed by the request's source URL, not its name field, like unzipByName; removeByName clears
     * both by that URL.
     */
    public HashMap<String, Boolean> replaceExistingByName;
    public HashMap<String, Boolean> unzipByName;
    /**
     * Listeners keyed by task id; onMessageEvent looks them up by the event's getCreatedAt value.
     */
    public HashMap<Long, TaskListener> listenersById;

    public DownloadTaskManager(Context context) {
        this.context = context;
        tasks = new HashMap<>();
        replaceExistingByName = new HashMap<>();
        unzipByName = new HashMap<>();
        listenersById = new HashMap<>();
        // Registration routes TaskInfo events to onMessageEvent; nothing here unregisters, so the
        // singleton stays subscribed.
        EventBus.getDefault().register(this);
    }

    public static DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    /**
     * Chainable request description: each setter returns this. Defaults are an empty directory
     * (meaning the cache path), priority 1, retry count 1 and an empty remark.
     */
    public static class Request {

        public String sourceUrl;
        public boolean replaceExisting;
        public String name;
        public boolean unzip;
        /**
         * Has no setter; when left empty, scheduleWork saves under getCachePath instead.
         */
        public String directory = "";
        public int priority = 1;
        public int retryCount = 1;
        public String remark = "";

        public Request(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public Request setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Request setUnzip(boolean unzip) {
            this.unzip = unzip;
            return this;
        }

        public Request setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Request setName(String name) {
            this.name = name;
            return this;
        }

        public Request setReplaceExisting(boolean replaceExisting) {
            this.replaceExisting = replaceExisting;
            return this;
        }

        public Request setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * Static accessors take the request as an argument and read its fields directly, so a null
         * request throws NullPointerException.
         */
        public static boolean getUnzip(Request request1) {
            return request1.unzip;
        }

        public static String getName(Request request1) {
            return request1.name;
        }

        public static String getSourceUrl(Request request1) {
            return request1.sourceUrl;
        }

        public static int getRetryCount(Request request1) {
            return request1.retryCount;
        }

        public static int getPriority(Request request1) {
            return request1.priority;
        }

        public static String getDirectory(Request request1) {
            return request1.directory;
        }

        public static String getRemark(Request request1) {
            return request1.remark;
        }

        public static boolean getReplaceExisting(Request request1) {
            return request1.replaceExisting;
        }


    }

    public interface TaskListener {
        void onTaskEvent(TaskInfo task);
    }


    /**
     * Delivered on the main thread; events with no matching listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskInfo task) {
        if (task != null) {
            TaskListener listener = listenersById.get(task.getCreatedAt());
            if (listener != null) {
                listener.onTaskEvent(task);
            }
        }
    }

    /**
     * Returns 0 for a null request, otherwise the URL-derived id from scheduleWork. The flag maps
     * are written before scheduling and keyed by source URL, so re-enqueuing a URL overwrites its
     * earlier flags.
     */
    public long enqueue(Request request1) {
        long id;
        if (request1 != null) {

            replaceExistingByName.put(Request.getSourceUrl(request1), Request.getReplaceExisting(request1));

            // Fall back to a timestamp name when none was given
            if(TextUtils.isEmpty(Request.getName(request1)))   request1.setName(String.valueOf(System.currentTimeMillis()));
            
            unzipByName.put(Request.getSourceUrl(request1), Request.getUnzip(request1));
            id = scheduleWork(request1);
        } else {
            id = 0;
        }

        return id;
    }

    /**
     * Cancels every WorkManager job tagged with the id, then forgets its listener; the Request
     * stays in tasks until scheduleWork overwrites it for the same id.
     */
    public final void cancelTask(long id) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
        if(listenersById != null){
            if (listenersById.containsKey(id)) {
                listenersById.remove(id);
            }
        }
    }

    /**
     * The argument is matched against each task's source URL; the first match supplies the id to
     * cancel.
     */
    public void removeByName(String name) {
        try {
            // Stays 0 when no task matches, so tag "0" is then cancelled and the id-keyed removals
            // find nothing unless an entry with key 0 exists.
            long key = 0;
            if (tasks != null) {
                Set<Long> keys = tasks.keySet();
                for (Long id : keys) {
                    Request obj = tasks.get(id);
                    String _name = Request.getSourceUrl(obj);
                    if (!TextUtils.isEmpty(_name)) {
                        if (name.equals(_name)) {
                            key = id;
                            break;
                        }
                    }
                }
            }
            if (unzipByName != null) {
                // The notification is cancelled only for unzip downloads, looked up by the same
                // URL string.
                if (unzipByName.containsKey(name) && unzipByName.get(name)) {
                    NotificationHelper.getInstance(context).cancelNotification(name);
                }
            }

            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(key));
            if(listenersById != null){
                if (listenersById.containsKey(key)) {
                    listenersById.remove(key);
                }
            }
            if (tasks != null) {
                if(tasks.containsKey(key)) tasks.remove(key);
            }

            if (replaceExistingByName != null) {
                if (replaceExistingByName.containsKey(name)) {
                    replaceExistingByName.remove(name);
                }
            }

            if (unzipByName != null) {
                if (unzipByName.containsKey(name)) {
                    unzipByName.remove(name);
                }
            }

        } catch (IllegalArgumentException ex) {

        }
    }

    public void addListener(long id, TaskListener listener) {
        listenersById.put(id, listener);
    }

    /**
     * Returns the id, which serves as the tasks key, the work tag and the unique work name.
     */
    public final long scheduleWork(Request request) {
        String name = Request.getName(request);
        String directory = Request.getDirectory(request);
        String sourceUrl = Request.getSourceUrl(request);
        String filename = "";
        // A file name is taken only when the URL contains the first decoded string: it is the text
        // after the last occurrence of the second one. Otherwise it stays empty and the path below
        // is just the directory.
        if (sourceUrl.indexOf(StringDecoder.decode(new byte[0], 33)) != -1) {
            filename = sourceUrl.substring(sourceUrl.lastIndexOf(StringDecoder.decode(new byte[0], 39)) + 1);
        }
        // replaceAll treats the decoded string as a regular expression and strips every match.
        if (filename.contains(StringDecoder.decode(new byte[0], 26))) {
            filename = filename.replaceAll(StringDecryptor.decryptToString(new byte[0], 23), "");
        }
        AppLog2.logDebugTagged(StringDecoder.decode(new byte[0], 26), StringDecryptor.decryptToString(new byte[0], 179) + filename);

        File downloadDirectory;
        if (!TextUtils.isEmpty(directory)) {
            downloadDirectory = new File(directory, filename);
        } else {
            downloadDirectory = new File(getCachePath(context), filename);
        }
        // Only the parent directory is created; the file itself is not created here.
        if (!downloadDirectory.exists()) {
            downloadDirectory.getParentFile().mkdirs();
        }
        // Task id is derived from the source URL, so the same URL maps to the same work
        long id = (int) (NotificationHelper.getInstance(context).hash(sourceUrl.getBytes()) & ~0L);
        // The & ~0L mask keeps every bit, so the id is the hash cut to its low 32 bits by the int
        // cast and sign-extended back. For example, a hash of 0x180000000 becomes -2147483648. A
        // known id has its earlier work cancelled before the new request takes its place.
        if(tasks.containsKey(id)){
            cancelTask(id);
        }


        tasks.put(id, request);
        // Passed as DownloadWorker's input data under decoded keys, carrying the URL, target path,
        // id, flags, priority, retry count, name and remark.
        Data data = new Data.Builder()
                .putString(StringDecryptor.decryptToString(new byte[0],222),sourceUrl)
                .putString(StringDecryptor.decryptToString(new byte[0],26),downloadDirectory.getPath())
                .putLong(StringDecryptor.decryptToString(new byte[0],53),id)
                .putBoolean(StringDecryptor.decryptToString(new byte[0],205), Request.getUnzip(request))
                .putInt(StringDecryptor.decryptToString(new byte[0],124), Request.getPriority(request))
                .putInt(StringDecoder.decode(new byte[0], 84), Request.getRetryCount(request))
                .putBoolean(StringDecryptor.decryptToString(new byte[0],51), Request.getReplaceExisting(request))
                .putString(StringDecryptor.decryptToString(new byte[0],128), name)
                .putString(StringDecryptor.decryptToString(new byte[0],246), Request.getRemark(request))
                .build();


        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(id))
                .setInputData(data)
                .build();
        // With KEEP, WorkManager ignores this request if unfinished work already holds the same
        // unique name, so one URL does not get two live jobs.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP,oneTimeWorkRequest);
        
        // Each call writes the same preference key, so only the most recently scheduled id is
        // kept.
        PrefsStore.putString2(StringDecoder.decode(new byte[0], 185),StringDecoder.decode(new byte[0], 245), String.valueOf(id));
        return id;
    }


    /**
     * Uses the external cache directory, falling back to the internal one when getExternalCacheDir
     * returns null, then appends a fixed decoded suffix.
     */
    public final String getCachePath(@NonNull Context context) {
        File file = context.getExternalCacheDir();
        String base = file == null ? context.getCacheDir().getPath() :
                file.getPath();
        return base + StringDecryptor.decryptToString(new byte[0], 154);
    }


}
