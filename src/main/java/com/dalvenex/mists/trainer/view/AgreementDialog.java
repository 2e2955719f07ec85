/*
 * Consent dialog for a privacy notice: onCreate fills the body with fixed notice text and builds a
 * sentence whose two bracketed titles are red tappable spans that open the privacy policy and user
 * agreement through TWebView. Both buttons dismiss the dialog and then report the choice to the
 * AgreementDialogClick listener. An outside touch does not close it, and its default key-down
 * handling is skipped.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.twebview.TWebView;

public class AgreementDialog extends Dialog {
    private Context context;
    /**
     * Body text shown as-is in txt_content; it is set as a plain String, so the titles inside it
     * are not tappable.
     */
    private String content = "您将要开始使用的探腔应用是由示例开发商开发！我们将通过《探腔隐私政策》帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。\n" +
                "\n" +
                "• 为了向您提供视频观看、课程学习、收藏等功能，我们需要收集您的观看历史、设备信息及操作日志等个人信息。\n" +
                "• 您可以在个人中心页面访问、更正、删除您的个人信息。\n" +
                "• 我们会采用业界领先的安全技术保护好您的个人信息。\n" +
                "\n" +
                "您可以通过阅读完整版《探腔隐私政策》和《探腔用户协议》去了解个人信息类型与用途的对应关系等更加详尽的个人信息处理规则。";
    private AgreementDialogClick agreementDialogClick;
    public interface AgreementDialogClick {
        void btnCancel();
        void btnOK();
    }
    public AgreementDialog(Context context) {
        super(context);
        // Every constructor sets context, since onCreate and the link spans would throw if it
        // were null when they use it.
        this.context = context;
    }

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected AgreementDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Both buttons call this listener without a null check, so it must be set before the dialog is
     * shown.
     */
    public void setDialogClickListener(AgreementDialog.AgreementDialogClick listener){
        this.agreementDialogClick = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // A color of 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);

        setCanceledOnTouchOutside(false);
        TextView txt_xiangxiang = findViewById(R.id.txt_xiangxiang);
        TextView txt_renzheng = findViewById(R.id.txt_renzheng);
        TextView txt_content = findViewById(R.id.txt_content);
        TextView txt_dianji=findViewById(R.id.txt_dianji);

        SpannableString mSpannableString = new SpannableString("点击同意即表示您同意《探腔隐私政策》和《探腔用户协议》");
        // Offsets are character indices in the 27-character sentence: 0 to 10 covers the lead-in,
        // 10 to 18 the bracketed privacy-policy title, 19 to 27 the user-agreement title, and
        // index 18, the joining character, keeps the default color; editing the sentence means
        // recounting these.
        mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_text_black1)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置前景色为红色
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan mForegroundColorSpan1 = new ForegroundColorSpan(Color.RED);
        //setSpan时需要指定的 flags,这里为 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        mSpannableString.setSpan(new TextClick(), 10, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(mForegroundColorSpan, 10, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new TextClick1(), 19, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(mForegroundColorSpan1, 19, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        /*需要使TextView能点击，否则点击事件无效*/
        txt_dianji.setMovementMethod(LinkMovementMethod.getInstance());
        txt_dianji.setText(mSpannableString);
        //设置文本
        txt_content.setText(content);

        txt_xiangxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the listener runs with the dialog already
                // closed.
                dismiss();
                agreementDialogClick.btnCancel();
            }
        });
        txt_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the cancel button: close, then report acceptance.
                dismiss();
                agreementDialogClick.btnOK();
            }
        });
    }

    /**
     * Returns false without calling super, skipping Dialog's own key-down handling, which is where
     * the back key begins being tracked for dismissal.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 继承自ClickableSpan,复写updateDrawState方法，实现点击事件
     */
    private class TextClick extends ClickableSpan{

        @Override
        public void onClick(View widget) {
            // Opens the privacy-policy page through TWebView with this dialog's context; the
            // remaining arguments are a fixed title and three empty strings.
            TWebView.get().isShow(context,
                    "http://www.agreement-host.example/privacypolicy.html", "参会指南","","","");
        }

        /**
         * Not calling super drops ClickableSpan's default link color and underline, leaving plain
         * red text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
        }
    }

    /**
     * Same as TextClick but opens the user-agreement page; it is attached to characters 19 to 27.
     */
    private class TextClick1 extends ClickableSpan{

        @Override
        public void onClick(View widget) {
            TWebView.get().isShow(context,
                    "http://www.agreement-host.example/useragreement.html?", "参会指南","","","");
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
        }
    }
}
