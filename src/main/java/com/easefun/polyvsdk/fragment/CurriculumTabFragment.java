/*
 * Draws a three-tab header above CurriculumPagerFragment and slides an indicator line under the
 * selected tab. A tap calls setCurrentItem on the pager fragment. That fragment's page listener
 * calls resetViewStatus back, which recolours the tabs and moves the line. The line's positions
 * depend on the screen width and its own width. Both are measured once, after the first global
 * layout.
 */
package com.easefun.polyvsdk.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.util.PolyvScreenUtils;

public class CurriculumTabFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TextView tv_cur;//简介
    private TextView tv_sum;// 目录
    private TextView tv_talk;//互动

    /**
     * Found by R.id.fl_viewpager in the activity's fragment manager; tab clicks are sent to it.
     */
    private CurriculumPagerFragment viewPagerFragment; //Tab内容
    /**
     * In landscape the display height is used as the width basis instead of widthPixels.
     */
    private int screenWidth; //屏幕宽
    private View v_line; //线
    private LinearLayout.LayoutParams lp;
    /**
     * Measured width of v_line, known only after layout.
     */
    private int length;
    /**
     * Half of the space left when the line is placed in one third of the screen; used to centre
     * the line in each third.
     */
    private int eLength;

    /**
     * id：R.layout.curriculum_fragment_player_tab
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.curriculum_fragment_player_tab, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        initView();
    }

    // 找ID
    private void findIdAndNew() {

        tv_cur = (TextView) view.findViewById(R.id.tv_cur);
        tv_sum = (TextView) view.findViewById(R.id.tv_sum);
        tv_talk = (TextView) view.findViewById(R.id.tv_talk);
        v_line = (View) view.findViewById(R.id.v_line);
        viewPagerFragment = (CurriculumPagerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_viewpager);
    }

    private void initView() {

        // Only registers a layout listener here; margins are set once measurement is possible.
        initLineSetting();

        // Matches the pager's starting page 0.
        tv_cur.setSelected(true);
        tv_cur.setOnClickListener(this);
        tv_sum.setOnClickListener(this);
        tv_talk.setOnClickListener(this);

    }

    private void initLineSetting() {
        //获取光标对象的布局设置
        lp = (LinearLayout.LayoutParams) v_line.getLayoutParams();
        //布局完成事件
        ViewTreeObserver vto = v_line.getViewTreeObserver();
        // v_line has no width until layout, so measuring waits for the first global layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取屏幕宽度
                DisplayMetrics d = new DisplayMetrics();
                Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
                display.getMetrics(d);
                if (PolyvScreenUtils.isLandscape(getContext())) {
                    screenWidth = d.heightPixels;
                } else {
                    screenWidth = d.widthPixels;
                }
                // Example: a 1080 px screen and a 120 px line give eLength = (360 - 120) / 2 =
                // 120.
                length = v_line.getWidth();

                //屏幕宽/3 减去线宽后的间距
                eLength = (screenWidth / 3 - length) / 2;
                //设置layoutParmas对象
                if (viewPagerFragment.getCurrentIndex() == 0) {
                    // If another page is already current, the line is not placed until the next
                    // page selection.
                    resetViewStatus(0);
                }
                // Removed after the first call so the line is measured once; the removal method
                // name depends on the API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }

        });
    }

    /**
     * 切换tab
     */
    public void resetViewStatus(int temp) {
        // All three tabs are reset first, so exactly one ends up selected for indexes 0 to 2.
        tv_cur.setSelected(false);
        tv_sum.setSelected(false);
        tv_talk.setSelected(false);
        tv_cur.setTextColor(getResources().getColor(R.color.center_bottom_text_color_gray));
        tv_sum.setTextColor(getResources().getColor(R.color.center_bottom_text_color_gray));
        tv_talk.setTextColor(getResources().getColor(R.color.center_bottom_text_color_gray));
        // Any other index leaves every tab unselected and reapplies lp without moving the line.
        switch (temp) {
            case 0:
                tv_cur.setSelected(true);
                tv_cur.setTextColor(Color.BLACK);
                // The margin follows k * length + (2k + 1) * eLength. With the 1080/120 example,
                // tab 0 gets 120, tab 1 gets 480 and tab 2 gets 840, which centres the line in
                // each 360 px third.
                lp.leftMargin = temp * length + eLength * 1;
                break;

            case 1:
                tv_sum.setSelected(true);
                tv_sum.setTextColor(Color.BLACK);
                lp.leftMargin = temp * length + eLength * 3;
                break;

            case 2:
                tv_talk.setSelected(true);
                tv_talk.setTextColor(Color.BLACK);
                lp.leftMargin = temp * length + eLength * 5;
                break;
        }
        // Reapplying the params is what moves the line on screen.
        v_line.setLayoutParams(lp);
    }


    @Override
    public void onClick(View v) {
        // Tab ids map to pager indexes 0, 1 and 2. The tab state then changes through the pager's
        // page listener, not here.
        int id = v.getId();
        if (id == R.id.tv_cur) {
            viewPagerFragment.setCurrentItem(0);
        } else if (id == R.id.tv_sum) {
            viewPagerFragment.setCurrentItem(1);
        } else if (id == R.id.tv_talk) {
            viewPagerFragment.setCurrentItem(2);
        }
    }


}
