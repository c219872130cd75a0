/*
 * Swaps the image source of a MaskedImageView on a schedule. parse collects Source elements with
 * src and time, and the largest time becomes the duration. applyAt picks the keyframe for the
 * elapsed time and asks the view to load it asynchronously, but only when it differs from the
 * current source.
 */
package animation.alpha;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.media.texture.MaskedImageView;

public class SourcesAnimation extends Animation {

	public ArrayList<SourceKeyframe> keyframes;
	public long duration;
	public MaskedImageView owner;
	public SourcesAnimation(MaskedImageView owner) {
		this.owner = owner;
		keyframes = new ArrayList<SourceKeyframe>();
		currentSource ="";
	}
	public final void addSource(String source, long time) {
		SourceKeyframe key = new SourceKeyframe(source, time);
		keyframes.add(key);
	}

	@Override
	public boolean parse(XmlPullParser pullParser) {

		try {
			int eventType = pullParser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_TAG:
					
					if (pullParser.getName().equals("Source"))
					{
						
						String s = pullParser.getAttributeValue(null, "src");
						// A bad time throws NumberFormatException, while XML or IO errors make
						// parse return false.
						long t = Long.parseLong(pullParser.getAttributeValue(null, "time"));
						if(t > duration)
							duration = t;
						addSource(s, t);
					}
							

					break;

				case XmlPullParser.END_TAG:

					if (pullParser.getName().equals("SourcesAnimation"))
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
	public String currentSource;
	@Override
	public void applyAt(long elapsed) {

		// first keyframe not yet passed, or the last one when all have passed
		int count = keyframes.size();
		int index = 0;
		// With a at 0, b at 500 and c at 1000: an elapsed of 0 picks a, 1 to 500 picks b, and 501
		// onward picks c. Each source therefore shows from just after the previous keyframe up to
		// its own time.
		for (int i = 0; i < count; i++) {
			if(elapsed <= keyframes.get(i).time)
			{
				index = i;
				break;
			}
			
			else
				index = i;
		}

		// An empty keyframe list makes this get throw IndexOutOfBoundsException.
		SourceKeyframe k = keyframes.get(index);
		if(!currentSource.equals(k.source))
		{
			currentSource = k.source;
			owner.loadBitmapAsync(currentSource);
		}
	}

	public static class SourceKeyframe {
		public String source;
		public long time;

		public SourceKeyframe(String source, long time) {
			this.source = source;
			this.time = time;
		}
	}


	@Override
	public long getDuration() {
		return duration;
	}
}
