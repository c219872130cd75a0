package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.interaction.ClickListener;
import com.vivo.mobilead.unified.base.view.style.VafViewUtils;

/**
 * What a shake does on a template widget: a click on the widget, reported at the centre of the
 * target view (the animation view when there is none). Unless repeatable, the first shake stops
 * the shake manager.
 */
public class ShakeInteraction {

    private final ShakeManager shakeManager;
    private final View animationView;
    private final View targetView;
    private final ViewBase viewBase;
    private final ClickListener clickListener;
    private final boolean repeatable;

    public ShakeInteraction(Context context, ShakeManager shakeManager, View animationView, View targetView,
                            ViewBase viewBase, ClickListener clickListener, boolean repeatable) {
        this.shakeManager = shakeManager;
        this.animationView = animationView;
        this.targetView = targetView;
        this.viewBase = viewBase;
        this.clickListener = clickListener;
        this.repeatable = repeatable;
    }

    public void onShake() {
        // This stop comes before the listener check, so a one-off shake unregisters the sensor
        // even when there is no click to report.
        if (!repeatable && shakeManager != null) {
            shakeManager.stop();
        }
        if (clickListener == null) {
            return;
        }
        // The target view wins over the animation view.
        View view = targetView != null ? targetView : animationView;
        int x = 0;
        int y = 0;
        int[] location = new int[2];
        // With neither view, the click is reported at 0,0 both on screen and in the view.
        if (view != null) {
            // For example, a 200x80 view at screen 40,600 gives 100,40 in the view and 140,640 on
            // screen.
            x = view.getWidth() / 2;
            y = view.getHeight() / 2;
            view.getLocationOnScreen(location);
        }
        // With a null viewBase, auto-download is reported as false.
        clickListener.onClick(viewBase, viewBase != null && viewBase.isAutoDL(),
                VafViewUtils.getActionParamValue(viewBase), location[0] + x, location[1] + y, x, y);
    }
}
