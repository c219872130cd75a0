/*
 * Shows a WebView screen with either HTML content looked up from the config store and ad
 * configuration or, if none is found, a URL passed in the launching intent. onCreate sets up the
 * WebView, reads url, tag and title extras, picks a config key from the tag, and installs
 * PageClient, ChromeClient, DownloadHandler and JsBridge only when no HTML was found. PageClient
 * and ChromeClient switch the shared loadingView and errorLayout and set loadProgress, which the
 * retry listener on titleView resets before reloading. File picks pass from
 * ChromeClient.onShowFileChooser through the filePathCallback field to onActivityResult, and
 * JsBridge reports back to the caller through setResult codes.
 */
package com.fenrofen;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.download.work.DownloadTaskManager;
import app.adsdk.bridge.SdkManager;
import app.push.ui.PushMessage;
import app.sdk.util.AppLog2;
import app.sdk.util.AssetCache;
import app.sdk.util.ByteStringCodec;
import com.config.store.ConfigStore;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.zxrj.vivo.R;

import java.math.BigDecimal;
import java.util.List;

public class WebViewActivity extends Activity {
  
  /**
   * Shared by onCreate, the retry listener and PageClient's error handlers; all of them reach it
   * through this field.
   */
  public WebView webView;
  public RelativeLayout errorLayout;
  /**
   * May be null if the layout has no loadingLayout view, so every use checks for null first.
   */
  public View loadingView = null;
  public TextView titleView;
  /**
   * Set by onShowFileChooser and answered then cleared in onActivityResult; null means no file
   * pick is waiting.
   */
  public ValueCallback<Uri[]> filePathCallback;
  /**
   * 0 while the current load is treated as healthy, 1 after either onReceivedError; onPageFinished
   * shows errorLayout when it is 1, and the title retry resets it to 0.
   */
  public int loadProgress = 0;
  /**
   * Holds the last progress value, 0 to 100, that onProgressChanged reported.
   */
  public int errorFlag;

  /**
   * Passed to startActivityForResult in openFileChooser and matched in onActivityResult to tell a
   * file pick from other results.
   */
  private static final int FILE_CHOOSER_RESULT_CODE = 36865;

  /**
   * Starts as an empty string rather than null, so the length log and the isEmpty checks below
   * work; a non-empty value switches the screen to inline HTML mode.
   */
  public String htmlData = "";

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getPackageName();
    setContentView(R.layout.activity_webview);

    loadingView = (View) findViewById(R.id.loadingLayout);
    errorLayout = (RelativeLayout) findViewById(R.id.vpnError);
    titleView = (TextView) findViewById(R.id.webTitleTxt);
    
