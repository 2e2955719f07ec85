/*
 * A general two-button dialog on the dialog_tips layout, whose title, body and both button labels
 * all come from the constructor. onCreate binds the four views to fields, fills them, and wires
 * each button to dismiss the dialog and then call btnLeft or btnRight on the TipsDialogListener.
 * Register the listener with setDialogClickListener before showing the dialog, since neither
 * handler checks for null. Outside taps do not close the dialog, so each close made by a button
 * reaches the listener.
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

/**
 * des:弹框
 */
public class TipsDialog extends Dialog {
    public interface TipsDialogListener {
        public void btnLeft();
        public void btnRight();
    }

    private Context context;
    /**
     * Filled only by the five-argument constructor; the other constructors leave all four null.
     */
    private String title,content,left,right;
    private TextView txt_title,txt_content,txt_left,txt_right;
    private TipsDialogListener tipsDialogListener;

    public TipsDialog(Context context,String title,String content,String left,String right) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.left = left;
        this.right = right;
    }

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDialogClickListener(TipsDialogListener tipsDialogListener) {
        this.tipsDialogListener = tipsDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        // Uses the generic findViewById, which returns the typed view without a cast.
        txt_title=findViewById(R.id.txt_title);
        txt_content=findViewById(R.id.txt_content);
        txt_left=findViewById(R.id.txt_left);
        txt_right=findViewById(R.id.txt_right);

        // A null string is accepted by setText and shows an empty view.
        txt_title.setText(title);
        txt_content.setText(content);
        txt_left.setText(left);
        txt_right.setText(right);

        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes first, so the callback runs after the close has been requested
                // and may show another dialog.
                dismiss();
                tipsDialogListener.btnLeft();
            }
        });

        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                tipsDialogListener.btnRight();
            }
        });
    }
}
