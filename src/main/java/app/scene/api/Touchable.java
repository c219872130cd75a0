package app.scene.api;

/**
 * Receives touch events and reports whether a point lies inside it.
 */
public interface Touchable {

    public void onTouchDown(float p0, float p1);

    public void onTouchMove(float p0, float p1);

    public void onTouchUp(float p0, float p1);

    public void onTap(float p0, float p1);

    public boolean isEnabled();

    public void cancel();

    public void release();

    public boolean contains(float x, float y);
}
