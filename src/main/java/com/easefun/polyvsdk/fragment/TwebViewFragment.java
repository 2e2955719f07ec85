/*
 * Shows a fixed web page in a WebView, adding target=1 and, when a login token is stored, that
 * token as query parameters on the first load. findIdAndNew runs from onActivityCreated after
 * onCreateView has inflated the layout, so view is already set when it looks up the WebView. Every
 * later link click is reloaded in the same WebView with only target=1 added, and each completed
 * load writes the current address, stripped of those added parameters, back into weburl. Page
 * script can call the @JavascriptInterface methods through the name appZ4; saveAndZoomImg passes
 * its argument on as a broadcast.
 */
package com.easefun.polyvsdk.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.easefun.polyvsdk.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TwebViewFragment extends Fragment {
    private View view;

    /*请求码*/
    private static final int SDK_PERMISSION_REQUEST = 127;
    private WebView webView;

    /**
     * Set in findIdAndNew, then overwritten after every completed load with the address minus the
     * target and token parameters.
     */
    private String weburl = "";

    private String title;// 标题

    private String content;// 内容

    private String imgUrl;// 图片

    private String shareTitle;

    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Created in findIdAndNew on the thread that runs onActivityCreated, the main thread, so
     * runnables posted to it run there. JavaScript interface calls arrive on a WebView background
     * thread and reach the UI only through it.
     */
    private Handler handler = null;


    /**
     * Holds the value stored under "token" in the loginUser preferences, or "" when none is
     * stored; "" means no token parameter is added.
     */
    String userId = "";


    private SharedPreferences tSharedPreferences;

    /**
     * Must run after onCreateView, because every lookup goes through view.
     */
    private void findIdAndNew() {
        webView = (WebView) view.findViewById(R.id.webview1);
        weburl = "http://www.app.example/adjustingTimer";
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        userId = tSharedPreferences.getString("token", "");
        handler = new Handler();

        if ("".equals(imgUrl)) {

            imgUrl = "https://api.service.example/Public/images/api/no.png";
        }
        if ("".equals(title)) {
            title = "";
        }
        // Chooses the separator: an address that already has a query joins with &, otherwise the
        // first parameter starts with ?. For example, with token abc and no ? in weburl, the
        // loaded address is weburl + "?target=1&token=abc".
        if (weburl.contains("?")) {
            // 参数添加用户token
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

        webView.addJavascriptInterface(this,"appZ4");
        WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持通过JS打开新窗口
        webSettings.setDomStorageEnabled(true);//使用localStorage则必须打开

        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        webSettings.setDisplayZoomControls(false);// 隐藏原生的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // The setter is found by reflection so that reflection errors are caught and printed
        // instead of stopping the setup; it is only tried on API 16 and above.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = webView.getSettings()
                        .getClass()
                        .getMethod("setAllowUniversalAccessFromFileURLs",
                                new Class[] { boolean.class });
                if (m != null) {
                    m.invoke(webView.getSettings(), true);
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 注:处理网络中使用https 和 http 的时候,部分http请求会拒绝加载的问题
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setAllowFileAccess(true);


        // Returns true for every URL, so the WebView never loads one on its own. A URL with the
        // payment scheme prefix goes to an external activity through ACTION_VIEW, and the error is
        // printed if no app handles it. Any other URL is reloaded here with target=1 added but
        // without the token.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else{
                    if (url.contains("?")) {
                        view.loadUrl(url + "&target=1");
                    } else {
                        view.loadUrl(url + "?target=1");
                    }
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100% the added parameters are removed in a fixed order. Example with token
                // abc: ".../page?target=1&token=abc" has no "&target=1", loses "&token=abc", has
                // no "?token=abc", then loses "?target=1", leaving ".../page". With no token,
                // m_token1 and m_token2 are "", and replacing "" with "" changes nothing. A null
                // address throws and the empty catch leaves weburl unchanged.
                if (newProgress == 100) {

                    try {
                        String m_weburl = "";
                        String m_token2 = "";
                        String m_token1 = "";
                        if (!"".equals(userId)) {
                            m_token2 ="?token=" + userId;
                            m_token1 ="&token=" + userId;
                        }

                        // 去掉加载时附加的参数，保存原始地址
                        String webviewurl = webView.getUrl();
                        webviewurl = webviewurl.replace("&target=1", "");
                        m_weburl = webviewurl.replace(m_token1, "");
                        m_weburl = m_weburl.replace(m_token2, "");
                        m_weburl = m_weburl.replace("?target=1", "");
                        weburl = m_weburl;

                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
            }
        });
    }

    /**
     * Inflates only the first time and returns the same view when the fragment's view is
     * recreated; onDestroyView detaches it from its old parent so it can be attached again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tweb_view, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private String getBase64(String content) {
        // Base64.DEFAULT wraps the output into lines and ends it with a newline; the bytes come
        // from the platform default charset.
        String base64 = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
        return base64;

    }

    private String type  = "";
    private String userName = "";

    @JavascriptInterface
    public void showKeyBoard(String type,String userName) {
        // Both arguments are kept in fields so the runnable posted below can read them on the main
        // thread.
        this.type = type;
        this.userName = userName;
        // The thread only posts runnableedit to handler, so the work runs on the main thread
        // rather than on the JavaScript bridge thread.
        new Thread() {
            public void run() {
                handler.post(runnableedit);
            }
        }.start();

    }

    Runnable runnableedit = new Runnable() {

        @Override
        public void run() {

        }

    };

    /**
     * 分享方法
     */
    @JavascriptInterface
    public void shareUrl() {
        // Uses the same path as showKeyBoard: runnablea is queued on handler and runs on the main
        // thread.
        new Thread() {
            public void run() {
                handler.post(runnablea);
            }
        }.start();

    }


    Runnable runnablea = new Runnable() {

        @Override
        public void run() {

        }

    };

    /**
     * 查看大图
     */
    @JavascriptInterface
    public void saveAndZoomImg(String imgUrl) {
        // Sends a broadcast with action "lookphoto" and the image address under the extra
        // "imgUrl"; whatever receiver is registered for that action shows it.
        Intent intent = new Intent();
        intent.setAction("lookphoto");
        intent.putExtra("imgUrl",imgUrl);
        getActivity().sendBroadcast(intent);
    }
}
