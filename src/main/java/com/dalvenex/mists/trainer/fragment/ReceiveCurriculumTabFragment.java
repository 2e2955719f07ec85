/*
 * Tab strip shown above a pager fragment: it styles four status tabs, slides an underline view
 * under the selected one, lets the user pick a teaching stage from a popup, and updates a notice
 * bell and four count badges. Tab clicks only tell the pager fragment to change page through
 * setCurrentItem, while the public resetViewStatus does the restyling. State is shared through
 * static TrainerApplication fields: the stage list and chosen stage id, the isUpdate flag and the
 * four message counts. Android calls onCreateView and then onActivityCreated, which runs
 * findIdAndNew before initView, because initView and its listeners use the fields and the pager
 * reference that findIdAndNew sets.
 */
package com.dalvenex.mists.trainer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.utils.DensityUtil;
import com.dalvenex.mists.trainer.view.LabelSmallPopupWindow;
import com.bumptech.glide.Glide;

//代课老师的
public class ReceiveCurriculumTabFragment extends Fragment implements View.OnClickListener{
    /**
     * Found by container id R.id.fl_viewpager_r in the activity's fragment manager. Tab clicks,
     * stage choices and the first layout pass all call into it, so it must already be added there.
     */
    private ReceiveCurriculumPagerFragment viewPagerFragment;//内部的ViewPageFragm
    private TextView tv_cur, tv_sum, tv_finish, tv_talk;
    /**
     * Layout params of v_line, the underline. resetViewStatus changes their leftMargin and sets
     * them back on v_line so the underline moves.
     */
    private LinearLayout.LayoutParams lp;//游标的布局参数
    private LinearLayout lin_notice;
    private int length, screenWidth, eLength;

    private ImageView img_tongzhi;//小铃铛
    private TextView txt1,txt2,txt3,txt4;
    private RelativeLayout rel_t;
    private View view,v_line;
    private TextView txt_c;//选择学段的文本框
    /**
     * Index of the chosen stage in TrainerApplication.TeachingStageList. It is handed to the popup
     * when the popup opens, and setALL sets it back to 0.
     */
    private int select=0;
    private SharedPreferences tSharedPreferences;
    private String roleid="";

