package com.dalvenex.mists.trainer.twebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvenex.mists.trainer.twebview.ui.TWebViewAct;

/**
 * 打开应用内网页
 */
public class TWebView {
    private static TWebView instance;

    /**
     * The instance holds no state; each call to isShow builds its own intent.
     */
    public static synchronized TWebView get() {
        if (instance == null) {
            instance = new TWebView();
        }
        return instance;
    }

    /**
     * Opens the url in TWebViewAct under the given title. The three last values (share title,
     * text and image) are not used: the page has no share action and every caller passes "".
     */
    public void isShow(Context context, String url, String title, String shareTitle, String shareContent, String shareImg) {
        Intent intent = new Intent(context, TWebViewAct.class);
        // The keys are TWebViewAct's constants, so both sides read the same extras.
        intent.putExtra(TWebViewAct.EXTRA_URL, url);
        intent.putExtra(TWebViewAct.EXTRA_TITLE, title);
        // The application context (push messages) has no task of its own to start into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
