/*
 * Reads the OAID from the first row of a content-provider query, using a column whose name is
 * decrypted at runtime. It returns an empty string on a null cursor, a missing column, or any
 * Throwable.
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class OaidProviderFetcher extends OaidFetcher {
    private Context context;

    public OaidProviderFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String getOaid() {
        String oaid = "";
        try {
            Uri uri = Uri.parse(StringDecryptor.decryptToString(new byte[]{}, 59));
            Cursor cursor = this.context.getContentResolver().query(uri, null, null, new String[]{}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(StringDecryptor.decryptToString(new byte[]{}, 86));
                String value = "";
                // getColumnIndex gives -1 for an unknown column, which leaves the value empty
                // instead of failing.
                if (columnIndex >= 0) {
                    value = cursor.getString(columnIndex);
                }
                cursor.close();
                oaid = value;
            }
        } catch (Throwable t) {
            // Any failure, including one from reading the cursor, is turned into an empty id.
            return "";
        }
        return oaid;
    }
}
