/*
 * Stores ad cache entries in a single-version SQLite database through SQLiteOpenHelper, each row
 * holding a key, a load time, a value and an expiry time. findEntry reads the row that matches a
 * key. Both write methods call findEntry first to choose between update and insert, so every write
 * also costs a read. toValues and fromCursor map an AdCacheEntry to and from columns whose names
 * come from StringDecoder and StringDecryptor calls, and release closes the helper's database.
 */
package com.vivo.mobilead.database;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.storage.AdCacheEntry;
import com.vivo.mobilead.storage.AdCheckUtil;

import java.util.Objects;

public class AdCacheDatabase extends SQLiteOpenHelper implements AdCacheDao {

    /**
     * 查询的列
     */
    private static final String[] projection = {

    };

    /**
     * Passes database version 1 and no cursor factory; the database file is opened on the first
     * getReadableDatabase or getWritableDatabase call, not here.
     */
    public AdCacheDatabase(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, 49), null, 1);
        AdCheckUtil.checkNotNull(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Objects.requireNonNull(db);
        db.execSQL(StringDecryptor.decrypt(new byte[]{}, 222));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The same four-column ContentValues serve both insert and update, so an update rewrites every
     * column, including the key.
     */
    private ContentValues toValues(AdCacheEntry entry) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, 168), entry.key);
        values.put(StringDecoder.decode(new byte[]{}, 51), entry.loadTime);
        values.put(StringDecoder.decode(new byte[]{}, 192), entry.value);
        values.put(StringDecryptor.decrypt(new byte[]{}, 58), entry.expireTime);
        return values;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must first move the cursor
     * onto a row; getColumnIndexOrThrow throws IllegalArgumentException if a column is absent.
     */
    private AdCacheEntry fromCursor(Cursor cursor) {
        String key = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 104)));
        long loadTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 53)));
        String value = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 75)));
        long expireTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 144)));
        // 返回从数据库读取的 AdCacheEntry 对象
        return new AdCacheEntry(key, loadTime, value, expireTime);
    }

    /**
     * Returns the first row that matches key, or null when no row matches; it also returns null
     * when the query throws, because the catch falls through to the final return.
     */
    @Override
    public AdCacheEntry findEntry(String key) {
        // A null key throws NullPointerException here, outside the try block, before any database
        // access.
        Objects.requireNonNull(key);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // 2. 设置查询条件和查询结果表
            String tableName = StringDecoder.decode(new byte[]{}, 39);
            String selection = StringDecoder.decode(new byte[]{}, 58);
            AdCacheEntry entry = null;
            cursor = db.query(tableName, projection, selection, new String[]{key}, null, null, null);
            // moveToFirst returns false on an empty result, leaving entry null; only the first
            // matching row is ever read.
            if (cursor != null && cursor.moveToFirst()) {
                // 从 Cursor 中查询缓存条目
                entry = fromCursor(cursor);
                return entry;
            }
        } catch (Exception e) {
            String message = StringDecryptor.decrypt(new byte[]{}, 128) + e.getMessage();
        } finally {
            // 4. 关闭 Cursor 对象
            if (cursor != null) {
                // The finally block runs on every path, including the early return inside try.
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Updates the row for key when findEntry returns one and inserts otherwise; because findEntry
     * also returns null after a failed read, a read failure leads to an insert.
     */
    @Override
    public void saveEntry(String key, AdCacheEntry entry) {
        AdCheckUtil.checkAllNotNull(key, entry);
        AdCacheEntry existingEntry = findEntry(key);
        if (existingEntry != null) {
            // 存在缓存条目，执行更新操作
            ContentValues values;
            // Keeps the stored expiry instead of the caller's and writes it into the passed
            // object; e.g. stored 5000 and incoming 9000 leave both the row and the entry at 5000.
            entry.expireTime = existingEntry.expireTime;
            values = toValues(entry);
            SQLiteDatabase db = getWritableDatabase();
            String table = StringDecryptor.decrypt(new byte[]{}, 201);
            // WHERE 从句，指定更新条件
            String whereClause = StringDecryptor.decrypt(new byte[]{}, 10);
            // WHERE 参数
            String[] whereArgs = {key};
            db.update(table, values, whereClause, whereArgs);
        } else {
            // 不存在缓存条目，执行插入操作
            ContentValues values = toValues(entry);
            SQLiteDatabase db = getWritableDatabase();
            String table = StringDecoder.decode(new byte[]{}, 195);
            // insert reports failure by returning -1, for example on a constraint conflict, rather
            // than by throwing.
            db.insert(table, null, values);
        }
    }

    /**
     * Changes only the expiry for key. A missing key gets a new row, e.g. key absent and 7200
     * gives the row (key, 0, "", 7200) and a null return. An existing row keeps its other fields,
     * and that entry is returned carrying the new expiry. Exceptions during the write are caught.
     */
    @Override
    public AdCacheEntry upsertEntry(String key, long reportUrlExpireTime) {
        AdCacheEntry existingEntry = findEntry(key);
        boolean isExisting = existingEntry != null;
        ContentValues values;
        // 2. 创建 ContentValues 对象，设置要更新或插入的数据
        try {
            if (!isExisting) {
                // 数据不存在，执行插入操作
                AdCacheEntry newEntry = new AdCacheEntry(key, 0L, "", reportUrlExpireTime);
                values = toValues(newEntry);
                SQLiteDatabase db = getWritableDatabase();
                String table = StringDecoder.decode(new byte[]{}, 83);
                db.insert(table, null, values);
            } else {
                // 数据已存在，执行更新操作
                existingEntry.expireTime = reportUrlExpireTime;
                values = toValues(existingEntry);
                SQLiteDatabase db = getWritableDatabase();
                String table = StringDecoder.decode(new byte[]{}, 254);
                String whereClause = StringDecryptor.decrypt(new byte[]{}, 13);
                db.update(table, values, whereClause, new String[]{key});
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return existingEntry;
    }

    /**
     * Closes the helper's open database; a later find or save reopens it through
     * getReadableDatabase or getWritableDatabase.
     */
    @Override
    public void release() {
        close();
    }
}
