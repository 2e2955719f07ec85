/*
 * Shows a bottom popup listing the given maps under a title and reports which row the user taps.
 * showMenuWindow dims the activity, inflates the list layout, binds the list to SelectListAdapter
 * and shows the popup at the bottom of view lin1. A tap dismisses the popup and calls
 * PopwindowInterface with the row position and that row's TITLE value. The popup is held in a
 * static field, so cloose can dismiss it without an instance.
 */
package com.easefun.polyvsdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.SelectListAdapter;
import com.dalvenex.mists.trainer.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class PopSelectAListView {
    private Context context;
    private View mMenuView;
    private Activity activity;
    private List<HashMap<String,String>> list;
    /**
     * Static and replaced by every showMenuWindow call, so cloose acts on the most recently
     * created popup of any instance.
     */
    private static PopupWindow mPopupWindow;
    private ListView lv;
    private  TextView txt_title;
    private String title;
    private SelectListAdapter selectListAdapter;
    public PopSelectAListView(Activity activity, Context context, List<HashMap<String,String>> list,String title) {
        this.context = context;
        this.activity = activity;
        this.list=list;
        this.title=title;
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
        // An alpha of 0.4 dims the activity behind the popup; the dismiss listener puts it back to
        // 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 当PopupWindow显示的时候，activity的背景变暗
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // 引入菜单浮动窗口的布局
        mMenuView = inflater.inflate(R.layout.pop_bottom_select, null);


            // Long lists get a fixed height: with 6 items the popup is capped at 300dp, converted
            // to pixels by DensityUtil, and the ListView scrolls; with 5 or fewer items the popup
            // wraps to its content.
            if(list.size()>5)
            {
                mPopupWindow = new PopupWindow(mMenuView,
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,300));
            }
            else
            {
                mPopupWindow = new PopupWindow(mMenuView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }


        mPopupWindow.setFocusable(true);
        // 获取焦点
        mPopupWindow.setOutsideTouchable(true);

        // Views are looked up in the freshly inflated layout, so they belong to this popup alone.
        lv = (ListView) mMenuView.findViewById(R.id.lv);
        txt_title = (TextView) mMenuView.findViewById(R.id.txt_title);
        selectListAdapter=new SelectListAdapter(context,list);
        lv.setAdapter(selectListAdapter);
        txt_title.setText(title);

        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);

        // 退出的时候，恢复activity的背景
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1), Gravity.BOTTOM, 0, 0);
        } else {
            mPopupWindow.dismiss();
        }


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                // position indexes the same list the adapter was given; if the row's map has no
                // TITLE key, null is passed as the title.
                popwindowInterface.conchoose(position,list.get(position).get("TITLE"));

            }
        });


        return mPopupWindow;

    }
    /**
     * Needs showMenuWindow to have run at least once, since mPopupWindow is null until then.
     */
    public static void cloose() {
        mPopupWindow.dismiss();
    }
    public interface PopwindowInterface {

        void conchoose(int positon, final String title);


    }


}
