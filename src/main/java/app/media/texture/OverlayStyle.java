/*
 * Plain mutable holder for overlay layout and drawing values: offsets, sizes, edges, center,
 * origin, paint, alpha and scale, with no logic.
 */
package app.media.texture;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class OverlayStyle {
   public Point offset;
   public Point size;
   public Rect bounds;
   public float left;
   public float right;
   public float top;
   public float bottom;
   public Point center;
   public Paint paint;
   public float alpha;
   public float scale;
   public Point origin;
}