    errorLayout.setVisibility(View.GONE);
    TextView errorText = (TextView) findViewById(R.id.vpnErrorTextView);
    // The error text is replaced only when the device language differs from the decoded language
    // code; the null check covers layouts without this view.
    if (errorText != null && !getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 231))) {
        errorText.setText(StringDecryptor.decode(new byte[]{}, 213));
    }

    webView = (WebView) findViewById(R.id.webView);
    WebSettings webSettings = webView.getSettings();
    //启用支持javascript
    webSettings.setJavaScriptEnabled(true); 
    //开启 DOM storage 功能
    webSettings.setDomStorageEnabled(true);
    webSettings.setAllowContentAccess(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setAllowFileAccessFromFileURLs(true);
    //设置自适应屏幕，两者合用
    webSettings.setUseWideViewPort(true); 
    //缩放至屏幕的大小
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setLoadWithOverviewMode(true);
    //不显示webview缩放按钮
    webSettings.setDisplayZoomControls(false);
    // Mixed content mode is only available from API 21.
    if(Build.VERSION.SDK_INT>=21){
        //https 页面里的 http 图片和媒体照常加载，http 脚本不加载
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);    //安卓5.0以上的处理方式
    }
    // Safe Browsing can only be set from API 26.
    if(Build.VERSION.SDK_INT>=26) {
      // 启用 Google 的 Safe Browsing
      webSettings.setSafeBrowsingEnabled(true);
    }
    
    Intent intent = getIntent();
    // url may be null; tag drives orientation, the config key and removal of the back button;
    // title_static sets the heading, zoom and text size.
    String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 193));
    String tag = intent.getStringExtra(StringDecryptor.decode(new byte[]{}, 197));
    final String title_static = intent.getStringExtra(StringDecryptor.decode(new byte[]{}, 233));
    
    // 强制使用竖屏显示
    if(StringDecryptor.decode(new byte[]{}, 116).equals(tag)) { 
      // A failure to lock the orientation is swallowed so the page still loads.
      try{
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } catch(Exception e){}
    }

    // webview 添加缩放处理
    boolean enableZoom = false;
    // Zoom controls are turned on only for two specific titles; any other or empty title leaves
    // them off.
    if (!TextUtils.isEmpty(title_static)) {
      if (title_static.equals(StringDecoder.decode(new byte[]{}, 47)) || title_static.equals(StringDecryptor.decode(new byte[]{}, 241))) {
        enableZoom = true;
      }
   
    }
    webSettings.setBuiltInZoomControls(enableZoom);

    // 处理web加载界面数据
    // 竖屏时按屏幕宽度动态修改其font-size大小
    Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
    int ori = mConfiguration.orientation; //获取屏幕方向
    if (ori == Configuration.ORIENTATION_LANDSCAPE) {
        //横屏
    } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
        //竖屏
        if (!TextUtils.isEmpty(title_static)) {
          // Text zoom scales with width, e.g. 720 px gives 720/860 = 0.837, rounded to 0.84, so
          // zoom is (int)(230*0.84) = 193; widths of 860 or more cap sca at 1 and give 230.
          if (title_static.equals(StringDecoder.decode(new byte[]{}, 66))) {
            float screenWidth = getResources().getDisplayMetrics().widthPixels;
          
          // BigDecimal rounds the width ratio half-up to two decimals before it is used as a
          // factor.
          BigDecimal rati12 = new BigDecimal(screenWidth / 860);
          double sca = rati12.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
          
          //当前设备宽度为860时使用默认的230占比，当宽度小于860时调整占比到(230*sca)
          webSettings.setTextZoom((int)(230*Math.min(sca, 1.f)));
          }
        }
    }

    htmlData = "";
    try {
       String key = null;
       // Two tag values each map to their own key; any other tag, including null, gives an empty
       // key that skips the lookup.
       if (TextUtils.equals(StringDecryptor.decode(new byte[]{}, 207), tag)) {
         key = StringDecoder.decode(new byte[]{}, 134);
       } else if (TextUtils.equals(StringDecryptor.decode(new byte[]{}, 11), tag)) {
         key = StringDecryptor.decode(new byte[]{}, 88);
       } else {
         key = "";
       }
       
       AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 76) + key);
       if (!TextUtils.isEmpty(key)) {
         // The key resolves to an app name, which together with the ad config selects asset
         // entries; only the first entry is used.
         String appName = ConfigStore.getInstance(this).resolveKey(key);
         AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 100) + appName);
         List<String> list = AssetCache.resolveEntries(SdkManager.getInstance().getAdConfig(), "", appName);
         if (list != null && list.size() > 0) {
           htmlData = list.get(0);
             // Unless the load mode is 3, the entry is decoded twice with ByteStringCodec; in mode
             // 3 the raw entry is used as is.
             if (AssetCache.getLoadMode() != 3) {
                 htmlData = ByteStringCodec.decode(ByteStringCodec.decode(list.get(0)));
             }
         }
       }
    }catch (Throwable e) {
       e.printStackTrace();
     }
    
    AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 193), StringDecryptor.decode(new byte[]{}, 182) + htmlData.length());
    // In inline mode no PageClient is installed to hide the loading view later, so it is hidden
    // here at once.
    if (!TextUtils.isEmpty(htmlData)) {
      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }
      
      // Loaded with an empty base URL; MIME type and encoding come from decoded strings.
      webView.loadDataWithBaseURL("", htmlData, StringDecryptor.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 109), null);
    } else {
      // 没有html数据，加载url页面
      if (url != null) {
        webView.loadUrl(url);
      } else {
        // With neither HTML nor a URL, a toast in the locale's language is shown and the activity
        // finishes.
        Toast.makeText(this, getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 197))?StringDecryptor.decode(new byte[]{}, 85):StringDecoder.decode(new byte[]{}, 62), Toast.LENGTH_SHORT).show();
        finish();
      }
    }
    
    AppLog2.logInfo(StringDecoder.decode(new byte[]{}, 205), StringDecryptor.decode(new byte[]{}, 124) + url);
    // 监听加载界面按钮点击事件，重新加载web页面
    final String pageUrl = url;
    // Tapping the title acts as a retry: it fades in over 300 ms, hides the error view, shows
    // loading and resets loadProgress before reloading.
    titleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
        anim.setDuration(300);
        anim.start();
        
        if (webView != null) {
          errorLayout.setVisibility(View.GONE);
          
          if (!TextUtils.isEmpty(pageUrl)) {
            if (loadingView != null) {
              loadingView.setVisibility(View.VISIBLE);
            }
            loadProgress = 0;
            webView.loadUrl(pageUrl);   //重新加载页面
          }
        }
      }
    });

    //启用前端处理机制，如果已有html数据，就不需要这块处理
    if (TextUtils.isEmpty(htmlData)) {
      webView.setWebViewClient(new PageClient());
      webView.setWebChromeClient(new ChromeClient());
      webView.setDownloadListener(new DownloadHandler());
      webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decode(new byte[]{}, 54));
    }

    if (title_static != null) {
      // 设置页面标题
      TextView titleView= (TextView) findViewById(R.id.title);
      titleView.setText(title_static);
    }

    // 移除关闭按钮，webview铺满标题栏下方
    if (tag != null) {
      ImageButton closebtn = (ImageButton) findViewById(R.id.back_button);
      if (closebtn != null) {
        ViewGroup vp = (ViewGroup) closebtn.getParent();
        if (vp != null) {
          vp.removeView(closebtn);
        }
        
        // webview重新定位
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.title_layout);
        layoutParams.setMargins(0, 0, 0, 0);
        webView.setLayoutParams(layoutParams);
      }
    }
  }

  // 绑定web页面按钮关闭按钮
  public void onCloseButtonClick(View v) {
    // Goes through onBackPressed, which finishes the activity.
    this.onBackPressed();
  }
  
  // web页面下载类
  public class DownloadHandler implements DownloadListener {
    /**
     * Overwritten on every request, even while a dialog is already open, so confirming downloads
     * the latest URL.
     */
    public String pendingUrl;
    public Dialog dialog;

    public final void showDownloadDialog(String url) {
      pendingUrl = url;

      // Only one dialog at a time; both buttons reset dialog to null so the next request can build
      // a new one.
      if (dialog == null || !dialog.isShowing()) {
        String title = StringDecryptor.decode(new byte[]{}, 175);
        String message = StringDecoder.decode(new byte[]{}, 67);
        String positiveText = StringDecoder.decode(new byte[]{}, 16);
        String negativeText = StringDecoder.decode(new byte[]{}, 96);

        if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 54))) {
          title = StringDecryptor.decode(new byte[]{}, 100);
          message = StringDecoder.decode(new byte[]{}, 200);
          positiveText = StringDecoder.decode(new byte[]{}, 211);
          negativeText = StringDecoder.decode(new byte[]{}, 121);
        }

        dialog = new AlertDialog.Builder(WebViewActivity.this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    startDownloadTask(pendingUrl);
                    DownloadHandler.this.dialog = null;
                  }
                })
            .setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    DownloadHandler.this.dialog = null;
                  }
                })
            .show();
        // Set after show, so taps outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
      }
    }

    /**
     * Of the PushMessage fields, only text and url feed the request; the remark adds
     * currentTimeMillis so each request gets its own remark.
     */
    public final void startDownloadTask(String url) {
      PushMessage msg = new PushMessage();
      msg.style = 0;
      msg.flags = 0;
      msg.enabled = 1;
      msg.text = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 96)) ? StringDecryptor.decode(new byte[]{}, 187) : StringDecryptor.decode(new byte[]{}, 24);
      msg.url = url;
      msg.priority = 0;

      DownloadTaskManager manager = DownloadTaskManager.getInstance(WebViewActivity.this);
      DownloadTaskManager.Request request = new DownloadTaskManager.Request(msg.url);
      request.setName(msg.text);
      request.setRemark(StringDecryptor.decode(new byte[]{}, 253) + System.currentTimeMillis());
      manager.enqueue(request);

    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
      showDownloadDialog(url);
    }
  }
  
  // web页面js对接类,this实现js到Android本地的交互
  public final class JsBridge {
    @JavascriptInterface
    public void jumpTo(String url) {
      Intent intent = new Intent();
      intent.putExtra(StringDecryptor.decode(new byte[]{}, 149), url);
      // Result code is RESULT_CANCELED (0) + 3 = 3; the activity is not finished here, so the
      // caller gets it only when the screen closes later.
      setResult(RESULT_CANCELED + 3, intent);
    }

    @JavascriptInterface
    public void goback() {
      WebViewActivity.this.onBackPressed();
    }

    @JavascriptInterface
    public void giveReward(String add){
      Intent intent = new Intent();
      intent.putExtra(StringDecryptor.decode(new byte[]{}, 151), add); 
      // Result code 2, the same code onFreegetButtonClick sets.
      setResult(RESULT_CANCELED + 2, intent);
    }
  }
  
  // 处理web页面弹窗机制类
  public class ChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 255), StringDecryptor.decode(new byte[]{}, 50) + message);

      AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
      
      String title = StringDecoder.decode(new byte[]{}, 165);
      String positiveText = StringDecryptor.decode(new byte[]{}, 89);
      if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 156))) {
        title = StringDecryptor.decode(new byte[]{}, 235);
        positiveText = StringDecoder.decode(new byte[]{}, 80);
      }
      
      // The button has no listener; tapping it only dismisses the dialog.
      builder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, null);

    //      禁止响应按back键的事件
    builder.setOnKeyListener(new DialogInterface.OnKeyListener() { 
        @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        AppLog2.logVerbose(StringDecoder.decode(new byte[]{}, 17), StringDecryptor.decode(new byte[]{}, 62) + keyCode + StringDecryptor.decode(new byte[]{}, 207) + event);
                return true;
            }
    });
    builder.setCancelable(false);
    AlertDialog dialog = builder.create();
    dialog.show();
    // The alert is confirmed at once, so page script goes on without waiting for the user to close
    // the dialog.
    result.confirm();
    return true;
  }

  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 45), StringDecryptor.decode(new byte[]{}, 159));

    // Kept for onActivityResult, which must answer it once so the page's file input is freed.
    WebViewActivity.this.filePathCallback = filePathCallback;
    WebViewActivity.this.openFileChooser();
    return true;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    AppLog2.logDebugPair(StringDecryptor.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 250) + newProgress);
    errorFlag = newProgress;
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    super.onReceivedTitle(view, title);
    AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 204), StringDecryptor.decode(new byte[]{}, 68) + title);
    
    // The page title is used only when this intent extra is missing or empty.
    String intentTitle = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 205));
    TextView titleView= (TextView) findViewById(R.id.title);
    if (intentTitle == null || intentTitle.length() == 0) {
      titleView.setText(title);
    }
  }
}

