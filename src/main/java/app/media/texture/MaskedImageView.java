/*
 * Displays an image element whose pixels come from a file glyph, a preset bitmap, a file decoded
 * in the background, or strokes drawn by touch through a path drawer. Parsing reads the source
 * directly, through a variable, through srcid or through an expression, along with an optional
 * xfermode, forceLoad value and layout listener. It then reads the children and an optional Mask
 * or Paint tag. Drawing tries, in order, a background-decoded bitmap, the path drawer, a mask
 * layer, blending with the parent group's images, and finally the plain bitmap. The view's monitor
 * guards decodedBitmap, the reuse bitmap and the loader thread, which the UI and loader threads
 * share.
 */
package app.media.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.widget.callback.Glyph;
import app.core.context.AppContext;
import app.widget.expression.Callback2;
import app.widget.expression.AnimatedValue;
import app.widget.expression.ExpressionNode;
import app.scene.api.Touchable;
import app.theme.engine.graphics.XfermodeHelper;

public class MaskedImageView extends AnimatedElement implements Touchable, Callback2 {

    public Path path;
    public String srcPath;
    public String resolvedSrc;
    public Bitmap presetBitmap;
    public Glyph source;
    public Bitmap lastDrawn = null;
    public Bitmap decodedBitmap;
    public Paint paint = null;
    public String xfermodeName;
    public float lastX,  lastY;
    public int forceLoad = 3;
    public float offsetX,  offsetY;
    public TaskScheduler pathDrawer;
    public MaskLayer mask;
    public boolean released;
    public BitmapFactory.Options decodeOptions;
    public Bitmap reusableBitmap;
    public Handler loadHandler;
    public HandlerThread loaderThread;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public MaskedImageView(AppContext appContext) {
        super(appContext);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            synchronized (this) {
                // A bitmap decoded by the loader thread wins over every other source; the lock
                // pairs with the one held while decoding, so drawing does not overlap the decode
                // that writes it.
                if (decodedBitmap != null) {
                    canvas.drawBitmap(decodedBitmap, null, bounds, paint);
                    return;
                }
            }
            if (source == null && presetBitmap == null) {
                return;
            }

            // While the path drawer is active, each frame strokes the whole accumulated path onto
            // its canvas and draws its bitmap at the origin. Once the drawer reports finished, it
            // is recycled and the view hides itself.
            if (source != null && pathDrawer != null) {
                if (!pathDrawer.isFinished()) {
                    pathDrawer.getCanvas().drawPath(path, pathDrawer.getPaint());
                    canvas.drawBitmap(pathDrawer.getBitmap(), 0f, 0f, null);
                } else {
                    pathDrawer.recycle();
                    pathDrawer = null;
                    setVisibility(GONE);
                }
                return;
            }

            drawContent(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean hasMask(){
        // Blending against siblings needs both a parent group and a named xfermode.
        return parentGroup != null && !TextUtils.isEmpty(xfermodeName);
    }
    
    public final void drawContent(Canvas canvas){

        // a mask image exists
        if (mask != null) {
            // The mask layer already composites this view's bitmap, so its result is drawn with no
            // paint.
            mask.drawMask();
            Bitmap mb = mask.getMaskBitmap();
            canvas.drawBitmap(mb, null, bounds, null);
        } else {
            Bitmap content = getBitmap();
            if (hasMask()) {
                drawWithMask(canvas, content);
            } else if (content != null) {
                canvas.drawBitmap(content, null, bounds, paint);
                // Remembering the last bitmap lets a frame with no current bitmap repeat it,
                // unless that bitmap was recycled.
                lastDrawn = content;
            } else if (lastDrawn != null && !lastDrawn.isRecycled()) {
                canvas.drawBitmap(lastDrawn, null, bounds, paint);
            }
        }    
    }
    
    public final void drawWithMask(Canvas canvas, Bitmap content) {
        if (content != null) {
            // A screen-sized offscreen layer, saved with paint so its alpha applies to the whole
            // result, keeps the blend from touching what is already on the canvas.
            int newLayerId = canvas.saveLayer(0, 0, AppContext.screenWidth, AppContext.screenHeight,
                                                paint, Canvas.ALL_SAVE_FLAG);

            if (parentGroup != null && parentGroup.getImages().size() > 0) {
                // Each image of the parent group is drawn first, at its own offset rect, as the
                // destination of the blend.
                for (MaskedImageView child : parentGroup.getImages()) {
                    Bitmap m = child.getBitmap();
                    Rect dstRect = child.getDrawRect();

                    if (m != null) {
                        canvas.drawBitmap(m, null, dstRect, null);
                    }
                }
            }

            if (!TextUtils.isEmpty(xfermodeName)) {
                // This view's content is then drawn through the xfermode against those images.
                // Clearing the mode afterwards keeps later plain draws with the shared paint
                // unaffected.
                paint.setXfermode(XfermodeHelper.parse(xfermodeName));
            }

            if (content != null) {
                canvas.drawBitmap(content,
                                  null,
                                  getDrawRect(),
                                  paint);
            }

            paint.setXfermode(null);
            canvas.restoreToCount(newLayerId);
        }
    }
    
    /**
     * A preset bitmap takes priority; otherwise source must be non-null, since its bitmap is read
     * without a check.
     */
    public Bitmap getBitmap(){
        if (presetBitmap != null) {
            return presetBitmap;
        }
        return source.getBitmap();
    }

    /**
     * Offsets a copy of bounds by the element's x and y, each float add truncated back to int. For
     * example, bounds 0,0,50,50 with x=10 and y=20 gives 10,20,60,70.
     */
    public final Rect getDrawRect(){
        Rect r = new Rect(bounds);
        float tx = xAttr.getValue();
        float ty = yAttr.getValue();

        r.left += tx;
        r.top += ty;
        r.right += tx;
        r.bottom += ty;
        return r;
    }

    @Override
    public boolean interceptsTouch() {
        return false;
    }

    @Override
    public boolean onSetAlpha(int alpha) {
        // On KitKat and earlier, returning false leaves alpha to the framework. Later versions
        // apply alpha through the paint, clamped to 0..255.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return false;
        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        paint.setAlpha(alpha);
        return true;
    }

    public final boolean parsePaint(XmlPullParser attrReader){
        // Only a path drawer that parses successfully is attached and prepared; otherwise parsing
        // of this element fails.
        TaskScheduler path = new TaskScheduler(appContext);
        if (path.parse(attrReader)) {
            path.attach(this);
            path.prepare();
            attachPathDrawer(path);
            return true;
        }
        return false;
    }

    public boolean parseAttributes(XmlPullParser attrReader, String name) {
        readBaseAttributes(attrReader);

        try {
            srcPath = attrReader.getAttributeValue(null, "src");
            setViewListener(attrReader.getAttributeValue(null, "viewlistener"));
            xfermodeName = attrReader.getAttributeValue(null, "xfermode");

            // A named xfermode needs a paint, because drawWithMask sets the mode on it.
            if (!TextUtils.isEmpty(xfermodeName)) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }

            if (srcPath != null) {        //local image resource
                // A leading @ names a variable whose resolved value becomes the source path.
                if ('@' == srcPath.charAt(0)) {
                    srcPath = appContext.variableStore.resolveValue(srcPath.substring(1));
                }

                String srcid = attrReader.getAttributeValue(null, "srcid");
                // With srcid nothing is loaded now; the bound value reports srcid through
                // onPropertyChanged, which builds the file name and loads it.
                if (srcid != null) {
                    new AnimatedValue(appContext, "srcid", srcid, 0f, this, false);
                } else if (!loadSrcFromAttr(attrReader)) {
                    return false;
                }
            } else {
                String srcExp = attrReader.getAttributeValue(null, "srcExp");
                if (srcExp != null) {
                    // With no src, an expression supplies the source, and its string results reach
                    // onChanged.
                    new ExpressionNode(appContext, srcExp, this);
                }
            }

            String forceLoadValue = attrReader.getAttributeValue(null, "forceLoad");
            if (!TextUtils.isEmpty(forceLoadValue)) {
                try {
                    // An unparsable value keeps the default of 3.
                    forceLoad = Integer.parseInt(forceLoadValue);
                } catch (Throwable t) {
                }
            }

            if (!parseChildren(attrReader, name)) {
                return false;
            }

            // After the children are read, the parser's current tag decides the extra layer: a
            // Mask tag adds a mask layer and a Paint tag adds a drawing path. If either fails to
            // parse, the element is rejected.
            if (attrReader.getName().equals("Mask")) {
                mask = new MaskLayer(appContext, this);
                if (!mask.parseMask(attrReader, "Mask")) {
                    return false;
                }
            } else if (attrReader.getName().equals("Paint")) {
                if (!parsePaint(attrReader)) {
                    return false;
                }
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean loadSrcFromAttr(XmlPullParser attrReader) {
        resolvedSrc = srcPath;
        if (!loadImage()) {
            return false;
        }
        return true;
    }

    public final void setViewListener(String listener) {
        try {
            // Only the value "1" registers a layout listener.
            if (!TextUtils.isEmpty(listener) && "1".equals(listener)) {
                this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        try {
                            if (appContext == null || appContext.widgetHost == null) {
                                return;
                            }

                            Map<String, Object> data = new HashMap<>();
                            if (!TextUtils.isEmpty(name)) {
                                data.put("name", name);
                            }

                            data.put("type", "onGlobalLayout");

                            appContext.widgetHost.onViewEvent(MaskedImageView.this, data);
                            // Removing the listener after its first report makes the event fire
                            // once per registration.
                            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                            layoutListener = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean loadImage(){
        try {
            // forceLoad is passed through to the glyph loader as given.
            source = appContext.loadGlyph(resolvedSrc, this, forceLoad);

			if (widthAttr.getValue() == 0 || heightAttr.getValue() == 0) {// fall back to the image's own size
            	setSize(source.getWidth(),	source.getHeight());
            }
            
            invalidate();
            return true;
        } catch(Exception e) {
        } catch(Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onChanged(String value) {
        // An expression result replaces the resolved source and reloads immediately.
        resolvedSrc = value;
        loadImage();
    }

    @Override
    public void onPropertyChanged(String property, float value) {
        if (property == null) {
            return;
        }

        if (property.equals("srcid")) {
            // Inserts the numeric id before the extension, with the fraction dropped by the int
            // cast: src img.png with value 2 loads img_2.png.
            int suffixDot = srcPath.lastIndexOf('.');
            resolvedSrc = srcPath.substring(0, suffixDot) + "_" + (int) value + srcPath.substring(suffixDot);
            loadImage();
        } else {
            super.onPropertyChanged(property, value);
        }
    }

    public void attachPathDrawer(TaskScheduler path){
        pathDrawer = path;
        this.path = new Path();
        // Touch points are stored relative to the element's position captured here, so the path
        // uses the element's own coordinates.
        offsetX = xAttr.getValue();
        offsetY = yAttr.getValue();

        // Registering as a touch view is what routes press, drag and lift events to this element.
        appContext.touchViews.add(this);
    }

    @Override
    public void setTranslationX(float tx) {
        // While blending with siblings the view stays untranslated. An absolute mask depends on
        // the translation, so any change needs a redraw.
        super.setTranslationX(hasMask() ? 0 : tx);
        if (mask != null && mask.getAlign() == MaskLayer.MASK_ALIGN_ABSOLUTE) {
            invalidate();
        }
    }

    @Override
    public void setTranslationY(float ty) {
        super.setTranslationY(hasMask() ? 0 : ty);
        if (mask != null && mask.getAlign() == MaskLayer.MASK_ALIGN_ABSOLUTE) {
            invalidate();
        }
    }

    public String getXfermodeName() {
        return xfermodeName;
    }

    /**
     * A preset bitmap bypasses glyph loading and takes priority in getBitmap.
     */
    public void setPresetSource(String src, Bitmap srcBitmap){
        srcPath = src;
        presetBitmap = srcBitmap;
        invalidate();
    }

    public void loadBitmapAsync(String path) {
        try {
            synchronized (this) {
                if (released) {
                    return;
                }

                BitmapFactory.Options options;
                // With a size set, the file bounds only size the reuse bitmap, which is made once.
                // Without one, the image's pixel size times the app scale, rounded, becomes the
                // element size: 100x40 at scale 1.5 gives 150x60.
                if (widthAttr.getValue() != 0 && heightAttr.getValue() != 0) {
                    if (reusableBitmap == null) {
                        options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(appContext.basePath + path, options);
                        if (options.outWidth > 0 && options.outHeight > 0) {
                            reusableBitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
                            decodeOptions = new BitmapFactory.Options();
                            // inBitmap with inMutable lets each decode reuse reusableBitmap's
                            // memory rather than allocate a new bitmap.
                            decodeOptions.inMutable = true;
                            decodeOptions.inSampleSize = 1;
                            decodeOptions.inBitmap = reusableBitmap;
                        }
                    }
                } else {
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(appContext.basePath + path, options);
                    float scaledWidth = (float) options.outWidth * appContext.scale;
                    float scaledHeight = (float) options.outHeight * appContext.scale;
                    setSize((int) (scaledWidth + 0.5F), (int) (scaledHeight + 0.5F));
                    requestLayout();

                    if (reusableBitmap == null) {
                        reusableBitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
                        decodeOptions = new BitmapFactory.Options();
                        // Turning off density scaling keeps decoded pixels at the file's size,
                        // matching the reuse bitmap.
                        decodeOptions.inDensity = 0;
                        decodeOptions.inScaled = false;
                        decodeOptions.inMutable = true;
                        decodeOptions.inSampleSize = 1;
                        decodeOptions.inBitmap = reusableBitmap;
                    }
                }

                // decode on a background thread into the reusable bitmap
                if (loaderThread == null) {
                    // One loader thread is started lazily and kept, so later loads queue on it in
                    // order.
                    loaderThread = new HandlerThread("");
                    loaderThread.start();
                    loadHandler = new Handler(loaderThread.getLooper()) {

                        @Override
                        public void handleMessage(Message msg) {
                            try {
                                synchronized (MaskedImageView.this) {
                                    // Decoding under the view's lock keeps draw from reading
                                    // decodedBitmap mid-update; postInvalidate schedules the
                                    // redraw from this background thread.
                                    decodedBitmap = BitmapFactory.decodeFile(appContext.basePath + msg.obj, decodeOptions);
                                }
                                postInvalidate();
                            } catch (Throwable e) {
                            }
                        }
                    };
                }

                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = path;
                // The path travels in msg.obj and is joined to basePath on the loader thread.
                loadHandler.sendMessage(msg);
            }
        } catch (Throwable t) {
        }
    }



    @Override
    public void onLift(float x, float y) {
        if (pathDrawer != null && getVisibility() == VISIBLE) {
            // Lifting the finger tells the drawer to begin a new stroke.
            pathDrawer.startStroke();
        }
    }

    @Override
    public boolean contains(float x, float y) {
        // Claiming every point means any touch reaching this view drives the path.
        return true;
    }

    @Override
    public void onPress(float x, float y) {
        if (pathDrawer != null && getVisibility() == VISIBLE) {
            lastX = x;
            lastY = y;
            path.moveTo(x - offsetX, y - offsetY);
        }
    }

    @Override
    public void onDrag(float x, float y) {
        if (pathDrawer != null && getVisibility() == VISIBLE) {
            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);
            // Moves of 3 pixels or less on both axes add no segment. The reference point still
            // moves on every event, so each test compares with the previous event rather than the
            // last segment's end.
            if (dx > 3 || dy > 3) {
                path.lineTo(x - offsetX, y - offsetY);
            }

            lastX = x;
            lastY = y;
            // Redrawing on each drag lets draw stroke the grown path.
            invalidate();
        }
    }

    @Override
    public void onCancel(float x, float y) {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onDoubleClick() {
    }

    // the loader thread ends with the view; a later load starts a new one
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (this) {
            if (loaderThread != null) {
                // quit stops the looper. Clearing the field under the same lock as loadBitmapAsync
                // makes the next load create a new thread.
                loaderThread.quit();
                loaderThread = null;
            }
        }
    }
}
