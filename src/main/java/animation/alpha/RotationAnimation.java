/*
 * Keyframed rotation for a Movable: parse reads Rotation keyframes up to the closing
 * RotationAnimation tag and keeps the largest time as the duration, and applyAt interpolates
 * linearly between the keyframes around the elapsed time, sending the angle to the owner only when
 * it changes.
 */
package animation.alpha;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.scene.api.Movable;
import app.widget.expression.AnimatedValue;

/**
 * Keyframed rotation, read from "Rotation" children (angle, time in ms) of a RotationAnimation;
 * like PositionAnimation, keyframes are listed by ascending time.
 */
public class RotationAnimation extends Animation {

	public ArrayList<RotationKeyframe> keyframes;
	public long duration;
	public Movable owner;
	public float lastAngle;

	public RotationAnimation(Movable owner) {
		this.owner = owner;
		keyframes = new ArrayList<RotationKeyframe>();
		// NaN matches no computed angle, so the first applyAt always sets the rotation.
		lastAngle = Float.NaN;
	}

	@Override
	public boolean parse(XmlPullParser pullParser) {
		try {
			int eventType = pullParser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && pullParser.getName().equals("Rotation")) {
					AnimatedValue angle = new AnimatedValue(owner.getConverter(), null, pullParser.getAttributeValue(null, "angle"), 0, null, false);
					long t = Long.parseLong(pullParser.getAttributeValue(null, "time"));
					if (t > duration)
						duration = t;
					keyframes.add(new RotationKeyframe(angle, t));
				} else if (eventType == XmlPullParser.END_TAG && pullParser.getName().equals("RotationAnimation")) {
					return true;
				}
				eventType = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached when the document ends before the closing tag or reading fails.
		return false;
	}

	@Override
	public void applyAt(long elapsed) {
		float prevAngle = 0;
		long t = 0;
		// Before the first keyframe the start is 0° at 0 ms; with keyframes (0 ms, 0°) and (1000
		// ms, 90°), elapsed 250 gives 0 + 90 × 250 / 1000 = 22.5°; past the last keyframe the loop
		// ends and the rotation stays as it was.
		for (RotationKeyframe k : keyframes) {
			if (elapsed > k.time) {
				prevAngle = k.angle.getValue();
				t = k.time;
				continue;
			}
			float angle = elapsed == k.time ? k.angle.getValue()
					: prevAngle + (k.angle.getValue() - prevAngle) * (elapsed - t) / (k.time - t);
			if (!Float.valueOf(angle).equals(lastAngle)) {
				owner.setRotation(angle);
				lastAngle = angle;
			}
			return;
		}
	}

	public static class RotationKeyframe {
		public AnimatedValue angle;
		public long time;

		public RotationKeyframe(AnimatedValue angle, long time) {
			this.angle = angle;
			this.time = time;
		}
	}

	@Override
	public long getDuration() {
		return duration;
	}
}
