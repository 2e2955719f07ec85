/*
 * Shows a dialog with two number fields, minutes and seconds, prefilled by the caller. On confirm
 * it turns them into a decimal-minute string, a total in seconds and an amount string, and hands
 * all of them to the WanShanClick callback. The amount is worked out from startTime, addTime and
 * cutScore. Once the entered minutes reach startTime seconds, the time past startTime is counted
 * in addTime steps, rounded up with a minimum of one, and each step is worth cutScore. The static
 * keyboard helpers take the Context explicitly, and onCreate and both button handlers call them
 * with the stored context.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.log.Logs;

import java.math.BigDecimal;

public class FenZhongDialog extends Dialog {
    private Context context;
    private int startTime;//起步时间
    private int addTime;//多少分钟加价
    private float cutScore;//减免多少成绩

    /**
     * Minutes and seconds that fill the two fields when the dialog opens.
     */
    private int fenTime;
    private int miaoTime;

    /**
     * Stores every value onCreate and the confirm handler read, including the callback.
     */
    public FenZhongDialog(Context context, int qibu, int jiajialiangfenzhong, float jianmianchengji, int fenTime, int miaoTime, WanShanClick wanShanClick) {
        super(context);
        this.context = context;
        this.wanShanClick = wanShanClick;
        this.fenTime = fenTime;
        this.miaoTime = miaoTime;
        this.startTime = qibu;
        this.addTime = jiajialiangfenzhong;
        this.cutScore = jianmianchengji;
    }


    private WanShanClick wanShanClick;


    public FenZhongDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FenZhongDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yongshi);
        Window dialogWindow = getWindow();
        // A fully transparent window background, so only the layout itself is drawn.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        // Touching outside does not close it, and onKeyDown swallows the back key, so only the two
        // buttons dismiss it.
        setCanceledOnTouchOutside(false);
        final EditText txt_1 = (EditText) findViewById(R.id.txt_1);
        final EditText txt_2 = (EditText) findViewById(R.id.txt_2);
        // Deferred by 100 ms so the focus request and keyboard toggle run after onCreate has
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyBoard(context, txt_1);
            }
        }, 100);
        txt_1.setText(fenTime + "");
        Editable etable = txt_1.getText();
        // Puts the caret after the prefilled minutes so typing continues from the end.
        Selection.setSelection(etable, txt_1.getText().length());
        txt_2.setText(miaoTime + "");
        TextView txt_left = (TextView) findViewById(R.id.txt_left);
        txt_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyBoard(context, txt_1);
                dismiss();
            }
        });
        TextView txt_right = (TextView) findViewById(R.id.txt_right);
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing while either field is empty, and the parseInt calls below
                // throw if a field holds text that is not an integer.
                if (!"".equals(txt_1.getText().toString()) && !"".equals(txt_2.getText().toString())) {
                    // Seconds above 60 are rejected with a toast and the dialog stays open;
                    // exactly 60 is accepted.
                    if (Integer.parseInt(txt_2.getText().toString()) > 60) {
                        Toast.makeText(context, "请输入正确时间", Toast.LENGTH_LONG).show();
                        return;

                    }
                    // Seconds become a fraction of a minute rounded half-up to two places: 20 s
                    // gives 0.333…, stored as 0.33, while 5 min 30 s yields strtime "5.5".
                    float miao = Float.parseFloat(txt_2.getText().toString()) / 60;
                    BigDecimal b = new BigDecimal(miao);
                    float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    String strtime = Float.parseFloat(txt_1.getText().toString().trim()) + f1 + "";
                    int ALLTIME = (Integer.parseInt(txt_1.getText().toString().trim()) * 60 + Integer.parseInt(txt_2.getText().toString().trim()));
                    String s = "0.00";
                    // Only the minutes are compared with startTime here, while the step count
                    // below uses the full total in seconds; below the threshold s stays "0.00".
                    if (Integer.parseInt(txt_1.getText().toString().trim()) * 60 - startTime >= 0) {

                        Logs.logE("ALLTIME", ALLTIME + "");
                        // Integer division rounded up. With startTime 600, addTime 300 and ALLTIME
                        // 1000, 400/300 gives 1 with remainder 100, so duo becomes 2. With ALLTIME
                        // 700 the quotient 0 is raised to 1. addTime must be nonzero or this
                        // throws ArithmeticException.
                        int duo = (ALLTIME - startTime) / addTime;
                        if (duo == 0) {
                            Logs.logE("duo00000000000", duo + "");
                            duo = 1;
                        } else if ((ALLTIME - startTime) % addTime > 0 && duo != 0) {
                            duo = duo + 1;
                        }

                        float duo2 = duo * cutScore;
                        // Formatted with the default locale, so the decimal separator follows the
                        // device setting.
                        s = String.format("%.2f", duo2);
                    }
                    String duo = ALLTIME + "";
                    // Passes the decimal-minute string, the raw minutes and seconds, the amount
                    // and the total seconds as text, then closes.
                    wanShanClick.btnOK(strtime, Integer.parseInt(txt_1.getText().toString().trim()), Integer.parseInt(txt_2.getText().toString().trim()), s, duo);
                    hideKeyBoard(context, txt_1);
                    dismiss();
                }
            }
        });
    }


    public interface WanShanClick {
        void btnOK(String stramount, int shiqian, int shihou, String rmb, String allTime);
    }

    public static void showKeyBoard(Context context, final View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.findFocus();
        InputMethodManager m = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so if the keyboard is already visible this call hides it
        // instead of showing it.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyBoard(Context context, final View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every key, back included, keeps Dialog's default back handling from cancelling
        // the dialog.
        return true;
    }
}
