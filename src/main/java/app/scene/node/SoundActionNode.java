/*
 * Acts on a named sound through the AppContext instead of on an element property. parseAction
 * reads name, src and the play, sound and reset expressions plus the shared scene attributes, and
 * execute replaces the inherited one, so no condition or delay applies.
 */
package app.scene.node;

import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;
import app.widget.expression.AnimatedValue;

public class SoundActionNode extends ActionNode {
    public String soundName;
    public AnimatedValue soundProperty;
    public AnimatedValue playProperty;
    public AnimatedValue resetProperty;
    public String src;

    public SoundActionNode(AppContext sceneController) {
        super(sceneController);
    }

    @Override
    public boolean parseAction(XmlPullParser parser, String endTag) {
        try {
            soundName = parser.getAttributeValue(null, "name");
            src = parser.getAttributeValue(null, "src");
            // The "play" attribute feeds soundProperty and the "sound" attribute feeds
            // playProperty; execute reads -1 from playProperty as no level given.
            soundProperty = new AnimatedValue(sceneController, "play", parser.getAttributeValue(null, "play"), -1f, null, false);
            playProperty = new AnimatedValue(sceneController, "sound", parser.getAttributeValue(null, "sound"), -1f, null, false);
            resetProperty = new AnimatedValue(sceneController, "reset", parser.getAttributeValue(null, "reset"), 1f, null, false);
            parseSceneAttributes(parser);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void execute() {
        // For example sound="0.5" sets and applies level 0.5 without calling playSound; otherwise
        // a src is loaded from basePath and played with flag true, and without one the play flag
        // is whether play reads exactly 1.
        if (playProperty.getValue() != -1) {
            float v = playProperty.getValue();
            sceneController.setSoundLevel(soundName, v);
            sceneController.applySoundLevel(soundName, v);
        } else if (src != null) {
            // extend contributes its value, or an empty string when absent.
            sceneController.loadSound(soundName, sceneController.basePath + src, scene, sceneType, extend != null ? extend.getValue() : "", report);
            sceneController.playSound(soundName, true, resetProperty.getValue() == 1f);
        } else {
            sceneController.playSound(soundName, soundProperty.getValue() == 1, resetProperty.getValue() == 1f);
        }
    }
}
