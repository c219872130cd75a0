/*
 * Reads and writes values through Android content providers, choosing the provider URI from an
 * integer type code. Each method maps the type to a URI, some by appending the caller's key to a
 * decoded prefix. An unmapped type returns a failure value without touching the resolver.
 * Otherwise the call goes through the ContentResolver of the context passed to the constructor.
 */
package com.vivo.mobilead.cache;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderClient {

    /**
     * Not checked for null; a null context makes getContentResolver throw inside each method's try
     * block, which is caught and turns into false or null.
     */
    private Context context;

    public ProviderClient(Context context) {
        this.context = context;
    }

    // 通过ContentProvider批量写入
    public boolean insertValues(int type, String key, ContentValues[] contentValues) {
        // Only types 6 and 7 produce a URI, each a decoded prefix followed by key; any other type
        // leaves uri null and returns false.
        Uri uri = null;
        switch (type) {
            case 6:
                uri = Uri.parse(StringDecryptor.decryptToString(new byte[]{}, 67) + key);
                break;
            case 7:
                uri = Uri.parse(StringDecryptor.decryptToString(new byte[]{}, 0) + key);
                break;
            default:
        }

        if (uri == null) {
            return false;
        }
        try {
            // bulkInsert reports the number of rows inserted, so 3 rows gives true while 0 rows,
            // including an empty array, gives false.
            int result = context.getContentResolver().bulkInsert(uri, contentValues);
            Logger.info(StringDecryptor.decryptToString(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 6) + result);
            return result != 0;
        } catch (Exception e) {
            // The exception is logged without rethrowing, and control falls through to return
            // false.
            Logger.error(StringDecryptor.decryptToString(new byte[]{}, 24), StringDecryptor.decryptToString(new byte[]{}, 38));
        }
        return false;
    }

    // 通过ContentProvider查询
    public String queryValue(int type, String key) {
        // Types 1, 2 and 4 append key to the prefix; types 0, 3 and 5 ignore key; any other type
        // returns null.
        Uri uri = null;
        switch (type) {
            case 0:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 76));
                break;
            case 1:
                uri = Uri.parse(StringDecryptor.decryptToString(new byte[]{}, 145) + key);
                break;
            case 2:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 61) + key);
                break;
            case 3:
                uri = Uri.parse(StringDecryptor.decryptToString(new byte[]{}, 78));
                break;
            case 4:
                uri = Uri.parse(StringDecryptor.decryptToString(new byte[]{}, 49) + key);
                break;
            case 5:
                uri = Uri.parse(StringDecryptor.decryptToString(new byte[]{}, 4));
                break;
            default:
        }
        if (uri == null) {
            return null;
        }


        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read, taking the string from a decoded column name; a
                // cursor with no rows yields null.
                return cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 27))) : null;
            } else {
                Logger.info(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 36));
                return null;
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptToString(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 19));
        } finally {
            // Runs on every path, including the early returns inside try, so the cursor is closed
            // exactly once.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
