package app.scene.api;

import app.core.context.AppContext;

/**
 * Something placed on screen that can be positioned, scaled, rotated, faded, shown or hidden.
 */
public interface Movable {
    
    public void setRotation(float p0);

    public void setPosition(float x, float y);

    public void setX(float p0);

    public void setScale(float width, float height);

    public void setY(float p0);

    /**
     * Returns an AppContext despite the name.
     */
    AppContext getConverter();

    void setSpeed(float p0);

    public void setAlpha(float p0);

    public void reset();

    public void setSound(String p0);

    public void show();

    public void hide();

    public void setSize(float width, float height);

    public void setWidth(float p0);
}
