/*
 * Draws a three-tab switch bar with a sliding underline for the check pages, though here the tab
 * row and the underline are both hidden. Tapping a tab calls setCurrentItem on the
 * CheckPagerFragment that the activity holds in fl_viewpager, and that pager calls resetViewStatus
 * whenever a page is selected. The underline's slot size is measured once, after the first layout,
 * by splitting the screen width into three equal slots. resetViewStatus then turns a page index
 * into a left margin that centres the line in that page's slot.
 */
package com.easefun.polyvsdk.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.util.PolyvScreenUtils;

/**
 * 我们自定义的tab切换栏所在的fragment
 */
public class CheckTabFragment extends Fragment implements View.OnClickListener {

    private TextView tv_cur;//课程切换
    private TextView tv_sum;//概要切换
    private TextView tv_talk;//互动切换
    private View v_line;
    private LinearLayout id_switch_tab_ll;

    /**
     * Found in the activity's fragment manager; the pager finds this fragment the same way, so
     * both must be in the activity's layout.
     */
    private CheckPagerFragment viewPagerFragment;
    /**
     * The underline's own layout params, changed in place and reapplied on each tab change.
     */
    private LinearLayout.LayoutParams lp;
    private int screenWidth;
    /**
     * Gap between a slot's left edge and the underline, which centres the line inside its third of
     * the width.
     */
    private int eLength;
    private int length;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null)
            view = inflater.inflate(
                    R.layout.curriculum_fragment_player_tab, container, false);
        return view;
    }

    private void findIdAndNew() {
        tv_cur = (TextView) view.findViewById(R.id.tv_cur);
        tv_sum = (TextView) view.findViewById(R.id.tv_sum);
        tv_talk = (TextView) view.findViewById(R.id.tv_talk);
        v_line = view.findViewById(R.id.v_line);

        id_switch_tab_ll = (LinearLayout) view.findViewById(R.id.id_switch_tab_ll);
        // The bar and the underline are hidden, but listeners and margins are still set up on
        // them.
        id_switch_tab_ll.setVisibility(View.GONE);
        v_line.setVisibility(View.GONE);

        viewPagerFragment = (CheckPagerFragment) getActivity().getSupportFragmentManager().findFragmentById(
                R.id.fl_viewpager);
    }

    private void initView() {
        initLineSetting();
        tv_cur.setSelected(true);
        tv_cur.setOnClickListener(this);
        tv_sum.setOnClickListener(this);
        tv_talk.setOnClickListener(this);

    }

    private void initLineSetting() {
        lp = (LinearLayout.LayoutParams) v_line.getLayoutParams();
        // The underline's width is only known after layout, so the measurement waits for a global
        // layout pass and then removes its listener so it runs once.
        v_line.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindow().getWindowManager().getDefaultDisplay()
                                .getMetrics(dm);
                        // In landscape the height value is used as the width for the three slots.
                        if (PolyvScreenUtils.isLandscape(getContext())) {
                            screenWidth = dm.heightPixels;
                        } else {
                            screenWidth = dm.widthPixels;
                        }

                        length = v_line.getWidth();
                        // With screenWidth 1080 and length 120, each slot is 360, so eLength =
                        // (360 - 120) / 2 = 120.
                        eLength = (screenWidth / 3 - length) / 2;

                        // Only index 0 is positioned here; other indices are placed when the pager
                        // next reports a selected page.
                        if (viewPagerFragment.getCurrentIndex() == 0)
                            resetViewStatus(0);

                        // removeOnGlobalLayoutListener exists from API 16; older versions only
                        // have removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= 16)
                            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else
                            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    /**
     * Clears all three tabs to gray and unselected, then highlights the chosen one and moves the
     * underline. Each margin equals index * (length + 2 * eLength) + eLength, the slot start plus
     * the centring gap; with length 120 and eLength 120, index 1 gives 120 + 360 = 480. Any other
     * index leaves every tab cleared and the margin unchanged.
     */
    public void resetViewStatus(int currentIndex) {
        tv_cur.setSelected(false);
        tv_sum.setSelected(false);
        tv_talk.setSelected(false);
        tv_cur.setTextColor(getResources().getColor(R.color.center_bottom_text_color_gray));
        tv_sum.setTextColor(getResources().getColor(R.color.center_bottom_text_color_gray));
        tv_talk.setTextColor(getResources().getColor(R.color.center_bottom_text_color_gray));

        switch (currentIndex) {
            case 0:
                tv_cur.setSelected(true);
                tv_cur.setTextColor(Color.BLACK);
                lp.leftMargin =  currentIndex * length + eLength*1;
                break;

            case 1:
                tv_sum.setSelected(true);
                tv_sum.setTextColor(Color.BLACK);
                lp.leftMargin =  currentIndex * length + eLength*3;
                break;

            case 2:
                tv_talk.setSelected(true);
                tv_talk.setTextColor(Color.BLACK);
                lp.leftMargin =  currentIndex * length + eLength*5;
                break;
        }
        // The params are reapplied so the changed margin takes effect on the next layout.
        v_line.setLayoutParams(lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        initView();
    }

    @Override
    public void onClick(View v) {
        // Taps map to pages 0, 1 and 2; the highlight is not changed here but when the pager
        // reports the page.
        switch (v.getId()) {
            case R.id.tv_cur:
                viewPagerFragment.setCurrentItem(0);
                break;

            case R.id.tv_sum:
                viewPagerFragment.setCurrentItem(1);
                break;

            case R.id.tv_talk:
                viewPagerFragment.setCurrentItem(2);
                break;
            default:
                break;
        }

    }

}
