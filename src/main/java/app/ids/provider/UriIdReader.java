/*
 * Reads one string value from a content provider whose URI is chosen by an integer type. Types 1
 * and 2 append the caller-supplied package name to the URI. Only the named column of the first row
 * is returned, or null when there is no cursor or no row.
 */
package app.ids.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

public class UriIdReader {

    public Context context;

    public UriIdReader(Context context) {
        this.context = context;
    }

    public String queryValue(int type, String packageName) {
        String val = null;
        Uri uri = null;

        // 根据不同的ID类型，生成对应的URI
        switch (type) {
            case 0:
                uri = Uri.parse(StringDecoder.decryptToString(new byte[]{}, 88));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decryptToString(new byte[]{}, 42) + packageName);
                break;
            case 2:
                uri = Uri.parse(StringDecoder.decryptToString(new byte[]{}, 19) + packageName);
                break;
            case 4:
                uri = Uri.parse(StringDecoder.decryptToString(new byte[]{}, 126));
                break;
        }

        // For a type other than 0, 1, 2 or 4, uri is still null when it reaches this query.
        Cursor cursor = context.getContentResolver().query(
                uri,
                null,
                null,
                null,
                null
        );

        if (cursor != null) {
            // Only the first row is read, and any further rows are ignored.
            if (cursor.moveToNext()) {
                String columnName = StringDecryptor.decryptToString(new byte[]{}, 245);
                val = cursor.getString(cursor.getColumnIndex(columnName));
            }
            cursor.close();
        } else {
            // A null cursor produces only a debug log line, and the method returns null.
            Log.d(StringDecryptor.decryptToString(new byte[]{}, 83), StringDecoder.decryptToString(new byte[]{}, 217));
        }

        return val;
    }
}
