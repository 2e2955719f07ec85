/*
 * Shows a drop-down list of caller-supplied rows under an anchor view and reports the tapped row's
 * position and its "TITLE" value. Each showMenuWindow call builds a new content-sized PopupWindow,
 * stores it in a static field shared by every instance and by cloose, and displays it. Only after
 * that does it attach the item listener to its ListView. Unlike LabelSmallPopupWindow, the list is
 * kept by reference rather than copied, and no global selection is recorded.
 */
package com.dalvenex.mists.trainer.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class LabelStudentChoosePopupWindow extends PopupWindow {

    private static PopupWindow mPopupWindow;
    private Context context;
    private Activity activity;
    private int select;
    /**
     * Used by reference, both for the adapter rows and for the TITLE lookup on tap.
     */
    private List<HashMap<String, String>> list;

    public LabelStudentChoosePopupWindow(Activity activity, Context context, List<HashMap<String, String>> list, int select) {
        this.context = context;
        this.activity = activity;
        this.select = select;
        this.list = list;
    }
    private View mMenuView;
    private ListView lv;
    private SelectLabelFullAdapter selectCountryAdapter;

    public PopupWindow showMenuWindow(final LabelChooseItemInterface popwindowInterface, View view) {
        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_smallmouban, null);
        // 创建一个PopupWindow:参数1:contentView 参数2：宽的测量模式 参数3.高的测量模式
        mPopupWindow = new PopupWindow(mMenuView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        mPopupWindow.setFocusable(true);
        // 设置PopupWindow外部可触摸
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView.findViewById(R.id.lv);
        selectCountryAdapter = new SelectLabelFullAdapter(context, list, select);
        lv.setAdapter(selectCountryAdapter);

        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        /**
         * 判断 activity 中是否有popupwindows,有则关闭，无则打开.
         */
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(view, 0, 0, Gravity.START);
        }
        // Closes the popup through the static field, then passes the position and the row's
        // "TITLE" value, which is null if that map has no such key.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LabelStudentChoosePopupWindow.mPopupWindow.dismiss();
                popwindowInterface.conchoose(position,list.get(position).get("TITLE"));
            }
        });
        return mPopupWindow;
    }

    /**
     * Needs a prior showMenuWindow call, because the static field is only assigned there.
     */
    public static void cloose() {
        mPopupWindow.dismiss();
    }


    public interface LabelChooseItemInterface {
        void conchoose(int pos,String title);
    }

}
