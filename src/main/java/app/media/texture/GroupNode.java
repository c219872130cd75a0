/*
 * Builds one node of a scene tree from XML and keeps it in step at run time. parseContent reads
 * the group's own attributes into AnimatedValue objects, then walks the child elements. Each start
 * tag is looked up by name in elementHandlers, and the matching parse method builds the child,
 * gives it this group's tag and parent link, and registers it with the shared AppContext. Child
 * groups subscribe through setParent, so changes to position, rotation, alpha and visibility reach
 * the whole subtree as invalidate calls over the observers lists. Absolute position, rotation,
 * alpha and visibility are recomputed on every call by walking up the parent chain. A visibility
 * change starts or rewinds this group's animations and mirrors the result onto its sliders.
 */
package app.media.texture;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import animation.alpha.AlphaTimeline;
import animation.alpha.Animation;
import animation.alpha.PositionAnimation;
import animation.alpha.RotationAnimation;
import animation.scene.SliderNode;
import app.core.context.AppContext;
import app.scene.api.Converter;
import app.scene.api.Movable;
import app.scene.api.Nameable;
import app.scene.node.InteractiveWidget;
import app.widget.expression.AnimatedValue;

/**
 * The AnimatedValue fields stay null until parseContent runs, so getters such as getWidth,
 * getAbsoluteX and getEffectiveVisibility need a parse first. Of these getters, only isClipped
 * tolerates a null attribute.
 */
public class GroupNode implements Nameable, Movable, AnimatedValue.AttributeHolder {

    public AppContext owner;
    /**
     * Receivers of every invalidate call this group makes, including child groups added by
     * setParent, so one change here cascades through the subtree.
     */
    public ArrayList<Movable> observers;
    /**
     * Alpha on a 0 to 255 scale, set at run time by setSpeed; getAbsoluteAlpha multiplies it with
     * alphaAttr.
     */
    public float alpha = 255.0f;
    public float rotation;
    public ArrayList<Animation> animations;
    public ArrayList<InteractiveWidget> buttons;
    public ArrayList<SliderNode> sliders;
    /**
     * Holds only images kept through addImageNode; images that go through addImage are linked to
     * this group but not stored here.
     */
    public ArrayList<MaskedImageView> images;
    public GroupNode parent;
    /**
     * The shift from setPosition and the offset from setOffset are stored apart, and getAbsoluteX
     * and getAbsoluteY add both on top of the parsed x and y.
     */
    public float shiftX;
    public float shiftY;
    public float offsetX;
    public float offsetY;
    public float rotationX;
    public float rotationY;
    /**
     * Multiplier in getEffectiveVisibility; zero hides the group whatever visibilityAttr says.
     */
    public float activeValue;
    public AnimatedValue layeredAttr;
    public AnimatedValue clipAttr;
    public AnimatedValue rotationAttr;
    public AnimatedValue rotationXAttr;
    public AnimatedValue rotationYAttr;
    public AnimatedValue visibilityAttr;
    public AnimatedValue xAttr;
    public AnimatedValue yAttr;
    public AnimatedValue widthAttr;
    public AnimatedValue heightAttr;
    public AnimatedValue alphaAttr;

    /**
     * Copied onto every child this group builds, including nested groups, before the child is
     * parsed.
     */
    public Object tag;
    public String name;
    /**
     * Maps a child element name to the parse method for it. Names must match exactly, and any tag
     * not in the map is passed over.
     */
    public HashMap<String, Converter<XmlPullParser, Void>> elementHandlers;

    public GroupNode(AppContext owner) {
        this.owner = owner;
        observers = new ArrayList<>();
        animations = new ArrayList<>();
        sliders = new ArrayList<>();
        buttons = new ArrayList<>();
        images = new ArrayList<>();
        // The handlers must exist before parseContent runs, since the parse loop looks up each
        // start tag in this map.
        registerElementHandlers();
    }

    /**
     * The static delegates below are what the anonymous handlers in registerElementHandlers call,
     * each passing the owning group as self.
     */
    public static void delegateParseGroup(GroupNode self, XmlPullParser parser) {
        self.parseGroup(parser);
    }

    public static void delegateParseButton(GroupNode self, XmlPullParser parser) {
        self.parseButton(parser);
    }

    public static void delegateParseSlider(GroupNode self, XmlPullParser parser) {
        self.parseSlider(parser);
    }

    public static void delegateParseImage(GroupNode self, XmlPullParser parser) {
        self.parseImage(parser);
    }

    public static void delegateParseText(GroupNode self, XmlPullParser parser) {
        self.parseText(parser);
    }

