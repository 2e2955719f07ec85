/*
 * A prompt that behaves the same way as the other sign-in dialog on the dialog_querenjiaojuan
 * layout, with two buttons and no title set from code. One button, txt_xiangxiang, stores remind =
 * "1" in the private "loginUser" preferences and closes. The other, txt_renzheng, closes and then
 * calls btnOK on the SignInDialogClick given to setDialogClickListener. Register that listener
 * before showing the dialog, because the handler calls it unchecked. Taps outside the window are
 * ignored.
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

public class SignInQuRenZhengFirstDialog extends Dialog{
    /**
     * Set only by the single-argument constructor; the preference handler uses it to open
     * "loginUser".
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


    public SignInQuRenZhengFirstDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SignInQuRenZhengFirstDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SignInQuRenZhengFirstDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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
               // Uses MODE_PRIVATE, so the file is readable only by this app. The key and value
               // match the other prompt that uses this layout.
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
                // The dialog is dismissed before the callback, so the listener runs after the
                // close has been requested.
                dismiss();
                signInDialogClick.btnOK();
            }
        });
    }

}
