/*
 * Asks the user to confirm through a dialog built from the dialog_cancelbaoming layout, on a
 * transparent window that ignores touches outside it. One text button simply dismisses it; the
 * other dismisses it and then calls btnOK() on the listener, so setDialogClickListener has to be
 * called before the dialog is confirmed.
 */
package com.easefun.polyvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.easefun.polyvsdk.R;

public class CancelBaoMingDialog extends Dialog {
    /**
     * Set only by the one-argument constructor; the other constructors leave it null.
     */
    private Context context;

    private BaoMingDialogClick baoMingDialogClick;

    public CancelBaoMingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CancelBaoMingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CancelBaoMingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDialogClickListener(BaoMingDialogClick baoMingDialogClick) {
        this.baoMingDialogClick = baoMingDialogClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_cancelbaoming);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        this.getWindow().setAttributes(params);

        // Touches outside do not close the dialog, so the user must pick one of the two buttons.
        this.setCanceledOnTouchOutside(false);

        TextView txt_xiangxiang = (TextView) findViewById(R.id.txt_xiangxiang);
        TextView txt_renzheng = (TextView) findViewById(R.id.txt_renzheng);

        txt_xiangxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        txt_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before btnOK() runs, so the callback sees it already
                // closing.
                dismiss();
                baoMingDialogClick.btnOK();
            }
        });


    }


    public interface BaoMingDialogClick {


        void btnOK();
    }
}
