/*
 * Implements a named, touchable region whose rectangle comes from x, y, w and h expressions, with
 * optional normal and pressed scene states and event triggers. parseWidget builds those
 * expressions with this widget as their holder, hands each start tag up to the closing endTag to
 * parseChild, and finally shows the normal state, finishes the pressed state and registers with
 * the parent group's position listeners. Touch callbacks fire the triggers whose event matches and
 * swap between the pressed and normal states. Expression changes arrive through onPropertyChanged,
 * where the visibility value sets hidden and any other property recomputes bounds. setParentGroup
 * has to be called before parseWidget for the states and the listener registration to see the
 * group.
 */
package app.scene.node;

import android.graphics.RectF;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import animation.scene.SceneNode;
import app.core.context.AppContext;
import app.media.texture.GroupNode;
import app.scene.api.Nameable;
import app.scene.api.Touchable;
import app.widget.expression.AnimatedValue;

public class InteractiveWidget implements AnimatedValue.AttributeHolder, Touchable, Nameable {
    public AppContext sceneController;
    public String widgetName;
    /**
     * Screen-space hit rectangle read by contains; it carries the group offset only after
     * updateBounds has run.
     */
    public RectF bounds;
    public AnimatedValue xProperty;
    public AnimatedValue yProperty;
    public AnimatedValue widthProperty;
    public AnimatedValue heightProperty;
    public AnimatedValue visibilityProperty;
    public GroupNode parentGroup;

    /**
     * Set by setVisibility, setClickable and visibility property changes; isEnabled returns true
     * whenever it is set.
     */
    public boolean hidden;
    public SceneNode normalState;
    public SceneNode pressedState;
    /**
     * Kept in parse order, so matching triggers fire in the order they appear in the XML.
     */
    public ArrayList<Trigger> triggers;

    public InteractiveWidget(AppContext sceneController) {
        this.sceneController = sceneController;
        this.bounds = new RectF();
        this.triggers = new ArrayList<>();
    }

    /**
     * Bounds are only recomputed once all four geometry values exist. Offsetting by the group's
     * absolute position turns local x/y into screen space, e.g. x=10, w=50 under a group at 100
     * gives 110..160.
     */
    public void updateBounds() {
        if (xProperty == null || yProperty == null || widthProperty == null || heightProperty == null) {
            return;
        }
        bounds.set(xProperty.getValue(),
                yProperty.getValue(),
                xProperty.getValue() + widthProperty.getValue(),
                yProperty.getValue() + heightProperty.getValue());
        if (parentGroup != null) bounds.offset(parentGroup.getAbsoluteX(), parentGroup.getAbsoluteY());
    }

    public String valueOr(AnimatedValue animated, String defaultValue) {
        // Returns the AnimatedValue's name, not its value, letting onPropertyChanged match the
        // visibility expression by name, or by "visibility" when it is null.
        return animated != null ? animated.name : defaultValue;
    }

    @Override
    public void onDrag(float x, float y) {
    }

    @Override
    public void onLift(float x, float y) {
        // The lift fires "up" triggers and restores the normal state.
        for (Trigger trigger : triggers)
            if (trigger.event != null && trigger.event.equals("up")) {
                trigger.fire();
            }

        if (pressedState != null) {
            pressedState.finish(true);
        }
        if (normalState != null) {
            normalState.show();
        }

    }

    @Override
    public void onPress(float x, float y) {
        // The press fires "down" triggers and shows the pressed state.
        for (Trigger trigger : triggers)
            if (trigger.event != null && trigger.event.equals("down")) {
                trigger.fire();
            }
        if (pressedState != null) {
            pressedState.show();
        }
        if (normalState != null) {
            normalState.finish(true);
        }

    }

    @Override
    public void onCancel(float x, float y) {

    }

    @Override
    public void setAnimation(String action) {
    }

    @Override
    public boolean isEnabled() {
        // Returns true whenever hidden is set; otherwise true only while the group's effective
        // visibility is not 1, and false with no group.
        return hidden ? true : (parentGroup != null ? parentGroup.getEffectiveVisibility() != 1 : false);
    }

    @Override
    public void onClick() {
        // A click fires "click" triggers and returns to the normal state.
        for (Trigger trigger : triggers)
            if (trigger.event != null && trigger.event.equals("click")) {
                trigger.fire();
            }
        if (pressedState != null) {
            pressedState.finish(true);
        }
        if (normalState != null) {
            normalState.show();
        }

    }

