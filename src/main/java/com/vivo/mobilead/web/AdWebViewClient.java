package com.vivo.mobilead.web;

import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad landing page's web client. Keeps which app package answers each custom URL scheme met on ad pages.
 */
public class AdWebViewClient extends WebViewClient {

    /** URL scheme → package of the app that handles it. */
    public static final Map<String, String> schemePackages = new HashMap<>();
}
