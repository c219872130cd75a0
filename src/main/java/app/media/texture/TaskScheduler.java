package app.media.texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;
import app.widget.expression.AnimatedValue;

/**
 * An Image's "Paint" child: the image becomes a scratch surface. Its picture is copied into a
 * bitmap of the image's size and the finger's path is erased from it with a stroke "width" wide
 * (scaled, default 40). When a lift finds at least "percent" of it (default 60) erased, the
 * drawer is finished and the image hides.
 */
public class TaskScheduler {

    public AppContext appContext;
    public MaskedImageView owner;
    public float strokeWidth;
    public float percent;
    public Bitmap bitmap;
    public Canvas canvas;
    public Paint paint;
    public boolean coverDrawn;
    public boolean finished;

    public TaskScheduler(AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Reads the attributes and consumes the tag up to its end.
     */
    public boolean parse(XmlPullParser parser) {
        try {
            // Width is scaled like element sizes, while percent is raw. Both are read once here
            // and are not bound to any attribute.
            strokeWidth = new AnimatedValue(appContext, null, parser.getAttributeValue(null, "width"), 40f, null, true).getValue();
            percent = new AnimatedValue(appContext, null, parser.getAttributeValue(null, "percent"), 60f, null, false).getValue();
            // The loop consumes everything up to the Paint end tag, so any content inside Paint is
            // skipped.
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.END_TAG && parser.getName().equals("Paint")) {
                    return true;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void attach(MaskedImageView owner) {
        this.owner = owner;
    }

    public void prepare() {
        // This needs attach first. A zero-size owner still gets a 1x1 bitmap, since createBitmap
        // rejects 0.
        int width = Math.max(1, owner.bounds.width());
        int height = Math.max(1, owner.bounds.height());
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        // CLEAR makes every pixel under the stroke fully transparent, which is what startStroke
        // counts.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * The canvas the path is erased on; the picture is copied in once it has loaded.
     */
    public Canvas getCanvas() {
        // The picture may not be loaded at prepare time, so it is copied on the first call that
        // finds it. Strokes made before then are covered by it.
        if (!coverDrawn) {
            Bitmap cover = owner.getBitmap();
            if (cover != null) {
                canvas.drawBitmap(cover, null, owner.bounds, null);
                coverDrawn = true;
            }
        }
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * A stroke ended: counts the erased share on a grid of every fourth pixel.
     */
    public void startStroke() {
        // Before the picture is copied in, the bitmap is wholly transparent and would count as
        // fully erased.
        if (bitmap == null || !coverDrawn) {
            return;
        }
        int total = 0;
        int erased = 0;
        // Example: a 100 x 60 bitmap gives 25 x 15 = 375 samples, and 225 erased is 60%, enough at
        // the default.
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                total++;
                if ((bitmap.getPixel(x, y) >>> 24) == 0) {
                    erased++;
                }
            }
        }
        finished = total > 0 && erased * 100f / total >= percent;
    }

    public void recycle() {
        // bitmap is set to null, so startStroke after recycling returns at once.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
