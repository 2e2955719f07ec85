/*
 * Shows a fixed notice built from the dialog_renzhengshenhezhong layout, with txt_xiangxiang as
 * its one button, which just dismisses. The layout supplies all of the text, so the only input is
 * the Context. A tap outside the window does not close it, which leaves the button or the back key
 * as the ways out.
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

public class SignInSheHeZhongiDialog extends Dialog{
    private Context context;


    public interface SignInDialogClick {
        void btnOK();
    }

    public void setDialogClickListener(SignInDialogClick signInDialogClick) {
        this.signInDialogClick = signInDialogClick;
    }

    private SignInDialogClick signInDialogClick;

    public SignInSheHeZhongiDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SignInSheHeZhongiDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SignInSheHeZhongiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Its layout differs from the confirmation dialogs, and only txt_xiangxiang is looked up
        // from it.
        setContentView(R.layout.dialog_renzhengshenhezhong);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        getWindow().setAttributes(layoutParams);
        // Outside taps are ignored, so the user must press the button or use back.
        setCanceledOnTouchOutside(false);
        TextView txt_xiangxiang = (TextView) findViewById(R.id.txt_xiangxiang);



        txt_xiangxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
