/*
 * Receiver that VariableStore.addValueCallback attaches to a named Variable.
 */
package app.binding.xml;

public interface ValueCallback2 {
  void onValue(String holderId, String value);
}
