/*
 * Keeps DNS cache entries in a local SQLite table and loads them back, with one database file per
 * product key and server area. The constructor builds the file name, and the helper creates the
 * table on first open or drops and rebuilds it when the version changes. queryAll reads every row
 * into entries, deleteExpired removes rows against a cutoff derived from the configured cache
 * time, and saveAll, saveRecord and deleteAll write or remove rows matched by each entry's
 * getExpireTime value. Every public method opens the database itself and closes it in a finally
 * block, so callers never hold a connection between calls. Failures are logged when internal
 * logging is on and are never rethrown.
 */
package com.vivo.httpdns.cache;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.DnsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DnsCacheDatabase extends SQLiteOpenHelper {

    private static final String DEFAULT_DIR = null;
    private static final String DEFAULT_TABLE = null;
    /**
     * Passed to the helper constructor; raising it makes onUpgrade drop and recreate the table,
     * which discards every cached row.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Suffix added to every error log, so log lines show which product key's database failed.
     */
    private final String dbTag;

    /**
     * The product key and server area segments are added only when non-empty, so each distinct key
     * and area pair gets its own database file, and with neither only the fixed prefix and suffix
     * remain.
     */
    public DnsCacheDatabase(Context context, String productKey, String serverArea) {
        super(context, StringDecryptor.decode(new byte[]{}, 168) + (TextUtils.isEmpty(productKey) ? ""
                : StringDecoder.decode(new byte[]{}, 111) + productKey) + (TextUtils.isEmpty(serverArea)
                ? "" : StringDecoder.decode(new byte[]{}, 60) + serverArea) + StringDecryptor.decode(new byte[]{}, 231), null,
                DATABASE_VERSION);
        this.dbTag = StringDecoder.decode(new byte[]{}, 186) + productKey;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // A failed create is only logged, so later queries on the missing table fail and are
        // caught in turn.
        try {
            String CREATE_SQL = StringDecoder.decode(new byte[]{}, 236);
            sqLiteDatabase.execSQL(CREATE_SQL);
        } catch (Exception e) {
            if (Logger.internalLog) {
                Logger.e(StringDecoder.decode(new byte[]{}, 169),
                        StringDecryptor.decode(new byte[]{}, 219) + dbTag, e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The drop runs in its own transaction, and onCreate is called only after that transaction
        // ends.
        if (oldVersion != newVersion) {
            try {
                sqLiteDatabase.beginTransaction();
                String DROP_TABLE = StringDecoder.decode(new byte[]{}, 156);
                sqLiteDatabase.execSQL(DROP_TABLE);
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
                onCreate(sqLiteDatabase);
            } catch (Exception e) {
                if (Logger.internalLog) {
                    Logger.e(StringDecryptor.decode(new byte[]{}, 128),
                            StringDecryptor.decode(new byte[]{}, 236) + dbTag, e);
                }
            }
        }
    }

    /**
     * Left empty so that opening with a newer stored version does not hit the helper's default
     * downgrade, which throws; the existing table is kept as is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns an empty list when the table is empty or the read fails at once. If a row fails
     * midway, the rows read before it are still returned, because the exception is caught after
     * they were added.
     */
    public List<DnsCacheEntry> queryAll() {
        List<DnsCacheEntry> dataList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            SQLiteDatabase finalDb = db;
            cursor = finalDb.query(StringDecoder.decode(new byte[]{}, 106),
                    null, null, null, null, null, null);
            // getCount guards moveToFirst, since the do-while body would otherwise read from a
            // cursor with no current row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DnsCacheEntry record = new DnsCacheEntry();
                    record.setExpireTime(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 143))));
                    record.setHost(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 100))));
                    // The stored IP text is split back into a list, the reverse of the join used
                    // when saving.
                    record.setIps(DnsUtil.split(cursor.getString(cursor.getColumnIndex(StringDecryptor.decode(new byte[]{}, 76)))));
                    record.setType(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decode(new byte[]{}, 39))));
                    record.setTtl(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 224))));
                    record.setTime(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 90))));
                    record.setState(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decode(new byte[]{}, 142))));
                    record.setKey(cursor.getString(cursor.getColumnIndex(StringDecryptor.decode(new byte[]{}, 221))));
                    // Marks every loaded entry as coming from storage, in contrast to entries that
                    // were only built in memory.
                    record.setPersistent(true);
                    dataList.add(record);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (Logger.internalLog) {
                Logger.e(StringDecryptor.decode(new byte[]{}, 240),
                                StringDecryptor.decode(new byte[]{}, 181) + dbTag,
                        e);
            }
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                closeCursorSafely(cursor);
            }
            if (db != null) {
                closeDatabaseSafely(db);
            }
        }
        return dataList;
    }

    /**
     * Returns the number of rows the delete removed, or -1 if opening the database or deleting
     * threw.
     */
    public int deleteExpired(Config config) {
        int result = -1;
        // TimeUnit.SECONDS.toSeconds(1L) is 1, so livedTime equals the configured cache time in
        // seconds.
        long livedTime = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1L);
        long currentTime = System.currentTimeMillis() / 1000L;
        // Example: a current time of 1,000,000 seconds and a cache time of 600 give a cutoff of
        // 999,400, which becomes the only bind argument of the where clause.
        long expireTime = currentTime - livedTime;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            String WHERE_SQL = StringDecryptor.decode(new byte[]{}, 184);
            String[] whereArgs = new String[]{"" + expireTime};
            result = db.delete(StringDecryptor.decode(new byte[]{}, 168),
                    WHERE_SQL,
                    whereArgs);
        } catch (Exception e) {
            if (Logger.internalLog) {
                Logger.e(StringDecoder.decode(new byte[]{}, 98),
                                StringDecryptor.decode(new byte[]{}, 102) + dbTag,
                        e);
            }
        } finally {
            if (db != null) {
                closeDatabaseSafely(db);
            }
        }
        return result;
    }

    /**
     * Runs one delete per entry in a single transaction, matching on getExpireTime. If any delete
     * throws, setTransactionSuccessful is skipped and endTransaction rolls back all of them. An
     * empty list commits an empty transaction.
     */
    public void deleteAll(List<DnsCacheEntry> recordList) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            String WHERE_SQL = StringDecryptor.decode(new byte[]{}, 230);
            for (DnsCacheEntry record : recordList) {
                String[] whereArgs = new String[]{"" + record.getExpireTime()};
                db.delete(StringDecoder.decode(new byte[]{}, 97), WHERE_SQL, whereArgs);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (Logger.internalLog) {
                Logger.e(StringDecoder.decode(new byte[]{}, 44),
                                StringDecoder.decode(new byte[]{}, 131) + dbTag,
                        e);
            }
        } finally {
            // endTransactionSafely must come before closing, so the transaction is committed or
            // rolled back on the same connection.
            if (db != null) {
                endTransactionSafely(db);
                closeDatabaseSafely(db);
            }
        }
    }

    /**
     * Writes all entries in one transaction, inserting unsaved ones and updating the rest, and
     * sets each new row id back on its entry.
     */
    public void saveAll(List<DnsCacheEntry> dnsCacheEntryList) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            String WHERE_SQL = StringDecoder.decode(new byte[]{}, 229);
            for (DnsCacheEntry record : dnsCacheEntryList) {
                // A fresh ContentValues per entry keeps one entry's values from leaking into the
                // next row.
                ContentValues values = new ContentValues();
                values.put(StringDecryptor.decode(new byte[]{}, 141), record.getHost());
                values.put(StringDecryptor.decode(new byte[]{}, 235), DnsUtil.join(record.getIps()));
                values.put(StringDecoder.decode(new byte[]{}, 249), record.getKey());
                values.put(StringDecryptor.decode(new byte[]{}, 180), record.getTime());
                values.put(StringDecoder.decode(new byte[]{}, 91), record.getType());
                values.put(StringDecoder.decode(new byte[]{}, 23), record.getTtl());
                values.put(StringDecoder.decode(new byte[]{}, 157), record.getState());
                // -1 marks an entry without a stored row yet; otherwise update the existing row
                if (record.getExpireTime() == -1L) {
                    // SQLiteDatabase.insert returns -1 on failure, so a failed insert leaves the
                    // entry still marked as unsaved and it will be inserted again on the next
                    // save.
                    long id = db.insert(StringDecoder.decode(new byte[]{}, 7), null, values);
                    record.setExpireTime(id);
                } else {
                    String[] whereArgs = new String[]{"" + record.getExpireTime()};
                    db.update(StringDecoder.decode(new byte[]{}, 199), values, WHERE_SQL, whereArgs);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (Logger.internalLog) {
                Logger.e(StringDecryptor.decode(new byte[]{}, 17),
                                StringDecoder.decode(new byte[]{}, 225) + dbTag,
                        e);
            }
        } finally {
            if (db != null) {
                endTransactionSafely(db);
                closeDatabaseSafely(db);
            }
        }
    }

    /**
     * Does the same insert-or-update as saveAll for a single entry, without a transaction.
     */
    public void saveRecord(DnsCacheEntry entry) {
        SQLiteDatabase db = null;
        int PREINIT_ID = -1;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, 5), entry.getHost());
            values.put(StringDecryptor.decode(new byte[]{}, 249), DnsUtil.join(entry.getIps()));
            values.put(StringDecryptor.decode(new byte[]{}, 134), entry.getKey());
            values.put(StringDecryptor.decode(new byte[]{}, 230), entry.getTime());
            values.put(StringDecryptor.decode(new byte[]{}, 198), entry.getType());
            values.put(StringDecoder.decode(new byte[]{}, 217), entry.getTtl());
            values.put(StringDecoder.decode(new byte[]{}, 12), entry.getState());
            // The int PREINIT_ID is widened to long for the comparison, so it matches an entry
            // whose stored value is -1L.
            if (entry.getExpireTime() == PREINIT_ID) {
                long id = db.insert(StringDecoder.decode(new byte[]{}, 30), null, values);
                entry.setExpireTime(id);
            } else {
                String WHERE_SQL = StringDecoder.decode(new byte[]{}, 39);
                String[] whereArgs = new String[]{"" + entry.getExpireTime()};
                db.update(StringDecryptor.decode(new byte[]{}, 75), values, WHERE_SQL, whereArgs);
            }
        } catch (Exception e) {
            if (Logger.internalLog) {
                Logger.e(StringDecoder.decode(new byte[]{}, 211),
                                StringDecoder.decode(new byte[]{}, 41) + dbTag,
                        e);
            }
        } finally {
            if (db != null) {
                closeDatabaseSafely(db);
            }
        }
    }

    /**
     * Catching Throwable keeps a failure here from escaping the finally blocks that call it and
     * hiding the original exception.
     */
    public static void endTransactionSafely(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Throwable e) {
                if (Logger.internalLog) {
                    Logger.e(StringDecryptor.decode(new byte[]{}, 33),
                            StringDecoder.decode(new byte[]{}, 212), e);
                }
            }
        }
    }

    /**
     * Safe to call with null. The helper reopens the database on the next getReadableDatabase or
     * getWritableDatabase call, which is why every method can close it when done.
     */
    public static void closeDatabaseSafely(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Throwable e) {
                if (Logger.internalLog) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 227),
                            StringDecryptor.decode(new byte[]{},
                            144), e);
                }
            }
        }
    }

    /**
     * Errors from close are logged, not thrown, for the same reason as the other close helpers.
     */
    public static void closeCursorSafely(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
                if (Logger.internalLog) {
                    Logger.e(StringDecryptor.decode(new byte[]{}, 191),
                            StringDecoder.decode(new byte[]{}, 28), e);
                }
            }
        }
    }

    public static class Columns {
        public static final String COLUMN_HOST = null;
        public static final String COLUMN_IPS = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_EXPIRE = null;
        public static final String COLUMN_UPDATE_TIME = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_STATE = null;
        public static final String COLUMN_SOURCE = null;
        public static final String COLUMN_TTL = null;
        public static final String COLUMN_SEQ = null;
        public static final String COLUMN_ID = null;
    }
}