    public static void delegateParseImageNumber(GroupNode self, XmlPullParser parser) {
        self.parseImageNumber(parser);
    }

    public static void delegateParseAlphaAnimation(GroupNode self, XmlPullParser parser) {
        self.parseAlphaAnimation(parser);
    }

    public static void delegateParseRotationAnimation(GroupNode self, XmlPullParser parser) {
        self.parseRotationAnimation(parser);
    }

    public static void delegateParsePositionAnimation(GroupNode self, XmlPullParser parser) {
        self.parsePositionAnimation(parser);
    }

    public static void delegateParseFrame(GroupNode self, XmlPullParser parser) {
        self.parseFrame(parser);
    }

    public float getWidth() {
        return widthAttr.getValue();
    }

    /**
     * Changing active reruns the visibility branch of onPropertyChanged, so animations, sliders
     * and the published variable follow the new product.
     */
    @Override
    public void setActive(float active) {
        this.activeValue = active;
        onPropertyChanged("visibility", 0);
    }

    /**
     * Multiplies visibility through every ancestor, e.g. own 1, parent 0.5, active 1 gives 0.5,
     * and any zero along the chain gives 0.
     */
    public float getEffectiveVisibility() {
        float parentVisibility = parent != null ? parent.getEffectiveVisibility() : 1.0f;
        return visibilityAttr.getValue() * parentVisibility * activeValue;
    }

    /**
     * Links the image to this group and registers it by name, but does not add it to the images
     * list.
     */
    public final void addImage(MaskedImageView image) {
        image.setTag(tag);
        image.setParentGroup(this);
        if (image.getName() != null) {
            owner.elementsByName.put(image.getName(), image);
        }
    }

    public final void parseButton(XmlPullParser parser) {
        InteractiveWidget widget = new InteractiveWidget(owner);
        widget.setParentGroup(this);
        // The widget joins the owner's interactive elements and name map only when parseWidget
        // succeeds; its parent group is set before parsing either way.
        if (widget.parseWidget(parser, "Button")) {
            owner.interactiveElements.add(widget);
            if (widget.getName() != null) {
                owner.elementsByName.put(widget.getName(), widget);
            }
        }
    }

    @Override
    public void setVisibilityValue(float visibility) {
        visibilityAttr.setValue(visibility);
    }

    @Override
    public void setRotationX(float rotationX) {
        this.rotationX = rotationX;
        // Only observers are told; the rotation reaches descendants when they read
        // getAbsoluteRotationX.
        for (Movable movable : observers) {
            movable.invalidate("rotationX");
        }
    }

    @Override
    public void setPosition(float x, float y) {
        // Sets the shift added to the position and refreshes the children.
        shiftX = x;
        shiftY = y;
        for (Movable movable : observers) {
            movable.invalidate("x");
            movable.invalidate("y");
        }
        // Buttons are notified apart from observers so that their bounds are recomputed from the
        // new absolute position.
        for (InteractiveWidget widget : buttons) {
            widget.updateBounds();
        }
    }

    @Override
    public void setSpeed(float alpha) {
        this.alpha = alpha;
        for (Movable movable : observers) {
            movable.invalidate("alpha");
        }
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        for (Movable movable : observers) {
            movable.invalidate("rotation");
        }
    }

    @Override
    public void setRotationY(float rotationY) {
        this.rotationY = rotationY;
        for (Movable movable : observers) {
            movable.invalidate("rotationY");
        }
    }

    @Override
    public void setSize(float width, float height) {

    }

