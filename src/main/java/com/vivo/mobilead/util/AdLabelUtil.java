package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdData;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;

/**
 * The ad's label (its tag text, AdTagView) on an ad view: attachAdLabel puts a new label into the
 * parent in place of the one given (if any) and returns it; a tap on it is the ad's click.
 */
public class AdLabelUtil {

    public static View attachAdLabel(Context context, ViewGroup parent, AdData adData, View oldLabel,
                                     final OnAdWidgetClickListener listener) {
        // With no parent nothing changes, and the old label is returned so the caller's reference
        // stays valid.
        if (parent == null) {
            return oldLabel;
        }
        if (oldLabel != null) {
            // Removed first, so the parent holds only one label.
            parent.removeView(oldLabel);
        }
        AdTagView label = new AdTagView(context);
        // The text is null when there is no data or no config.
        String text = adData != null && adData.getConfig() != null ? adData.getConfig().getTagLabel() : null;
        label.setTagData(null, text, null, false);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The click carries an empty AdConfig, with no coordinates or jump.
                    listener.onClick(v, new AdConfig());
                }
            }
        });
        // Appended as the parent's last child.
        parent.addView(label);
        return label;
    }
}
