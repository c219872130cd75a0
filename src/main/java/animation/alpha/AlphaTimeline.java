/*
 * Drives a target's alpha over time from keyframes read out of XML. parse collects Alpha tags into
 * keyframes and records the latest keyframe time as duration. applyAt then finds the keyframes on
 * either side of a given time, interpolates linearly between them, and passes the result to
 * target.setSpeed only when it differs from the last value sent.
 */
package animation.alpha;

import app.scene.api.Movable;
import app.widget.expression.AnimatedValue;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AlphaTimeline extends Animation {

	public Movable target;
	/**
	 * Last value sent to the target; starting at -1 means the first computed value is sent unless
	 * it is itself -1.
	 */
	public float lastAlpha;
	public ArrayList<Keyframe> keyframes;

	/**
	 * Largest keyframe time seen by parse, 0 if no Alpha tag was read; keyframes added directly
	 * through addKeyframe do not change it.
	 */
	public long duration;

	public static class Keyframe {
		public AnimatedValue alpha;
		public long time;

		public Keyframe(AnimatedValue alpha, long time) {
			this.alpha = alpha;
			this.time = time;
		}
	}

	public AlphaTimeline(Movable target) {
		this.target = target;
		keyframes = new ArrayList<AlphaTimeline.Keyframe>();
		lastAlpha = -1.0f;
	}

	public final void addKeyframe(AnimatedValue alpha, long time) {
		Keyframe keyframe = new Keyframe(alpha, time);
		keyframes.add(keyframe);
	}

	@Override
	public boolean parse(XmlPullParser parser) {
		try {
			int eventType = 0;
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("Alpha")) {
						AnimatedValue alpha = new AnimatedValue(target
								.getConverter(), null, parser.getAttributeValue(null,"a"), 0.0f,
								null, false);
						// The time attribute must parse as a long; otherwise NumberFormatException
						// leaves parse, since only XML and IO exceptions are caught.
						long keyframeTime = Long.parseLong(parser.getAttributeValue(null,"time"));
						if (keyframeTime > duration)
							duration = keyframeTime;
						addKeyframe(alpha, keyframeTime);
					}
				}
				else if (eventType == XmlPullParser.END_TAG) {
					// Returns true only at the closing AlphaAnimation tag; reaching document end
					// or a caught exception returns false, keeping the keyframes parsed so far.
					if (parser.getName().equals("AlphaAnimation"))
						return true;
				}
			}
		} catch (XmlPullParserException e) { e.printStackTrace(); }
		catch (IOException e) { e.printStackTrace(); }
		return false;
	}

	@Override
	public void applyAt(long currentTime) {
		int keyframesCount = keyframes.size();
		float keyframeValue = 0, keyframeDelta;
		long keyframeTime = 0;
		for (int i=0; i<keyframesCount; i++) {
			Keyframe keyframe = keyframes.get(i);
			// Keyframes strictly before currentTime become the previous point, which relies on
			// keyframes being in ascending time order; with none before, the previous point is
			// value 0 at time 0.
			if (currentTime > keyframe.time) {
				keyframeValue = keyframe.alpha.getValue();
				keyframeTime = keyframe.time;
				continue;
			}

			// An exact keyframe time uses its value directly; otherwise the value is interpolated,
			// e.g. previous 0.2 at 100, this 1.0 at 300, currentTime 200 gives 0.2 + 0.8 × 100/200
			// = 0.6.
			if (currentTime == keyframe.time) {
				if (!((Float)keyframe.alpha.getValue()).equals(lastAlpha)) {
					target.setSpeed(keyframe.alpha.getValue());
					lastAlpha = keyframe.alpha.getValue();
				}
			} else { // run animation
				// get the difference between the current keyframe and the previous
				keyframeDelta = keyframe.alpha.getValue() - keyframeValue;
				// calculate the value between these two keyframes
				float calculatedValue = keyframeValue + (keyframeDelta *
						((float)(currentTime - keyframeTime) /
								(keyframe.time - keyframeTime)));

				if (!((Float)calculatedValue).equals(lastAlpha)) {
					target.setSpeed(calculatedValue);
					lastAlpha = calculatedValue;
				}
			}
			// Stops at the first keyframe at or after currentTime; if currentTime is past every
			// keyframe the loop ends without sending anything, so the target keeps its last value.
			break;
		}

	}

	@Override
	public long getDuration() {
		return duration;
	}
}
