/*
 * A two-button prompt on the shared dialog_querenjiaojuan layout, with no title set from code.
 * txt_xiangxiang writes remind = "1" into the private "loginUser" SharedPreferences and closes, so
 * other code reading that file sees the flag. txt_renzheng closes the dialog and then calls btnOK
 * on the listener registered through setDialogClickListener. That listener must be set before the
 * dialog is shown. The dialog ignores taps outside its window.
 */
package com.easefun.polyvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.easefun.polyvsdk.R;

public class SignInQuRenZhengDialog extends Dialog{
    /**
     * Only the single-argument constructor sets this, and the preference write in the click
     * handler needs it.
     */
    private Context context;
    private SharedPreferences mSharedPreferences;
    private SignInDialogClick signInDialogClick;

    public interface SignInDialogClick {
        void btnOK();
    }

    public void setDialogClickListener(SignInDialogClick signInDialogClick) {
        this.signInDialogClick = signInDialogClick;
    }


    public SignInQuRenZhengDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SignInQuRenZhengDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SignInQuRenZhengDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_querenjiaojuan);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        TextView txt_xiangxiang = (TextView) findViewById(R.id.txt_xiangxiang);
        TextView txt_renzheng = (TextView) findViewById(R.id.txt_renzheng);



        txt_xiangxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // commit() blocks until the write finishes, so the flag is stored before the dialog
               // closes.
               mSharedPreferences = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString("remind", "1");
                editor.commit();
               dismiss();
            }
        });
        txt_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and notifies second, so the listener's work runs after the
                // dismissal request.
                dismiss();
                signInDialogClick.btnOK();
            }
        });
    }

}
