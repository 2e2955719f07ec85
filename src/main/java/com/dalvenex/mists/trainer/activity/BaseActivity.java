package com.dalvenex.mists.trainer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;

/**
 * Base of the app's screens: registers each screen with TrainerApplication so that logout and exit
 * can close them all, and offers the waiting dialog, toast, keyboard and status-bar helpers.
 */
public class BaseActivity extends AppCompatActivity {
    private Dialog mDialog;
    /**
     * Set by transparentTitle(): the content is then drawn under a transparent status bar, which
     * keeps its colour when the icon colour changes.
     */
    private boolean isTransparentTitle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a TrainerApplication keeps the list of screens. Under any other application,
        // registration is skipped.
        if (getApplication() instanceof TrainerApplication) {
            ((TrainerApplication) getApplication()).addActivity_(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The waiting dialog is closed before the screen goes, so it cannot outlive its window.
        closeDialog();
        if (getApplication() instanceof TrainerApplication) {
            // Unregistered here so that a later close-all does not reach a destroyed screen.
            TrainerApplication.removeActivity_(this);
        }
        super.onDestroy();
    }

    /**
     * Dark (true) or light (false) status-bar icons; with dark icons a status bar that is not
     * transparent is made white so they stay readable.
     */
    public void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // A transparent status bar keeps its colour. Only an opaque one is turned white behind
            // the dark icons.
            if (!isTransparentTitle) {
                activity.getWindow().setStatusBarColor(Color.WHITE);
            }
        } else {
            // Clearing the flag leaves the current bar colour unchanged.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 沉浸式标题栏: lays the content out under a transparent status bar.
     */
    public void transparentTitle() {
        // Must be set before setAndroidNativeLightStatusBar is called, or that call paints the bar
        // white.
        isTransparentTitle = true;
        View decor = getWindow().getDecorView();
        // The existing visibility flags are kept and only the layout flags are added.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void show_Toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    //显示等待
    public void showDialog() {
        // A dialog still showing is closed first, so closeDialog always reaches the one on screen.
        closeDialog();
        mDialog = LoadingDialogUtils.createLoadingDialog(this, "请稍等...");
    }

    //关闭等待
    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
        mDialog = null;
    }

    // 隐藏软键盘
    public static void hideKeyBoard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Finishes every screen registered with TrainerApplication, this one included.
     */
    public void removeALLActivity() {
        if (getApplication() instanceof TrainerApplication) {
            ((TrainerApplication) getApplication()).removeALLActivity_();
        } else {
            // Without TrainerApplication there is no list of screens, so only this screen closes.
            finish();
        }
    }
}
