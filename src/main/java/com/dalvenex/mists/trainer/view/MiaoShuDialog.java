/*
 * Shows an editable text dialog prefilled with strFen, and on the right button passes non-empty
 * text to the WanShanClick callback; empty text just closes it. Both buttons hide the keyboard
 * before dismissing, a touch outside also closes the dialog, and onKeyDown swallows the back key.
 * The keyboard is raised 100 ms after onCreate through the static showKeyBoard helper, which
 * toggles input rather than forcing it on.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;

public class MiaoShuDialog extends Dialog {
    private Context context;
    String strFen;

    public MiaoShuDialog(Context context, String strFen, WanShanClick wanShanClick) {
        super(context);
        this.context = context;
        this.wanShanClick = wanShanClick;
        this.strFen = strFen;
    }

    private WanShanClick wanShanClick;

    public MiaoShuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MiaoShuDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_miaoshu);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        // A touch outside cancels the dialog without calling back and without the explicit
        // keyboard hide.
        setCanceledOnTouchOutside(true);
        final EditText txt_content = (EditText) findViewById(R.id.txt_content);
        txt_content.setText(strFen);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyBoard(context, txt_content);
            }
        }, 100);
        // The null check comes first so a null initial text skips the caret move; for non-empty
        // text the caret goes after the last character.
        if (strFen != null) {
            if (!"".equals(strFen)) {
                Editable etable = txt_content.getText();
                Selection.setSelection(etable, txt_content.getText().toString().length());
            }
        }
        TextView txt_left = (TextView) findViewById(R.id.txt_left);
        txt_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyBoard(context, txt_content);
                dismiss();

            }
        });
        final TextView txt_right = (TextView) findViewById(R.id.txt_right);
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before either branch so both confirm outcomes leave the keyboard closed.
                hideKeyBoard(context, txt_content);
                // Empty input closes without calling back, so the callback never receives an empty
                // string; whitespace-only text is not trimmed and is still passed on.
                if ("".equals(txt_content.getText().toString())) {
                    dismiss();
                } else {
                    wanShanClick.btnOK(txt_content.getText().toString());
                    dismiss();
                }
            }
        });
    }

    public interface WanShanClick {
        void btnOK(String stramount);
    }

    public static void showKeyBoard(Context context, final View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.findFocus();
        InputMethodManager m = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
        // Toggles, so an already visible keyboard is hidden by this call.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyBoard(Context context, final View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every key stops Dialog's default back handling from cancelling the dialog.
        return true;
    }
}
