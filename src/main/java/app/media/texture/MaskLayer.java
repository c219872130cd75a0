/*
 * Composites a mask image over its owning MaskedImageView into an offscreen bitmap. parseMask
 * reads src, xfermode and align, loads the mask glyph and creates an ARGB_8888 glyph the size of
 * the owner. Because drawMask reads both glyphs and the paint, it can run only after parseMask has
 * succeeded. Each drawMask clears that bitmap and draws the owner's bitmap into the owner's
 * bounds. It then draws the mask source through the parsed xfermode, shifted by this layer's x and
 * y and rotated about its pivot.
 */
package app.media.texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import app.widget.callback.Glyph;
import app.core.context.AppContext;
import app.theme.engine.graphics.XfermodeHelper;

public class MaskLayer extends AnimatedElement {

    public String maskSrc;
    public Glyph maskSource;
    public Bitmap maskBitmap;
    public Paint maskPaint;
    public Glyph maskLoaded;
    public MaskedImageView owner;
    public static final int MASK_ALIGN_ELEMENT_BOUNDS = 0;
    public static final int MASK_ALIGN_ABSOLUTE = 1;
    public int align;
    public Canvas maskCanvas;

    public int getAlign() {
        return align;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public MaskLayer(AppContext appContext, MaskedImageView image) {
        super(appContext);
        owner = image;
    }

    /**
     * Returns false if the glyph fails to load, which makes parseMask fail before any paint or
     * target glyph exists.
     */
    public final boolean loadMaskSource(){
        try {
            maskSource = appContext.loadGlyph(maskSrc, owner, 3);
			// A zero width or height counts as no size given, so the layer takes the mask image's
			// own size.
			if (widthAttr.getValue() == 0 || heightAttr.getValue() == 0) {
				setSize(maskSource.getWidth(), maskSource.getHeight());
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public void drawMask(){
        Bitmap m = maskLoaded.getBitmap();
        if (m == null) {
            return;
        }

        // The canvas is rebuilt only when the glyph hands back a different bitmap, so repeated
        // draws reuse it.
        if (m != maskBitmap) {
            maskBitmap = m;
            maskCanvas = new Canvas(maskBitmap);
        }
        // Clearing first keeps the previous frame's pixels from showing through the new composite.
        maskBitmap.eraseColor(Color.TRANSPARENT);

        Bitmap ob = owner.getBitmap();
        if (ob != null) {
            maskCanvas.drawBitmap(ob, null, owner.bounds, null);
        }

        maskCanvas.save();
        if (align == MASK_ALIGN_ABSOLUTE) {
            // Subtracting the owner's translation keeps the mask fixed on screen while the owner
            // moves: x=100 with an owner translation of 30 gives a shift of 70.
            maskCanvas.translate(xAttr.getValue() - owner.getTranslationX(),
                    yAttr.getValue() - owner.getTranslationY());
        } else {
            maskCanvas.translate(xAttr.getValue(), yAttr.getValue());
        }

        maskCanvas.rotate(rotationAttr.getValue(), pivotXAttr.getValue(), pivotYAttr.getValue());

        Bitmap mb = maskSource.getBitmap();
        if (mb != null) {
            maskCanvas.drawBitmap(mb, null, bounds, maskPaint);
        }
        // Restoring undoes the translate and rotate, so the next drawMask starts from an
        // untransformed canvas.
        maskCanvas.restore();
    }

    public boolean parseMask(XmlPullParser p, String name){
        readBaseAttributes(p);

        maskSrc = p.getAttributeValue(null, "src");
        String xfer = p.getAttributeValue(null, "xfermode");
        String align = p.getAttributeValue(null, "align");
        // Any other value, including a missing attribute, falls back to element-bounds alignment.
        if (align != null && align.equals("absolute")) {
            this.align = MASK_ALIGN_ABSOLUTE;
        } else {
            this.align = MASK_ALIGN_ELEMENT_BOUNDS;
        }

        if (!loadMaskSource()) return false;

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(XfermodeHelper.parse(xfer));

        maskLoaded = appContext.widgetHost.createGlyph((int) owner.widthAttr.getValue(), (int) owner.heightAttr.getValue(),
                Bitmap.Config.ARGB_8888);
        return true;
    }

    @Override
    public void onPropertyChanged(String property, float value) {
        super.onPropertyChanged(property, value);

        // Property changes redraw the owner for absolute masks, and for moves, turns and size changes.
        if (align == MASK_ALIGN_ABSOLUTE || property.equals("x") || property.equals("y") || property.equals("rotation")
                || property.equals("width") || property.equals("height")) {
            owner.invalidate();
        }
    }
}
