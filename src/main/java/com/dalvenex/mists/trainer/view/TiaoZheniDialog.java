/*
 * Collects up to timeNums space-separated integers, pre-filled with timeText. On confirm it checks
 * the input and averages the numbers into a two-decimal string. It then picks the cut score of the
 * matching rule band and passes the raw text, the average and that score to WanShanClick.btnOK.
 * Keyboard handling, touch-outside cancel and back-key swallowing work as in the other input
 * dialogs.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.bean.AssessmentBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class TiaoZheniDialog extends Dialog {

    public interface WanShanClick {
        void btnOK(String timenums, String time, String level);
    }

    public interface SignInDialogClick {
        void btnOK();
    }

    private WanShanClick wanShanClick;
    private Context context;
    /**
     * This is the most numbers isTimeRight will accept.
     */
    private int timeNums;
    String timeText ;
    /**
     * These are the band rules read by getlevel; their small, big and cut-score values are numeric
     * strings.
     */
    List<AssessmentBean.CutScoreRule> cutScoreRuleArray;

    public TiaoZheniDialog(Context context,String timeText,int timeNums,List<AssessmentBean.CutScoreRule> cutScoreRuleArray, WanShanClick wanShanClick) {
        super(context);
        this.context = context;
        this.wanShanClick = wanShanClick;
        this.timeNums = timeNums;
        this.cutScoreRuleArray = cutScoreRuleArray;
        this.timeText = timeText;

    }

    public TiaoZheniDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TiaoZheniDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tiaozhen);

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setAttributes(p);     //设置生效
        this.setCanceledOnTouchOutside(true);

        final EditText txt_content = (EditText) findViewById(R.id.txt_content);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                showKeyBoard(context, txt_content);
            }

        }, 100);

        txt_content.setText(timeText);
        // timeText must be non-null here, which only the five-argument constructor can supply.
        txt_content.setSelection(timeText.length());

        TextView txt_left = (TextView) findViewById(R.id.txt_left);
        txt_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyBoard(context, txt_content);
                dismiss();
            }
        });

        final TextView txt_right = (TextView) findViewById(R.id.txt_right);
        txt_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Invalid input keeps the dialog open. Only the too-many-items case shows a
                // message; empty text or a non-integer token fails silently.
                if(isTimeRight(txt_content.getText().toString())){
                    // Example: "80 90 95" averages to "88.33", and getlevel("88.33") picks the cut
                    // score of the first band containing 88.33.
                    wanShanClick.btnOK(txt_content.getText().toString(),gettime(txt_content.getText().toString()) , getlevel(gettime(txt_content.getText().toString())));
                    hideKeyBoard(context, txt_content);
                    dismiss();
                }
            }
        });
    }

    //根据分数取出对应的评分等级
    private String getlevel(String fen) {
        // Rules are checked in list order and the first match wins. A rule matches when small <
        // value < big, or when value == small, so each band is [small, big). A value equal to one
        // rule's big value can only match a later rule whose small value equals it.
        for (int i = 0; i < cutScoreRuleArray.size(); i++) {
            double samllTimes = Double.parseDouble(cutScoreRuleArray.get(i).getSmallTime());
            double bigTimes = Double.parseDouble(cutScoreRuleArray.get(i).getBigTime());
            // The average is re-parsed on every pass through the loop; an empty rule list returns
            // "0" without parsing it.
            double fenDou = Double.parseDouble(fen);
            if (samllTimes < fenDou && fenDou < bigTimes) {
                return cutScoreRuleArray.get(i).getCutScore();
            }else if(fenDou == samllTimes){
                return cutScoreRuleArray.get(i).getCutScore();
            }
        }
        // "0" is returned when no band holds the value.
        return "0";
    }

    private boolean isTimeRight(String contentstr){
        if(contentstr.length()>0){
            // split(" ") drops trailing empty tokens but keeps inner and leading ones. So "1 2 "
            // passes, while "1  2" or " 1" yields an empty token that fails isInteger.
            String[] strs = contentstr.split(" ");
            // For example, with timeNums 3, "1 2 3 4" gives four items and shows the limit
            // message.
            if(strs.length<=timeNums){
                for(int i = 0 ; i < strs.length ; i++){
                    if(!isInteger(strs[i])){
                        return false;
                    }
                }
                return true;
            }else{
                Toast.makeText(context,"最多输入"+timeNums+"项", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return false;
    }

    private String gettime(String contentstr){
        String[] strs = contentstr.split(" ");
        int sum = 0 ;
        for(int i = 0 ; i < strs.length ; i++){
            // Each token has already passed isInteger; parseInt also accepts a leading '+'.
            sum = sum + Integer.parseInt(strs[i]);
        }
        // The division is in float, so "1 2" gives 1.5, which is formatted as "1.50".
        float v = (float) sum / strs.length;
        // Locale.US fixes '.' as the decimal separator, so Double.parseDouble in getlevel can read
        // the result on any device locale.
        DecimalFormat decimalFormat=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String p=decimalFormat.format(v);//format 返回的是字符串
        return p;
    }

    //判断是否是整数
    private boolean isInteger(String str) {
        Pattern pattern = null;
        // The pattern allows an optional sign followed by one or more digits and nothing else, so
        // "" and "1.5" fail; it is compiled on each call.
        pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    //弹出软键盘
    public static void showKeyBoard(Context context, View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.findFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //隐藏软键盘
    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
