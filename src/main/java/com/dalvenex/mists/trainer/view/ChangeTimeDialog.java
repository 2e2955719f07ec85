/*
 * Edit dialog that pre-fills a text field with a given value, raises the keyboard shortly after
 * opening, and hands the edited text back through ChangeTimeDialogClick. setDialogClickListener
 * supplies both the listener and the starting text, so it must run before the first show, when
 * onCreate reads them. Cancel just dismisses; confirm requires non-empty text, hides the keyboard,
 * dismisses, then calls back.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;

public class ChangeTimeDialog extends Dialog {
    private Context context;
    private ChangeTimeDialogClick changeTimeDialogClick;
    private String time;
    public interface ChangeTimeDialogClick {
        void btnOK(String time);
    }
    public ChangeTimeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ChangeTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChangeTimeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Also sets the text onCreate puts in the field; a null time leaves the field empty, since
     * TextView treats null text as empty.
     */
    public void setDialogClickListener(ChangeTimeDialogClick listener,String time){
        this.changeTimeDialogClick = listener;
        this.time = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_changetime);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);

        setCanceledOnTouchOutside(false);
        TextView txt_left = findViewById(R.id.txt_left);
        TextView txt_right = findViewById(R.id.txt_right);
        EditText txt_content = findViewById(R.id.txt_content);
        txt_content.setText(time);
        // Posted 220 ms later so focus and the keyboard are requested after onCreate returns and
        // the window is showing, not during setup.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showKeyBoard(context, txt_content);
            }
        }, 220);
        // Puts the cursor after the pre-filled text, e.g. after "15" at index 2.
        txt_content.setSelection(txt_content.getText().length());
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field does nothing, leaving the dialog open; whitespace-only text still
                // passes this check.
                if(txt_content.getText().toString().length()>0){
                    InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(txt_content.getWindowToken(),0);
                    dismiss();
                    changeTimeDialogClick.btnOK(txt_content.getText().toString());
                }

            }
        });
    }

    /**
     * 显示键盘
     *
     * @param context
     * @param targetView
     */
    private static void showKeyBoard(Context context, View targetView) {
        targetView.setFocusable(true);
        targetView.setFocusableInTouchMode(true);
        targetView.requestFocus();
        targetView.findFocus();
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so if it is already visible this
        // call hides it.
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //收起键盘
    public static void hideSoftKeyboard(Activity activity) {
        // peekDecorView returns null before the window's decor exists; in that case nothing is
        // hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
