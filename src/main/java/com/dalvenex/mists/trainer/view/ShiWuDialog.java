/*
 * Asks for a whole-number count in a text field pre-filled with strFen and opens the soft keyboard
 * shortly after creation. On confirm it parses the text and passes the int to WanShanClick.btnOK.
 * The left button closes without any callback. Only the four-argument constructor sets the
 * context, callback and text that onCreate and the click handlers use.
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
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;

public class ShiWuDialog extends Dialog {
    private String strFen;
    private int fenMax;

    public interface WanShanClick {
        void btnOK(int shiwunums);
    }

    private WanShanClick wanShanClick;
    private Context context;

    public ShiWuDialog(Context context, String strFen, int fenMax, WanShanClick wanShanClick) {
        super(context);
        this.context = context;
        this.wanShanClick = wanShanClick;
        this.strFen = strFen;
        this.fenMax = fenMax;
    }

    public ShiWuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShiWuDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shiwucishu);

        // A fully transparent window background leaves only what the layout itself draws.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setAttributes(p);     //设置生效
        // Touching outside the dialog still closes it, and the callback is not called.
        this.setCanceledOnTouchOutside(true);

        final EditText txt_content = (EditText) findViewById(R.id.txt_content);
        txt_content.setText(strFen);

        // The keyboard request runs 100 ms after the content view is set up, and showKeyBoard also
        // gives the field focus.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showKeyBoard(context, txt_content);
            }

        }, 100);

        // With non-empty starting text the caret goes to the end, so typing adds to the existing
        // value.
        if (!"".equals(strFen)) {
            txt_content.setSelection(txt_content.getText().toString().length());
        }

        TextView txt_left = (TextView) findViewById(R.id.txt_left);
        txt_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyBoard(context, txt_content);
                dismiss();
            }
        });

        final TextView txt_right = (TextView) findViewById(R.id.txt_right);
        txt_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty input, or text that is not a valid int, shows a hint and keeps the dialog
                // open; any other text is parsed and passed on.
                if (txt_content.getText().toString().equals("")) {
                    Toast.makeText(context, "请填写扣分次数", Toast.LENGTH_LONG).show();
                } else {
                    int shiwunums;
                    try {
                        // Integer.parseInt accepts an optional sign, so "3" gives 3 and "-2" gives
                        // -2. Text with spaces, decimals or a value outside the int range throws
                        // NumberFormatException and lands in the catch.
                        shiwunums = Integer.parseInt(txt_content.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "请填写扣分次数", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The callback runs before the keyboard is hidden and the dialog dismissed.
                    // Hiding with txt_right's window token works because both views are in the
                    // same dialog window.
                    wanShanClick.btnOK(shiwunums);
                    hideKeyBoard(context, txt_right);
                    dismiss();
                }
            }
        });
    }

    //弹出软键盘
    public static void showKeyBoard(Context context, View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // toggleSoftInput flips the keyboard state rather than forcing it open, so if the keyboard
        // is already showing this call can hide it.
        view.findFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //隐藏软键盘
    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the given view; a view not attached to a window has no token
        // and nothing is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All key-down events are consumed here, so the back key never reaches Dialog's default
        // handling and does not cancel the dialog.
        return true;
    }
}
