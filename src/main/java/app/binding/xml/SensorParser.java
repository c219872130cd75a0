/*
 * Collects the Variable children of a sensor binder into a four-slot name array, indexed by each
 * child's index attribute. When the closing tag is reached, it registers that array with the
 * host's sensor registry under the binder's type attribute.
 */
package app.binding.xml;

import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;

public class SensorParser {

  public AppContext host;

  public String[] variableNames;

  public SensorParser(AppContext host) {
    this.host = host;
    variableNames = new String[4];
  }

  public boolean parseSensorBinder(XmlPullParser parser, String tagName) {
    String name = parser.getAttributeValue(null, "type");
    try {
      int event = parser.next();
      while (event != XmlPullParser.END_DOCUMENT) {
        if (event == XmlPullParser.START_TAG) {
          if (parser.getName().equals("Variable")) {
            // A non-numeric index, or one outside 0 to 3, throws and is caught below; the method
            // then returns false without registering, and unused slots stay null.
            int index = Integer.parseInt(parser.getAttributeValue(null, "index"));
            String varName = parser.getAttributeValue(null, "name");
            variableNames[index] = varName;
          }
        } else if (event == XmlPullParser.END_TAG) {
          if (parser.getName().equals(tagName)) {
            // Sensor binder finished.
            host.sensorRegistry.register(name, variableNames);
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
