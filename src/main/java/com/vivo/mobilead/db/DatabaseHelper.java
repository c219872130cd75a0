/*
 * Opens the SDK's SQLite database and manages one ad table in it. The one-argument constructor
 * uses the application context, a fixed decoded file name and schema version 4. Creating the
 * database builds the table, and any version change, up or down, drops the table and builds it
 * again, so stored rows are lost. SQL errors during create or drop are logged and not rethrown, so
 * opening the database continues even if a statement fails.
 */
package com.vivo.mobilead.db;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.DebugLog;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Uses the application context so the helper does not hold a shorter-lived context.
        this(context.getApplicationContext(), StringDecryptor.decryptToString(new byte[]{}, 40));
    }

    public DatabaseHelper(Context context, String path) {
        // Raising or lowering this version makes the next open wipe and rebuild the table.
        this(context, path, 4);
    }

    public DatabaseHelper(Context context, String path, int version) {
        // A null factory gives SQLite's default cursors.
        this(context, path, null, version);
    }

    public DatabaseHelper(Context context, String path, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, path, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // createTables already catches its own exceptions, so this outer catch only sees
            // errors thrown outside it.
            createTables(db);
        } catch (Exception e) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 8) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Drops before creating, since the create statement would otherwise meet the existing
            // table.
            dropTables(db);
            onCreate(db);
        }
    }

    /**
     * Overridden because SQLiteOpenHelper's default onDowngrade throws, which would stop an older
     * build from opening a newer database.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    /**
     * 新建模型数据表
     */
    private void createTables(SQLiteDatabase db) {
        try {
            // This table name and the one in dropTables must match, or a version change leaves the
            // old table behind.
            String ad = buildCreateSql(StringDecoder.decode(new byte[]{}, 193));
            db.execSQL(ad);
        } catch (Exception e) {
            DebugLog.logDebug(StringDecryptor.decryptToString(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 105) + e.getMessage());
        }
    }

    /**
     * 删除模型数据表
     */
    private void dropTables(SQLiteDatabase db) {
        try {
            String ad = buildDropSql(StringDecryptor.decryptToString(new byte[]{}, 208));
            db.execSQL(ad);
        } catch (Exception e) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 230) + e.getMessage());
        }
    }


    /**
     * 生成创建模型所需SQL语句
     */
    private String buildCreateSql(String tableName) {
        // Puts the table name between decoded fragments with no separators added, so each fragment
        // must carry its own spacing and punctuation.
        return StringDecryptor.decryptToString(new byte[]{}, 241) + tableName
                + StringDecoder.decode(new byte[]{}, 125)
                + StringDecryptor.decryptToString(new byte[]{}, 220)
                + StringDecoder.decode(new byte[]{}, 203)
                + StringDecoder.decode(new byte[]{}, 117)
                + StringDecryptor.decryptToString(new byte[]{}, 18)
                + StringDecoder.decode(new byte[]{}, 146)
                + StringDecryptor.decryptToString(new byte[]{}, 221)
                + StringDecryptor.decryptToString(new byte[]{}, 170)
                + StringDecoder.decode(new byte[]{}, 19)
                + StringDecryptor.decryptToString(new byte[]{}, 51)
                + StringDecryptor.decryptToString(new byte[]{}, 35)
                + StringDecryptor.decryptToString(new byte[]{}, 211)
                + StringDecryptor.decryptToString(new byte[]{}, 228)
                + StringDecoder.decode(new byte[]{}, 211)
                + StringDecoder.decode(new byte[]{}, 220)
                + StringDecryptor.decryptToString(new byte[]{}, 203)
                + StringDecryptor.decryptToString(new byte[]{}, 131)
                + StringDecoder.decode(new byte[]{}, 77)
                + StringDecoder.decode(new byte[]{}, 232)
                + StringDecryptor.decryptToString(new byte[]{}, 46)
                + StringDecryptor.decryptToString(new byte[]{}, 32)
                + StringDecoder.decode(new byte[]{}, 249)
                + StringDecoder.decode(new byte[]{}, 61);
    }

    /**
     * 生成删除模型所需SQL语句
     */
    private String buildDropSql(String tableName) {
        // Appends the name directly to a decoded prefix, so that prefix must end with its own
        // spacing.
        return StringDecoder.decode(new byte[]{}, 110) + tableName;
    }

}
