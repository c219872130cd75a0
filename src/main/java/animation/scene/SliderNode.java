/*
 * Parses a Slider element into a touch rectangle, a MotionPath and triggers, then turns touches
 * into path updates: a press records the start point, a drag publishes the offset from it as the
 * path's result in the variables name.x and name.y, and a lift fires the up triggers before
 * publishing a zero offset to return the point.
 */
package animation.scene;

import android.graphics.RectF;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;
import app.scene.api.Nameable;
import app.scene.api.Touchable;
import app.scene.node.Trigger;
import app.widget.expression.AnimatedValue;

/**
 * A "Slider" element: a touch area (x, y, w, h) whose drag moves a point along its "Path" child
 * (a MotionPath). While dragged it publishes the point as "<name>.x" and "<name>.y"; on release
 * it fires its triggers whose event is "up" and the point returns to the path's start.
 */
public class SliderNode implements Touchable, Nameable {

    public AppContext owner;
    public String name;
    public RectF bounds = new RectF();
    public MotionPath path;
    public ArrayList<Trigger> triggers = new ArrayList<>();
    public boolean hidden;
    /**
     * The press point; drag offsets are measured from it.
     */
    public float startX, startY;

    public SliderNode(AppContext owner) {
        this.owner = owner;
    }

    public boolean parse(XmlPullParser parser, String tag) {
        try {
            name = parser.getAttributeValue(null, "name");
            // The bounds are evaluated once here, so later changes to the expressions don't move
            // the touch area.
            float x = new AnimatedValue(owner, null, parser.getAttributeValue(null, "x"), 0f, null, true).getValue();
            float y = new AnimatedValue(owner, null, parser.getAttributeValue(null, "y"), 0f, null, true).getValue();
            float w = new AnimatedValue(owner, null, parser.getAttributeValue(null, "w"), 0f, null, true).getValue();
            float h = new AnimatedValue(owner, null, parser.getAttributeValue(null, "h"), 0f, null, true).getValue();
            bounds.set(x, y, x + w, y + h);
            int event;
            // Children are read until the end tag named by tag; a later valid Path replaces an
            // earlier one, and only triggers whose parse succeeds are kept.
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("Path")) {
                        MotionPath motionPath = new MotionPath(owner);
                        if (motionPath.readPath(parser, "Path")) {
                            path = motionPath;
                        }
                    } else if (parser.getName().equals("Trigger")) {
                        Trigger trigger = new Trigger(owner);
                        if (trigger.parse(parser, "Trigger")) {
                            triggers.add(trigger);
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
                    // Publishes the start point so the variables exist before the first touch.
                    publish(0f, 0f);
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing without a path or name; values are stored as strings, and a press at (100, 200)
     * dragged to (130, 180) gives publish(30, -20).
     */
    public final void publish(float dx, float dy) {
        if (path == null || name == null) {
            return;
        }
        path.update(dx, dy, false);
        owner.setVariable(name + ".x", "" + path.getResultX());
        owner.setVariable(name + ".y", "" + path.getResultY());
    }

    @Override
    public void onPress(float x, float y) {
        startX = x;
        startY = y;
    }

    @Override
    public void onDrag(float x, float y) {
        publish(x - startX, y - startY);
    }

    @Override
    public void onLift(float x, float y) {
        for (Trigger trigger : triggers) {
            if ("up".equals(trigger.event)) {
                trigger.fire();
            }
        }
        publish(0f, 0f);
    }

    @Override
    public void onCancel(float x, float y) {
        // A cancelled touch returns the point to the start without firing any trigger.
        publish(0f, 0f);
    }

    @Override
    public boolean isEnabled() {
        return hidden;
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onDoubleClick() {
    }

    @Override
    public boolean contains(float x, float y) {
        // RectF.contains includes the left and top edges but not the right and bottom ones.
        return bounds.contains(x, y);
    }

    @Override
    public void setVisibility(String value) {
        // Any value other than true, false or toggle leaves the state as it is.
        if (value.equals("true")) {
            hidden = false;
        } else if (value.equals("false")) {
            hidden = true;
        } else if (value.equals("toggle")) {
            hidden = !hidden;
        }
    }

    @Override
    public String getName() {
        return name;
    }
}
