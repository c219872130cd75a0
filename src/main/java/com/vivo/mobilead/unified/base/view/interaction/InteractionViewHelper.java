package com.vivo.mobilead.unified.base.view.interaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdData;
import com.vivo.ad.view.AdInteractionHelper;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.util.AdViewUtils;

/**
 * Adds the click area that goes with an ad's interaction widget to the parent: a transparent view
 * whose taps go to the listener's onViewClick. The caller sets its size. The id given is used, or a
 * new one when it is -1; the area's id is returned (-1 when there is no interaction widget).
 */
public class InteractionViewHelper {

    public static int attachClickArea(final InteractionClickListener listener, int id, AdData adData, Context context,
                                      ViewGroup parent, AdInteractionHelper helper) {
        // Only the helper and parent are checked; adData is not read. Nothing is added when -1 is
        // returned.
        if (helper == null || parent == null) {
            return -1;
        }
        View area = new View(context);
        // -1 asks for a fresh id; any other value is set as given, even one already used in the
        // parent.
        area.setId(id == -1 ? AdViewUtils.generateViewId() : id);
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Each tap sends a new config with the CLICK callback and no touch position.
                    listener.onViewClick(v, new AdConfig().setCallback(AdRequestUrls.AdCallback.CLICK));
                }
            }
        });
        // The area is added with the parent's default layout params, so the caller must size it.
        parent.addView(area);
        return area.getId();
    }
}
