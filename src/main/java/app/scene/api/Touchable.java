/*
 * Declares touch callbacks for press, drag, lift and cancel at a point, click and double-click
 * events, a point hit test, and an enabled flag.
 */
package app.scene.api;

public interface Touchable {

    public void onLift(float x, float y);

    public void onPress(float x, float y);

    public void onCancel(float x, float y);

    public void onDrag(float x, float y);

    // true when the target takes no touches
    public boolean isEnabled();

    public void onClick();

    public void onDoubleClick();

    public boolean contains(float x, float y);
}
