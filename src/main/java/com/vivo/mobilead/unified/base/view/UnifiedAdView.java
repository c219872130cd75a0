package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;

/**
 * The ad's action button. It records where a touch lands (rawClickX/Y on the screen, clickX/Y in the view) and
 * hands its clicks to onClick, where the subclass builds the click info for clickListener.
 */
public class UnifiedAdView extends TextView implements View.OnClickListener {

    protected int rawClickX;
    protected int rawClickY;
    protected int clickX;
    protected int clickY;
    protected OnAdWidgetClickListener clickListener;
    protected View clickTarget;
    /** Whether a touch that moved (a scroll) still clicks when it lifts. */
    private boolean scrollClickEnabled = true;
    private float touchDownX;
    private float touchDownY;

    public UnifiedAdView(Context context) {
        this(context, null);
    }

    public UnifiedAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnifiedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own click listener; subclasses override onClick, since setting another
        // listener would replace this one.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnAdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnAWClickListener(OnAdWidgetClickListener listener) {
        setOnADWidgetClickListener(listener);
    }

    /**
     * The button's icon for the style's action (1 or 2), shown before its text; null removes it.
     */
    public void setIcon(int action, Bitmap icon) {
        // action is not read here; only the bitmap decides the icon.
        setCompoundDrawablesWithIntrinsicBounds(icon == null ? null : new BitmapDrawable(getResources(), icon), null, null, null);
    }

    /**
     * The click has been taken: the touched view leaves its pressed state.
     */
    protected void handleClick(View target) {
        if (target != null) {
            target.setPressed(false);
        }
    }

    /** Starts with no touch recorded, ready to take clicks. */
    public void initClickState() {
        rawClickX = rawClickY = clickX = clickY = 0;
        clickTarget = null;
        setClickable(true);
    }

    public void setScrollClcikEnable(boolean enabled) {
        this.scrollClickEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The down point is kept to measure how far the finger has moved when it lifts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !scrollClickEnabled) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - touchDownX) > slop || Math.abs(event.getY() - touchDownY) > slop) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                // The cancelled lift is consumed here, so the click positions below keep the down
                // point.
                return true;
            }
        }
        // Both down and up overwrite the positions, so after a click they hold the lift point.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            rawClickX = (int) event.getRawX();
            rawClickY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
            clickTarget = this;
        }
        // super handles the press state and performs the click, so onClick runs after the
        // positions above are stored.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }

    /** The button's default look: white centred text on a rounded blue background. */
    public void applyDefaultStyle() {
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // At density 3 this gives 48 px horizontal and 18 px vertical padding, and 60 px corners.
        int h = (int) (16 * getResources().getDisplayMetrics().density);
        int v = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF456FFF);
        background.setCornerRadius(20 * getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    /** The button's text from the ad: its configured button text (none: empty). */
    public void setText(AdData adData) {
        String text = null;
        // Only the splash config's button text is read; a missing config at any level leaves the
        // text empty.
        if (adData != null && adData.getConfig() != null && adData.getConfig().getSplashConfig() != null) {
            text = adData.getConfig().getSplashConfig().getButtonText();
        }
        setText(text == null ? "" : text);
    }

    /** The ad for the button and the style's action (1 or 2) it is shown for: the ad's text. */
    public void setAdData(AdData adData, int action) {
        // action is not read; every action shows the same text.
        setText(adData);
    }

    /** Back to no text and no icon. */
    public void reset() {
        setText("");
        // Any action would do, since setIcon does not read it; the null bitmap removes the icon.
        setIcon(1, null);
    }

    /** Lays the button out and draws it again. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void refreshState() {
        refresh();
    }
}
