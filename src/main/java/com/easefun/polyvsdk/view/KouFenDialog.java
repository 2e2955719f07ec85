/*
 * Shows a dialog that edits a single deduction value as text, starting from strFen. onCreate gives
 * it a transparent window, fills the edit box and opens the keyboard on it. Cancel hides the
 * keyboard, dismisses the dialog and then calls btnCancel. Confirm passes the current text, empty
 * or not, to btnOK and then dismisses. Key presses, including back, are swallowed and outside taps
 * are ignored, so only these two buttons close it.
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

public class KouFenDialog extends Dialog {

    private Context context;
    private WanShanClick wanShanClick;
    String strFen;

    /**
     * Only this constructor stores the context and callback that onCreate's buttons and keyboard
     * calls use.
     */
    public KouFenDialog(Context context, String strFen,
                        WanShanClick wanShanClick) {
        super(context);
        this.context = context;
        this.wanShanClick = wanShanClick;
        this.strFen = strFen;
    }

    public KouFenDialog(Context context, int defStyleAttr) {
        super(context, defStyleAttr);
    }

    protected KouFenDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_koufen);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        final EditText txt_content = (EditText) this.findViewById(R.id.txt_content);
        txt_content.setText(strFen);
        // Runs after 100 ms, once the window is up; hiding first means the toggle in showKeyBoard
        // ends with the keyboard open.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                hideKeyBoard(context, txt_content);
                showKeyBoard(context, txt_content);
            }
        }, 100);
        // Puts the cursor after any starting text.
        if (!"".equals(strFen)) {
            txt_content.setSelection(txt_content.getText().toString().length());
        }
        TextView txt_left = (TextView) this.findViewById(R.id.txt_left);
        txt_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                hideKeyBoard(context, txt_content);
                dismiss();
                wanShanClick.btnCancel();
            }
        });
        final TextView txt_right = (TextView) this.findViewById(R.id.txt_right);
        txt_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                wanShanClick.btnOK(txt_content.getText().toString());
                // Uses the confirm button's window token, which is the same dialog window that
                // holds the edit box.
                hideKeyBoard(context, txt_right);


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
        // toggleSoftInput flips the current keyboard state, so this opens the keyboard only when
        // it is closed.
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