    public ReceiveCurriculumTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then reused by later onCreateView calls. findIdAndNew
        // looks up its children from this field.
        if (view == null)
        view = inflater.inflate(R.layout.recieve_curriculum_fragment_player_tab, container, false);
        return view;
    }

    private void findIdAndNew() {
        // The role is read first because it decides below whether rel_t is shown.
        tSharedPreferences= getActivity().getSharedPreferences(
                "loginUser", Context.MODE_PRIVATE);
        roleid=tSharedPreferences.getString("roleid","");
        txt1=(TextView)view.findViewById(R.id.txt1);
        txt2=(TextView)view.findViewById(R.id.txt2);
        txt3=(TextView)view.findViewById(R.id.txt3);
        txt4=(TextView)view.findViewById(R.id.txt4);
        rel_t=(RelativeLayout)view.findViewById(R.id.rel_t);
        tv_cur = (TextView) view.findViewById(R.id.tv_cur);
        tv_sum = (TextView) view.findViewById(R.id.tv_sum);
        tv_finish = (TextView) view.findViewById(R.id.tv_finish);
        tv_talk = (TextView) view.findViewById(R.id.tv_talk);
        lin_notice =(LinearLayout) view.findViewById(R.id.lin_notice);
        v_line = view.findViewById(R.id.v_line);
        img_tongzhi=(ImageView) view.findViewById(R.id.img_tongzhi);
        txt_c = (TextView) view.findViewById(R.id.txt_c);
        // Role "4" hides the stage selector row. Any other value shows it, including the empty
        // default when no role is stored.
        if("4".equals(roleid)){
            rel_t.setVisibility(View.GONE);
        }else{
            rel_t.setVisibility(View.VISIBLE);
        }
        rel_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current select index is passed in, and txt_c is passed along with the
                // callback.
                LabelSmallPopupWindow window = new LabelSmallPopupWindow(getActivity(), getActivity(), select);
                window.showMenuWindow(new LabelSmallPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(int position) {
                        // One position indexes TeachingStageList for both the TITLE shown and the
                        // global TeachingStageId. The id is assigned before refreshData, so the
                        // new stage is already set when the pager is called.
                        select=position;
                        //根据选中的项，查看列表内容。
                        txt_c.setText(TrainerApplication.TeachingStageList.get(position).get("TITLE"));
                        TrainerApplication.TeachingStageId=TrainerApplication.TeachingStageList.get(position).get("ID");
                        viewPagerFragment.refreshData();
                        // The text "全部" gets the gray arrow and gray text. Any other stage gets
                        // the other arrow and the aqual color.
                        if("全部".equals(txt_c.getText().toString())){
                            Drawable jiantou = getResources().getDrawable(R.mipmap.xiasanjiao_icon);
                            // setCompoundDrawables draws the drawable using its current bounds, so
                            // without setBounds the arrow would have zero size.
                            jiantou.setBounds(0, 0, jiantou.getMinimumWidth(), jiantou.getMinimumHeight());
                            txt_c.setCompoundDrawables(null, null, jiantou, null);
                            txt_c.setTextColor(getActivity().getResources().getColor(R.color.tip_gray));
                        }else {
                            Drawable jiantou = getResources().getDrawable(R.mipmap.icon_xiasanjiao);
                            jiantou.setBounds(0, 0, jiantou.getMinimumWidth(), jiantou.getMinimumHeight());
                            txt_c.setCompoundDrawables(null, null, jiantou, null);
                            txt_c.setTextColor(getActivity().getResources().getColor(R.color.aqual));
                        }

                    }
                }, txt_c);

            }


        });
        // Uses the activity's fragment manager, not the child manager, so the pager must be added
        // by the host under fl_viewpager_r before this runs.
        viewPagerFragment = (ReceiveCurriculumPagerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_viewpager_r);
    }


    private void initView() {
        // The layout listener registered here uses viewPagerFragment, which findIdAndNew has
        // already set.
        initLineSetting();
        // tv_cur is marked selected at once so tab 0 looks chosen before the first layout pass
        // restyles it.
        tv_cur.setSelected(true);
        tv_cur.setOnClickListener(this);
        tv_sum.setOnClickListener(this);
        tv_talk.setOnClickListener(this);
        lin_notice.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    private void initLineSetting() {
        //底部游标设置
        lp = (LinearLayout.LayoutParams) v_line.getLayoutParams();
        ViewTreeObserver viewTreeObserver = v_line.getViewTreeObserver();//获取到树View
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics dm = new DisplayMetrics();
                // On the first layout, tab 0 is restyled only if the pager reports index 0. That
                // call also clears the stage filter.
                if (viewPagerFragment.getCurrentIndex() == 0) {
                    resetViewStatus(0);
                }
                // The listener removes itself after its first call, so it runs only once.
                // removeGlobalOnLayoutListener is the method name before Jelly Bean.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }


    /**
     * First resets all four tabs to unselected, gray, 13sp and no background, then styles tab i
     * and moves the underline. Indexes match onClick: 0 tv_cur, 1 tv_sum, 2 tv_finish, 3 tv_talk.
     * Any other i leaves every tab unselected and the margin unchanged.
     */
    public void resetViewStatus(int i) {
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
        // Every tab change resets the stage label and the global stage id to "all".
        txt_c.setText("全部");
        TrainerApplication.TeachingStageId="";
        switch (i) {
            case 0:
                tv_cur.setSelected(true);
                tv_cur.setTextColor(getActivity().getResources().getColor(R.color.aqual));
                // The margins step by 76 dp: 18, 94, 170, 246. For example, tab 2 is 18 + 2 × 76 =
                // 170 dp, which dip2px converts to pixels for the screen density.
                lp.leftMargin = DensityUtil.dip2px(getActivity(), 18);
                tv_cur.setTextSize(13);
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
        // Setting the params again makes the new leftMargin take effect. Changing the field alone
        // does not request a new layout.
        v_line.setLayoutParams(lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here so that getActivity() and the activity's fragment manager, which already holds
        // the pager, are available. findIdAndNew must come first.
        findIdAndNew();
        initView();
    }

    @Override
    public void onClick(View v) {
        // A click only moves the pager. Tab styling is left to resetViewStatus.
        switch (v.getId()) {
            case R.id.tv_talk:
                viewPagerFragment.setCurrentItem(3);
                break;
            case R.id.tv_sum:
                viewPagerFragment.setCurrentItem(1);
                break;
            case R.id.tv_cur:
                viewPagerFragment.setCurrentItem(0);
                break;
            case R.id.lin_notice:
                // Opening the notice screen switches the bell to the no-notice icon and clears
                // TrainerApplication.isUpdate before NoticeActivity starts.
                Glide.with(getActivity()).load(R.mipmap.meitongzhi_icon).into(img_tongzhi);
                TrainerApplication.isUpdate = false;
                Intent intent = new Intent();
                intent.setClass(getActivity(),NoticeActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_finish:
                viewPagerFragment.setCurrentItem(2);
                break;
        }
    }


    /**
     * 刷新通知图标
     */
    public void newMessage(boolean yes) {
        // A null context means the fragment is not attached, and then the icon update is skipped.
        if (yes) {
            if (getContext() != null)
                Glide.with(getActivity()).load(R.mipmap.youtongzhi_icon).into(img_tongzhi);
        } else {
            if (getContext() != null)
                Glide.with(getActivity()).load(R.mipmap.meitongzhi_icon).into(img_tongzhi);
        }
    }

    //学段重置为全部并刷新列表
    public void setALL() {
        // Resets the label, the global stage id and select together, then refreshes the pager and
        // sets the gray text color.
        txt_c.setText("全部");
        TrainerApplication.TeachingStageId="";
        select=0;
        Logs.logE("FFFFFFFFFFFFFFFFFFFFFFFF", TrainerApplication.TeachingStageId+"99999999999");
        viewPagerFragment.refreshData();
        txt_c.setTextColor(getActivity().getResources().getColor(R.color.tip_gray));
        TrainerApplication.TeachingStageId="";
        viewPagerFragment.refreshData();
    }

    /**
     * Badge mapping: txt1 wait, txt2 confirm, txt3 complete, txt4 cancel. Each badge is first
     * shown and then made INVISIBLE when its count is 0, which keeps its space in the layout. The
     * text is set in every case. For example, wait=3 and confirm=0 show "3" on txt1 and hide txt2,
     * which still holds "0".
     */
    public void goUnLook() {
        int wait = TrainerApplication.receiveNewMessageWait;
        int confirm = TrainerApplication.receiveNewMessageConfirm;
        int complete = TrainerApplication.receiveNewMessageComplete;
        int cancel = TrainerApplication.receiveNewMessageCancel;
        //全部改为显示
        txt1.setVisibility(View.VISIBLE);
        txt2.setVisibility(View.VISIBLE);
        txt3.setVisibility(View.VISIBLE);
        txt4.setVisibility(View.VISIBLE);
        //赋值data当数据没有的时候，设置不可见
        if (wait==0){
            txt1.setVisibility(View.INVISIBLE);
        }
        if (confirm==0){
            txt2.setVisibility(View.INVISIBLE);

        }
        if (complete==0){
            txt3.setVisibility(View.INVISIBLE);
        }
        if (cancel==0){
            txt4.setVisibility(View.INVISIBLE);
        }
        txt1.setText(""+wait);
        txt2.setText(""+confirm);
        txt3.setText(""+complete);
        txt4.setText(""+cancel);

    }
}
