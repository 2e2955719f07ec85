package com.dalvenex.mists.trainer.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.activity.NoticeActivity;
import com.dalvenex.mists.trainer.utils.DensityUtil;
import com.dalvenex.mists.trainer.view.LabelSmallPopupWindow;
import com.bumptech.glide.Glide;

/**
 * 课程管理 导航条
 */

public class CurriculumTabFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tv_cur, tv_sum, tv_talk, tv_finish;
    private LinearLayout lin_notice;
    RelativeLayout rel_t;
    private View v_line;
    private LinearLayout.LayoutParams lp;
    private CurriculumPagerFragment viewPagerFragment;
    private int screenWidth;
    private int eLength;
    private int length;
    private ImageView img_tongzhi;
    private TextView txt_c;
    private TextView txt1, txt2, txt3, txt4;
    /**
     * This is the position last chosen in the stage popup. It is passed back in so the popup opens
     * with that entry marked.
     */
    private int select = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.curriculum_fragment_player_tab, container, false);
        }
        return view;
    }

    private void findIdAndNew() {
        txt1 = (TextView) view.findViewById(R.id.txt1);
        txt2 = (TextView) view.findViewById(R.id.txt2);
        txt3 = (TextView) view.findViewById(R.id.txt3);
        txt4 = (TextView) view.findViewById(R.id.txt4);
        rel_t = (RelativeLayout) view.findViewById(R.id.rel_t);
        tv_cur = (TextView) view.findViewById(R.id.tv_cur);
        tv_sum = (TextView) view.findViewById(R.id.tv_sum);
        tv_finish = (TextView) view.findViewById(R.id.tv_finish);
        tv_talk = (TextView) view.findViewById(R.id.tv_talk);
        lin_notice = (LinearLayout) view.findViewById(R.id.lin_notice);
        v_line = view.findViewById(R.id.v_line);
        img_tongzhi = (ImageView) view.findViewById(R.id.img_tongzhi);
        txt_c = (TextView) view.findViewById(R.id.txt_c);
        // Tapping rel_t opens the stage filter. The chosen entry's TITLE is shown, its ID becomes
        // the global TeachingStageId, and the visible page is reloaded.
        rel_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LabelSmallPopupWindow menuWindow = new LabelSmallPopupWindow(getActivity(), getActivity(), select);
                //显示窗口
                menuWindow.showMenuWindow(new LabelSmallPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(int postion) {

                        select = postion;

                        txt_c.setText(TrainerApplication.TeachingStageList.get(postion).get("TITLE"));
                        TrainerApplication.TeachingStageId = TrainerApplication.TeachingStageList.get(postion).get("ID");
                        // TeachingStageId is set before this call so the reload uses the new
                        // filter.
                        viewPagerFragment.refreshData();

                        // The "全部" entry gets the xiasanjiao_icon arrow and gray text. Any other
                        // stage gets icon_xiasanjiao and aqual text, because the second
                        // setTextColor overrides the first.
                        if ("全部".equals(txt_c.getText().toString())) {
                            Drawable drawableRight = getResources().getDrawable(R.mipmap.xiasanjiao_icon);
                            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                            txt_c.setCompoundDrawables(null, null, drawableRight, null);
                            txt_c.setTextColor(getActivity().getResources().getColor(R.color.tip_gray));

                        } else {
                            Drawable drawableRight = getResources().getDrawable(R.mipmap.icon_xiasanjiao);
                            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                            txt_c.setCompoundDrawables(null, null, drawableRight, null);
                            txt_c.setTextColor(getActivity().getResources().getColor(R.color.tip_gray));
                            txt_c.setTextColor(getActivity().getResources().getColor(R.color.aqual));

                        }
                    }
                }, txt_c);


            }
        });
        // Each fragment finds the other through the activity's fragment manager by container id,
        // so both must be attached before either reaches onActivityCreated.
        viewPagerFragment = (CurriculumPagerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_viewpager);
    }

    /*
     * 初始化控件
     */
    private void initView() {
        initLineSetting();
        tv_cur.setSelected(true);//设置当前为选中状态

        tv_cur.setOnClickListener(this);
        tv_sum.setOnClickListener(this);
        tv_talk.setOnClickListener(this);
        lin_notice.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    private void initLineSetting() {
        lp = (LinearLayout.LayoutParams) v_line.getLayoutParams();
        // This listener runs after the first layout pass and then removes itself, so the first tab
        // is highlighted only once the views are measured.
        v_line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                DisplayMetrics dm = new DisplayMetrics();
                if (viewPagerFragment.getCurrentIndex() == 0) {
                    resetViewStatus(0);
                }

                // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN). Older releases
                // only have the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getView().getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                } else {
                    getView().getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * All four tabs are cleared and then only the tab at index is highlighted. Tab order is 0 cur,
     * 1 sum, 2 finish, 3 talk. Any other index leaves every tab unselected.
     */
    public void resetViewStatus(int index) {
        tv_cur.setSelected(false);
        tv_sum.setSelected(false);
        tv_talk.setSelected(false);
        tv_finish.setSelected(false);

        tv_cur.setTextSize(13);
        tv_sum.setTextSize(13);
        tv_talk.setTextSize(13);
        tv_finish.setTextSize(13);

        tv_cur.setTextColor(getResources().getColor(R.color.tip_gray));
        tv_sum.setTextColor(getResources().getColor(R.color.tip_gray));
        tv_talk.setTextColor(getResources().getColor(R.color.tip_gray));
        tv_finish.setTextColor(getResources().getColor(R.color.tip_gray));

        tv_cur.setBackground(null);
        tv_sum.setBackground(null);
        tv_talk.setBackground(null);
        tv_finish.setBackground(null);
        // Every tab switch also resets the stage filter to "全部" and clears TeachingStageId.
        txt_c.setText("全部");
        TrainerApplication.TeachingStageId = "";

        switch (index) {
            case 0:
                tv_cur.setSelected(true);
                tv_cur.setTextColor(getActivity().getResources().getColor(R.color.aqual));
                // The indicator's left margin steps by 76dp per tab: 18, 94, 170 and 246dp,
                // converted to pixels for the screen density.
                lp.leftMargin = DensityUtil.dip2px(getActivity(), 18);
                tv_cur.setTextSize(13);
                // Context.getDrawable(int) is only available from API 21.
                tv_cur.setBackground(getActivity().getDrawable(R.drawable.blue_line_shape_rr));


                break;
            case 1:
                tv_sum.setSelected(true);
                tv_sum.setTextColor(getActivity().getResources().getColor(R.color.aqual));
                lp.leftMargin = DensityUtil.dip2px(getActivity(), 94);
                tv_sum.setTextSize(13);
                tv_sum.setBackground(getActivity().getDrawable(R.drawable.blue_line_shape_rr));
                break;
            case 2:
                tv_finish.setSelected(true);
                tv_finish.setTextColor(getActivity().getResources().getColor(R.color.aqual));
                lp.leftMargin = DensityUtil.dip2px(getActivity(), 170);
                tv_finish.setTextSize(13);
                tv_finish.setBackground(getActivity().getDrawable(R.drawable.blue_line_shape_rr));
                break;
            case 3:
                tv_talk.setSelected(true);
                tv_talk.setTextColor(getActivity().getResources().getColor(R.color.aqual));
                lp.leftMargin = DensityUtil.dip2px(getActivity(), 246);
                tv_talk.setTextSize(13);
                tv_talk.setBackground(getActivity().getDrawable(R.drawable.blue_line_shape_rr));
                break;
        }
        // The changed leftMargin only takes effect once the params are set on v_line again.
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
        // These ids map to pager indexes in pager order, so tv_talk goes to page 3 and tv_finish
        // to page 2.
        switch (v.getId()) {

            case R.id.tv_cur:
                viewPagerFragment.setCurrentItem(0);
                break;
            case R.id.tv_sum:
                viewPagerFragment.setCurrentItem(1);
                break;
            case R.id.tv_talk://已取消
                viewPagerFragment.setCurrentItem(3);
                break;
            case R.id.lin_notice:
                // The icon switches to the no-notice image and isUpdate is cleared before
                // NoticeActivity opens.
                Glide.with(getActivity()).load(R.mipmap.meitongzhi_icon).into(img_tongzhi);

                TrainerApplication.isUpdate = false;
                Intent it = new Intent();
                it.setClass(getActivity(), NoticeActivity.class);
                startActivity(it);
                break;
            case R.id.tv_finish://已完成
                viewPagerFragment.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
    /**
     * 有消息返回 改变消息图标
     */
    public void newMessage(boolean b) {
        // When b is true the has-notice icon is shown, otherwise the no-notice icon.
        if (b == true) {
            Glide.with(getActivity()).load(R.mipmap.youtongzhi_icon).into(img_tongzhi);
        } else {
            Glide.with(getActivity()).load(R.mipmap.meitongzhi_icon).into(img_tongzhi);
        }
    }

    public void goFirst() {
        viewPagerFragment.setCurrentItem(0);
    }

    /**
     * This resets the filter to "全部", moves the popup selection back to position 0, and reloads
     * the visible page.
     */
    public void setAll() {
        txt_c.setText("全部");
        select = 0;
        txt_c.setTextColor(getActivity().getResources().getColor(R.color.tip_gray));
        TrainerApplication.TeachingStageId = "";
        viewPagerFragment.refreshData();

    }

    /**
     * Each badge shows the matching application-wide count for wait, confirm, complete and cancel.
     */
    public void goUnLook() {
        int NewOrder1 = TrainerApplication.sendNewMessageWait;
        int NewOrder2 = TrainerApplication.sendNewMessageConfirm;
        int NewOrder3 = TrainerApplication.sendNewMessageComplete;
        int NewOrder4 = TrainerApplication.sendNewMessageCancel;
        txt1.setVisibility(View.VISIBLE);
        txt2.setVisibility(View.VISIBLE);
        txt3.setVisibility(View.VISIBLE);
        txt4.setVisibility(View.VISIBLE);

        // A zero count makes its badge INVISIBLE rather than GONE, so the tab row keeps its
        // spacing. The text is still set even while hidden.
        if (NewOrder1 == 0) {

            txt1.setVisibility(View.INVISIBLE);
        }
        if (NewOrder2 == 0) {

            txt2.setVisibility(View.INVISIBLE);
        }
        if (NewOrder3 == 0) {

            txt3.setVisibility(View.INVISIBLE);
        }
        if (NewOrder4 == 0) {

            txt4.setVisibility(View.INVISIBLE);
        }
        txt1.setText(NewOrder1 + "");
        txt2.setText(NewOrder2 + "");
        txt3.setText(NewOrder3 + "");
        txt4.setText(NewOrder4 + "");
    }

}
