/*
 * Input dialog that shows an EditText pre-filled with the string given at construction, raises the
 * keyboard after a short delay, and passes the text to a WanShanClick listener when confirmed.
 * Cancel hides the keyboard and closes; confirm calls back first, then hides the keyboard and
 * closes. An outside touch closes it, while every key-down is consumed.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;

public class CiShuDialog extends Dialog {
    private Context context;
    private WanShanClick wanShanClick;
    String strFen;


    public CiShuDialog(Context context,String str, WanShanClick wanShanClick) {
        super(context);
        this.context = context;
        this.wanShanClick = wanShanClick;
        strFen=str;
    }

    public CiShuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CiShuDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_koufen);
        //点击外部区域可关闭dialog
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);
        TextView txt_left = findViewById(R.id.txt_left);
        TextView txt_right = findViewById(R.id.txt_right);
        EditText txt_content = findViewById(R.id.txt_content);
        txt_content.setText(strFen);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showKeyBoard(context, txt_content);
            }
        }, 100);
        // For a non-empty start value the cursor goes to its end, e.g. "80" puts it at 2; a null
        // start value also reaches setSelection, with length 0.
        if(!"".equals(strFen)){
            txt_content.setSelection(txt_content.getText().toString().length());
        }
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(context, txt_content);
                dismiss();
            }
        });
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the cancel path, the text is passed on even when empty, and before the
                // keyboard is hidden.
                wanShanClick.btnOK(txt_content.getText().toString());
                // Any view in the dialog's window gives the same window token, so hiding via the
                // button works like hiding via the field.
                hideKeyBoard(context, txt_right);
                dismiss();
            }
        });
    }

    /**
     * 显示键盘
     *
     * @param context
     * @param targetView
     */
    public static void showKeyBoard(Context context, View targetView) {
        targetView.setFocusable(true);
        targetView.setFocusableInTouchMode(true);
        targetView.requestFocus();
        targetView.findFocus();
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     *
     * @param context
     * @param targetView
     */
    public static void hideKeyBoard(Context context, View targetView) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
    }

    /**
     * Returns true for every key-down without calling super, so the dialog's default key handling,
     * including back-key tracking, never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public interface WanShanClick {
        void btnOK(String content);
    }
}
