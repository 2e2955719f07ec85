/*
 * Dialog that shows the diolag_opinion layout on a transparent window background and stays open
 * when the user touches outside it. A SignInDialogClick listener can be stored with
 * setDialogClickListener.
 */
package com.easefun.polyvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import com.easefun.polyvsdk.R;

public class QCDialog  extends Dialog {
    private Context context;
    private SignInDialogClick signInDialogClick;
    private SharedPreferences mSharedPreferences;
    private String title;
    /**
     * This is the only constructor that stores the context and the title; the other two leave both
     * null.
     */
    public QCDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    public QCDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected QCDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public void setDialogClickListener(
            SignInDialogClick listener) {
        this.signInDialogClick = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.diolag_opinion);

        // Color 0 is fully transparent, so the default dialog background is replaced and only the
        // layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getWindow().getAttributes();

        getWindow().setAttributes(params);

        setCanceledOnTouchOutside(false);
    }





    public interface SignInDialogClick{
        public void btnOK();
    }
}
