/*
 * Queries a content provider at a fixed URI, moves to the first row and returns the string in one
 * named column. It returns an empty string when there is no content resolver or the query gives no
 * cursor.
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class UriIdProvider extends IdProvider {

  private Context context;

  public UriIdProvider(Context context) {
    this.context = context;
  }

  @Override
  public final String getId() {
    String id = "";
    Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 145));
    ContentResolver localContentResolver = context.getContentResolver();
    if (localContentResolver == null) {
      return id;
    }
    Cursor cursor = localContentResolver.query(uri, null, null, null, null);
    if (null != cursor) {
      cursor.moveToNext();
      int index = cursor.getColumnIndex(
          StringDecryptor.decryptToString(new byte[]{}, 78));
      id = cursor.getString(index);
      cursor.close();
    }
    return id;
  }
}
