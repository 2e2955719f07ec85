/*
 * Shows a dialog for writing a review comment, starting from strFen and using the dialog_pinglun
 * layout. onCreate fills the box and reopens the keyboard on it after 100 ms. Cancel hides the
 * keyboard, dismisses and calls btnCancel. Confirm hides the keyboard, passes the text unchanged,
 * even when empty, to btnOK and dismisses. Outside taps are ignored and every key press is
 * consumed, so only these two buttons close it.
 */
package com.easefun.polyvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.easefun.polyvsdk.R;

public class PingJiaDialog extends Dialog {

    private Context context;
    private WanShanClick wanShanClick;
    String strFen;

    /**
     * strFen must be non-null, since equals is called on it; it also supplies the starting text.
     */
    public PingJiaDialog(Context context, String strFen, WanShanClick wanShanClick) {
        super(context);
        this.context = context;
        this.wanShanClick = wanShanClick;
        this.strFen = strFen;
        if (strFen.equals("")) {
            this.strFen = "";
        }

    }

    public PingJiaDialog(Context context, int defStyleAttr) {
        super(context, defStyleAttr);
    }

    protected PingJiaDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pinglun);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        final EditText txt_content = (EditText) this.findViewById(R.id.txt_content);
        txt_content.setText(strFen);
        // Hiding before the toggle in showKeyBoard makes the keyboard end open; the 100 ms delay
        // lets the window appear first.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                hideKeyBoard(context, txt_content);
                showKeyBoard(context, txt_content);
            }
        }, 100);
        // Moves the cursor to the end only when there is starting text.
        if (strFen != null && !"".equals(strFen)) {
            txt_content.setSelection(txt_content.getText().toString().length());
        }
        TextView txt_left = (TextView) this.findViewById(R.id.txt_left);
        txt_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideKeyBoard(context, txt_content);
                dismiss();
                // Calls btnCancel after dismissing, so the dialog is already gone when the caller
                // reacts.
                wanShanClick.btnCancel();
            }
        });
        TextView txt_right = (TextView) this.findViewById(R.id.txt_right);
        txt_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideKeyBoard(context, txt_content);
                // Passes whatever was typed, including an empty string.
                wanShanClick.btnOK(txt_content.getText().toString());
                dismiss();
            }
        });

    }

    public interface WanShanClick {
        public void btnOK(String strFen);

        public void btnCancel();
    }

    public static void showKeyBoard(Context context, View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.findFocus();
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state rather than forcing the keyboard open.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


    }

    public static void hideKeyBoard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }


}
