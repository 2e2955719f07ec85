/*
 * A failure dialog that shows a caller-supplied reason behind a fixed label in the
 * dialog_renzhengshibai layout. The caller builds it with the reason text, registers a
 * SignInDialogClick, then shows it. txt_xiangxiang just dismisses. txt_renzheng dismisses and then
 * calls btnOK, so only that button hands control back to the caller. The reason is written into
 * txt_yuanyin at the end of onCreate.
 */
package com.easefun.polyvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.easefun.polyvsdk.R;

public class SignInShiBaiDialog extends Dialog{
    private Context context;
    /**
     * Set only by the two-argument constructor; otherwise it stays null.
     */
    private String content;


    public interface SignInDialogClick {
        void btnOK();
    }


    public void setDialogClickListener(SignInDialogClick signInDialogClick) {
        this.signInDialogClick = signInDialogClick;
    }

    private SignInDialogClick signInDialogClick;


    public SignInShiBaiDialog(Context context,String content) {
        super(context);
        this.context = context;
        this.content = content;
    }

    public SignInShiBaiDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SignInShiBaiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_renzhengshibai);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        TextView txt_xiangxiang = (TextView) findViewById(R.id.txt_xiangxiang);
        TextView txt_renzheng = (TextView) findViewById(R.id.txt_renzheng);
        TextView txt_yuanyin = (TextView) findViewById(R.id.txt_yuanyin);

        txt_xiangxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        txt_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dismiss();
                // Runs after dismiss() with no null check, so the listener must already be
                // registered.
                signInDialogClick.btnOK();
            }
        });
        // The label is joined to content by string concatenation, so a null content shows the
        // literal text null after the label.
        txt_yuanyin.setText("失败原因:"+content);
    }

}
