package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;

/**
 * Base of the views that show an ad's info (its name, the "ad" tag, rating and size, the feedback
 * row): it holds the ad and its params, the scale its sizes are multiplied by, and the listeners
 * its parts hand their events to (a tap on the info row, the close mark, the feedback dialog's
 * show and dismiss).
 */
public abstract class AdInfoBaseView extends LinearLayout {

    protected Context context;
    /** Scale of the view's sizes, 1 at the design size. */
    protected float density = 1f;
    protected AdData adData;
    protected AdParams adParams;

    protected OnAdWidgetClickListener widgetClickListener;
    protected OnClickListener clickListener;
    protected DialogInterface.OnDismissListener dismissListener;
    protected DialogInterface.OnShowListener showListener;

    public AdInfoBaseView(Context context) {
        // Null attributes and style 0, so no XML attributes apply.
        this(context, null, 0);
    }

    public AdInfoBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /** Takes the ad to show and works out the view's sizes for it. */
    public void bindAd(AdData adData, AdParams adParams) {
        // The ad and params are stored before initDimensions runs, so subclasses can read the
        // fields there as well as the arguments.
        this.adData = adData;
        this.adParams = adParams;
        initDimensions(adData, adParams);
    }

    /**
     * Runs on every bindAd call, with the same ad and params just stored.
     */
    public abstract void initDimensions(AdData adData, AdParams adParams);

    public abstract LinearLayout createDownloadInfoLayout(AdDetail2 adPlayInfo);

    public abstract LinearLayout createDefaultTagView(AdData adData, AdParams adParams);

    /** The app's name shown beside its rating. */
    public String getAppTitle(AdDetail2 adPlayInfo) {
        // No play info gives an empty title; the app name itself is returned as it is, even if
        // null.
        return adPlayInfo == null ? "" : adPlayInfo.getAppName();
    }
}
