/*
 * Publishes the wall-clock time modulo one hour as the owner's time variable on each tick,
 * beginning at construction.
 */
package animation.alpha;

import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;

public class TimeAnimation extends Animation {

	public AppContext owner;
	public TimeAnimation(AppContext owner) {
		this.owner = owner;
		start();
	}

	@Override
	public boolean parse(XmlPullParser pullParser) {
		return false;
	}

	@Override
	public void applyAt(long elapsed) {
		owner.setVariable("time",""+ System.currentTimeMillis()%3600000L);
	}

	@Override
	public long getDuration() {
		// A one-frame duration makes tick wrap every frame, which is harmless because applyAt
		// ignores elapsed.
		return owner.frameInterval;
	}
}
