/*
 * Shows a bottom popup where the user picks a time of day for today or tomorrow, limited to the
 * hour range stored in the "loginUser" preferences. The callback receives that time as a stamp
 * plus a display label. The constructor reads the stored times once. showMenuWindow dims the
 * activity, shows the popup, pulls the picker into the allowed hours and wires the day tabs, the
 * picker listener and the confirm button. Confirm formats the chosen day as "MM月dd日", turns it
 * into a stamp through setLongTime, and calls back only when that stamp is later than now. The
 * window sits in a static field so cloose can dismiss the latest popup.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PopSelectTimeView {

    private Context context;
    private Activity activity;
    /**
     * Shared by every instance; each showMenuWindow call replaces it, so cloose acts only on the
     * popup shown last.
     */
    private static PopupWindow mPopupWindow;
    private View mMenuView;
    private TimePicker timepicker;
    private SharedPreferences tSharedPreferences;
    /**
     * Chooses between today and tomorrow when confirming; it starts true and only the two tab
     * listeners change it.
     */
    private boolean isToday = true;
    private TextView txt_m,txt_t;
    private Button btn_commit;
    /**
     * Read once at construction, so later preference changes are not seen by this instance; only
     * the order pair is used below.
     */
    private String applyStartTime,applyEndTime,orderStartTime,orderEndTime;

    public PopSelectTimeView(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
        // Missing keys come back as empty strings, but showMenuWindow needs the order pair to
        // start with an integer hour.
        tSharedPreferences= context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        applyStartTime = tSharedPreferences.getString("applyStartTime", "");
        applyEndTime = tSharedPreferences.getString("applyEndTime", "") ;
        orderStartTime = tSharedPreferences.getString("orderStartTime", "");
        orderEndTime = tSharedPreferences.getString("orderEndTime", "") ;
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The activity stays dimmed at 0.4 until the dismiss listener sets alpha back to 1.
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_time, null);
        // A new window is built on every call, so the isShowing check below finds it not yet shown
        // and the show branch runs.
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 允许取得焦点
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // Anchors to the activity view with id lin1, so the hosting layout must contain that
            // id.
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1),
                    Gravity.BOTTOM, 0, 0);
        }
        timepicker = (TimePicker) mMenuView.findViewById(R.id.timepicker);
        timepicker.setIs24HourView(true);
        btn_commit = (Button) mMenuView.findViewById(R.id.btn_commit);
        txt_t = (TextView) mMenuView.findViewById(R.id.txt_t);
        txt_m = (TextView) mMenuView.findViewById(R.id.txt_m);
        txt_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only isToday affects the result; the colour swaps just mark the chosen tab, and
                // the other tab's listener mirrors them.
                isToday = true;
                txt_t.setBackground(context.getResources().getDrawable(R.color.white));
                txt_t.setTextColor(context.getResources().getColor(R.color.tab_select_color1));
                txt_m.setTextColor(context.getResources().getColor(R.color.tip_black));
                txt_m.setBackground(context.getResources().getDrawable(R.color.gray_f8));
            }
        });
        txt_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isToday = false;
                txt_t.setBackground(context.getResources().getDrawable(R.color.gray_f8));
                txt_t.setTextColor(context.getResources().getColor(R.color.tip_black));
                txt_m.setTextColor(context.getResources().getColor(R.color.tab_select_color1));
                txt_m.setBackground(context.getResources().getDrawable(R.color.white));
            }
        });

        // 禁止通过键盘编辑时间
        timepicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Only the part before the first ':' is used, e.g. "8:30" gives ST 8; a value without a
        // leading integer makes parseInt throw.
        String[] tt = orderStartTime.split(":");
        String[] tt2 = orderEndTime.split(":");
        final int ST = Integer.parseInt(tt[0]);
        // Minutes of the stored window are dropped, so "8:30"-"17:30" allows 8:00 through 17:00.
        final int ET = Integer.parseInt(tt2[0]);
        // Pulls the picker's starting time into ST..ET:00 from the stored window; the listener
        // below then enforces ST..ET once the user changes the time.
        if (timepicker.getHour()>=ET) {
            timepicker.setHour(ET);
            timepicker.setMinute(0);
        }
        if(timepicker.getHour()<ST){
            timepicker.setHour(ST);
            timepicker.setMinute(0);
        }

        timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

                // At hour ET the minute is forced to 0, so ET:00 is the latest time; a later hour
                // is pulled back to ET. Both cases show the allowed-range toast.
                if(hourOfDay>ET||hourOfDay==ET) {

                    if(hourOfDay==ET) {
                        view.setMinute(0);
                    }
                    view.setHour(ET);
                    Toast.makeText(context, "仅可预约"+orderStartTime+"-"+orderEndTime+ "的训练/考核", Toast.LENGTH_LONG).show();
                }
                // Hour ST is kept with any minute and no toast, so with ST 8 a time of 8:45 is
                // allowed; an earlier hour is raised to ST and the toast is shown.
                if(hourOfDay<ST||hourOfDay==ST){
                    view.setHour(ST);
                    if(hourOfDay<ST){
                        Toast.makeText(context, "仅可预约"+orderStartTime+"-"+orderEndTime+"的训练/考核", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Milliseconds cut to whole seconds, e.g. 1700000000123 becomes 1700000000, for
                // the comparison against setLongTime's stamp.
                long nowtime = System.currentTimeMillis();
                nowtime=nowtime/1000;
                Logs.logE("time++",nowtime+"");

                                if(isToday) {
                                    // 获取当前系统时间
                    				Date date = new Date();
                    				Calendar calendar = new GregorianCalendar();
                    				calendar.setTime(date);
                    				// Adding 0 days leaves the date as today; the tomorrow branch
                    				// is the same except it adds 1.
                    				calendar.add(calendar.DATE, 0);
                    				date = calendar.getTime(); 
                                    // 转换为String类型
                                    SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
                    				String toDay = df.format(date);
	                                // Only a time strictly after now is accepted; an equal or
	                                // earlier one shows the toast and leaves the popup open.
	                                if (nowtime < setLongTime(toDay,timepicker.getHour()+"",timepicker.getMinute()+"")) {
	                                    String tim = timepicker.getMinute()+"";
	                                    // Pads the minute for the label only, e.g. 9 and 5 show as
	                                    // "9:05"; the hour is never padded, and setLongTime gets
	                                    // the unpadded values.
	                                    if (timepicker.getMinute()<10) {
	                                        tim = "0"+timepicker.getMinute();
	                                    }
	                                    // The stamp is built a second time from the same inputs;
	                                    // the label looks like "今天  (03月05日)  9:05".
	                                    popwindowInterface.conchoose(setLongTime(toDay,timepicker.getHour()+"",timepicker.getMinute()+""), "今天  ("+toDay+")  " + timepicker.getHour() + ":" +tim);
	                                    mPopupWindow.dismiss();
	                                }else{
	                                    Toast.makeText(context, "时间不能小于当前时间", Toast.LENGTH_SHORT).show();
	                                }
                                }else{
                                    // 获取当前系统时间
                    				Date date = new Date();
                    				Calendar calendar = new GregorianCalendar();
                    				calendar.setTime(date);
                    				// 把日期往后增加一天，若考虑时分秒.整数往后推，负数往前移动 
                    				calendar.add(calendar.DATE, 1);
                    				// Tomorrow may fall in the next month or year; setLongTime
                    				// works out the year from the month in toDay.
                    				date = calendar.getTime(); 
                                    // 转换为String类型
                                    SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
                    				String toDay = df.format(date);
	                                if (nowtime < setLongTime(toDay,timepicker.getHour()+"",timepicker.getMinute()+"")) {
	                                    String tim = timepicker.getMinute()+"";
	                                    if (timepicker.getMinute()<10) {
	                                        tim = "0"+timepicker.getMinute();
	                                    }
	                                    // The same as the today branch except for the day offset
	                                    // and the label prefix.
	                                    popwindowInterface.conchoose(setLongTime(toDay,timepicker.getHour()+"",timepicker.getMinute()+""), "明天  ("+toDay+")  " + timepicker.getHour() + ":" +tim);
	                                    mPopupWindow.dismiss();
	                                }else{
	                                    Toast.makeText(context, "时间不能小于当前时间", Toast.LENGTH_SHORT).show();
	                                }
                                }

            }
        });
        return mPopupWindow;
    }

    /**
     * Static, so it can be called without an instance, but showMenuWindow must have run first or
     * the field is null.
     */
    public static void cloose() {
        mPopupWindow.dismiss();
    }

    /**
     * Builds a string such as "2024年03月05日9:5:00" from the current year, the "MM月dd日" date, and
     * unpadded hour and minute, then turns it into a stamp. The year is next year when the month
     * is earlier than the current one, so a "tomorrow" of Jan 1 picked on Dec 31 gets the new year.
     */
    private long setLongTime(String time,String h,String m){
        // Calendar.MONTH is zero-based, hence the +1 in the comparison below.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Reads the first two characters as the month, which the "MM" pattern always gives as two
        // digits, e.g. "03".
        if (Integer.parseInt(time.substring(0, 2)) < now.get(Calendar.MONTH) + 1) {
            year++;
        }
        return TimeUtils.dateToStamp(year + "年" + time + h + ":" + m + ":00");
    }

    /**
     * Receives the stamp from setLongTime and the label shown to the user.
     */
    public interface PopwindowInterface {
        void conchoose(long timelong,String datatime);
    }
}
