package app.scene.api;

/**
 * A named scene element that actions address: its visibility, clickability and animation.
 */
public interface Nameable {

    public default void setName(String name) {
    }

    /**
     * An action's "visibility": "true", "false" or "toggle".
     */
    public void setVisibility(String value);

    /**
     * An action's "clickable": "true", "false" or "toggle".
     */
    public default void setClickable(String value) {
    }

    String getName();

    /**
     * An action's "animation": "play" or "stop".
     */
    public default void setAnimation(String action) {
    }

    public default void onClear(String what) {
    }

    public default void propagate(String value) {
    }
}
