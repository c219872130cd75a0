/*
 * Hosts an account and payment web page inside an activity delegate. onCreate builds a full-screen
 * WebView with an error hint and a thin progress bar, reads the login mode, start URL and back-key
 * behaviour from the launch parameters, and loads the page. A WebViewClient keeps network links
 * inside the view, adding a referer header, and passes other schemes to an Intent. A JsBridge is
 * attached only when the start URL passes isTrustedUrl, and every bridge call except close checks
 * the shared currentUrl again before it acts on login, logout, cookies, payment or the process. On
 * destroy, reportLoginState tells the account or pay manager how the page ended.
 */
package com.vivo.unionsdk.cookie;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.data.CallParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.control.AccountCookieSync;
import com.vivo.unionsdk.control.AccountManager;
import com.vivo.unionsdk.control.UnionSdkCore;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseActivityDelegate;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class WebPageDialog extends BaseActivityDelegate {
    private WebView webView;
    private String url;
    /**
     * Written on the UI thread when a navigation is accepted and read by JsBridge methods, which
     * WebView runs on its own background thread; volatile makes the latest target visible to those
     * trust checks.
     */
    private volatile String currentUrl;
    /**
     * Stays -1 unless setLoginMode parses a number; 0 and 1 are the only values reportLoginState
     * acts on, so -1 or any other number reports nothing on destroy.
     */
    private int loginMode = -1;
    /**
     * When true, a back press with no WebView history left ends the whole process instead of just
     * closing the page.
     */
    private boolean killProcessOnBack = false;

    /**
     * Set by onVivoAccountLogin; while it stays false in login mode 0, closing the page reports a
     * failed login.
     */
    private boolean loggedIn;
    /**
     * Set by a deferred clearHistory bridge call and consumed by the next doUpdateVisitedHistory,
     * so the history is wiped only after the following navigation is recorded.
     */
    private boolean clearHistoryPending;
    private ProgressBar progressBar;
    private TextView hintView;

    public WebPageDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Views must exist before configureWebView and loadUrl touch webView, and the window
        // feature must be requested before initViews calls setContentView, so these steps cannot
        // be reordered.
        activity.requestWindowFeature(1);
        initViews();
        configureWebView();
        setLoginMode(params.get(StringDecryptor.decryptToString(new byte[]{}, 98)));
        loadUrl(params.get(StringDecoder.decode(new byte[]{}, 61)));

        String killProcessOnBackStr = params.get(StringDecryptor.decryptToString(new byte[]{}, 124));
        // Boolean.parseBoolean yields true only for "true" in any letter case, so any other value
        // keeps the default false.
        if (!TextUtils.isEmpty(killProcessOnBackStr)) {
            this.killProcessOnBack = Boolean.parseBoolean(params.get(StringDecryptor.decryptToString(new byte[]{}, 222)));
        }
    }

    @Override
    public boolean onBackPressed() {
        // In-page history is used up first; the process kill and normal close happen only once the
        // WebView cannot go back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        if (killProcessOnBack) {
            Helpers.killCurrentProcess();
        }

        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The login or payment outcome is reported before the WebView is torn down.
        reportLoginState();

        if (webView != null) {
            // The view is detached from its RelativeLayout before destroy and the field is nulled,
            // so later null checks in the bridge and listeners skip the released WebView.
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527) {
            if (grantResults.length > 0) {
                if (grantResults[0] == 0) {
                }
            }
        }
    }

    @Override
    public void setupOrientation() {
        try {
            // Locks the page to portrait; a failure to change orientation is only logged, so the
            // page still opens.
            if (activity.getRequestedOrientation() != 1) {
                activity.setRequestedOrientation(1);
            }
        } catch (Exception e) {
            String errLog = StringDecryptor.decryptToString(new byte[]{}, 31) + e.getMessage();
            LOG.e(StringDecoder.decode(new byte[]{}, 118), errLog);
        }
    }

    private void initViews() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        webView = new WebView(activity);
        // Children stack in the order added: the WebView at the bottom, the full-size hint above
        // it, and the progress bar last, so the bar draws over both.
        relativeLayout.addView(webView,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        hintView = new TextView(activity);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        hintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(hintView, hintParams);
        hintView.setText(StringDecoder.decode(new byte[]{}, 7));
        hintView.setBackgroundColor(0xFFFFFFFF);
        hintView.setGravity(Gravity.CENTER);
        // The hint starts hidden and is shown only by onReceivedError for a main-frame failure.
        hintView.setVisibility(View.GONE);
        // Tapping the error hint hides it and reloads the page
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the hint is hidden, returning false leaves every touch to the WebView;
                // while it is shown, all touches are consumed and only the finger lift triggers
                // the retry.
                if (hintView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hintView.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.reload();
                    }
                }
                return true;
            }
        });
        // A horizontal bar 2 dp high across the top; the WebViewClient shows and hides it, and
        // onProgressChanged fills it.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(activity, 2.0F)));
        relativeLayout.addView(progressBar);
        activity.setContentView(relativeLayout);
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are needed for the page and for the JsBridge calls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, 194));
        webSettings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        // This later call replaces the LOAD_DEFAULT set above, so the cache mode in effect is
        // LOAD_NO_CACHE.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // These three interface names are removed before any page loads, so the view exposes no
        // object under those names unless one is added later.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 13));
        webView.removeJavascriptInterface(StringDecryptor.decryptToString(new byte[]{}, 146));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 47));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // A deferred clearHistory request from the page is applied once navigation is recorded
                if (clearHistoryPending && webView != null) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                String finishedLog = StringDecryptor.decryptToString(new byte[]{}, 43) + url;
                LOG.d(StringDecryptor.decryptToString(new byte[]{}, 18), finishedLog);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar appears again for each new page, and onPageFinished hides it.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // only a failed page shows the error hint; a failed image or script does not
                if (!request.isForMainFrame()) {
                    return;
                }
                // The failed page is replaced by another URL, and the hint is shown over it so
                // that a tap can retry through the touch listener.
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 36));
                hintView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false for a null URL leaves WebView to handle it by default.
                if (url == null) {
                    return false;
                }

                String urlLog = StringDecoder.decode(new byte[]{}, 245) + url;
                LOG.d(StringDecoder.decode(new byte[]{}, 109), urlLog);
                // Network URLs stay inside the view; any other scheme falls through to the Intent
                // branch below.
                if (URLUtil.isNetworkUrl(url)) {
                    // A URL rejected by UrlChecker is swallowed: returning true with no load keeps
                    // the current page.
                    if (!UrlChecker.isAllowedUrl(url)) {
                        LOG.e(StringDecryptor.decryptToString(new byte[]{}, 148), StringDecryptor.decryptToString(new byte[]{}, 165));
                        return true;
                    }

                    // currentUrl is updated before the load starts, so bridge calls from now on
                    // are checked against the new target and not the page being left.
                    currentUrl = url;
                    String curUrl = webView.getUrl();
                    String curUrlLog = StringDecoder.decode(new byte[]{}, 79) + curUrl;
                    LOG.d(StringDecryptor.decryptToString(new byte[]{}, 194), curUrlLog);
                    // With no current page there is nothing to send as a referer, so the URL loads
                    // plainly.
                    if (TextUtils.isEmpty(curUrl)) {
                        webView.loadUrl(url);
                    } else {
                        Map<String, String> refererHeader = new HashMap<>();
                        try {
                            // The referer is the current page URL after UrlHelpers.getPureUrl; if
                            // building it or loading with headers throws, the URL is loaded again
                            // without headers.
                            String referer = UrlHelpers.getPureUrl(webView.getUrl());
                            refererHeader.put(StringDecoder.decode(new byte[]{}, 147), referer);
                            webView.loadUrl(url, refererHeader);
                        } catch (Exception e) {
                            LOG.d(StringDecryptor.decryptToString(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 16), e);
                            webView.loadUrl(url);
                        }
                    }
                    // Returning true tells WebView that this method has already started the load
                    // itself.
                    return true;
                }
                String action = StringDecryptor.decryptToString(new byte[]{}, 103);
                try {
                    Uri uri = Uri.parse(url);
                    // Other schemes are handed to the system as an Intent with this action; a
                    // failure such as no matching activity is only logged, and returning true
                    // keeps WebView from trying the URL itself.
                    Intent intent = new Intent(action, uri);
                    (activity).startActivity(intent);
                } catch (Exception e) {
                    String err = e.getMessage();
                    LOG.d(StringDecryptor.decryptToString(new byte[]{}, 183), err);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // newProgress runs from 0 to 100 and matches the ProgressBar default maximum of
                // 100.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(webView, newProgress);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {
                // Downloads are never handled in the view; the URL opens in an external browser.
                Helpers.openByBrowser((activity), url);

                // If the download URL is the page the view is currently on, the view steps back to
                // the previous page.
                if (TextUtils.equals(url, webView.getUrl())) {
                    webView.goBack();
                }
            }
        });
    }

    private void reportLoginState() {
        // Mode 0 reports a failure (code 1, no account) only when no login arrived through the
        // bridge; mode 1 tells PayManager the pay page closed, and only while a payment is in
        // progress.
        if (loginMode == 0) {
            if (!loggedIn) {
                AccountManager.getInstance().dispatchLoginResult(1, null, -1);
            }
        } else if (loginMode == 1) {
            if (PayManager.getInstance().isPaying()) {
                PayManager.getInstance().onPayPageClosed((Context) activity);
            }
        }
    }

    public void loadUrl(String url) {
        // An empty URL loads nothing and leaves the bridge as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // An untrusted start URL is never loaded at all; the bridge name is removed so no earlier
        // JsBridge stays reachable.
        if (!isTrustedUrl(url)) {
            if (webView != null) {
                webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 48));
            }
            return;
        }

        if (webView != null) {
            // The bridge is attached before loadUrl so the first page can already call it.
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 145));
            Map<String, String> params = new HashMap<>();
            params.put(StringDecryptor.decryptToString(new byte[]{}, 172), StringDecryptor.decryptToString(new byte[]{}, 146));
            // Appends one fixed query parameter; the result is stored in url, which
            // onVivoAccountLogout reuses when it reports device info again.
            this.url = UrlHelpers.appendParams(url, params);
            CookieHelper.reportDeviceInfo(activity, this.url);

            currentUrl = this.url;
            webView.loadUrl(this.url);
        }
    }

    private void setLoginMode(String loginModeStr) {
        try {
            if (!TextUtils.isEmpty(loginModeStr)) {
                // A non-numeric value throws NumberFormatException, which is logged at info level
                // and leaves loginMode unchanged.
                loginMode = Integer.valueOf(loginModeStr);
            }
        } catch (NumberFormatException e) {
            String errLog = e.toString();
            LOG.i(StringDecoder.decode(new byte[]{}, 97), errLog);
        }
    }

    /**
     * Gates both the initial load and every guarded bridge call: the URL must be non-empty, use a
     * network scheme, have no user-info part, have a host free of one rejected substring, and end
     * with one of trustedSuffixes. Anything else returns false.
     */
    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }

        String[] trustedSuffixes = {};

        Uri uri = Uri.parse(url);
        if (uri.getUserInfo() != null) {
            return false;
        }

        String host = uri.getHost();
        String hostLog = StringDecoder.decode(new byte[]{}, 146) + host;
        LOG.d(StringDecryptor.decryptToString(new byte[]{}, 29), hostLog);
        if (host.contains(StringDecoder.decode(new byte[]{}, 42))) {
            return false;
        }
        // The first suffix the host ends with decides true; if none match, the loop ends and the
        // method returns false.
        for (int i = 0; i < trustedSuffixes.length; i++) {
            if (host.endsWith(trustedSuffixes[i])) {
                return true;
            }
        }

        return false;
    }

    // Bridge exposed to the page; most calls are honoured only while the current URL is trusted
    public class JsBridge {

        @JavascriptInterface
        public void doAntiAddiction(String licenseJson, boolean isRealName) {
            LOG.i(StringDecryptor.decryptToString(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 143));
            try {
                if (!WebPageDialog.this.isTrustedUrl(currentUrl)) {
                    return;
                }
                AntiAddictionManager.getInstance().doAntiAddiction(activity.getApplicationContext(), licenseJson, isRealName);
            } catch (Throwable e) {
                StabilityReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String packageName, String orderTransId) {
            try {
                if (!WebPageDialog.this.isTrustedUrl(currentUrl)) {
                    return;
                }

                LOG.d(StringDecryptor.decryptToString(new byte[]{}, 94), StringDecryptor.decryptToString(new byte[]{}, 14) + packageName + StringDecoder.decode(new byte[]{}, 207) + orderTransId);
                PayManager.getInstance().reopenPayPage(activity);
            } catch (Throwable e) {
                StabilityReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(int code, String transNo, String desc) {
            try {
                if (!WebPageDialog.this.isTrustedUrl(currentUrl)) {
                    return;
                }

                // Forwards the page's payment result code, transaction number and description
                // unchanged to PayManager.
                PayManager.getInstance().onPayResult(code, transNo, desc);
            } catch (Throwable e) {
                StabilityReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int type) {
            try {
                if (!WebPageDialog.this.isTrustedUrl(currentUrl)) {
                    return;
                }

                // Only type 1 acts: it clears cookies through clearAllCookie, which checks trust
                // again, then reports device info for the stored start URL.
                if (type == 1) {
                    clearAllCookie();
                    if (webView != null) {
                        CookieHelper.reportDeviceInfo(activity, url);
                    }
                }
            } catch (Throwable e) {
                StabilityReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String json) {
            try {
                if (!WebPageDialog.this.isTrustedUrl(currentUrl)) {
                    return;
                }

                // Marking the login first stops reportLoginState from sending a failed login when
                // finish destroys the page.
                loggedIn = true;
                final String cookie = CookieHelper.getCookie2(json);
                final CallParams callParams = CookieHelper.readAppInfo(json);
                AccountManager.getInstance().setAccount(callParams);
                PluginRegistry.getInstance().registerPlugin(requestTag, callParams, null);
                // The result dispatch, account update and finish run on the UI thread, while the
                // encrypted cookie save runs at the same time on a worker thread; nothing orders
                // the two.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountManager.getInstance().dispatchLoginResult(0, callParams, -1);
                        PayManager.getInstance().updateAccount(json);
                        WebPageDialog.this.finish();
                    }
                });
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountCookieSync.getInstance(activity).encryptAndSaveCookie(callParams, cookie);
                    }
                });
            } catch (Throwable e) {
                StabilityReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String paramsJson) {
            try {
                if (!WebPageDialog.this.isTrustedUrl(currentUrl)) {
                    return;
                }

                // Passes the page's JSON to CookieHelper.syncCookies with this activity as
                // context.
                CookieHelper.syncCookies(activity, paramsJson);
            } catch (Throwable e) {
                StabilityReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            // Returns an empty string for an untrusted page or when reading the token throws;
            // otherwise it returns the token from UnionSdkCore.
            String result = "";
            try {
                if (!WebPageDialog.this.isTrustedUrl(currentUrl)) {
                    return result;
                }

                return UnionSdkCore.getInstance().getAccountToken();
            } catch (Throwable e) {
                StabilityReporter.getInstance().report(e, true);
            }
            return result;
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!WebPageDialog.this.isTrustedUrl(currentUrl)) {
                    return;
                }

                // Ends the current process at once; nothing is reported first, so onDestroy and
                // reportLoginState may not run.
                Helpers.killCurrentProcess();
            } catch (Throwable e) {
                StabilityReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(int clearNow) {
            try {
                if (!WebPageDialog.this.isTrustedUrl(currentUrl)) {
                    return;
                }

                // 0 clears history now, posted to the UI thread because this method runs on the
                // bridge thread; any other value defers the clear to the next
                // doUpdateVisitedHistory.
                if (clearNow == 0) {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        });
                    }
                } else {
                    clearHistoryPending = true;
                }
            } catch (Throwable e) {
                StabilityReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                // The log is written before the trust check, so untrusted calls are logged too;
                // the cookies are cleared only for a trusted current URL.
                LOG.e(StringDecryptor.decryptToString(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 97));
                if (!WebPageDialog.this.isTrustedUrl(currentUrl)) {
                    return;
                }
                CookieHelper.clearAllCookies();
            } catch (Throwable e) {
                StabilityReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void close() {
            // The one bridge method with no trust check: any page loaded while the bridge is
            // attached can close the delegate.
            WebPageDialog.this.finish();
        }
    }

}
