/*
 * Builds a drop-down list of the TeachingStageList entries anchored under a given view, and
 * reports the chosen row through LabelChooseItemInterface. The constructor copies
 * TrainerApplication.TeachingStageList into a static list that the adapter reads. showMenuWindow
 * builds a new PopupWindow on each call and keeps it in a static field so cloose can dismiss it
 * without an instance. Picking a row closes the popup, records the position in
 * TrainerApplication.TeachingStageListPOSITION and then calls back.
 */
package com.dalvenex.mists.trainer.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.SelectLabelSmallAdapter;
import com.dalvenex.mists.trainer.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LabelSmallPopupWindow extends PopupWindow {

    /**
     * Shared by all instances; holds the window from the latest showMenuWindow call, not this
     * object itself.
     */
    private static PopupWindow mPopupWindow;
    private Context context;
    private Activity activity;
    private int select;

    public LabelSmallPopupWindow(Activity activity, Context context, int select) {
        this.context = context;
        this.activity = activity;
        this.select = select;
        // Clearing first stops earlier copies from piling up, since the list is static and shared
        // with every other instance.
        TeachingStageList.clear();
        TeachingStageList.addAll(TrainerApplication.TeachingStageList);

    }

    private View mMenuView;
    private ListView lv;
    private SelectLabelSmallAdapter selectCountryAdapter;

    public PopupWindow showMenuWindow(final LabelChooseItemInterface popwindowInterface, View view) {
        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_small, null);
        // 创建一个PopupWindow:参数1:contentView 参数2：宽的测量模式 参数3.高的测量模式
        mPopupWindow = new PopupWindow(mMenuView, DensityUtil.dip2px(context, 80), ActionBar.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        mPopupWindow.setFocusable(true);
        // 设置PopupWindow外部可触摸
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView.findViewById(R.id.lv);
        selectCountryAdapter = new SelectLabelSmallAdapter(context, TeachingStageList, select);
        selectCountryAdapter.setReOnClickLListener(new SelectLabelSmallAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                // Dismisses first, then stores the position globally, then notifies the caller, so
                // the callback already sees the updated position.
                mPopupWindow.dismiss();
                TrainerApplication.TeachingStageListPOSITION = position;
                popwindowInterface.conchoose(position);
            }
        });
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
            // A window built just above has not been shown yet, so this displays it below the
            // anchor, aligned to its start edge.
            mPopupWindow.showAsDropDown(view, 0, 0, Gravity.START);
        }
        return mPopupWindow;
    }

    /**
     * Works only after showMenuWindow has run at least once, since that is where the static field
     * is set.
     */
    public static void cloose() {
        mPopupWindow.dismiss();
    }


    public static List<HashMap<String, String>> TeachingStageList = new ArrayList<>();

    public interface LabelChooseItemInterface {
        void conchoose(int pos);
    }

}
