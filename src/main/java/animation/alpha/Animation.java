/*
 * Base for keyframe animations on the uptime clock: tick turns the time since start into an
 * elapsed value for applyAt and loops back to zero at the duration. pause and resume move the
 * start time so that paused time is not counted.
 */
package animation.alpha;

import android.os.SystemClock;

import org.xmlpull.v1.XmlPullParser;

public abstract class Animation {

	public boolean started;
	public boolean startPending;
	public long startTime;
	public abstract boolean parse(XmlPullParser pullParser);

	public boolean paused;
	public long pauseTime;

	public void pause() {
		pauseTime = SystemClock.uptimeMillis();
		paused = true;
	}

	public abstract long getDuration();

	public void reset() {
		started = false;
		startPending = true;
	}

	public void start() {
		if(started)
			return;
		
		started = true;
		// After reset, start keeps the old startTime and applies nothing. Otherwise it restarts
		// the clock from now at time zero.
		if (startPending) {
			startPending = false;
		} else {
			startTime = SystemClock.uptimeMillis();
			applyAt(0);
		}
	}

	public void rewind() {
		if(started)
		{
			started = false;
			applyAt(0);
		}
	}

	public abstract void applyAt(long elapsed);

	public void resume() {
		if(paused)
		{
			paused = false;
			// shift the start so the paused span is not counted as played time
			startTime += SystemClock.uptimeMillis() - pauseTime;
		}
	}
	public void tick() {
		if(!started)
			return;
		long t = SystemClock.uptimeMillis() - startTime;
		// Loops by restarting at zero rather than carrying the overshoot: with duration 1000, a t
		// of 1030 applies 0. A zero duration applies 0 on every tick.
		if(t >= getDuration() || t < 0  )
		{
			t = 0;
			startTime = SystemClock.uptimeMillis();
		}
		applyAt(t);
		
	}

}