public final void openFileChooser() {
  // Wrapped in a system chooser and started with FILE_CHOOSER_RESULT_CODE so onActivityResult can
  // match the answer.
  Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 220));
  intent.addCategory(StringDecoder.decode(new byte[]{}, 61));
  intent.setType(StringDecryptor.decode(new byte[]{}, 136));

  startActivityForResult(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, 0)), FILE_CHOOSER_RESULT_CODE);
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
  String msg = StringDecoder.decode(new byte[]{}, 247) + requestCode + StringDecoder.decode(new byte[]{}, 139);
  AppLog2.logDebugPair(StringDecryptor.decode(new byte[]{}, 159), msg);
  
  // RESULT_OK with the file request code sends a one-element array whose element is null when no
  // data came back; RESULT_CANCELED sends null whatever the request code; other codes and the
  // early returns leave the callback set.
  switch (resultCode) {
    case Activity.RESULT_OK:
      if (requestCode != FILE_CHOOSER_RESULT_CODE || filePathCallback == null) {
        return;
      }

      Uri[] uris = new Uri[1];
      uris[0] = data == null ? null : data.getData();
      filePathCallback.onReceiveValue(uris);
      break;
    case Activity.RESULT_CANCELED:
      if (filePathCallback == null) {
        return;
      }

      filePathCallback.onReceiveValue(null);
      break;
    default:
      return;
  }

  // Cleared after answering so a later result cannot be sent to a callback that was already used.
  filePathCallback = null;
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
  // Back is consumed and the activity finishes at once; the WebView's own history is never stepped
  // back.
  if (keyCode == KeyEvent.KEYCODE_BACK) {
    onBackPressed();
    return true;
  }
  
  return super.onKeyDown(keyCode, event);
}

