package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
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

    public UnifiedAdView(Context context) {
        this(context, null);
    }

    public UnifiedAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnifiedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            rawClickX = (int) event.getRawX();
            rawClickY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
            clickTarget = this;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
