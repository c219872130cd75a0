/*
 * Runs a fling animation on the main looper, one step every 16 ms, and reports each step to a
 * Listener. The first phase reports the distance left under constant acceleration. After that
 * distance is passed, a shrinking step walks the value through each pair of key values until the
 * last one is reached. A new start replaces the handler, and messages from the old one are
 * dropped. The static accessors read and write the same fields the running handler uses.
 */
package app.core.context;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class FlingAnimator {
    /**
     * Shared, uncloned fallback used when no key values have ever been supplied.
     */
    public static float[] DEFAULT_VALUES;
    public int index;
    public float velocity;
    public float acceleration;
    public float drag;
    public float[] keyValues;
    public float speed;
    private Handler flingHandler;
    
    static {
        FlingAnimator.DEFAULT_VALUES = new float[] { 0.0f, 0.0f };
    }

    public void start(final float distVel, final float accel, final float dist, final Listener listener, final float[] values) {
        if (values != null) {
            // Cloned so that later changes to the caller's array do not affect a running
            // animation. A null array keeps the previous run's values.
            this.keyValues = values.clone();
        }
        if (this.keyValues == null) {
            this.keyValues = FlingAnimator.DEFAULT_VALUES;
        }
        // Starting at 1 keeps index - 1 valid. keyValues needs at least two entries, or
        // keyValues[1] throws once the key phase begins.
        this.index = 1;
        this.velocity = 0.0f;
        this.acceleration = 0.0f;
        this.speed = 0.036f;
        this.drag = 0.0006f;
        final long decStartTime = SystemClock.uptimeMillis();
        // Steps every 16 ms on the main looper until the last key value is reached.
        if (this.flingHandler != null) {
            this.flingHandler.removeMessages(0);
        }
        this.flingHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(final Message msg) {
                // A handler replaced by a later start returns here, so it never touches the shared
                // state.
                if (flingHandler != this) {
                    return;
                }
                final long delta = SystemClock.uptimeMillis() - decStartTime;
                // This is the fraction of dist still left after moving distVel*t + accel*t²/2. For
                // example, with dist=100, distVel=200, accel=0 and t=0.25 s, the result is
                // (100-50)/100 = 0.5. A dist of zero gives a non-finite ratio.
                float gamma = (dist - (distVel * (delta / 1000.0f) + accel * (delta / 1000.0f) * (delta / 1000.0f) / 2.0f)) / dist;
                // Past the end of the first phase, acceleration falls by speed each frame, and
                // speed shrinks by drag down to 0.01. For example, the first frame gives -0.036
                // and speed becomes 0.0354.
                if (gamma < 0.0f) {
                    acceleration -= speed;
                    speed -= drag;
                    if (speed < 0.01f) {
                        speed = 0.01f;
                    }
                    gamma = acceleration;
                }
                if (gamma > 0.0f) {
                    sendEmptyMessageDelayed(0, 16L);
                }
                else if (keyValues[index] >= keyValues[index - 1]) {
                    gamma = keyValues[index - 1] - gamma - velocity;
                    if (!(gamma >= keyValues[index])) {
                        sendEmptyMessageDelayed(0, 16L);
                    }
                    else {
                        gamma = keyValues[index];
                        velocity += Math.abs(keyValues[index]) + Math.abs(keyValues[index - 1]);
                        ++index;
                        if (index < keyValues.length) {
                            sendEmptyMessageDelayed(0, 16L);
                        }
                    }
                }
                else {
                    gamma = keyValues[index - 1] + gamma + velocity;
                    if (!(gamma <= keyValues[index])) {
                        sendEmptyMessageDelayed(0, 16L);
                    }
                    else {
                        gamma = keyValues[index];
                        velocity += Math.abs(keyValues[index]) + Math.abs(keyValues[index - 1]);
                        ++index;
                        if (index < keyValues.length) {
                            sendEmptyMessageDelayed(0, 16L);
                        }
                    }
                }
                // In the first phase, dist*gamma equals dist minus the distance travelled. After
                // that, it is dist times the current key-phase value.
                listener.onUpdate(dist * gamma);
                // Fires exactly once, on the step where no further message was queued.
                if (!this.hasMessages(0)) {
                    listener.onFinished();
                }
            }
        };
        this.flingHandler.sendEmptyMessageDelayed(0, 16L);
    }
    
    public interface Listener {
        void onUpdate(final float value);
        
        void onFinished();
    }

    /**
     * Each accessor reads or writes a field directly. incrementIndex returns the index before the
     * increment.
     */
    public static float getDrag(final FlingAnimator animator) {
        return animator.drag;
    }

    public static int incrementIndex(final FlingAnimator animator) {
        return animator.index++;
    }

    public static float setSpeed(final FlingAnimator animator, final float value) {
        return animator.speed = value;
    }

    public static float getSpeed(final FlingAnimator animator) {
        return animator.speed;
    }

    public static float setVelocity(final FlingAnimator animator, final float value) {
        return animator.velocity = value;
    }

    public static float[] getKeyValues(final FlingAnimator animator) {
        return animator.keyValues;
    }

    public static float getVelocity(final FlingAnimator animator) {
        return animator.velocity;
    }

    public static float setAcceleration(final FlingAnimator animator, final float value) {
        return animator.acceleration = value;
    }

    public static int getIndex(final FlingAnimator animator) {
        return animator.index;
    }

    public static float getAcceleration(final FlingAnimator animator) {
        return animator.acceleration;
    }
}
