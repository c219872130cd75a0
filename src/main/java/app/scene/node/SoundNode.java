/*
 * An action that plays a sound file whose path is joined onto the scene's base path, using volume,
 * loop and keep-current settings read from the tag. parseAction asks the bridge to load the file
 * up front, so execute only passes the stored settings to play.
 */
package app.scene.node;

import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;

public class SoundNode extends ActionNode{
	
	public String soundName;
	public float volume = 1;
	public boolean loop = false;
	public boolean keepCurrent = false;

	public SoundNode(AppContext context) {
		super(context);
	}
	
	@Override
	public boolean parseAction(XmlPullParser p, String tag) {
		try{
			soundName = p.getAttributeValue(null, "sound");
			// A tag with no sound attribute is rejected before anything is loaded.
			if (soundName == null) return false;
			soundName = sceneController.basePath + soundName;
			sceneController.bridge.load(soundName);
			String volume = p.getAttributeValue(null, "volume");
			if (volume != null)
				this.volume = Float.parseFloat(volume);
			String loop = p.getAttributeValue(null, "loop");
			if (loop != null)
				this.loop = Boolean.parseBoolean(loop);
			String keepCur = p.getAttributeValue(null, "keepCur");
			if (keepCur != null)
				this.keepCurrent = Boolean.parseBoolean(keepCur);
			return true;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void execute() {
		sceneController.bridge.play(soundName, volume, loop, keepCurrent);
	}

}
