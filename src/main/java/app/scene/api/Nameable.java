package app.scene.api;

/**
 * Something that carries a name, plus a prefix and suffix applied around it.
 */
public interface Nameable {

    public default void setName(String name) {
    }

    /**
     * An action's "visibility": "true", "false" or "toggle".
     */
    public void setPrefix(String p0);

    /**
     * An action's "clickable": "true", "false" or "toggle".
     */
    public default void setSuffix(String p0) {
    }

    String getName();

    /**
     * An action's "animation": "play" or "stop".
     */
    public default void onFocus(String action) {
    }

    public default void onClear(String what) {
    }

    public default void propagate(String value) {
    }
}
