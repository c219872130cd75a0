package app.binding.xml;

import java.util.ArrayList;

import app.core.context.AppContext;

/**
 * A named string variable of the scene. Setting a different value tells every callback.
 */
public class Variable {

  public AppContext host;
  public String name;
  public String value;
  public String type;
  public ArrayList<ValueCallback2> callbacks = new ArrayList<ValueCallback2>();

  public Variable(AppContext host, String name) {
    this.host = host;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    // Null-aware comparison: setting the same value, or null over null, tells nobody.
    if (value == null ? this.value == null : value.equals(this.value)) {
      return;
    }
    // Stored before the callbacks run, so they read the new value.
    this.value = value;
    // A copy, so a callback may register further callbacks while being told.
    for (ValueCallback2 callback : new ArrayList<ValueCallback2>(callbacks)) {
      callback.onValue(name, value);
    }
  }

  public void addCallback(ValueCallback2 callback) {
    callbacks.add(callback);
  }
}
