/*
 * A variant of the two-button dialog_tips dialog that also takes colour resource IDs for the title
 * and both buttons. The constructor stores the texts and colour IDs, and onCreate applies each
 * non-zero colour, then sets the texts and wires the buttons. Each button dismisses the dialog and
 * then calls btnLeft or btnRight on the registered TipsDialogListener. Unlike the plain variant, a
 * tap outside the window closes the dialog, and that path calls neither listener method.
 * setDialogClickListener must run before the buttons are tapped.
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

public class TipsTDialog extends Dialog {
    private Context context;
    private String title,content,left,right;
    private TextView txt_title,txt_content,txt_left,txt_right;
    private TipsDialogListener tipsDialogListener;
    /**
     * These are colour resource IDs passed to Resources.getColor, not ARGB values. The body text
     * takes no colour, so it always keeps the layout's colour.
     */
    private int leftColor,rigthColor,titleColor;

    public interface TipsDialogListener {
        public void btnLeft();
        public void btnRight();
    }

    /**
     * The argument order puts each colour right after the text it tints, with content in the
     * middle having none.
     */
    public TipsTDialog(Context context, String title, int titleColor, String content, String left, int leftColor, String right, int rigthColor) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.left = left;
        this.right = right;
        this.titleColor = titleColor;
        this.leftColor = leftColor;
        this.rigthColor = rigthColor;
    }

    public TipsTDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TipsTDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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
        // A tap outside cancels the dialog without calling btnLeft or btnRight, so callers that
        // need a result must cover that case.
        setCanceledOnTouchOutside(true);
        txt_title=findViewById(R.id.txt_title);
        txt_content=findViewById(R.id.txt_content);
        txt_left=findViewById(R.id.txt_left);
        txt_right=findViewById(R.id.txt_right);
        // Uses the dialog's own context. It is resolved here, after
        // setContentView. A colour ID of 0 keeps the layout's colour.
        if (titleColor != 0) txt_title.setTextColor(getContext().getResources().getColor(titleColor));
        if (leftColor != 0) txt_left.setTextColor(getContext().getResources().getColor(leftColor));
        if (rigthColor != 0) txt_right.setTextColor(getContext().getResources().getColor(rigthColor));
        txt_title.setText(title);
        txt_content.setText(content);
        txt_left.setText(left);
        txt_right.setText(right);

        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes first and then calls the listener, with no null check on it.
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