@Override
public void onBackPressed() {
  WebViewActivity.this.finish();
}

public void onFreegetButtonClick(View v) {
  // Sets result code 2 and closes the screen.
  setResult(RESULT_CANCELED + 2);
  finish();
}

public class PageClient extends WebViewClient {
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 183), StringDecryptor.decode(new byte[]{}, 54));

    errorLayout.setVisibility(View.GONE);
    // URLs that do not start with either decoded prefix are handed to an external intent; if
    // startActivity throws, false lets the WebView try to load the URL itself.
    if (!url.startsWith(StringDecryptor.decode(new byte[]{}, 57)) && !url.startsWith(StringDecoder.decode(new byte[]{}, 147))) {
      Uri uri;
      try {
        uri = Uri.parse(url);
        Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 255), uri);
        startActivity(intent);
        return true;
      } catch (Exception e) {
        return false;
      }
    }
    
    return false;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    AppLog2.logDebugPair(StringDecryptor.decode(new byte[]{}, 180), StringDecryptor.decode(new byte[]{}, 162));

    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    
    // onPageFinished also fires after an error load, so loadProgress of 1 keeps the error view
    // showing instead of the blank page.
    if (loadProgress == 1 && errorLayout != null) {
      errorLayout.setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 155));

    // Every new load first hides the error view; the error callbacks show it again if this load
    // fails.
    errorLayout.setVisibility(View.GONE);
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
  }
   
  @Override
  // 加载错误回调（旧版本）
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    String msg = StringDecoder.decode(new byte[]{}, 38) + description;
    AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 176), msg);
    
    // Called on older platforms for every failed load, with no check for main frame versus
    // subresource.
    loadProgress = 1;
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    
    if (view != null) {
      view.loadUrl(StringDecryptor.decode(new byte[]{}, 169));
      webView.loadUrl(StringDecryptor.decode(new byte[]{}, 89) + StringDecoder.decode(new byte[]{}, 90));
    }
    
    if (errorLayout != null) {
      errorLayout.setVisibility(View.VISIBLE);
    }
  }
  
  // 加载错误回调（API 23及以上）
  @TargetApi (Build.VERSION_CODES.M)
  @Override
  public void onReceivedError (WebView view, WebResourceRequest req, WebResourceError e) {
    String msg = StringDecryptor.decode(new byte[]{}, 254) + e;
    AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 149), msg);
    // 只有主页面加载失败才显示错误页，图片等子资源失败不管
    if (!req.isForMainFrame()) {
      return;
    }
    
    loadProgress = 1;
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    
    if (view != null) {
      view.loadUrl(StringDecryptor.decode(new byte[]{}, 62));
      webView.loadUrl(StringDecryptor.decode(new byte[]{}, 17) + StringDecoder.decode(new byte[]{}, 190));
    }
    
    if (errorLayout != null) {
      errorLayout.setVisibility(View.VISIBLE);
    }
  }
}
}
