package com.dalvenex.mists.trainer.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.utils.DensityUtil;

public class SupplementTabFragment extends Fragment implements View.OnClickListener{

    private View view; // 缓存view
    private SupplementPagerFragment viewPagerFragment;
    private LinearLayout lin_notice;

    private TextView tv_cur, tv_sum, txt1,txt2;
    private View v_line;

    /**
     * Layout params of the marker under the tabs. They are edited in place and then reapplied.
     */
    private LinearLayout.LayoutParams lp; // 三角标

    private int eLength; //三角标长度


    private int length;
    private int screenWidth; // 屏幕宽度

    private ImageView img_tongzhi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.supplement_curriculum_fragment_player_tab, container,false);
        }
        return view;
    }

    private void findIdAndNew() {
        txt1 = (TextView) view.findViewById(R.id.txt1);
        txt2 = (TextView) view.findViewById(R.id.txt2);

        tv_cur = (TextView) view.findViewById(R.id.tv_cur);
        tv_sum = (TextView) view.findViewById(R.id.tv_sum);

        lin_notice = (LinearLayout) view.findViewById(R.id.lin_notice);

        v_line = (View) view.findViewById(R.id.v_line);
        img_tongzhi = view.findViewById(R.id.img_tongzhi);

        viewPagerFragment = (SupplementPagerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_viewpager_s);
    }

    private void initView() {

        initLineSetting();
        tv_cur.setSelected(true);
        tv_cur.setOnClickListener(this);
        tv_sum.setOnClickListener(this);
        lin_notice.setOnClickListener(this);

    }

    /**
     * 初始化三角标样式
     */
    private void initLineSetting() {
        lp = (LinearLayout.LayoutParams) v_line.getLayoutParams();

        // Waits for the first layout so the marker position is set after the views are measured.
        v_line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                DisplayMetrics dm = new DisplayMetrics();

                // Only page 0 is applied here. If the pager is already on another page, the marker
                // keeps its layout position.
                if (viewPagerFragment.getCurrentIndex() == 0) {
                    resetViewStatus(0);
                }


                // 只需首次布局时执行一次
                if (Build.VERSION.SDK_INT >= 16)
                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);


            }
        });

    }


    /**
     * Clears both tabs first, then highlights pageNo. A value other than 0 or 1 leaves both
     * unselected but still reapplies lp.
     */
    public void resetViewStatus(int pageNo) {
        tv_cur.setSelected(false);
        tv_sum.setSelected(false);
        tv_cur.setTextSize(16);
        tv_sum.setTextSize(16);
        tv_cur.setTextColor(getResources().getColor(R.color.gray2));
        tv_sum.setTextColor(getResources().getColor(R.color.gray2));
        switch (pageNo) {
            case 0:
                tv_cur.setSelected(true);
                tv_cur.setTextColor(getActivity().getResources().getColor(R.color.aqual));
                // The marker's left margin is 18 dp for the first tab and 94 dp for the second,
                // converted to pixels for the screen density.
                lp.leftMargin = DensityUtil.dip2px(getActivity(), 18);
                tv_cur.setTextSize(16);
                break;
            case 1:
                tv_sum.setSelected(true);
                tv_sum.setTextColor(getActivity().getResources().getColor(R.color.aqual));
                lp.leftMargin = DensityUtil.dip2px(getActivity(), 94);
                tv_sum.setTextSize(16);
                break;
            default:
                break;
        }

        // Setting the params again is what makes the margin change take effect.
        v_line.setLayoutParams(lp);
    }


    /**
     * Runs here so the view exists and the pager fragment is already registered in the activity's
     * fragment manager.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        initView();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks map to pager indices 0 and 1. A lin_notice click matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_cur:
                viewPagerFragment.setCurrentItem(0);
                break;

            case R.id.tv_sum:
                viewPagerFragment.setCurrentItem(1);
                break;
        }
    }

    public void goFirst() {
        viewPagerFragment.setCurrentItem(0);
    }

    /**
     * Shows TrainerApplication.localNewMessageConfirm on txt1. When the value is 0 the badge is
     * INVISIBLE, so it still keeps its space in the layout.
     */
    public void goUnLook(){
        int NewConfirm=TrainerApplication.localNewMessageConfirm;

        txt1.setVisibility(View.VISIBLE);
        if(NewConfirm==0){
            txt1.setVisibility(View.INVISIBLE);
        }
        txt1.setText(NewConfirm+"");

    }



}
