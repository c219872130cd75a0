package app.scene.api;

import app.core.context.AppContext;

/**
 * Something placed on screen that can be positioned, scaled, rotated, faded, shown or hidden.
 */
public interface Movable {
    
    public void setRotation(float rotation);

    public void setPosition(float x, float y);

    public void setActive(float active);

    public void setOffset(float x, float y);

    public void setVisibilityValue(float visibility);

    /**
     * Returns an AppContext despite the name.
     */
    AppContext getConverter();

    /**
     * Sets the alpha an AlphaAnimation drives, 0 to 255.
     */
    void setSpeed(float alpha);

    public void setRotationX(float rotationX);

    public void reset();

    /**
     * A property of the parent group changed: "x", "y", "alpha", "rotation", "visibility", ...
     */
    public void invalidate(String property);

    public void show();

    public void hide();

    public void setSize(float width, float height);

    public void setRotationY(float rotationY);
}
