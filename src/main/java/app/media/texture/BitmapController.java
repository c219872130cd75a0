/*
 * Shows an integer counter as a row of digit bitmaps. inflate reads a source name from XML, loads
 * a glyph for each digit 0 to 9 and builds the counter from the number attribute. When a property
 * named number changes, measureNumber sets the element size to the summed glyph widths and the
 * tallest glyph height. draw then lays the digit bitmaps left to right from x = 0 with the shared
 * paint, which onSetAlpha creates on demand.
 */
package app.media.texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import app.core.context.AppContext;
import app.widget.callback.Glyph;
import app.widget.expression.AnimatedValue;

import org.xmlpull.v1.XmlPullParser;

public class BitmapController extends AnimatedElement {
    public AnimatedValue counter;
    public String baseName;
    public String suffix;
    public Paint paint = null;
    public Glyph[] glyphs = new Glyph[10];

    public BitmapController(AppContext appContext) {
        super(appContext);
    }

    public final void measureNumber() {
        try {
            int total_width = 0;
            int max_height = 0;
            // The value is truncated to int and written in decimal, e.g. 42.9 gives "42", read as
            // glyphs[4] then glyphs[2], so the width is w4 + w2. Each character must be a digit
            // with a loaded glyph; if anything throws, the exception is printed and setSize is not
            // reached.
            String numStr = "" + (int)counter.getValue();
            for (int x = 0; x < numStr.length(); ++x) {
                char digit = numStr.charAt(x);
                Glyph gph = glyphs[digit - '0'];
                total_width += gph.getWidth();
                if (max_height < gph.getHeight()) {
                    max_height = gph.getHeight();
                }
            }
            setSize(total_width, max_height);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            int xOfs = 0;
            String numStr = "" + (int)counter.getValue();
            for (int x = 0; x < numStr.length(); ++x) {
                char digit = numStr.charAt(x);
                Glyph gph = glyphs[digit - '0'];
                Bitmap bitmap = gph.getBitmap();
                // A null bitmap draws nothing and does not advance xOfs, so the digits after it
                // move left.
                if(bitmap != null) {
                    canvas.drawBitmap(bitmap, xOfs, 0, paint);
                    xOfs += bitmap.getWidth();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean inflate(XmlPullParser parser, String tagName) {
        readBaseAttributes(parser);
        try {
            String src = parser.getAttributeValue(null, "src");
            // Splits at the last dot, e.g. "num.png" gives baseName "num" and suffix ".png".
            int pos = src.lastIndexOf('.');
            baseName = src.substring(0, pos);
            suffix = src.substring(pos);
            counter = new AnimatedValue(appContext, "number",
                    parser.getAttributeValue(null, "number"), 0, null, false);
            // one glyph per digit, named <base>_<digit><suffix>
            for(int x = 0; x < 10; ++x) {
                try {
                    glyphs[x] = appContext.loadGlyph(baseName + "_" + x + suffix, this, 3);
                } catch (Exception ig) {
                    // The first failed load ends the loop, so that digit and every higher one keep
                    // a null glyph.
                    break;
                }
            }
            counter.setAttributeHolder(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return parseChildren(parser, tagName);
    }

    @Override
    public boolean onSetAlpha(int alpha) {
        // On KitKat and earlier the request is refused and paint is left as it was.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return false;
        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        // Alpha is clamped to 0..255, e.g. 300 becomes 255 and -5 becomes 0.
        if (alpha < 0) { alpha = 0; }
        if (alpha > 255) { alpha = 255; }
        paint.setAlpha(alpha);
        return true;
    }


    @Override
    public void onPropertyChanged(String aName, float aValue) {
        // Re-measuring here keeps the size in step with the digit count, e.g. going from 9 to 10
        // widens from one glyph to two.
        if(aName.equals("number")) {
            measureNumber();
        }
        else {
            super.onPropertyChanged(aName, aValue);
        }
    }
}
