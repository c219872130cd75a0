/*
 * Parses one scene action from XML and later applies it to an element that the AppContext holds by
 * name. parseAction splits "target" into an element name and a property, keeps the raw value, and
 * builds the condition and delay expressions, so it must run before execute reads them. execute
 * drops the action when the condition is 0, and otherwise runs delayedAction either at once or
 * after delay milliseconds. delayedAction maps visibility, animation and clickable to the target's
 * Nameable setters, and sends any other property to the element as a float.
 */
package app.scene.node;

import android.os.Handler;

import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;
import app.media.texture.AnimatedElement;
import app.scene.api.Nameable;
import app.widget.expression.AnimatedValue;
import app.widget.expression.ExpressionNode;

public class ActionNode {
    public String propertyName;
    public String value;
    public AppContext sceneController;
    public AnimatedValue condition;
    public String targetName;
    public int delay;
    public AnimatedValue delayCondition;
    public int sceneType = -1;
    public ExpressionNode extend;
    public String scene;
    public String report;
    // Applies the action's value to the target's property
    public Runnable delayedAction = new Runnable() {

        @Override
        public void run() {

            // A name with no registered element makes the action a no-op.
            Nameable target = sceneController.elementsByName.get(getTargetName(ActionNode.this));
            if (target == null) return;

            if (getPropertyName(ActionNode.this).equals("visibility")) {
                target.setVisibility(getValue(ActionNode.this));
            } else if (getPropertyName(ActionNode.this).equals("animation")) {
                target.setAnimation(getValue(ActionNode.this));
            } else if (getPropertyName(ActionNode.this).equals("clickable")) {
                target.setClickable(getValue(ActionNode.this));
            } else {
                try {
                    // Any other property needs a numeric value, e.g. value "0.5" sends 0.5f; a
                    // non-numeric value or a target that is not an AnimatedElement throws, which
                    // is printed and leaves the target unchanged.
                    float v = Float.parseFloat(getValue(ActionNode.this));
                    ((AnimatedElement) target).onPropertyChanged(getPropertyName(ActionNode.this), v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public ActionNode(AppContext sceneController) {
        this.sceneController = sceneController;
    }

    public static String getValue(ActionNode node) {
        return node.value;
    }

    public static String getPropertyName(ActionNode node) {
        return node.propertyName;
    }

    public static String getTargetName(ActionNode node) {
        return node.targetName;
    }

    /**
     * Reads optional scene attributes for subclasses; a failure such as a non-numeric scenetype is
     * swallowed, so the attributes after it stay unread and keep their defaults (sceneType -1,
     * others null).
     */
    public void parseSceneAttributes(XmlPullParser parser) {
        try {
            String stype = parser.getAttributeValue(null, "scenetype");
            if (stype != null) {
                sceneType = Integer.parseInt(stype);
            }
            String extend = parser.getAttributeValue(null, "extend");
            if (extend != null) {
                this.extend = new ExpressionNode(sceneController, extend, null);
            }
            report = parser.getAttributeValue(null, "report");
            scene = parser.getAttributeValue(null, "scene");

        } catch (Throwable t) {
        }
    }

    public boolean parseAction(XmlPullParser parser, String endTag) {
        try {
            // target has the form "<name>.<property>"
            String target = parser.getAttributeValue(null, "target");
            // Splits at the first dot, e.g. "clock.alpha.x" gives "clock" and "alpha.x"; a target
            // with no dot, or no target attribute, throws and parseAction returns false.
            int dot = target.indexOf('.');
            targetName = target.substring(0, dot);
            propertyName = target.substring(dot + 1);
            value = parser.getAttributeValue(null, "value");

            condition = new AnimatedValue(sceneController, null, parser.getAttributeValue(null, "condition"), 1f, null, false);
            String sDelay = parser.getAttributeValue(null, "delay");
            if (sDelay != null) {
                // Milliseconds, as handed to postDelayed; left at 0 when absent, which means the
                // action runs at once.
                delay = Integer.parseInt(sDelay);
            }
            delayCondition = new AnimatedValue(sceneController, null, parser.getAttributeValue(null, "delayCondition"), 1f, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void execute() {
        condition.evaluate(null, null);
        // A condition of exactly 0 cancels the action; any other value lets it run.
        if (condition.getValue() == 0) {
            return;
        }
        if (delayCondition.getValue() == 1 && delay != 0) {
            // new Handler() binds to the calling thread's Looper, so a delayed action needs
            // execute to be called on a Looper thread; e.g. delay 500 with delayCondition 1
            // applies the value 500 ms later.
            new Handler().postDelayed(delayedAction, delay);
        } else {
            delayedAction.run();
        }
    }
}
