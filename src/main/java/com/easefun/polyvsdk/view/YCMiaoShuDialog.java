/*
 * Shows a dialog whose text box is pre-filled with the given string and passes the entered text to
 * a WanShanClick callback. onCreate fills the text, moves the cursor to its end and brings up the
 * soft keyboard after 100 ms. The cancel button hides the keyboard and closes. The confirm button
 * hides the keyboard, then either closes quietly on empty text or passes the text to btnOK before
 * closing. Key presses are swallowed, so the dialog closes through the buttons or a tap outside.
 */
package com.easefun.polyvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.easefun.polyvsdk.R;

public class YCMiaoShuDialog extends Dialog {


    private WanShanClick wanShanClick;
    private Context context;
    String strFen;
    /**
     * Only this constructor sets context and the callback, both of which onCreate and the button
     * handlers use.
     */
    public YCMiaoShuDialog(Context context, String strFen,WanShanClick wanShanClick) {
        super(context);
        this.context=context;
        this.wanShanClick=wanShanClick;
        this.strFen=strFen;
    }

    public YCMiaoShuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected YCMiaoShuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ycmiaoshu);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        final EditText txt_content= (EditText) findViewById(R.id.txt_content);
        txt_content.setText(strFen);
        // The 100 ms delay runs this after onCreate has returned. Hiding first matters because
        // showKeyBoard toggles rather than forces the keyboard, so starting from hidden makes the
        // toggle show it.
        final Handler handler=new Handler();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                hideKeyBoard(context,txt_content);//先隐藏键盘，再显示
                showKeyBoard(context, txt_content);
            }
        };
        handler.postDelayed(runnable, 100);
        // With pre-filled text the cursor moves to the end so typing appends.
        if (strFen!=null && !"".equals(strFen)) {
            Editable etable = txt_content.getText();
            Selection.setSelection(etable, txt_content.getText().toString().length());
        }

        final TextView txt_left= (TextView) findViewById(R.id.txt_left);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(context,txt_content);
                dismiss();
            }
        });
        TextView txt_right= (TextView) findViewById(R.id.txt_right);
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(context,txt_content);
                // Empty input closes the dialog without calling btnOK, so the callback only ever
                // receives non-empty text.
                if ("".equals(txt_content.getText().toString())){
                    dismiss();
                    return;
                }
                wanShanClick.btnOK(txt_content.getText().toString());
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Receives the non-empty text when the confirm button is pressed.
     */
    public interface WanShanClick{
        public void btnOK(String str);
    }


    /**
     * 键盘显示
     * @param mContext 上下文环境
     * @param view 所绑定的view
     */
    public static void showKeyBoard(Context mContext,View view) {

        // The view is made focusable and focused before toggleSoftInput so the keyboard targets
        // it; because the call toggles, an already visible keyboard would be hidden instead.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.findFocus();
        InputMethodManager inputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }
    /**
     * 隐藏虚拟键盘
     */
    public static void hideKeyBoard(Context mContext,View ipeidJiHuachooseEdit){
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for this to close
        // the keyboard.
        imm.hideSoftInputFromWindow(ipeidJiHuachooseEdit.getWindowToken(), 0);
    }

}
