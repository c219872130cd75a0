/*
 * Maps an offset along a polyline of animated points to a position on it. readPath fills the path
 * offset (xCurve, yCurve) and the point list from XML, and uses the end points to choose which
 * axis is the key. update then calls computeResultY or computeResultX, which store the
 * interpolated position plus the path offset in resultX and resultY for the getters. readPath must
 * run before update, because the offsets are null until then and the point list must not be empty.
 */
package animation.scene;

import app.core.context.AppContext;
import app.widget.expression.AnimatedValue;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MotionPath {
    public ArrayList<Point2> points;
    public AnimatedValue xCurve;
    public AnimatedValue yCurve;
    public float resultY;
    public float resultX;
    /**
     * True when the first and last points are farther apart in y than in x; it decides which axis
     * update keys on.
     */
    public boolean isVertical;
    public AppContext owner;

    public static class Point2 {
        public AnimatedValue xCurve;
        public AnimatedValue yCurve;

        public Point2(AnimatedValue xCurve, AnimatedValue yCurve) {
            this.xCurve = xCurve;
            this.yCurve = yCurve;
        }
    }

    public MotionPath(AppContext appContext) {
        this.owner = appContext;
        this.points = new ArrayList<>();
    }

    // Uses y as the key along the path and interpolates x between the surrounding points;
    // without extrapolation the key is clamped to the path's ends
    public final void computeResultX(float offset, boolean extrapolate) {
        Point2 from;
        Point2 to;
        // The offset is measured from the first point's y, so an offset of 0 lands on the first
        // point.
        float key = this.points.get(0).yCurve.getValue() + offset;
        Point2 first = this.points.get(0);
        float minKey = first.yCurve.getValue();
        ArrayList<Point2> list = this.points;
        Point2 last = list.get(list.size() - 1);
        float maxKey = last.yCurve.getValue();
        // Swaps so that minKey/maxKey and first/last follow key order even when the path runs
        // toward lower y; for example, end keys 50 and 10 give minKey 10, and first becomes the
        // old last point.
        if (minKey > maxKey) {
            Point2 swapPoint = last;
            last = first;
            first = swapPoint;
            float swapKey = maxKey;
            maxKey = minKey;
            minKey = swapKey;
        }
        // Without extrapolation, a key outside the range snaps to the matching end point, with the
        // path offset added to both coordinates.
        if (key <= minKey && !extrapolate) {
            this.resultX = first.xCurve.getValue() + this.xCurve.getValue();
            this.resultY = first.yCurve.getValue() + this.yCurve.getValue();
            return;
        } else if (key >= maxKey && !extrapolate) {
            this.resultX = last.xCurve.getValue() + this.xCurve.getValue();
            this.resultY = last.yCurve.getValue() + this.yCurve.getValue();
            return;
        } else if (key <= minKey && extrapolate) {
            from = this.points.get(0);
            to = this.points.get(1);
        } else if (!(key >= maxKey) || !extrapolate) {
            to = null;
            from = null;
            for (int i = 0; i < this.points.size() - 1; i++) {
                from = this.points.get(i);
                to = this.points.get(i + 1);
                // The product is zero or negative only when key lies between the segment's two
                // keys, in either direction; for example, keys 0 and 10 with key 4 give 4 * -6 =
                // -24, so this segment is chosen.
                if ((key - from.yCurve.getValue()) * (key - to.yCurve.getValue()) <= 0.0f) {
                    break;
                }
            }
        } else {
            ArrayList<Point2> list2 = this.points;
            from = list2.get(list2.size() - 2);
            ArrayList<Point2> list3 = this.points;
            to = list3.get(list3.size() - 1);
        }
        // Linear interpolation: with from (x 20, y 0), to (x 40, y 10) and key 4, t = 4/10 = 0.4
        // and x = 20 + 0.4 * 20 = 28; the path x offset is then added.
        this.resultX = ((((key - from.yCurve.getValue()) / (to.yCurve.getValue() - from.yCurve.getValue())) * (to.xCurve.getValue() - from.xCurve.getValue())) + from.xCurve.getValue()) + this.xCurve.getValue();
        // The key axis needs no interpolation, so its value passes through with the path offset
        // added.
        this.resultY = key + this.yCurve.getValue();
    }

    // Uses x as the key along the path and interpolates y between the surrounding points;
    // without extrapolation the key is clamped to the path's ends
    public final void computeResultY(float offset, boolean extrapolate) {
        Point2 from;
        Point2 to;
        // Works like computeResultX with the axes swapped: the key is the first point's x plus
        // offset, and the same clamping and segment search apply.
        float key = offset + this.points.get(0).xCurve.getValue();
        Point2 first = this.points.get(0);
        float minKey = first.xCurve.getValue();
        ArrayList<Point2> list = this.points;
        Point2 last = list.get(list.size() - 1);
        float maxKey = last.xCurve.getValue();
        if (minKey > maxKey) {
            Point2 swapPoint = last;
            last = first;
            first = swapPoint;
            float swapKey = maxKey;
            maxKey = minKey;
            minKey = swapKey;
        }
        if (key <= minKey && !extrapolate) {
            this.resultX = first.xCurve.getValue() + this.xCurve.getValue();
            this.resultY = first.yCurve.getValue() + this.yCurve.getValue();
            return;
        } else if (key >= maxKey && !extrapolate) {
            this.resultX = last.xCurve.getValue() + this.xCurve.getValue();
            this.resultY = last.yCurve.getValue() + this.yCurve.getValue();
            return;
        } else if (key <= minKey && extrapolate) {
            from = this.points.get(0);
            to = this.points.get(1);
        } else if (!(key >= maxKey) || !extrapolate) {
            to = null;
            from = null;
            for (int i = 0; i < this.points.size() - 1; i++) {
                from = this.points.get(i);
                to = this.points.get(i + 1);
                if ((key - from.xCurve.getValue()) * (key - to.xCurve.getValue()) <= 0.0f) {
                    break;
                }
            }
        } else {
            ArrayList<Point2> list2 = this.points;
            from = list2.get(list2.size() - 2);
            ArrayList<Point2> list3 = this.points;
            to = list3.get(list3.size() - 1);
        }
        // For example, from (x 0, y 5) to (x 10, y 15) with key 5 gives y 10 before the path y
        // offset is added.
        this.resultY = (((((key - from.xCurve.getValue()) / (to.xCurve.getValue() - from.xCurve.getValue())) * (to.yCurve.getValue() - from.yCurve.getValue())) + from.yCurve.getValue()) + this.yCurve.getValue());
        this.resultX = key + this.xCurve.getValue();
    }

    public float getResultX() {
        return this.resultX;
    }

    public float getResultY() {
        return this.resultY;
    }

    public boolean readPath(XmlPullParser parser, String endTag) {
        try {
            // The element's own x and y attributes become the offset added to every result.
            this.xCurve = new AnimatedValue(this.owner, null, parser.getAttributeValue(null, "x"), 0.0f, null, true);
            this.yCurve = new AnimatedValue(this.owner, null, parser.getAttributeValue(null, "y"), 0.0f, null, true);
            // Reads events until the closing tag named endTag; each Position element adds one
            // point from its x and y, and other nested elements are skipped.
            while (true) {
                int next = parser.next();
                if (next != XmlPullParser.END_DOCUMENT) {
                    if (next != XmlPullParser.START_TAG) {
                        if (next == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                            Point2 first = this.points.get(0);
                            ArrayList<Point2> list = this.points;
                            Point2 last = list.get(list.size() - 1);
                            // Compares the spans between the first and last points; for example,
                            // (0,0) to (10,100) spans 10 in x and 100 in y, so the path is
                            // vertical and keyed on y.
                            if (Math.abs(first.xCurve.getValue() - last.xCurve.getValue()) < Math.abs(first.yCurve.getValue() - last.yCurve.getValue())) {
                                this.isVertical = true;
                            }
                            return true;
                        }
                    } else if (parser.getName().equals("Position")) {
                        Point2 point = new Point2(new AnimatedValue(this.owner, null, parser.getAttributeValue(null, "x"), 0.0f, null, true), new AnimatedValue(this.owner, null, parser.getAttributeValue(null, "y"), 0.0f, null, true));
                        this.points.add(point);
                    }
                } else {
                    // Reaching the end of the document before endTag counts as failure, and the
                    // points read so far stay in the list.
                    return false;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only one offset is used per call: yOffset for vertical paths, xOffset otherwise.
     */
    public void update(float xOffset, float yOffset, boolean extrapolate) {
        if (!this.isVertical) {
            computeResultY(xOffset, extrapolate);
        } else {
            computeResultX(yOffset, extrapolate);
        }
    }
}
