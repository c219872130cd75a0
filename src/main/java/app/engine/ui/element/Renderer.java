package app.engine.ui.element;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.core.context.AppContext;
import app.scene.api.Movable;
import app.scene.api.Touchable;

/**
 * The scene's root view. Every element is a child of it, placed by its own translation (groups
 * are not views; their elements join here). Touches that no element keeps come here and go to
 * the scene's touch targets.
 *
 * The targets' Touchable methods take these touches: onPress, onDrag each move, onLift, then
 * onClick when the lift is still inside the target, and onDoubleClick on the second click within
 * DOUBLE_TAP_MS; onCancel a cancelled gesture. A button or slider whose isEnabled() is true
 * (hidden, or its group not fully shown) takes none.
 */
public class Renderer extends FrameLayout {

    /**
     * Measured between the event times of two clicks on the same target.
     */
    public static final long DOUBLE_TAP_MS = 300;

    public AppContext appContext;
    public ArrayList<Touchable> pressed = new ArrayList<>();
    public Touchable lastClicked;
    public long lastClickTime;

    public Renderer(AppContext appContext) {
        super(appContext.context);
        this.appContext = appContext;
    }

    public void addNode(Movable node) {
        if (node instanceof View && ((View) node).getParent() == null) {
            addView((View) node);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                appContext.widgetHost.onDownTouch(event, (int) x, (int) y);
                // widgetHost sees the touch first. pressed is rebuilt on each down, so one
                // gesture's targets never carry into the next.
                pressed.clear();
                // Every target containing the point is pressed, not only the topmost, so
                // overlapping targets all get the gesture.
                for (Touchable target : targets()) {
                    if (target.contains(x, y)) {
                        pressed.add(target);
                        target.onPress(x, y);
                    }
                }
                // Always true, so the view keeps the whole gesture and MOVE and UP reach it.
                return true;
            case MotionEvent.ACTION_MOVE:
                for (Touchable target : pressed) {
                    target.onDrag(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                appContext.widgetHost.onUpTouch(event, (int) x, (int) y);
                for (Touchable target : pressed) {
                    target.onLift(x, y);
                    // onLift goes to every pressed target, but a click needs the lift to be inside
                    // the target too.
                    if (target.contains(x, y)) {
                        target.onClick();
                        long now = event.getEventTime();
                        if (target == lastClicked && now - lastClickTime <= DOUBLE_TAP_MS) {
                            target.onDoubleClick();
                            // Reset so a third quick click starts a new pair instead of a second
                            // double click.
                            lastClicked = null;
                        } else {
                            lastClicked = target;
                            lastClickTime = now;
                        }
                    }
                }
                pressed.clear();
                return true;
            case MotionEvent.ACTION_CANCEL:
                for (Touchable target : pressed) {
                    target.onCancel(x, y);
                }
                pressed.clear();
                return true;
            default:
                return true;
        }
    }

    /**
     * Buttons and sliders that take touches now, then the drawing surfaces.
     */
    public final ArrayList<Touchable> targets() {
        ArrayList<Touchable> result = new ArrayList<>();
        for (Touchable target : appContext.interactiveElements) {
            // Only elements whose isEnabled() is false are taken. The touch views come after them
            // in the list.
            if (!target.isEnabled()) {
                result.add(target);
            }
        }
        result.addAll(appContext.touchViews);
        return result;
    }
}