    @Override
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        for (Movable movable : observers) {
            movable.invalidate("x");
            movable.invalidate("y");
        }
        for (InteractiveWidget widget : buttons) {
            widget.updateBounds();
        }
    }

    @Override
    public void invalidate(String value) {
        for (Movable movable : observers) {
            movable.invalidate(value);
        }
    }

    @Override
    public void propagate(String value) {
        for (Movable movable : observers) {
            if (movable instanceof Nameable) {
                ((Nameable) movable).propagate(value);
            }
        }
    }

    /**
     * Accepts only "true", "false" and "toggle"; any other string leaves visibility unchanged, and
     * a null value throws a NullPointerException.
     */
    @Override
    public void setVisibility(String value) {
        if (value.equals("true")) {
            visibilityAttr.setValue(1.0f);
            return;
        }
        if (value.equals("false")) {
            visibilityAttr.setValue(0.0f);
            return;
        }
        if (value.equals("toggle")) {
            // Toggle turns only an exact 1.0 into 0; any other value, such as 0 or 0.5, becomes 1.
            if (visibilityAttr.getValue() == 1.0f) {
                visibilityAttr.setValue(0.0f);
                return;
            }

            visibilityAttr.setValue(1.0f);
        }
    }

    /**
     * Every key is forwarded to observers first. The x and y keys also refresh button bounds, and
     * the visibility key re-evaluates the full visibility product.
     */
    @Override
    public void onPropertyChanged(String key, float value) {
        for (Movable movable : observers) {
            movable.invalidate(key);
        }

        if (key.equals("x") || key.equals("y")) {
            for (InteractiveWidget widget : buttons) {
                widget.updateBounds();
            }
        }

        if (key.equals("visibility")) {
            // Uses the effective product rather than visibilityAttr alone, so a hidden parent or
            // active of 0 also hides here.
            if (getEffectiveVisibility() != 0.0f) {
                this.show();
                for (SliderNode slider : sliders) {
                    slider.setVisibility("true");
                }
            } else {
                this.hide();
                for (SliderNode slider : sliders) {
                    slider.setVisibility("false");
                }
            }

            if (name != null) {
                // Publishes the product as text, e.g. a group named "menu" that is fully visible
                // sets "menu.visibility" to "1.0".
                owner.setVariable(name + ".visibility", "" + getEffectiveVisibility());
            }
        }
    }

    public final void parseFrame(XmlPullParser parser) {
        ClickGuardView view = new ClickGuardView(owner);
        // The frame is tagged, linked and registered only when its attributes load.
        if (view.loadAttributes(parser, "Frame")) {
            view.setTag(tag);
            view.setParentGroup(this);
            if (view.getName() != null) {
                owner.elementsByName.put(view.getName(), view);
            }
        }
    }

    public final void parseAlphaAnimation(XmlPullParser parser) {
        AlphaTimeline timeline = new AlphaTimeline(this);
        // A timeline that parses is added both to the owner and to this group's list, so show,
        // hide and reset reach it.
        if (timeline.parse(parser)) {
            owner.addAnimation(timeline);
            animations.add(timeline);
        }
    }

    public final void parseImage(XmlPullParser parser) {
        MaskedImageView imageView = new MaskedImageView(owner);
        // The image is kept in this group's own list only when layered is exactly 1 and the image
        // names no xfermode. In every other case it is linked and registered through addImage.
        if (imageView.parseAttributes(parser, "Image")) {
            // Layered groups keep plain images for themselves; others are registered directly.
            if (layeredAttr.getValue() != 1.0f || !TextUtils.isEmpty(imageView.getXfermodeName())) {
                addImage(imageView);
                return;
            }

            addImageNode(imageView);
        }
    }

    public final void addImageNode(MaskedImageView imageView) {
        this.images.add(imageView);
    }

    public final void parseText(XmlPullParser parser) {
        TextNode textNode = new TextNode(owner);
        if (textNode.inflate(parser, "Text")) {
            textNode.setTag(tag);
            textNode.setParentGroup(this);
            if (textNode.getName() != null) {
                owner.elementsByName.put(textNode.getName(), textNode);
            }
        }
    }

    public final void parseImageNumber(XmlPullParser parser) {
        BitmapController numberNode = new BitmapController(owner);
        if (numberNode.inflate(parser, "ImageNumber")) {
            numberNode.setTag(tag);
            numberNode.setParentGroup(this);
            if (numberNode.getName() != null) {
                owner.elementsByName.put(numberNode.getName(), numberNode);
            }
        }
    }

    @Override
    public AppContext getConverter() {
        return owner;
    }

    public ArrayList<Movable> getObservers() {
        return observers;
    }

    /**
     * Subscribes this group to the parent's invalidations; a null parent throws a
     * NullPointerException.
     */
    public void setParent(GroupNode parent) {
        this.parent = parent;
        parent.addObserver(this);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void addObserver(Movable movable) {
        observers.add(movable);
    }

    public ArrayList<MaskedImageView> getImages() {
        return images;
    }

    /**
     * Takes a share of 255 from the parent chain and rounds to the nearest whole value. For
     * example, a parent result of 128 with alphaAttr 255 and alpha 255 gives 255 × (128/255) × 1 +
     * 0.5 = 128.5, truncated to 128.
     */
    public float getAbsoluteAlpha() {
        // This is a computed value based on all our parents weighted.
        float parentOpacity = parent != null ? parent.getAbsoluteAlpha() / 255 : 1.0f;
        return (int) ((alphaAttr.getValue() * parentOpacity * alpha / 255) + 0.5f);
    }

    /**
     * Sums rotations up the chain, e.g. parent 30 plus own attribute 15 plus run-time 5 gives 50.
     */
    public float getAbsoluteRotation() {
        // This is a computed value based on all our parents rotation accumulated.
        float parentRotation = parent != null ? parent.getAbsoluteRotation() : 0.0f;
        return parentRotation + rotationAttr.getValue() + rotation;
    }

    public void addPositionListener(InteractiveWidget widget) {
        buttons.add(widget);
    }

    public final void parseRotationAnimation(XmlPullParser parser) {
        RotationAnimation rotationAnimation = new RotationAnimation(this);
        if (rotationAnimation.parse(parser)) {
            owner.addAnimation(rotationAnimation);
            animations.add(rotationAnimation);
        }
    }

    public final void parsePositionAnimation(XmlPullParser parser) {
        PositionAnimation positionAnimation = new PositionAnimation(this);
        if (positionAnimation.parse(parser)) {
            owner.addAnimation(positionAnimation);
            animations.add(positionAnimation);
        }
    }

    /**
     * Unlike the other children, a slider is also kept in this group's sliders list, so visibility
     * changes can switch it on and off.
     */
    public final void parseSlider(XmlPullParser parser) {
        SliderNode sliderNode = new SliderNode(owner);
        if (sliderNode.parse(parser, "Slider")) {
            owner.interactiveElements.add(sliderNode);
            if (sliderNode.getName() != null) {
                owner.elementsByName.put(sliderNode.getName(), sliderNode);
            }
            sliders.add(sliderNode);
        }
    }

    /**
     * Resets only the animations parsed into this group; child groups' animations are not touched
     * here.
     */
    @Override
    public void reset() {
        for (Animation animation : animations) {
            animation.reset();
        }
    }

    /**
     * Any action other than "play" or "stop" does nothing.
     */
    @Override
    public void setAnimation(String action) {
        if (action.equals("play")) {
            show();
        } else if (action.equals("stop")) {
            hide();
        }
    }

    /**
     * Adds the parsed x, offset and shift to the parent's absolute x, e.g. parent at 10 with own x
     * 5, offset 2 and shift 3 gives 20.
     */
    public float getAbsoluteX() {
        float parentX = parent != null ? parent.getAbsoluteX() : 0.0f;
        return parentX + xAttr.getValue() + offsetX + shiftX;
    }

    public float getAbsoluteY() {
        float parentY = parent != null ? parent.getAbsoluteY() : 0.0f;
        return parentY + yAttr.getValue() + offsetY + shiftY;
    }

    public float getHeight() {
        return heightAttr.getValue();
    }

    public float getAbsoluteRotationX() {

        float parentRotationX = parent != null ? parent.getAbsoluteRotationX() : 0.0f;
        return parentRotationX + rotationXAttr.getValue() + rotationX;
    }

    public float getAbsoluteRotationY() {

        float parentRotationY = parent != null ? parent.getAbsoluteRotationY() : 0.0f;
        return parentRotationY + rotationYAttr.getValue() + rotationY;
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
    public String getName() {
        return name;
    }

    /**
     * Only an exact value of 1 counts as clipped; a group without a parsed clip attribute reports
     * false.
     */
    public boolean isClipped() {
        return clipAttr != null && clipAttr.getValue() == 1.0f;
    }

    public final void parseGroup(XmlPullParser parser) {
        GroupNode node = new GroupNode(owner);
        node.setTag(tag);
        // The child gets this group's tag before parsing, so its own children inherit it. The link
        // to this parent and the name registration happen only if parsing succeeds, but children
        // registered while it parsed stay registered with the owner.
        if (node.parseContent(parser, "Group")) {
            node.setParent(this);
            if (node.getName() != null) {
                owner.elementsByName.put(node.getName(), node);
            }
        }
    }

    /**
     * The tag argument is the closing element name that ends this group. It shadows the tag field,
     * which still supplies the value handed to children.
     */
    public boolean parseContent(XmlPullParser parser, String tag) {

        try {
            name = parser.getAttributeValue(null, "name");

            xAttr = new AnimatedValue(owner, "x", parser.getAttributeValue(null, "x"), 0.0f, null, true);
            yAttr = new AnimatedValue(owner, "y", parser.getAttributeValue(null, "y"), 0.0f, null, true);

            // A "w" attribute wins over "width", and "h" over "height"; a missing value falls back
            // to the default passed in, here 0.
            String width = parser.getAttributeValue(null, "w");
            if (width == null) {
                width = parser.getAttributeValue(null, "width");
            }

            String height = parser.getAttributeValue(null, "h");
            if (height == null) {
                height = parser.getAttributeValue(null, "height");
            }
            widthAttr = new AnimatedValue(owner, "width", width, 0.0f, null, true);
            heightAttr = new AnimatedValue(owner, "height", height, 0.0f, null, true);

            // The alpha default is 255, matching the 0 to 255 scale used by getAbsoluteAlpha.
            alphaAttr = new AnimatedValue(owner, "alpha", parser.getAttributeValue(null, "alpha"), 255.0f, null, false);

            // "rotation" wins over "angle" when both are given.
            String angle = parser.getAttributeValue(null, "rotation");
            if (angle == null) {
                angle = parser.getAttributeValue(null, "angle");
            }
            rotationAttr = new AnimatedValue(owner, "rotation", angle, 0.0f, null, false);
            rotationXAttr = new AnimatedValue(owner, "rotationX", parser.getAttributeValue(null, "rotationX"), 0.0f, null, false);
            rotationYAttr = new AnimatedValue(owner, "rotationY", parser.getAttributeValue(null, "rotationY"), 0.0f, null, false);
            // Only the value at parse time is kept; the AnimatedValue is discarded, so later
            // changes come only through setActive.
            activeValue = new AnimatedValue(owner, "active", parser.getAttributeValue(null, "active"), 1.0f, null, false).getValue();
            visibilityAttr = new AnimatedValue(owner, "visibility", parser.getAttributeValue(null, "visibility"), 1.0f, null, false);
            layeredAttr = new AnimatedValue(owner, "layered", parser.getAttributeValue(null, "layered"), 0.0f, null, false);
            clipAttr = new AnimatedValue(owner, "clip", parser.getAttributeValue(null, "clip"), 0.0f, null, false);

            int token;
            while ((token = parser.next()) != XmlPullParser.END_DOCUMENT) {
                switch (token) {
                    case XmlPullParser.START_TAG:
                        // Every start tag is looked up, including ones nested inside elements
                        // without a handler, so such nested children are still parsed into this
                        // group.
                        Converter<XmlPullParser, Void> c = elementHandlers.get(parser.getName());
                        if (c != null) {
                            c.convert(parser);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A nested Group is consumed by its own parseContent through the handler,
                        // so the first matching end tag seen here belongs to this group.
                        if (parser.getName().equals(tag)) {
                            // The attributes are bound only after the whole element has been read,
                            // so changes made by children during parsing do not call back into
                            // this group.
                            bindAttributes();
                            return true;
                        }
                        break;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Reached also when the document ends without the closing tag, in which case
        // bindAttributes is never called.
        return false;
    }

    public void registerElementHandlers() {
        // Calling this again replaces the whole map with the ten default handlers.
        elementHandlers = new HashMap<>();
        elementHandlers.put("Image", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser t) {
                delegateParseImage(GroupNode.this, t);
                return null;
            }
        });
        elementHandlers.put("Frame", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser t) {
                delegateParseFrame(GroupNode.this, t);
                return null;
            }
        });
        elementHandlers.put("Text", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser t) {
                delegateParseText(GroupNode.this, t);
                return null;
            }
        });
        elementHandlers.put("ImageNumber", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser t) {
                delegateParseImageNumber(GroupNode.this, t);
                return null;
            }
        });
        elementHandlers.put("Slider", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser t) {
                delegateParseSlider(GroupNode.this, t);
                return null;
            }
        });
        elementHandlers.put("Button", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser t) {
                delegateParseButton(GroupNode.this, t);
                return null;
            }
        });
        elementHandlers.put("Group", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser t) {
                delegateParseGroup(GroupNode.this, t);
                return null;
            }
        });
        elementHandlers.put("PositionAnimation", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser t) {
                delegateParsePositionAnimation(GroupNode.this, t);
                return null;
            }
        });
        elementHandlers.put("AlphaAnimation", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser t) {
                delegateParseAlphaAnimation(GroupNode.this, t);
                return null;
            }
        });
        elementHandlers.put("RotationAnimation", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser t) {
                delegateParseRotationAnimation(GroupNode.this, t);
                return null;
            }
        });
    }

    /**
     * Registers this group as the holder of nine of its values. The layered and clip values are
     * not bound here, and active is never kept as an AnimatedValue at all.
     */
    public void bindAttributes() {
        xAttr.setAttributeHolder(this);
        yAttr.setAttributeHolder(this);
        widthAttr.setAttributeHolder(this);
        heightAttr.setAttributeHolder(this);
        alphaAttr.setAttributeHolder(this);
        rotationAttr.setAttributeHolder(this);
        rotationXAttr.setAttributeHolder(this);
        rotationYAttr.setAttributeHolder(this);
        visibilityAttr.setAttributeHolder(this);
    }
}
