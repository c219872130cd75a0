/*
 * Moves a Movable along a keyframed path. parse reads Position elements into keyframes and takes
 * the largest time as the duration. applyAt finds the keyframes around the elapsed time and
 * interpolates x and y linearly, calling setPosition only when the result differs from the last
 * position applied.
 */
package animation.alpha;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.scene.api.Movable;
import app.widget.expression.AnimatedValue;

public class PositionAnimation extends Animation {

	public ArrayList<PositionKeyframe> keyframes;
	public long duration;
	public Movable owner;

	public PositionAnimation(Movable owner) {
		this.owner = owner;
		keyframes = new ArrayList<PositionKeyframe>();
		// -1 marks that nothing has been applied yet, so the first apply sets the position unless
		// it is exactly -1.
		lastX = -1;
		lastY = -1;
	}
	
	public final void addKeyframe(AnimatedValue x, AnimatedValue y, long time) {
		PositionKeyframe key = new PositionKeyframe(x, y, time);
		keyframes.add(key);
	}

	@Override
	public boolean parse(XmlPullParser pullParser) {

		try {
			// Moves past the current event before looking at tags. Returns true at the closing
			// PositionAnimation tag, and false at end of document or on a parser or IO error.
			int eventType = pullParser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_TAG:
					
					if (pullParser.getName().equals("Position"))
					{
						
						AnimatedValue x = new AnimatedValue(owner.getConverter(), null, pullParser.getAttributeValue(null, "x"), 0,null,true);
						AnimatedValue y = new AnimatedValue(owner.getConverter(), null, pullParser.getAttributeValue(null, "y"), 0,null,true);
						// A missing or non-numeric time makes Long.parseLong throw
						// NumberFormatException, which is not caught here.
						long t = Long.parseLong(pullParser.getAttributeValue(null, "time"));
						if(t > duration)
							duration = t;
						addKeyframe(x, y, t);
					}
							

					break;

				case XmlPullParser.END_TAG:

					if (pullParser.getName().equals("PositionAnimation"))
						return true;
					break;

				default:
					break;
				}
				eventType = pullParser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;

	}

	public float lastX, lastY;
	@Override
	public void applyAt(long elapsed) {
		
		float prevX = 0;
		float prevY = 0;
		long t = 0;
		
		int count = keyframes.size();
		// Relies on the keyframes being in ascending time order, as parse appends them. If elapsed
		// is past every keyframe, nothing is applied.
		for (int i = 0; i < count; i++) {
			PositionKeyframe k = keyframes.get(i);
			if (elapsed > k.time) {
				prevX = k.x.getValue();
				prevY = k.y.getValue();
				t = k.time;
			}
			else if(elapsed == k.time)
			{
				if(!Float.valueOf(k.x.getValue()).equals(lastX) || !Float.valueOf(k.y.getValue()).equals(lastY)) {
					owner.setPosition(k.x.getValue(),k.y.getValue());
					lastX = k.x.getValue();
					lastY = k.y.getValue();
				}
				return;
			}
			else
			{
				// interpolate between the previous keyframe and this one
				float progress = (1f*(elapsed - t))/(k.time - t);
				// Example: with x=0 at 0 and x=100 at 1000, an elapsed of 250 gives progress 0.25
				// and x 25. Before the first keyframe, the start point is (0,0) at time 0.
				float x = prevX + ((k.x.getValue() - prevX)*progress);
				float y = prevY + ((k.y.getValue() - prevY)*progress);
				if(!Float.valueOf(x).equals(lastX) || !Float.valueOf(y).equals(lastY)) {
					owner.setPosition(x,y);
					lastX = x;
					lastY = y;
					}
				return;
			}
		}

		
		
	}

	public static class PositionKeyframe {
		public AnimatedValue x, y;
		public long time;

		public PositionKeyframe(AnimatedValue x, AnimatedValue y, long time) {
			this.x = x;
			this.y = y;
			this.time = time;
		}
	}


	@Override
	public long getDuration() {
		return duration;
	}
}
