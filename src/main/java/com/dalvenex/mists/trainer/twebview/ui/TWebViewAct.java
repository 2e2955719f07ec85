/*
 * Shows one page in a WebView under a title bar with a back button and a progress bar. onCreate
 * reads the url and title extras, configures the view and loads the url. The WebViewClient shows
 * and hides the progress bar and routes links, and the WebChromeClient fills the bar in.
 */
package com.dalvenex.mists.trainer.twebview.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.BaseActivity;

/**
 * 应用内网页: shows one url in a WebView; links stay inside the page, other schemes (tel:, mailto:)
 * go to the system.
 */
public class TWebViewAct extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    /**
     * The page on screen, or null; a pushed page closes the one open before it.
     */
    public static TWebViewAct instance;
    private WebView webView;
    private ProgressBar progress;
    private TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every create, so a newer page replaces an older one here.
        instance = this;
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_twebview);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        String title = intent.getStringExtra(EXTRA_TITLE);
        txt_title = findViewById(R.id.txt_title);
        progress = findViewById(R.id.progress);
        webView = findViewById(R.id.webview);
        ImageButton btn_back = findViewById(R.id.btn_back);
        // A missing title extra leaves the title empty.
        txt_title.setText(title == null ? "" : title);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = webView.getSettings();
        // Script and DOM storage are on for pages that need them; wide viewport with overview mode
        // fits the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load web links itself, so they stay in this
                    // page.
                    return false;
                }
                // Other schemes go to whatever app handles them; if none does, the error is
                // printed and the link is still consumed, so the WebView does not try to load it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
            }
        });
        // A null or empty url leaves the page blank.
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Back goes back inside the page history first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Only cleared when it still points here, so an older page finishing after a newer one has
        // opened does not clear the newer one.
        if (instance == this) {
            instance = null;
        }
        if (webView != null) {
            // Destroyed before super.onDestroy so the WebView releases its resources together with
            // the activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
