/*
 * A container view, set up from XML attributes, that decides for each touch whether it and its
 * children take part. It declines events while disabled or when a touch starts inside the bounds
 * of the view found as "jump". Its background comes from the "bg" attribute, either as a '#'
 * colour or as a glyph bitmap that is painted before the children. An optional "viewlistener"
 * attribute reports one layout event to the context's widget host. A visibility listener receives
 * changes until the view is detached, and detaching also removes all children.
 */
package app.media.texture;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;
import app.widget.callback.Glyph;

public class ClickGuardView extends AnimatedElement {
  public boolean clickable = true;
  public Glyph background;
  public android.view.ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
  public VisibilityListener visibilityListener;

  /**
   * Stays null until the first ACTION_DOWN, and stays null if "jump" is neither an AnimatedElement
   * nor an OverlayView, so no touch counts as inside.
   */
  public Rect jumpArea = null;

  public ClickGuardView(AppContext context) {
    super(context);
  }

  /** The bounds of the "jump" view are captured on ACTION_DOWN and reused for the rest of the gesture. */
  public final boolean isTouchInJumpArea(MotionEvent event) {
    // Later events of the same gesture test against these bounds even if the "jump" view moves.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      this.jumpArea = this.getViewBounds(this.appContext.findView("jump"));
    }

    // Touch coordinates are relative to this view and truncated toward zero, so x 10.9 is tested
    // as 10.
    return this.jumpArea != null
        ? this.jumpArea.contains((int) event.getX(), (int) event.getY())
        : false;
  }

  /**
   * Returns false if any step throws, otherwise the result of parseChildren; base attributes,
   * listener and background are applied before the children are parsed.
   */
  public boolean loadAttributes(XmlPullParser xml, String context) {
    boolean loaded;
    try {
      this.readBaseAttributes(xml);
      this.addLayoutListener(xml.getAttributeValue((String) null, "viewlistener"));
      String value = xml.getAttributeValue((String) null, "bg");
      if (value != null)
        if (value.charAt(0) == 35) this.setBackgroundColor(Color.parseColor(value));
        else this.background = this.appContext.loadGlyph(value, this, 3);
      loaded = this.parseChildren(xml, context);
    } catch (Exception e) {
      return false;
    }

    return !loaded ? false : true;
  }

  /** Touches are swallowed while disabled or when they land on the "jump" view. */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Returning false tells the parent this view did not handle the event. The jump test runs only
    // while clickable, so a DOWN received while disabled does not refresh jumpArea.
    return !this.clickable ? false : (this.isTouchInJumpArea(event) ? false : super.dispatchTouchEvent(event));
  }

  @Override
  public void draw(Canvas canvas) {
    // The bitmap is drawn unscaled at the top-left corner, and super.draw afterwards paints the
    // children over it.
    if (this.background != null && this.background.getBitmap() != null)
      canvas.drawBitmap(this.background.getBitmap(), 0.0F, 0.0F, (Paint) null);

    super.draw(canvas);
  }

  /** Accepts "true", "false" or "toggle"; any other value is ignored. */
  @Override
  public void setClickable(String value) {
    if (value.equals("true"))
      this.clickable = true;
    else if (value.equals("false"))
      this.clickable = false;
    else if (value.equals("toggle")) this.clickable = !this.clickable;
  }

  @Override
  public boolean isClickable() {
    return this.clickable;
  }

  public final Rect getViewBounds(View view) {
    // Any other type, including a null result from findView, yields null because instanceof is
    // false for null.
    return view instanceof AnimatedElement
        ? ViewUtils.getElementBounds((AnimatedElement) view)
        : (view instanceof OverlayView ? ViewUtils.getOverlayBounds((OverlayView) view) : null);
  }

  /** When enabled with "1", reports a single "onGlobalLayout" event to the context listener. */
  public final void addLayoutListener(String layoutListener) {
    try {
      if (!TextUtils.isEmpty(layoutListener) && "1".equals(layoutListener)) {
        this.globalLayoutListener =
            new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                try {
                  // If the context or its widget host is missing, the listener stays registered
                  // and tries again on the next layout pass.
                  if (ClickGuardView.this.appContext != null
                      && ClickGuardView.this.appContext.widgetHost != null) {
                    Map<String, String> event = new HashMap();
                    if (!TextUtils.isEmpty(ClickGuardView.this.name))
                      event.put("name", ClickGuardView.this.name);

                    event.put("type", "onGlobalLayout");
                    ClickGuardView.this.appContext.widgetHost.onViewEvent(ClickGuardView.this, event);
                    // Removing itself after reporting limits the report to one event per
                    // registration.
                    ClickGuardView.this.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(ClickGuardView.this.globalLayoutListener);
                    ClickGuardView.this.globalLayoutListener = null;
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            };
        this.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.visibilityListener = null;

    try {
      if (this.getChildCount() > 0) this.removeAllViews();
    } catch (Throwable e) {
    }
  }

  @Override
  public void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Passes this view's own visibility rather than the argument, which may describe a change on
    // an ancestor.
    int currentVisibility = this.getVisibility();
    if (this.visibilityListener != null)
      this
          .visibilityListener
          .onVisibilityChanged(changedView, currentVisibility);
  }

  public interface VisibilityListener {
    void onVisibilityChanged(View view, int visibility);
  }
}
