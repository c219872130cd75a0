package com.vivo.mobilead.unified.base.callback;

/**
 * The click listener of the float layer views (a click that may start the app download): the
 * ad widget click listener under the name those views use.
 */
public interface AdDownloadListener extends OnAdWidgetClickListener {
}
