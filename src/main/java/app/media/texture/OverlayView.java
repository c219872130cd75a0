/*
 * Wraps a single video texture child in a view group, forwarding playback, volume, visibility,
 * configuration and geometry calls to it, and takes its size from that child. Until the child is
 * prepared, dispatchDraw decodes an image from the base path plus the set image name and stretches
 * it over the view. When the child reports render start, the listener recycles that bitmap, clears
 * the field and posts a redraw. After release the child reference is null, so forwarding methods
 * must not be called afterwards.
 */
package app.media.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;
import app.scene.api.Nameable;

public class OverlayView extends ViewGroup implements Nameable {

   public AppContext appContext;
   public VideoTextureView contentView;
   public String imagePath;
   public Bitmap bitmap;

   public OverlayView(AppContext appContext) {
      super(appContext.context);
      this.appContext = appContext;
      // The inner listener keeps a reference to this view, so the child's render-start callback
      // can reach the bitmap and the handler.
      contentView = new VideoTextureView(appContext, new RecycleListener());
      addView(contentView);
   }

   // Once the content starts rendering, the placeholder bitmap is no longer needed.
   public class RecycleListener implements VideoTextureView.RenderStartListener {
      @Override public void onRenderStart() {
         // The isRecycled check keeps a bitmap from being recycled twice.
         if ((getBitmap(OverlayView.this) != null) &&
                 (!getBitmap(OverlayView.this).isRecycled())) {
            getBitmap(OverlayView.this).recycle();
            setBitmap(OverlayView.this, null);
         }
         // getHandler is null when the view is not attached, and then no redraw is queued.
         Handler handler = getHandler();
         if (handler != null) {
            // A zero delay still queues invalidate on the view's message loop rather than running
            // it inline.
            handler.postDelayed(new Runnable() { public void run() { invalidate(); } }, 0);
         }
      }
   }

   /**
    * The setter returns the value it assigned.
    */
   public static Bitmap setBitmap(OverlayView overlayView, Bitmap bitmap) {
      return overlayView.bitmap = bitmap;
   }

   public static Bitmap getBitmap(OverlayView overlayView) {
      return overlayView.bitmap;
   }

   public boolean loadFromXml(XmlPullParser parser, String tag) {
      return contentView.parseAttributes(parser);
   }

   public void setMuted(boolean muted) {
      contentView.setMuted(muted);
   }

   public float getVideoHeight() {
      return contentView.getHeightValue();
   }

   /**
    * Nulling the child makes a second release call do nothing.
    */
   public void release() {
      if (contentView != null) {
         contentView.releaseResources();
         contentView = null;
      }
   }

   public float getVideoX() {
      return contentView.getXOffset();
   }

   public void setPlaying(boolean playing, boolean release) {
	   contentView.setPlayingState(playing, release);
   }

   public void setSource(String src, int sceneType, String scene, String extend,
                        String report) {
      contentView.applyConfig(src, sceneType, scene, extend, report);
   }

   @Override public void setVisibility(String value) {
	   contentView.applyVisibility(value);
   }

   /**
    * Clickability and clear requests are accepted but change nothing here.
    */
   @Override public void setClickable(String value) {
   }

   @Override public void onClear(String what) {
   }

   // Until the content is prepared, the placeholder image is drawn over the whole view.
   @Override public void dispatchDraw(Canvas canvas) {
      super.dispatchDraw(canvas);
      // The placeholder is drawn after the children, so it covers whatever the child has drawn.
      if (!contentView.prepared) {
         if (imagePath != null) {
            // Decoding happens lazily; if it yields null, it is retried on every draw.
            if (bitmap == null) {
               bitmap = BitmapFactory.decodeFile(imagePath);
            }
            if (bitmap != null) {
               // A null source rect scales the whole bitmap to the measured size.
               Rect bounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
               canvas.drawBitmap(bitmap, null, bounds, null);
            }
         }
      }
   }

   public void pausePlayback() {
      contentView.pausePlayback();
   }

   @Override public String getName() {
      return contentView.getName();
   }

   public void setImageName(String value) {
      // Plain concatenation adds no separator, so a base path "a/" and the value "b.png" give
      // "a/b.png".
      imagePath = appContext.basePath + value;
   }

   public void startPlayback() {
      contentView.autoStart();
   }

   public float getVideoY() {
      return contentView.getYOffset();
   }

   public float getVideoWidth() {
      return contentView.getWidthValue();
   }

   public void setVolume(float volume) {
      contentView.applyVolume(volume);
   }

   @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // The child always fills this view from the origin, ignoring the given bounds.
      contentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
   }

   @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The specs pass through unchanged, so this view's measured size equals the child's.
      contentView.measure(widthMeasureSpec, heightMeasureSpec);
      setMeasuredDimension(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
   }
}
