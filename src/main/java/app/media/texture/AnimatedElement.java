/*
 * Lays out and drives one scene element. Attributes parsed from XML become AnimatedValues, and
 * applyAll combines them with the parent group's absolute values and the animation offsets to set
 * the view's translation, alpha, rotation and visibility. parseChildren walks the nested tags and
 * hands each one to parseChild, which builds either an Animation (registered with the AppContext
 * and kept in animations) or a child element added as a view. Changes arrive by three routes:
 * onPropertyChanged for the element's own attributes, invalidate(String) for the group's, and the
 * Movable setters for animations and actions. Each route runs only the update that property needs.
 */
package app.media.texture;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import animation.alpha.AlphaTimeline;
import animation.alpha.Animation;
import animation.alpha.PositionAnimation;
import animation.alpha.RotationAnimation;
import animation.alpha.SizeAnimation;
import animation.alpha.SourcesAnimation;
import app.core.context.AppContext;
import app.scene.api.Movable;
import app.scene.api.Nameable;
import app.widget.expression.AnimatedValue;

/**
 * Base of the scene's elements (Image, Frame, Text, ImageNumber, Mask): a view placed at its
 * group's absolute position plus its own x and y, sized by its width and height, faded by its
 * alpha times the group's and an alpha animation's, and shown while it and its group are visible.
 * Each attribute is an AnimatedValue bound to this element, so a variable change moves it.
 */
public class AnimatedElement extends FrameLayout implements Movable, Nameable, AnimatedValue.AttributeHolder {

    public AppContext appContext;
    public String name;
    public GroupNode parentGroup;
    /** The drawing rectangle in the element's own coordinates, (0, 0, width, height). */
    public Rect bounds = new Rect();
    public AnimatedValue xAttr, yAttr, widthAttr, heightAttr, alphaAttr;
    public AnimatedValue rotationAttr, pivotXAttr, pivotYAttr, visibilityAttr;
    public ArrayList<Animation> animations = new ArrayList<>();
    /** Set by setPosition (position animations) and setOffset; both add to the position. */
    public float shiftX, shiftY, moveX, moveY;
    /** The alpha an alpha animation sets, 0 to 255. */
    public float animAlpha = 255f;
    public float animRotation;
    /**
     * Any value other than 0 lets the element show; setActive writes it, and 0 hides the element
     * whatever its visibility attribute says.
     */
    public float activeValue = 1f;

    public AnimatedElement(AppContext appContext) {
        super(appContext.context);
        this.appContext = appContext;
        // A ViewGroup skips its own drawing by default; this turns it on so that subclasses can
        // draw their content.
        setWillNotDraw(false);
        // With a null parser every attribute takes its default, so the element can be positioned
        // and drawn even if readBaseAttributes never runs.
        createAttributes(null);
    }

    /**
     * Reads name, x, y, w (width), h (height), alpha (0 to 255), rotation (angle), pivotX, pivotY
     * and visibility from the current tag.
     */
    public void readBaseAttributes(XmlPullParser parser) {
        name = parser.getAttributeValue(null, "name");
        // This replaces the default attributes made in the constructor with ones read from the
        // tag. applyAll then pushes them onto the view.
        createAttributes(parser);
        applyAll();
    }

    public final void createAttributes(XmlPullParser parser) {
        xAttr = attribute(parser, "x", null, 0f, true);
        yAttr = attribute(parser, "y", null, 0f, true);
        widthAttr = attribute(parser, "w", "width", 0f, true);
        heightAttr = attribute(parser, "h", "height", 0f, true);
        alphaAttr = attribute(parser, "alpha", null, 255f, false);
        rotationAttr = attribute(parser, "rotation", "angle", 0f, false);
        pivotXAttr = attribute(parser, "pivotX", null, 0f, true);
        pivotYAttr = attribute(parser, "pivotY", null, 0f, true);
        visibilityAttr = attribute(parser, "visibility", null, 1f, false);
        // Width and height are truncated to whole pixels, so a width of 12.7 gives a bounds width
        // of 12.
        bounds.set(0, 0, (int) widthAttr.getValue(), (int) heightAttr.getValue());
        // Each of the nine attributes gets this element as its holder.
        for (AnimatedValue attr : new AnimatedValue[] {xAttr, yAttr, widthAttr, heightAttr, alphaAttr,
                rotationAttr, pivotXAttr, pivotYAttr, visibilityAttr}) {
            attr.setAttributeHolder(this);
        }
    }

    /**
     * The key is read first and otherKey only when the key is absent; for example, a tag with
     * width="50" and no w gives widthAttr the text "50". The scaled flag is set for position, size
     * and pivot attributes, and left off for alpha, rotation and visibility.
     */
    public final AnimatedValue attribute(XmlPullParser parser, String key, String otherKey, float defaultValue, boolean scaled) {
        String text = null;
        if (parser != null) {
            text = parser.getAttributeValue(null, key);
            if (text == null && otherKey != null) {
                text = parser.getAttributeValue(null, otherKey);
            }
        }
        // The short tags w and h are bound under the names width and height, the same names
        // attributeFor and onPropertyChanged switch on.
        String bound = key.equals("w") ? "width" : (key.equals("h") ? "height" : key);
        return new AnimatedValue(appContext, bound, text, defaultValue, null, scaled);
    }

