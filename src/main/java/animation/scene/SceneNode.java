/*
 * Holds one scene's drawable children and its optional trigger, built from XML and then shown or
 * finished as a unit. parseUntilTag walks parser events and looks up each start tag name in
 * tagParsers, whose entries go through the static invoke methods to a parse method. That method
 * builds a node and, only if the node accepts its tag, attaches it to parentGroup when one is set
 * or else to the renderer, then records it in children. show and finish then switch every child
 * and the active flag on or off.
 */
package animation.scene;

import app.core.context.AppContext;
import app.scene.api.Converter;
import app.scene.api.Movable;
import app.media.texture.ClickGuardView;
import app.media.texture.GroupNode;
import app.media.texture.BitmapController;
import app.media.texture.MaskedImageView;
import app.engine.ui.element.Renderer;
import app.media.texture.TextNode;
import app.scene.node.Trigger;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class SceneNode {
	public AppContext context;
	/**
	 * Taken from the context once at construction, so a later change to context.renderer is not
	 * seen here.
	 */
	public Renderer renderer;

	public boolean active;

	public ArrayList<Movable> children;

	public HashMap<String, Converter<XmlPullParser, Void>> tagParsers;

	/**
	 * Must be set before parsing for new children to attach under this group instead of directly
	 * to the renderer; children already parsed are not moved.
	 */
	public GroupNode parentGroup;

	public Trigger trigger;

	public SceneNode(AppContext context) {
		this.context = context;
		this.renderer = context.renderer;
		this.children = new ArrayList<Movable>();
		initTagParsers();
	}

	/**
	 * Every child is hidden or reset first, then its visibility and active values are zeroed, the reverse of
	 * show().
	 */
	public void finish(boolean hideScene) {
		for (Movable mov: children) {
			if (hideScene)
				mov.hide();
			else
				mov.reset();
			mov.setVisibilityValue(0);
			mov.setActive(0);
		}
		active = false;
	}

	public boolean isActive() {
		return active;
	}

	public void setParentGroup(GroupNode parentGroup) {
		this.parentGroup = parentGroup;
	}

	public final void parseTrigger(XmlPullParser parser) {
		trigger = new Trigger(context);
		// Each Trigger tag replaces the previous trigger, and a failed parse leaves none, so
		// show() then fires nothing.
		if (!trigger.parse(parser, "Trigger"))
			trigger = null;
	}

	public final void parseImage(XmlPullParser parser) {
		MaskedImageView maskedImage = new MaskedImageView(context);
		// A node whose parse returns false is dropped: it is neither attached nor added to
		// children.
		if (maskedImage.parseAttributes(parser, "Image")) {
			if (parentGroup != null)
				maskedImage.setParentGroup(parentGroup);
			else
				renderer.addNode(maskedImage);

			children.add(maskedImage);
		}
	}

	public final void parseFrame(XmlPullParser parser) {
		ClickGuardView frame = new ClickGuardView(context);
		if (frame.loadAttributes(parser, "Frame")) {
			if (parentGroup != null)
				frame.setParentGroup(parentGroup);
			else
				renderer.addNode(frame);

			children.add(frame);
		}
	}

	public final void parseText(XmlPullParser parser) {
		TextNode textNode = new TextNode(context);
		if (textNode.inflate(parser, "Text")) {
			if (parentGroup != null)
				textNode.setParentGroup(parentGroup);
			else
				renderer.addNode(textNode);

			children.add(textNode);
		}
	}

	public final void parseImageNumber(XmlPullParser parser) {
		BitmapController number = new BitmapController(context);
		if (number.inflate(parser, "ImageNumber")) {
			if (parentGroup != null)
				number.setParentGroup(parentGroup);
			else
				renderer.addNode(number);

			children.add(number);
		}
	}

	public final void parseGroup(XmlPullParser parser) {
		GroupNode group = new GroupNode(context);
		if (group.parseContent(parser, "Group")) {
			if (parentGroup != null)
				group.setParent(parentGroup);
			else
				renderer.addNode(group);

			children.add(group);
		}
	}

	// dispatches each start tag to its registered parser until the given closing tag
	public boolean parseUntilTag(XmlPullParser parser, String tag) {
		int eventType = 0;
		try {
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					// Tags with no entry are skipped, but the walk continues, so start tags nested
					// inside them are still dispatched.
					Converter<XmlPullParser, Void> converter = tagParsers.get(parser.getName());
					if (converter != null)
						converter.convert(parser);
				} else if (eventType == XmlPullParser.END_TAG) {
					// End tags with other names are ignored; true is returned only at the matching
					// closing tag.
					if (parser.getName().equals(tag))
						return true;
				}
			}
		} catch (Throwable t) { t.printStackTrace(); }
		// Reached when the document ends before the closing tag.
		return false;
	}

	public void moveChildren(float x, float y) {
		for (Movable child: children) {
			// Every child receives the same coordinates.
			child.setPosition(x, y);
		}
	}

	public void show() {

		for (Movable mov: children) {
			// Visibility and active are set to 1 before show(), matching the zeroing done in finish().
			mov.setVisibilityValue(1);
			mov.setActive(1);
			mov.show();
		}
		// Fired only after all children have been shown.
		if (trigger != null)
			trigger.fire();
		active = true;
	}

	/**
	 * Run by the constructor; calling it again replaces the map with a fresh one holding the same
	 * six entries.
	 */
	public final void initTagParsers() {
		tagParsers = new HashMap<String, Converter<XmlPullParser, Void>>();
		tagParsers.put("Image", new Converter<XmlPullParser, Void>() {
			@Override
			public Void convert(XmlPullParser parser) {
				invokeImage(SceneNode.this, parser);
				return null;
			}
		});
		tagParsers.put("Frame", new Converter<XmlPullParser, Void>() {
			@Override
			public Void convert(XmlPullParser parser) {
				invokeFrame(SceneNode.this, parser);
				return null;
			}
		});
		tagParsers.put("Text", new Converter<XmlPullParser, Void>() {
			@Override
			public Void convert(XmlPullParser parser) {
				invokeText(SceneNode.this, parser);
				return null;
			}
		});
		tagParsers.put("ImageNumber", new Converter<XmlPullParser, Void>() {
			@Override
			public Void convert(XmlPullParser parser) {
				invokeImageNumber(SceneNode.this, parser);
				return null;
			}
		});
		tagParsers.put("Group", new Converter<XmlPullParser, Void>() {
			@Override
			public Void convert(XmlPullParser parser) {
				invokeGroup(SceneNode.this, parser);
				return null;
			}
		});
		tagParsers.put("Trigger", new Converter<XmlPullParser, Void>() {
			@Override
			public Void convert(XmlPullParser parser) {
				invokeTrigger(SceneNode.this, parser);
				return null;
			}
		});
	}

	/**
	 * Each static wrapper only forwards to the matching instance parse method on the given node.
	 */
	public static void invokeTrigger(SceneNode node, XmlPullParser parser) {
		node.parseTrigger(parser);
	}

	public static void invokeImage(SceneNode node, XmlPullParser parser) {
		node.parseImage(parser);
	}

	public static void invokeFrame(SceneNode node, XmlPullParser parser) {
		node.parseFrame(parser);
	}

	public static void invokeText(SceneNode node, XmlPullParser parser) {
		node.parseText(parser);
	}

	public static void invokeImageNumber(SceneNode node, XmlPullParser parser) {
		node.parseImageNumber(parser);
	}

	public static void invokeGroup(SceneNode node, XmlPullParser parser) {
		node.parseGroup(parser);
	}
}
