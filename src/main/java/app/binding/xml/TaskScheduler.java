/*
 * Collects the binder's Variable children into two lists whose entries pair by index. At the
 * binder's closing tag it runs one content-provider query and passes the first row's values to the
 * host's variables, in the same order.
 */
package app.binding.xml;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;

/**
 * Reads a "ContentProviderBinder": its "uri" and its "Variable" children (name, column). When the
 * binder closes, the provider is queried once and each variable takes its column's value in the
 * first row.
 */
public class TaskScheduler {

  public AppContext host;
  /**
   * Paired with columns by index: the query's projection is columns in order, and query reads the
   * cursor by position.
   */
  public ArrayList<String> names = new ArrayList<String>();
  public ArrayList<String> columns = new ArrayList<String>();

  public TaskScheduler(AppContext host) {
    this.host = host;
  }

  public boolean parseBinder(XmlPullParser parser, String tagName) {
    String uri = parser.getAttributeValue(null, "uri");
    try {
      int event = parser.next();
      while (event != XmlPullParser.END_DOCUMENT) {
        if (event == XmlPullParser.START_TAG && parser.getName().equals("Variable")) {
          names.add(parser.getAttributeValue(null, "name"));
          columns.add(parser.getAttributeValue(null, "column"));
        } else if (event == XmlPullParser.END_TAG && parser.getName().equals(tagName)) {
          // Without a uri or any Variable, no query runs, but true is still returned because the
          // binder was read to its end.
          if (uri != null && !names.isEmpty()) {
            query(Uri.parse(uri));
          }
          return true;
        }
        event = parser.next();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // False means the document ended or parsing failed before the closing tag.
    return false;
  }

  public final void query(Uri uri) {
    try (Cursor cursor = host.context.getContentResolver().query(uri, columns.toArray(new String[0]), null, null, null)) {
      // A null cursor or an empty result leaves every variable unchanged.
      if (cursor == null || !cursor.moveToFirst()) {
        return;
      }
      for (int i = 0; i < names.size(); i++) {
        host.setVariable(names.get(i), cursor.getString(i));
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }
}