    /**
     * Reads the children up to the end tag named tag: animations of this element, and the
     * elements of a container. Stops early, returning true, at a Mask or Paint child, which the
     * caller reads. Returns false when the document ends first or parsing throws.
     */
    public boolean parseChildren(XmlPullParser parser, String tag) {
        try {
            // If the parser already sits on this element's end tag, there are no children.
            // Returning at once keeps the loop from reading past the tag into its siblings.
            if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
                return true;
            }
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String child = parser.getName();
                    // The parser is left on the Mask or Paint start tag, so the caller can read
                    // that tag itself.
                    if (child.equals("Mask") || child.equals("Paint")) {
                        return true;
                    }
                    parseChild(parser, child);
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public final void parseChild(XmlPullParser parser, String child) {
        Animation animation = null;
        if (child.equals("AlphaAnimation")) {
            animation = new AlphaTimeline(this);
        } else if (child.equals("PositionAnimation")) {
            animation = new PositionAnimation(this);
        } else if (child.equals("SizeAnimation")) {
            animation = new SizeAnimation(this);
        } else if (child.equals("RotationAnimation")) {
            animation = new RotationAnimation(this);
        } else if (child.equals("SourcesAnimation") && this instanceof MaskedImageView) {
            animation = new SourcesAnimation((MaskedImageView) this);
        }
        if (animation != null) {
            // An animation whose parse fails is dropped, so neither the AppContext nor reset, show
            // or hide ever sees it.
            if (animation.parse(parser)) {
                appContext.addAnimation(animation);
                animations.add(animation);
            }
            // Animation tags stop here, so they are never also tried as element tags below.
            return;
        }
        AnimatedElement element = null;
        boolean parsed = false;
        if (child.equals("Image")) {
            MaskedImageView image = new MaskedImageView(appContext);
            parsed = image.parseAttributes(parser, child);
            element = image;
        } else if (child.equals("Frame")) {
            ClickGuardView frame = new ClickGuardView(appContext);
            parsed = frame.loadAttributes(parser, child);
            element = frame;
        } else if (child.equals("Text")) {
            TextNode text = new TextNode(appContext);
            parsed = text.inflate(parser, child);
            element = text;
        } else if (child.equals("ImageNumber")) {
            BitmapController number = new BitmapController(appContext);
            parsed = number.inflate(parser, child);
            element = number;
        }
        // A child that failed to parse is not added as a view, and is not registered by name
        // either.
        if (element != null && parsed) {
            addView(element);
            if (element.getName() != null) {
                appContext.elementsByName.put(element.getName(), element);
            }
        }
    }

    /**
     * Joins a group: the group's changes reach this element, and the element is drawn by the
     * scene's renderer.
     */
    public void setParentGroup(GroupNode group) {
        // The group is stored before applyAll runs, so the first update already uses the group's
        // absolute values.
        parentGroup = group;
        group.addObserver(this);
        appContext.renderer.addNode(this);
        applyAll();
    }

    public final void applyAll() {
        updatePosition();
        updateAlpha();
        updateRotation();
        updateVisibility();
    }

    public void updatePosition() {
        // The position is the sum of four parts. For example, a group at absolute x 100, an x
        // attribute of 20, shiftX 5 and moveX -3 give a translation of 122.
        float x = (parentGroup != null ? parentGroup.getAbsoluteX() : 0f) + xAttr.getValue() + shiftX + moveX;
        float y = (parentGroup != null ? parentGroup.getAbsoluteY() : 0f) + yAttr.getValue() + shiftY + moveY;
        setTranslationX(x);
        setTranslationY(y);
    }

    public void updateAlpha() {
        float groupAlpha = parentGroup != null ? parentGroup.getAbsoluteAlpha() / 255f : 1f;
        // Three alphas on a 0 to 255 scale are multiplied and brought down to 0 to 1. For example,
        // an alpha of 255, an animAlpha of 127.5 and a group alpha of 255 give 255 × 0.5 × 1 / 255
        // = 0.5. The result is then clamped to the range 0 to 1.
        float alpha = alphaAttr.getValue() * (animAlpha / 255f) * groupAlpha / 255f;
        super.setAlpha(Math.max(0f, Math.min(1f, alpha)));
    }

    public void updateRotation() {
        setPivotX(pivotXAttr.getValue());
        setPivotY(pivotYAttr.getValue());
        float groupRotation = parentGroup != null ? parentGroup.getAbsoluteRotation() : 0f;
        // The group's rotation, the element's own rotation and the animation's rotation are added
        // together, so the element turns with its group.
        super.setRotation(groupRotation + rotationAttr.getValue() + animRotation);
    }

    public void updateVisibility() {
        boolean visible = visibilityAttr.getValue() != 0f && activeValue != 0f
                && (parentGroup == null || parentGroup.getEffectiveVisibility() != 0f);
        // INVISIBLE hides the view but keeps its place in the layout.
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public final AnimatedValue attributeFor(String property) {
        switch (property) {
            case "x": return xAttr;
            case "y": return yAttr;
            case "width": return widthAttr;
            case "height": return heightAttr;
            case "alpha": return alphaAttr;
            case "rotation": return rotationAttr;
            case "pivotX": return pivotXAttr;
            case "pivotY": return pivotYAttr;
            case "visibility": return visibilityAttr;
            // Names other than the nine bound attributes give null, and onPropertyChanged ignores
            // them.
            default: return null;
        }
    }

    /**
     * A bound attribute changed, or an action sets one: the attribute takes the value and the
     * element follows it.
     */
    @Override
    public void onPropertyChanged(String property, float value) {
        if (property == null) {
            return;
        }
        AnimatedValue attr = attributeFor(property);
        if (attr == null) {
            return;
        }
        // The attribute's value field is written directly, and then only the update matching the
        // property runs.
        attr.value = value;
        switch (property) {
            case "x":
            case "y":
                updatePosition();
                break;
            case "width":
            case "height":
                // Changing the size rebuilds the bounds, and requestLayout makes onMeasure pick up
                // the new width and height.
                bounds.set(0, 0, (int) widthAttr.getValue(), (int) heightAttr.getValue());
                requestLayout();
                break;
            case "alpha":
                updateAlpha();
                break;
            case "visibility":
                updateVisibility();
                break;
            // rotation, pivotX and pivotY all land here, because updateRotation applies the pivot
            // as well.
            default:
                updateRotation();
                break;
        }
        invalidate();
    }

    /**
     * The parent group's property changed.
     */
    @Override
    public void invalidate(String property) {
        if (property.equals("x") || property.equals("y")) {
            updatePosition();
        } else if (property.equals("alpha")) {
            updateAlpha();
        } else if (property.equals("rotation")) {
            updateRotation();
        } else if (property.equals("rotationX")) {
            // The element has no rotationX or rotationY of its own, so these follow the group
            // alone.
            setRotationX(parentGroup != null ? parentGroup.getAbsoluteRotationX() : 0f);
        } else if (property.equals("rotationY")) {
            setRotationY(parentGroup != null ? parentGroup.getAbsoluteRotationY() : 0f);
        } else if (property.equals("visibility")) {
            updateVisibility();
        }
        invalidate();
    }

    @Override
    public void setPosition(float x, float y) {
        // Position animations and setOffset write separate fields, so neither overwrites the
        // other; updatePosition adds both.
        shiftX = x;
        shiftY = y;
        updatePosition();
    }

    @Override
    public void setOffset(float x, float y) {
        moveX = x;
        moveY = y;
        updatePosition();
    }

    @Override
    public void setSize(float width, float height) {
        // The size is written straight into the attributes and bounds, as onPropertyChanged does
        // for width and height.
        widthAttr.value = width;
        heightAttr.value = height;
        bounds.set(0, 0, (int) width, (int) height);
        requestLayout();
        invalidate();
    }

    @Override
    public void setSpeed(float alpha) {
        // animAlpha is the alpha animation's share of the alpha product in updateAlpha.
        animAlpha = alpha;
        updateAlpha();
    }

    @Override
    public void setRotation(float rotation) {
        animRotation = rotation;
        updateRotation();
    }

    @Override
    public void setActive(float active) {
        activeValue = active;
        updateVisibility();
    }

    @Override
    public void setVisibilityValue(float visibility) {
        visibilityAttr.setValue(visibility);
        updateVisibility();
    }

    @Override
    public AppContext getConverter() {
        return appContext;
    }

    @Override
    public void reset() {
        for (Animation animation : animations) {
            animation.reset();
        }
    }

    @Override
    public void show() {
        for (Animation animation : animations) {
            animation.start();
        }
    }

    @Override
    public void hide() {
        for (Animation animation : animations) {
            animation.rewind();
        }
    }

    @Override
    public void setVisibility(String value) {
        if (value.equals("true")) {
            setVisibilityValue(1f);
        } else if (value.equals("false")) {
            setVisibilityValue(0f);
        } else if (value.equals("toggle")) {
            // toggle turns any non-zero visibility into 0, and 0 into 1. Values other than true,
            // false and toggle change nothing.
            setVisibilityValue(visibilityAttr.getValue() != 0f ? 0f : 1f);
        }
    }

    @Override
    public void setAnimation(String action) {
        if (action.equals("play")) {
            show();
        } else if (action.equals("stop")) {
            hide();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Masked drawing, see MaskedImageView.
     */
    public boolean hasMask() {
        return false;
    }

    /**
     * Whether the element keeps the touches that land on it; otherwise they reach the renderer,
     * which hands them to the scene's touch targets.
     */
    public boolean interceptsTouch() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false does not consume the touch, so it passes on past this view.
        return interceptsTouch();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The element's own size comes only from its width and height attributes; the parent's
        // measure specs are passed down to the children but never limit the element.
        int width = (int) widthAttr.getValue();
        int height = (int) heightAttr.getValue();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is laid out at the origin with its measured size. Where it appears on
            // screen is set by its own translation in updatePosition.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}
