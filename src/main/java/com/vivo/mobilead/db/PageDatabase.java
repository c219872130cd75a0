/*
 * Keeps ad records in a SQLite table through one shared, reference-counted connection. The
 * singleton must receive a Context through init, which builds the database helper and a background
 * HandlerThread. Until then, writes are dropped and reads come back empty. loadPages reads on the
 * caller's thread. insertPage, updatePage and deletePage post their work to the background looper,
 * so writes run one at a time in posting order. Every operation pairs openDatabase with
 * closeDatabase, and openCount decides when the real connection is opened and closed.
 */
package com.vivo.mobilead.db;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PageDatabase {

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked first check also sees a
     * fully constructed object.
     */
    private static volatile PageDatabase instance;

    /**
     * Stays null until init runs, and each write method returns early while it is null.
     */
    private Handler handler;

    private HandlerThread handlerThread;

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Number of callers currently holding the connection. The connection is created on the 0→1
     * step and closed on the 1→0 step.
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static PageDatabase getInstance() {
        if (instance == null) {
            synchronized (PageDatabase.class) {
                if (instance == null) {
                    instance = new PageDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * 获取可写的database实例,若获取失败将抛异常,由调用方处理;
     * 每次成功调用都需要对应一次closeDatabase
     */
    private synchronized SQLiteDatabase openDatabase() {
        // Before init there is no helper, so null is returned without touching openCount.
        if (dbHelper == null) {
            DebugLog.logError(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 167));
            return null;
        }
        // Only the first concurrent opener asks the helper for a connection; later callers get the
        // same cached database until the count drops back to zero.
        if (openCount.incrementAndGet() == 1) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (RuntimeException e) {
                // Undoes the increment so openCount does not stay at one, and the next caller
                // tries to open again instead of receiving a null database.
                openCount.decrementAndGet();
                throw e;
            }
        }
        return database;
    }

    public synchronized void init(Context context) {
        // The application context is used so the helper does not keep a shorter-lived Context such
        // as an Activity alive.
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecryptor.decode(new byte[]{}, 28));
        handlerThread.start();
        // The handler is bound to the new thread's looper, so every posted write runs on that
        // single thread.
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Runs synchronously and returns a new list on every call. On any failure it logs and returns
     * whatever rows were read before the error, possibly none.
     */
    public List<AdRecord> loadPages() {
        List<AdRecord> resultList = new ArrayList<AdRecord>();
        Cursor cursor = null;
        try {
            cursor = queryAll(openDatabase());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int mode = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 236)));
                    // A negative stored mode is replaced by 5 before the shift below. For example,
                    // -1 becomes 5 and then 6, while a stored 2 becomes 3.
                    if (mode < 0) {
                        mode = 5;
                    }
                    int cacheMode = mode + 1;
                    long expireTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 144)));
                    String cacheKey = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 131)));
                    String content = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 155)));
                    long createTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 235)));
                    int priority = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 220)));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 32)));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 45)));
                    String packageName = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 164)));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 97)));
                    int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 235)));
                    // The constructor takes content, key, create time, shifted mode, priority and
                    // expire time in that order; the remaining columns are set afterwards.
                    AdRecord adRecord = new AdRecord(content, cacheKey, createTime, cacheMode, priority, expireTime);
                    adRecord.setTitle(title);
                    adRecord.setUrl(url);
                    adRecord.setPackageName(packageName);
                    adRecord.setStatus(status);
                    adRecord.setRetryCount(retryCount);
                    resultList.add(adRecord);
                }
            } else {
                DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 116));
            }
        } catch (Exception e) {
            // Catches cursor errors and also the failure caused by queryAll receiving a null
            // database when init has not run.
            DebugLog.logErrorWithThrowable(StringDecryptor.decode(new byte[]{}, 131), StringDecryptor.decode(new byte[]{}, 63), e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 193), e);
                }
            }
            // Runs on every path, so the open made for this read is balanced even when the query
            // throws.
            closeDatabase();
        }
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 44), StringDecryptor.decode(new byte[]{}, 205) + resultList.size());
        return resultList;
    }

    /**
     * Returns at once and inserts later on the background thread. A call before init is silently
     * ignored.
     */
    public void insertPage(final AdRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DebugLog.logError(StringDecryptor.decode(new byte[]{}, 237),
                        StringDecoder.decode(new byte[]{}, 193) + System.currentTimeMillis());
                // The null check happens on the worker thread, so a null record still costs one
                // posted task.
                if (record == null) {
                    return;
                }
                try {
                    DebugLog.logError(StringDecryptor.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 6) + record.getContent()
                            + StringDecryptor.decode(new byte[]{}, 253) + record.getCacheKey() + StringDecoder.decode(new byte[]{}, 205) + record.getPackageName());
                    SQLiteDatabase sqLiteDatabase = acquireDatabase(PageDatabase.this);
                    long rowId = sqLiteDatabase.insert(StringDecoder.decode(new byte[]{}, 148), null, toContentValues(PageDatabase.this, record));
                    // The row id returned by insert (-1 on failure) is stored in the record's
                    // expire-time field, and updatePage and deletePage later build their WHERE
                    // clause from that same field.
                    record.setExpireTime(rowId);
                    DebugLog.logError(StringDecryptor.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 83) + System.currentTimeMillis());
                } catch (Exception e) {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 35), StringDecryptor.decode(new byte[]{}, 10) + e);
                } finally {
                    // Balances acquireDatabase even if insert throws.
                    releaseDatabase(PageDatabase.this);
                }
            }
        });
    }

    /**
     * Changes only the priority column of the row whose key equals the record's expire-time value,
     * on the background thread.
     */
    public void updatePage(final AdRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }
                try {
                    DebugLog.logVerbose(StringDecryptor.decode(new byte[]{}, 62), StringDecryptor.decode(new byte[]{}, 144) + record.getContent()
                            + StringDecoder.decode(new byte[]{}, 8) + record.getCacheKey() + StringDecryptor.decode(new byte[]{}, 67) + record.getExpireTime()
                            + StringDecryptor.decode(new byte[]{}, 235) + record.getPriority());
                    SQLiteDatabase sqLiteDatabase = acquireDatabase(PageDatabase.this);
                    ContentValues cv = new ContentValues();
                    cv.put(StringDecryptor.decode(new byte[]{}, 133), record.getPriority());
                    // The key value is concatenated straight into the selection string, and no
                    // selection arguments are passed.
                    String where = StringDecoder.decode(new byte[]{}, 49) + record.getExpireTime();
                    int ret = sqLiteDatabase.update(StringDecryptor.decode(new byte[]{}, 200), cv, where, null);
                    // The logged flag is true only when at least one row was updated; a missing
                    // row just gives false.
                    DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 48), StringDecryptor.decode(new byte[]{}, 189) + record.getExpireTime() + StringDecoder.decode(new byte[]{}, 169) + (ret > 0));
                } catch (Exception e) {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 165) + e);
                } finally {
                    releaseDatabase(PageDatabase.this);
                }
            }
        });
    }

    /**
     * Removes the row matched by the record's expire-time value, again posted to the background
     * thread.
     */
    public void deletePage(final AdRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }
                try {
                    DebugLog.logVerbose(StringDecryptor.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 132) + record.getContent()
                            + StringDecoder.decode(new byte[]{}, 146) + record.getCacheKey() + StringDecryptor.decode(new byte[]{}, 200) + record.getExpireTime()
                            + StringDecryptor.decode(new byte[]{}, 42) + record.getPriority());
                    SQLiteDatabase sqLiteDatabase = acquireDatabase(PageDatabase.this);
                    ContentValues cv = new ContentValues();
                    cv.put(StringDecoder.decode(new byte[]{}, 53), 2);
                    String where = StringDecoder.decode(new byte[]{}, 107) + record.getExpireTime();
                    // The delete takes only the table and WHERE string, so the ContentValues built
                    // just above play no part in it.
                    int res = sqLiteDatabase.delete(StringDecryptor.decode(new byte[]{}, 6), where, null);
                    DebugLog.logVerbose(StringDecryptor.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 3) + record.getExpireTime()
                            + StringDecryptor.decode(new byte[]{}, 163) + (res > 0));
                } catch (Exception e) {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 29) + e);
                } finally {
                    releaseDatabase(PageDatabase.this);
                }
            }
        });
    }

    /**
     * Maps every record field to a column. Boxed getters that return null are stored as SQL NULL.
     */
    private ContentValues buildValues(AdRecord record) {
        ContentValues contentValues = new ContentValues();
        String content = record.getContent();
        contentValues.put(StringDecoder.decode(new byte[]{}, 192), content);
        Integer mode = record.getMode();
        contentValues.put(StringDecoder.decode(new byte[]{}, 97), mode);
        Long createTime = record.getCreateTime();
        contentValues.put(StringDecoder.decode(new byte[]{}, 60), createTime);
        Integer priority = record.getPriority();
        contentValues.put(StringDecoder.decode(new byte[]{}, 141), priority);
        String key = record.getCacheKey();
        contentValues.put(StringDecoder.decode(new byte[]{}, 117), key);
        String channel = record.getChannel();
        contentValues.put(StringDecoder.decode(new byte[]{}, 73), channel);

        String url = record.getUrl();
        contentValues.put(StringDecoder.decode(new byte[]{}, 15), url);
        Integer status = record.getStatus();
        contentValues.put(StringDecoder.decode(new byte[]{}, 255), status);
        Integer retryCount = record.getRetryCount();
        contentValues.put(StringDecoder.decode(new byte[]{}, 41), retryCount);
        // Package name is added only when non-empty, so for a null or empty name the column is
        // left out of the insert entirely.
        if (!TextUtils.isEmpty(record.getPackageName())) {
            String packageName = record.getPackageName();
            contentValues.put(StringDecoder.decode(new byte[]{}, 5), packageName);
        }
        return contentValues;
    }

    /**
     * Counterpart of openDatabase. It returns early, without changing the count, when there is no
     * helper or no open connection.
     */
    private synchronized void closeDatabase() {
        if (dbHelper == null) {
            DebugLog.logError(StringDecoder.decode(new byte[]{}, 153),
                    StringDecoder.decode(new byte[]{}, 153));
            return;
        }
        if (database == null) {
            DebugLog.logError(StringDecoder.decode(new byte[]{}, 120),
                    StringDecoder.decode(new byte[]{}, 194));
            return;
        }
        try {
            // Closes only when the last holder releases. With two open holders, the first release
            // drops the count from 2 to 1 and keeps the connection; the second drops it to 0,
            // closes it and clears the field so the next open creates a fresh one.
            if (openCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Queries all columns of the table, filtered by a WHERE clause joined from three pieces, with
     * no arguments, grouping or ordering.
     */
    private Cursor queryAll(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append(StringDecryptor.decode(new byte[]{}, 169)).append(StringDecryptor.decode(new byte[]{}, 63))
                .append(StringDecoder.decode(new byte[]{}, 146));
        String whereClause = sb.toString();
        return db.query(StringDecoder.decode(new byte[]{}, 0), null, whereClause, null, null, null, null);
    }

    /**
     * Static forwarders to the private open, close and value-building methods, used by the
     * runnables posted from the write methods.
     */
    public static SQLiteDatabase acquireDatabase(PageDatabase pageDatabase) {
        return pageDatabase.openDatabase();
    }

    public static void releaseDatabase(PageDatabase pageDatabase) {
        pageDatabase.closeDatabase();
    }

    public static ContentValues toContentValues(PageDatabase pageDatabase, AdRecord record) {
        return pageDatabase.buildValues(record);
    }
}
