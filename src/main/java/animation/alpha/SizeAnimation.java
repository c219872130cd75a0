/*
 * Resizes a Movable from keyframes, working like the position animation. parse turns Size elements
 * with w, h and time into keyframes, and the largest time becomes the duration. applyAt
 * interpolates width and height linearly and calls setSize only when the result changes.
 */
package animation.alpha;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.scene.api.Movable;
import app.widget.expression.AnimatedValue;

public class SizeAnimation extends Animation {

	public ArrayList<SizeKeyframe> keyframes;
	public long duration;
	public Movable owner;

	public SizeAnimation(Movable owner) {
		this.owner = owner;
		keyframes = new ArrayList<SizeKeyframe>();
		// -1 means that no size has been applied yet.
		lastW = -1;
		lastH = -1;
	}
	
	public final void addKeyframe(AnimatedValue w, AnimatedValue h, long time) {
		SizeKeyframe key = new SizeKeyframe(w, h, time);
		keyframes.add(key);
	}

	@Override
	public boolean parse(XmlPullParser pullParser) {

		try {
			int eventType = pullParser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_TAG:
					
					if (pullParser.getName().equals("Size"))
					{
						
						AnimatedValue x = new AnimatedValue(owner.getConverter(), null, pullParser.getAttributeValue(null, "w"), 0,null,true);
						AnimatedValue y = new AnimatedValue(owner.getConverter(), null, pullParser.getAttributeValue(null, "h"), 0,null,true);
						// A missing or non-numeric time throws NumberFormatException out of parse.
						// XML and IO errors are printed and return false, as does reaching the end
						// of the document without a closing SizeAnimation tag.
						long t = Long.parseLong(pullParser.getAttributeValue(null, "time"));
						if(t > duration)
							duration = t;
						addKeyframe(x, y, t);
					}
							

					break;

				case XmlPullParser.END_TAG:

					if (pullParser.getName().equals("SizeAnimation"))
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

	public float lastW, lastH;
	@Override
	public void applyAt(long elapsed) {
		
		// These locals hold the previous keyframe's size and time, not the last applied size,
		// which lastW and lastH keep.
		float lastX = 0;
		float lastY = 0;
		long t = 0;
		
		int count = keyframes.size();
		// Walks the keyframes in list order, so they must be in ascending time. Past the last
		// keyframe, nothing changes.
		for (int i = 0; i < count; i++) {
			SizeKeyframe k = keyframes.get(i);
			if (elapsed > k.time) {
				lastX = k.w.getValue();
				lastY = k.h.getValue();
				t = k.time;
			}
			else if( elapsed == k.time)
			{
				if(!Float.valueOf( k.w.getValue()).equals(lastW) || !Float.valueOf( k.h.getValue()).equals(lastH)) 
				{
					owner.setSize(k.w.getValue(),k.h.getValue());
					lastW = k.w.getValue();
					lastH = k.h.getValue();
				}
				return;
			}
			else
			{
				// interpolate between the previous keyframe and this one
				float progress = (1f*(elapsed - t))/(k.time - t);
				// Example: with width 100 at 0 and 300 at 400, an elapsed of 100 gives progress
				// 0.25 and width 150.
				float x = lastX + ((k.w.getValue() - lastX)*progress);
				float y = lastY + ((k.h.getValue() - lastY)*progress);
				if(!Float.valueOf( x).equals(lastW) || !Float.valueOf( y).equals(lastH)) 
				{
					owner.setSize(x,y);
					lastW = x;
					lastH = y;
				}
				return;
			}
		}

		
		
	}

	public static class SizeKeyframe {
		public AnimatedValue w, h;
		public long time;

		public SizeKeyframe(AnimatedValue w, AnimatedValue h, long time) {
			this.w = w;
			this.h = h;
			this.time = time;
		}
	}
	

	@Override
	public long getDuration() {
		return duration;
	}
}
