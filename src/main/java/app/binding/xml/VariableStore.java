/*
 * Keeps one Variable per name for the host, creating a variable on first lookup in setVariable,
 * addValueCallback and resolveValue. Every public method locks on the store, and setVariable
 * applies its value on the host's main thread.
 */
package app.binding.xml;

import java.util.HashMap;

import app.core.context.AppContext;

public class VariableStore {

  public HashMap<String, Variable> variables = new HashMap<String, Variable>();

  public AppContext host;

  public VariableStore(AppContext host) {
    this.host = host;
  }

  public synchronized void setVariable(final String name, final String value) {
    Runnable task = new Runnable() {
      @Override
      public void run() {
        Variable var = variables.get(name);
        if (var == null) {
          var = new Variable(host, name);
          addVariable(var);
        }
        var.setValue(value);
      }
    };
    // Off the main thread, the update is posted to host.handler, so it runs later and outside this
    // method's lock; with no host, it runs inline.
    if (host == null || Thread.currentThread() == host.mainThread) {
      task.run();
    } else {
      host.handler.post(task);
    }
  }

  public synchronized void clear() {
    variables.clear();
  }

  public synchronized void addValueCallback(String holderId, app.binding.xml.ValueCallback2 callback) {
    Variable found = variables.get(holderId);
    if (found == null) {
      found = new Variable(host, holderId);
      addVariable(found);
    }
    found.addCallback(callback);
  }

  public synchronized void addVariable(Variable var) {
    // A name already present keeps its first Variable, and later ones are ignored.
    if (variables.get(var.getName()) == null) {
      variables.put(var.getName(), var);
    }
  }

  public synchronized Variable getVariable(String name) {
    return variables.get(name);
  }

  public synchronized String resolveValue(String value) {
    if ("screen_height".equals(value)) {
      // A zero dimension falls through to the variable lookup, so "screen_height" then resolves
      // like any other variable name.
      if (host.getScreenHeight() != 0)
        return "" + host.getScreenHeight();
    } else if ("screen_width".equals(value)) {
      if (host.getScreenWidth() != 0)
        return "" + host.getScreenWidth();
    }
    Variable var = variables.get(value);
    if (var == null) {
      var = new Variable(host, value);
      addVariable(var);
    }
    return var.getValue();
  }


}
