/*
 * A confirmation dialog that shows a caller-supplied title above two buttons from the
 * dialog_querenjiaojuan layout. The caller builds it with the title, registers a SignInDialogClick
 * through setDialogClickListener, then shows it, and onCreate inflates the layout and wires the
 * buttons. Tapping txt_xiangxiang reports btnOK and then dismisses. Tapping txt_renzheng only
 * dismisses, so the listener hears nothing for that choice.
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

public class QueRenJiaoJuanDialog extends Dialog{
    /**
     * Set only by the two-argument constructor; with the other constructors it is still null when
     * onCreate passes it to txt_title.
     */
    private String title;
    private Context context;
    private SharedPreferences mSharedPreferences;
    private SignInDialogClick signInDialogClick;

    public interface SignInDialogClick {
        void btnOK();
    }

    public void setDialogClickListener(SignInDialogClick signInDialogClick) {
        this.signInDialogClick = signInDialogClick;
    }


    public QueRenJiaoJuanDialog(Context context,String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    public QueRenJiaoJuanDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected QueRenJiaoJuanDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_querenjiaojuan);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Reads the window attributes and writes them back without any change.
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
       TextView txt_xiangxiang = (TextView) findViewById(R.id.txt_xiangxiang);
        TextView txt_renzheng = (TextView) findViewById(R.id.txt_renzheng);


        txt_title.setText(title);

        txt_xiangxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The listener is called before dismissal with no null check, so
               // setDialogClickListener must run before the user can tap.
               signInDialogClick.btnOK();
                dismiss();
            }
        });
        txt_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
