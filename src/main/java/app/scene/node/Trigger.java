package app.scene.node;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;

/**
 * A "Trigger" element: its actions, run in order when it fires. "event" names the touch that
 * fires it on a button ("down", "up", "click", "double"); "name" lets a TriggerList fire it by
 * name. The actions are the child tags Action (target "name.property" and value), Command,
 * Expression, Sound and SoundAction.
 */
public class Trigger {

    public AppContext host;
    public String event;
    public String name;
    public ArrayList<ActionNode> actions = new ArrayList<>();

    public Trigger(AppContext host) {
        this.host = host;
    }

    /**
     * Reads until the end tag named tag; actions that fail to parse are left out. Returns false
     * when the document ends first or parsing throws.
     */
    public boolean parse(XmlPullParser parser, String tag) {
        // The attributes must be read now, while the parser still stands on the Trigger start tag;
        // next() moves it on.
        event = parser.getAttributeValue(null, "event");
        name = parser.getAttributeValue(null, "name");
        try {
            // This local shadows the event field, which already holds the attribute.
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    ActionNode action = createAction(parser.getName());
                    // Each action reads its own children and end tag; one that fails to parse is
                    // dropped and reading goes on.
                    if (action != null && action.parseAction(parser, parser.getName())) {
                        actions.add(action);
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            // Any failure ends parsing with false; the actions read before it stay in the list.
            t.printStackTrace();
        }
        return false;
    }

    public final ActionNode createAction(String tag) {
        switch (tag) {
            case "Action":
                return new ActionNode(host);
            case "Command":
                return new CommandNode(host);
            case "Expression":
                return new ExpressionNode(host);
            case "Sound":
                return new SoundNode(host);
            case "SoundAction":
                return new SoundActionNode(host);
            default:
                // An unknown tag gives no action, but the loop still looks at its child tags as
                // possible actions.
                return null;
        }
    }

    public void fire() {
        for (ActionNode action : actions) {
            action.execute();
        }
    }
}
