package app.media.texture;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * One particle of a ParticleSystem: its position, size and life, the Bezier curve it follows
 * (start, two control points, end) and how far along it is, in frames.
 */
public class Particle {
    public float x;
    public float y;
    public float size;
    public float life;
    /**
     * frame runs toward totalFrames, so frame / totalFrames is the share of the curve covered.
     */
    public float frame;
    public float totalFrames;
    public Point start;
    public Point end;
    public Point control1;
    public Point control2;
    public Rect bounds = new Rect();
}
