/*
 * A FrameLayout that handles its own clicks, remembers the last touch point for a subclass's
 * onClick, and can show one placement image loaded asynchronously.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.ad.model.AdPlacement;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;
import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * A layout that is an ad's click area. It records where a touch lands (rawClickX/Y on the screen, clickX/Y in the view) and
 * hands its clicks to onClick, where the subclass builds the click info for clickListener.
 */
public class AdClickableView extends FrameLayout implements View.OnClickListener {

    protected int rawClickX;
    protected int rawClickY;
    protected int clickX;
    protected int clickY;
    protected OnAdWidgetClickListener clickListener;

    public AdClickableView(Context context) {
        this(context, null);
    }

    public AdClickableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdClickableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Routes every click on the layout to this class's onClick, which is empty here and meant
        // to be overridden by subclasses.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnAdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both DOWN and UP are recorded; UP comes last, so after a tap the fields hold the release
        // point, e.g. a finger pressed at x 40 and lifted at 42 leaves clickX 42.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            rawClickX = (int) event.getRawX();
            rawClickY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        // The super call still runs the normal touch handling, which fires the click after UP, by
        // which point the coordinates are already stored.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }

    /** Shows a placement's image in the view, at the placement's size (none given: its own size). */
    public void setDataToView(AdPlacement placement) {
        if (placement == null) {
            return;
        }
        // Clears earlier children so a second call replaces the image instead of stacking another
        // one.
        removeAllViews();
        final ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(image, new LayoutParams(placement.getWidth(getContext(), LayoutParams.WRAP_CONTENT),
                placement.getHeight(getContext(), LayoutParams.WRAP_CONTENT)));
        ImageLoader.getInstance().load(placement.getImageUrl(), new ImageLoadCallback2() {
            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                // The bitmap is set through post, so the view change runs on the UI thread
                // whatever thread the loader calls back on.
                image.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        image.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
