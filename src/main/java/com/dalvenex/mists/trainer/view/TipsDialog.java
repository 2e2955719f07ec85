/*
 * Shows a two-button message dialog whose title, content, button labels and text colors come from
 * the eight-argument constructor. Each button dismisses the dialog and then calls btnLeft or
 * btnRight on the listener. The listener must be set with setDialogClickListener before a button
 * is tapped. The short constructors leave these fields null or zero.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;

public class TipsDialog extends Dialog {
    //定义回调事件，用于dialog的点击事件
    public interface TipsDialogListener {
        void btnLeft();

        void btnRight();
    }

    private String title;
    private String content;
    private String left;
    private String right;
    /**
     * The three color fields hold color resource ids, not ARGB values; they are resolved through
     * Resources.getColor in onCreate.
     */
    private int titleColor;
    private int leftColor;
    private int rigthColor;
    private TextView txt_title;
    private TextView txt_content;
    private TextView txt_left;
    private TextView txt_right;

    private TipsDialogListener tipsDialogListener;
    private Context context;

    /**
     * 设置按钮点击监听
     */
    public void setDialogClickListener(TipsDialogListener tipsDialogListener) {
        this.tipsDialogListener = tipsDialogListener;
    }

    public TipsDialog(Context context, String title, int titleColor, String content, String left, int leftColor, String right, int rigthColor) {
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

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TipsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_tips);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setAttributes(p);     //设置生效
        // Closing by an outside touch calls neither listener method.
        this.setCanceledOnTouchOutside(true);

        //根据id在布局中找到控件对象
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_content = (TextView) findViewById(R.id.txt_content);
        txt_left = (TextView) findViewById(R.id.txt_left);
        txt_right = (TextView) findViewById(R.id.txt_right);

        // getColor looks each int up as a resource id, so passing a raw color value or 0 throws
        // Resources.NotFoundException.
        txt_title.setTextColor(context.getResources().getColor(titleColor));
        txt_left.setTextColor(context.getResources().getColor(leftColor));
        txt_right.setTextColor(context.getResources().getColor(rigthColor));

        //按钮文本展示
        txt_title.setText(title);
        txt_content.setText(content);
        txt_left.setText(left);
        txt_right.setText(right);

        //给左边的按钮设置点击监听
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is requested before the callback, so the listener runs with this dialog
                // already closing.
                dismiss();
                tipsDialogListener.btnLeft();
            }
        });

        //给右边的按钮设置点击监听
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                tipsDialogListener.btnRight();
            }
        });
    }

}
