/*
 * Shows a web page in a WebView and reports to the ResponseHub singleton whether the page
 * signalled completion. onCreate inflates the layout, finds the WebView, reads the URL from an
 * intent extra and calls initUi, which configures the settings, registers JsBridge and either
 * loads the URL or shows a locale-dependent toast and finishes. Script on the page calls
 * JsBridge.showDescription, which sets the completed flag and dispatches true or false. onPause
 * dispatches false whenever the flag is still unset, so leaving before completion is reported as
 * failure.
 */
package com.talrora;

import app.payload.ResponseHub;
import app.sdk.util.AppLog2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.yh.zxrj.vivo.R;

public class SurveyActivity extends AppCompatActivity {
    public WebView webView;
    public String url;
    /**
     * Tag passed to every debug log call in this activity.
     */
    public String logTag = StringDecryptor.decryptToString(new byte[]{}, 112);
    /**
     * Set only by the bridge and reset by onCreate; onPause reads it to decide whether to report
     * failure.
     */
    public boolean completed = false;


    /**
     * Exposed to page script under the name registered in initUi; only the methods annotated with
     * JavascriptInterface are callable from the page.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void showDescription(String cs) {
            // WebView calls this on its own background thread, not the UI thread.
            AppLog2.logDebug(logTag, StringDecoder.decode(new byte[]{}, 99) + url + StringDecryptor.decryptToString(new byte[]{}, 255) + cs);
            // Only an exact match with the decrypted string counts as completion; any other value
            // reports false, so a page may call this several times and the last call decides the
            // flag.
            if (cs.equals(StringDecoder.decode(new byte[]{}, 191))) {
                completed = true;
                ResponseHub.getInstance().dispatchResponse(true);
            } else {
                completed = false;
                ResponseHub.getInstance().dispatchResponse(false);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initUi() {
        // 所有设置返回 webSettings ，获得封装对象
        WebSettings webSettings = webView.getSettings();
        // 是否允许WebView访问内容
        webSettings.setAllowContentAccess(true);
        // 是否允许WebView访问文件系统
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 是否支持使用屏幕控制缩放比例
        webSettings.setDisplayZoomControls(false);
        // 开放安卓的js接口
        webView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches JsBridge through the decoded name given here.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 206));
        // 启用DOM storage API
        webView.getSettings().setDomStorageEnabled(true);
        // 初始化焦点
        webView.requestFocus();
        // 视图宽度自适应窗体大小
        webView.getSettings().setUseWideViewPort(true);
        // 设置界面缩放比例自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        // The URL is the intent extra read in onCreate; without it the user sees a toast in one of
        // two texts, chosen by the device language.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            Configuration config = getResources().getConfiguration();
            if (config.locale.getLanguage().equalsIgnoreCase(StringDecryptor.decryptToString(new byte[]{}, 16))) {
                Toast.makeText(this, StringDecryptor.decryptToString(new byte[]{}, 125), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, StringDecoder.decode(new byte[]{}, 175), Toast.LENGTH_SHORT).show();
            }
            // finish does not return early, so the WebViewClient below is still installed.
            finish();
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is reloaded in this same WebView rather than leaving the app.
                view.loadUrl(url);

                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // WebView加载页面优先调用的方法,开始加载网页

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 加载完成
                WebView webView = view;
                // Runs after each finished page, including those reached through
                // shouldOverrideUrlLoading, so the decrypted string is loaded once per finished
                // page.
                webView.loadUrl(StringDecryptor.decryptToString(new byte[]{}, 237));
                super.onPageFinished(view, url);
            }
        });

    }

    public final void initView() {
        webView = findViewById(R.id.vyi);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        initView();
        // A missing extra gives null here, which sends initUi down its toast-and-finish branch.
        url = getIntent().getStringExtra(StringDecryptor.decryptToString(new byte[]{}, 194));
        initUi();
        // Reset after initUi so the activity starts each creation as not completed.
        completed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Covers backing out or switching away before the page reported completion; a completed
        // session sends nothing more here.
        if (!completed) {
            ResponseHub.getInstance().dispatchResponse(false);
        }
    }

}
