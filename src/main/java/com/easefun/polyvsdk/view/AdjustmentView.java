/*
 * Hosts a WebView page for adjusting needle data and bridges it to native code. Building the view
 * picks one of two page addresses by checking HttpConfig.HTTPURL, appends a target parameter and,
 * when a stored token exists, that token, then loads the page and registers this object as a
 * JavaScript interface. show() pushes JSON into the page, and the page answers through hideView()
 * or saveAdjustableNeedleData(); both hide the view on the handler's thread, and saving also hands
 * the data string to the ReItemOnclick listener. After each full page load weburl is set to the
 * current address without the added parameters.
 */
package com.easefun.polyvsdk.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.http.HttpConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdjustmentView extends LinearLayout {
    private SharedPreferences tSharedPreferences;
    private static final int SDK_PERMISSION_REQUEST = 127;
    private String imgUrl;
    private String title;
    private String shareTitle;
    private String content;
    private WebView webView;
    private Context context;
    /**
     * Page address without the target and token parameters; it is reset from the WebView's current
     * URL each time loading reaches 100.
     */
    private String weburl = "";
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Created in findIdAndNew on the constructing thread; exitRunnable is posted to it so that
     * hide() runs there rather than on the JavaScript bridge thread.
     */
    private Handler handler = null;
    String userId = "";
    private String type = "";
    private String userName = "";

    private int position;

    ReItemOnclick reItemOnclick;

    public AdjustmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fragment_adjustment_webview, this);
        findIdAndNew();
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    public AdjustmentView(Context context) {
        this(context, null);
    }

    public AdjustmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Shared by both JavaScript callbacks to hide the view.
     */
    Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private void findIdAndNew() {
        handler = new Handler();
        webView = (WebView) findViewById(R.id.webview1);
        if(HttpConfig.HTTPURL.contains("boyidev")){
            weburl = "http://dev.app.example/adjustingTimer";
        }else   weburl = "http://www.app.example/adjustingTimer";

        // The token comes from the "loginUser" preferences; an empty string means no token is
        // added to the URL.
        tSharedPreferences = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        userId = tSharedPreferences.getString("token", "");
        handler = new Handler();
        if ("".equals(imgUrl)) {
            imgUrl = "https://images.app.example/Public/images/api/no.png";
        }
        if ("".equals(title)) {
        }
        // Picks "&" or "?" so that the target parameter joins correctly whether or not the address
        // already has a query.
        if (weburl.contains("?")) {
            if (!"".equals(userId)) {
                webView.loadUrl(weburl + "&target=1" + "&token=" + userId);
            } else {
                webView.loadUrl(weburl + "&target=1");
            }
        } else {
            if (!"".equals(userId)) {
                webView.loadUrl(weburl + "?target=1" + "&token=" + userId);
            } else {
                webView.loadUrl(weburl + "?target=1");
            }
        }
        webView.addJavascriptInterface(this, "appZ4");//绑定js对象。
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // The settings method is looked up by reflection, and a failed lookup or call only prints
        // a stack trace, so setup carries on.
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with this payment scheme are swallowed: returning true without loading
                // keeps the WebView from trying to open them.
                if (url.startsWith("weixin://wap/pay?")) {
                    return true;
                }
                // Every other link loads in this same WebView with the target parameter added
                // again; the token is not added again.
                if (url.contains("?")) {
                    view.loadUrl(url + "&target=1");
                } else {
                    view.loadUrl(url + "?target=1");
                }
                return true;
            }
        });
        // Remembers the loaded page address without the target and token parameters
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    try {
                        String token = "";
                        String token1 = "";
                        if (!"".equals(userId)) {
                            token = "?token=" + userId;
                            token1 = "&token=" + userId;
                        }
                        String getUrl = webView.getUrl();
                        // Strips the added parameters in this order: for "X?target=1&token=T",
                        // removing "&token=T" leaves "X?target=1", and removing "?target=1" leaves
                        // "X". Any exception, such as a null URL, is swallowed, and weburl keeps
                        // its old value.
                        weburl = getUrl.replace("&target=1", "").replace(token1, "").replace(token, "").replace("?target=1", "");
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onShowCustomView(View view, final CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
    }

    public void show(final String h5Json) {
        // Posted to the WebView so that the script runs on its thread; the JSON goes inside single
        // quotes as the first argument, with "0" as the second.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:getAdjustableNeedleData" + "('" + h5Json + "','0')");
            }
        });
    }

    @JavascriptInterface
    public void hideView() {
        // Methods marked JavascriptInterface are called off the UI thread, so hiding is posted to
        // the handler rather than done here.
        new Thread() {
            @Override
            public void run() {
                handler.post(exitRunnable);
            }
        }.start();
    }

    @JavascriptInterface
    public void saveAdjustableNeedleData(String stringData) {
        new Thread() {
            @Override
            public void run() {
                handler.post(exitRunnable);
            }
        }.start();
        // The listener is called directly on the bridge thread, not the UI thread, and it must be
        // set beforehand or this call fails.
        reItemOnclick.setOnClick(stringData);

    }

    public void setRetryPlayListener(IRetryPlayListener iRetryPlayListener) {
    }

    public interface IRetryPlayListener {
        void onRetry();
    }

    public void setShowRouteViewListener(IShowRouteViewListener iShowRouteViewListener) {
    }

    public interface IShowRouteViewListener {
        void onShow();
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public interface ReItemOnclick {
        void setOnClick(String stringData);

    }

}
