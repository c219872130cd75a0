/*
 * Walks the children of a binder section until the end tag named tagName, handing each
 * ContentProviderBinder to a new TaskScheduler and each SensorBinder to a new SensorParser built
 * on the same host. Returns true at that end tag, and false if the document ends first or an
 * exception is thrown.
 */
package app.binding.xml;

import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;

public class BinderParser {

  public AppContext host;

  public BinderParser(AppContext host) {
    this.host = host;
  }

  public boolean parseUntilEnd(XmlPullParser parser, String tagName) {
    try {
      int event = parser.next();
      while (event != XmlPullParser.END_DOCUMENT) {
        if (event == XmlPullParser.START_TAG) {
          if (parser.getName().equals("ContentProviderBinder")) {
            new TaskScheduler(host).parseBinder(parser, "ContentProviderBinder");
          } else if (parser.getName().equals("SensorBinder")) {
            new SensorParser(host).parseSensorBinder(parser, "SensorBinder");
          }
        } else if (event == XmlPullParser.END_TAG) {
          if (parser.getName().equals(tagName)) {
            // Binder definitions completed.
            return true;
          }
        }
        event = parser.next();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

}
