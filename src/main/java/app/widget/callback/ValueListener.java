/*
 * Notified when a named value is set, begun or ended, or on reset.
 */
package app.widget.callback;

public interface ValueListener {
    void onValueSet(String name, float value);
    void onReset();
    void onBegin(String name);
    void onEnd(String name);
}