    @Override
    public void setVisibility(String value) {
        // A null value throws here; unrecognised strings leave hidden unchanged, and "toggle"
        // twice restores the starting state.
        if (value.equals("true")) {
            hidden = false;
        } else if (value.equals("false")) {
            hidden = true;
        } else if (value.equals("toggle")) {
            hidden = !hidden;
        } else {
            return;
        }
    }

    @Override
    public void setClickable(String value) {
        // Clickable reuses the visibility rules, so "false" also sets hidden.
        setVisibility(value);
    }

    @Override
    public void onDoubleClick() {
        // A double click fires "double" triggers.
        for (Trigger trigger : triggers)
            if (trigger.event != null && trigger.event.equals("double")) {
                trigger.fire();
            }

    }

    @Override
    public String getName() {
        return this.widgetName;
    }

    @Override
    public boolean contains(float x, float y) {
        // RectF.contains includes the left and top edges, excludes right and bottom, and is false
        // for an empty rectangle, e.g. one of width 0.
        return this.bounds.contains(x, y);
    }

    public boolean parseWidget(XmlPullParser parser, String endTag) {

        try {
            widgetName = parser.getAttributeValue(null, "name");
            xProperty = new AnimatedValue(sceneController, null, parser.getAttributeValue(null, "x"), 0f, this, true);
            yProperty = new AnimatedValue(sceneController, null, parser.getAttributeValue(null, "y"), 0f, this, true);
            widthProperty = new AnimatedValue(sceneController, null, parser.getAttributeValue(null, "w"), 0f, this, true);
            heightProperty = new AnimatedValue(sceneController, null, parser.getAttributeValue(null, "h"), 0f, this, true);
            // Only the visibility expression carries a name, which onPropertyChanged uses to tell
            // it apart from the four geometry expressions.
            visibilityProperty = new AnimatedValue(sceneController, "visibility", parser.getAttributeValue(null, "visibility"), 1f, this, false);

            // Seeds bounds without the group offset; updateBounds adds it once a property
            // changes.
            bounds.set(xProperty.getValue(), yProperty.getValue(), xProperty.getValue() + widthProperty.getValue(), yProperty.getValue() + heightProperty.getValue());
            // Advances past the widget's own start tag, so every later START_TAG, including tags
            // nested inside unknown children, goes to parseChild.
            int eventType = parser.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        parseChild(parser);
                        break;
                    case XmlPullParser.END_TAG:
                        // Only an END_TAG whose name equals endTag completes the widget; reaching
                        // END_DOCUMENT first makes parseWidget return false.
                        if (parser.getName().equals(endTag)) {
                            if (normalState != null) normalState.show();
                            if (pressedState != null) pressedState.finish(true);
                            if (parentGroup != null) parentGroup.addPositionListener(this);
                            return true;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Throwable t) {
            // Any failure, including a null tag name, is printed and gives false, with fields set
            // before it kept.
            t.printStackTrace();
        }
        return false;
    }

    public final void parseChild(XmlPullParser parser) {
        // Failed triggers are dropped, and a repeated Normal or Pressed tag replaces the earlier
        // state.
        if ("Trigger".equals(parser.getName())) {
            Trigger trigger = new Trigger(sceneController);
            if (trigger.parse(parser, "Trigger")) triggers.add(trigger);
        } else if (parser.getName().equals("Normal")) {
            normalState = new SceneNode(sceneController);
            // State nodes attach to the current group, so setParentGroup must be called before
            // parsing for them to have a parent group.
            normalState.setParentGroup(parentGroup);
            // A state that fails to parse is cleared, so the touch handlers and the end-tag setup
            // skip it.
            if (!normalState.parseUntilTag(parser, "Normal")) normalState = null;
        } else if (parser.getName().equals("Pressed")) {
            pressedState = new SceneNode(sceneController);
            pressedState.setParentGroup(parentGroup);
            if (!pressedState.parseUntilTag(parser, "Pressed")) pressedState = null;
        }
    }

    public void setParentGroup(GroupNode parentGroup) {
        this.parentGroup = parentGroup;
    }

    @Override
    public void onPropertyChanged(String property, float value) {
        // For example a visibility value of 0 or -1 sets hidden and 0.5 clears it; any other
        // property, or a null name, recomputes bounds.
        if (property != null && property.equals(valueOr(visibilityProperty, "visibility"))) {
            hidden = !(value > 0);
        } else {
            updateBounds();
        }
    }

}
