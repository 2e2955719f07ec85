/*
 * Binds a list of OrderBean records into rows of the item_assistant_complete layout for a
 * RecyclerView. onCreateViewHolder inflates a row and wraps it in RecycleViewHolderHUIYIDONGTAI,
 * which looks up the row's child views once. onBindViewHolder hands each holder and position to
 * setHUIYIDONGTAI, which fills the texts and picks which parts of the row are shown from the
 * order's exam stage, flags and comments. The Context and list given to the constructor are kept
 * by reference, so the row count and contents follow the caller's list. Clicking a row opens
 * OrderDetailsActivity, and for stage 2 orders whose training is over a button opens
 * EvaluateOrderActivity, both with the order under the extra key "OrderBean".
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.EvaluateOrderActivity;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.jalrovik.uisdk.bean.OrderBean;

import java.io.Serializable;
import java.util.List;

public class CompleteRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback registered through setReOnClickLListener; it stays null until that method is
     * called.
     */
    private CompleteRecyclerAdapter.ReItemOnclick reItemOnclick;
    private final Context context;
    /**
     * Kept by reference, not copied: getItemCount and every bind read the caller's list directly,
     * so the caller must notify the adapter after changing it.
     */
    private final List<OrderBean> list;
    /**
     * Chooses who sees txt_p: stage 1 rows hide it when this is true, and non-exam rows hide it
     * when this is false.
     */
    private boolean isM;

    public CompleteRecyclerAdapter(Context context, List<OrderBean> list, boolean isM){
        this.context = context;
        this.list = list;
        this.isM = isM;
    }

    public void setReOnClickLListener(CompleteRecyclerAdapter.ReItemOnclick listener) {
        this.reItemOnclick = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the root's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_assistant_complete, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates
        // RecycleViewHolderHUIYIDONGTAI.
        setHUIYIDONGTAI(((RecycleViewHolderHUIYIDONGTAI) holder),position);
    }
    /**
     * Each view whose text or visibility depends on the order is set on every call, because
     * holders are recycled and would otherwise keep the state of the row they last showed.
     * position is final so the click listeners made here capture the index at bind time.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        huiyidongtai.txt_xingming.setText(list.get(position).getLearnerName());
        huiyidongtai.txt_yiyuan.setText(list.get(position).getTrainCenterTitle());
        huiyidongtai.txt_label.setText(list.get(position).getTeachingStageTitle());
        // Stage title in corner brackets, then the item title; stage "A" with item "B" gives
        // "【A】B".
        huiyidongtai.txt_xunlianxinagmu.setText("【"+list.get(position).getTrainStageTitle()+"】"+list.get(position).getTrainItemTitle());
        huiyidongtai.txt_xunlianshijian.setText(list.get(position).getApplyOrderTime());
        huiyidongtai.txt_xiaoyuzhanghao.setText(list.get(position).getXyAccountTitle());

        huiyidongtai.txt_level.setText(list.get(position).getLearnerLevel());
        huiyidongtai.txt_beizhu.setText(list.get(position).getApplyOrderNote());

        // Resets these to a known state before the branches below; lin_pingjia and lin_pingjiaa
        // are shown again only by the checks that need them.
        huiyidongtai.lin_pingjia.setVisibility(View.GONE);
        huiyidongtai.lin_pingjiaa.setVisibility(View.GONE);
        huiyidongtai.txt_p.setVisibility(View.VISIBLE);

        // A videoSaveOver of 0 shows txt_zhuancunzhong; any other value hides it.
        if(list.get(position).getVideoSaveOver() == 0){
            huiyidongtai.txt_zhuancunzhong.setVisibility(View.VISIBLE);
        }else {
            huiyidongtai.txt_zhuancunzhong.setVisibility(View.GONE);
        }

        // Three cases follow: stage 1, stage 2, and every other value, including 0, which takes
        // the appointment-time labels.
        if(1 == list.get(position).getIsExamStage()){//考核

            huiyidongtai.txt_yu.setText("提交时间");
            huiyidongtai.txt_xiangmu.setText("训练项目");
            huiyidongtai.lin_xiaoyu.setVisibility(View.GONE);
            huiyidongtai.lin_pingjiaa.setVisibility(View.GONE);

            // txt_p is made visible above for every row and hidden here when isM is true.
            if(isM){
                huiyidongtai.txt_p.setVisibility(View.GONE);
            }

        } else if(list.get(position).getIsExamStage() == 2){

            huiyidongtai.lin_xiaoyu.setVisibility(View.GONE);

            huiyidongtai.txt_yu.setText("手术时间");
            huiyidongtai.txt_xiangmu.setText("手术名称");

            huiyidongtai.txt_xiaoyu.setText("会议密码");
            // The overrun block near the end of this method runs for every row and sets
            // lin_chaoxian again, so for an overrun order with a non-empty reason this GONE does
            // not last.
            huiyidongtai.lin_chaoxian.setVisibility(View.GONE);

            // Only a trainIsOver of 1 shows the evaluation area and its button; any other value
            // keeps lin_pingjiaa hidden.
            if(list.get(position).getTrainIsOver() == 1){
                huiyidongtai.lin_pingjiaa.setVisibility(View.VISIBLE);
                huiyidongtai.txt_btn_queren.setVisibility(View.VISIBLE);

                huiyidongtai.txt_btn_queren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.setClass(context, EvaluateOrderActivity.class);
                        // The cast needs OrderBean to implement Serializable, or the click throws
                        // ClassCastException.
                        intent.putExtra("OrderBean",(Serializable)list.get(position));
                        // No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an
                        // Activity for startActivity to succeed.
                        context.startActivity(intent);

                    }
                });
            }else {
                huiyidongtai.lin_pingjiaa.setVisibility(View.GONE);
            }

        }else {

            // Reached for stage 0 and for any stage value other than 1 or 2.
            huiyidongtai.txt_yu.setText("预约时间");
            huiyidongtai.txt_xiangmu.setText("训练项目");
            huiyidongtai.txt_xiaoyu.setText("小鱼账号");
            huiyidongtai.lin_xiaoyu.setVisibility(View.VISIBLE);
            huiyidongtai.lin_pingjiaa.setVisibility(View.GONE);

            // Because txt_p was made visible at the top, a non-exam row shows it only when isM is
            // true.
            if(!isM){//是普通
                huiyidongtai.txt_p.setVisibility(View.GONE);
            }


            // This checks the item at position, so each non-exam row takes its own label.
            if("3".equals(list.get(position).getMessageSendType())){
                huiyidongtai.txt_yu.setText("教学时间");
            }
        }
        huiyidongtai.txt_keshi.setText(list.get(position).getLearnerJob());


        // Only stage 0 shows the duration row; a trainUseTime of 45 is shown as "45分钟". A stage
        // value such as 3 takes the non-exam labels above but still hides the duration here.
        if(list.get(position).getIsExamStage() == 0){
            huiyidongtai.lin_shichang.setVisibility(View.VISIBLE);
            huiyidongtai.txt_shichang.setVisibility(View.VISIBLE);
            huiyidongtai.txt_shichang.setText(list.get(position).getTrainUseTime() + "分钟");
        }else {
            huiyidongtai.lin_shichang.setVisibility(View.GONE);
            huiyidongtai.txt_shichang.setVisibility(View.GONE);
        }

        // Both null and "" hide the comment row, so setText is reached only with a non-empty
        // comment.
        if(list.get(position).getApplyOrderComment() == null || "".equals(list.get(position).getApplyOrderComment())){
            huiyidongtai.lin_pingjia.setVisibility(View.GONE);
        }else {
            huiyidongtai.lin_pingjia.setVisibility(View.VISIBLE);
            huiyidongtai.txt_pingjia.setText(list.get(position).getApplyOrderComment());
        }
        // Only "" hides the note row; a null note leaves it visible, since "".equals(null) is
        // false.
        if ("".equals(list.get(position).getApplyOrderNote())){
            huiyidongtai.lin_beizhu.setVisibility(View.GONE);
        }else {
            huiyidongtai.lin_beizhu.setVisibility(View.VISIBLE);
        }


        // Clicking anywhere in lin opens the details screen for the order at the bound position,
        // with the same Serializable cast as the evaluate button.
        huiyidongtai.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("OrderBean",(Serializable)list.get(position));
                intent.setClass(context, OrderDetailsActivity.class);
                context.startActivity(intent);
            }
        });
        // An orderAddType of 1 shows img_isshishi; any other value hides it.
        if(list.get(position).getOrderAddType() == 1){
            huiyidongtai.img_isshishi.setVisibility(View.VISIBLE);
        }else {
            huiyidongtai.img_isshishi.setVisibility(View.GONE);
        }

        // The overrun reason row appears only when the order is overrun and the reason is not "".
        // If the order is not overrun, lin_chaoxian is hidden.
        if(list.get(position).getIsOverrun() == 1){
            huiyidongtai.txt_chaoxian_label.setVisibility(View.VISIBLE);

            // A null reason counts as non-empty here, because "".equals(null) is false, so the
            // reason row is shown.
            if(!"".equals(list.get(position).getOverrunReason())){
                huiyidongtai.lin_chaoxian.setVisibility(View.VISIBLE);
                huiyidongtai.txt_chaoxian.setText(list.get(position).getOverrunReason());
            }else {
                huiyidongtai.lin_chaoxian.setVisibility(View.GONE);
            }

        }else {
            huiyidongtai.txt_chaoxian_label.setVisibility(View.GONE);
            huiyidongtai.lin_chaoxian.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the shared list's current size on each call.
     */
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds a row's child views, found once per inflated row so binding does not search the view
     * tree again; a field stays null if the layout has no view with that id.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_xingming;
        public LinearLayout lin_chaoxian;
        public TextView txt_xiaoyu;
        public LinearLayout lin_pingjia;
        public LinearLayout lin_pingjiaa;
        public TextView txt_btn_queren;
        public TextView txt_xiangmu;
        public TextView txt_chaoxian_label;
        public TextView txt_p;
        public TextView txt_label;
        public TextView txt_chaoxian;
        public TextView txt_yiyuan;
        public TextView txt_xunlianxinagmu;
        public TextView txt_xunlianshijian;
        public TextView txt_xiaoyuzhanghao;
        public TextView txt_beizhu;
        public TextView txt_laoshixingming;
        public LinearLayout lin_beizhu;
        public TextView txt_level;
        public TextView txt_keshi;
        public LinearLayout lin_xiaoyu;
        public TextView txt_yu;
        public TextView txt_zhuancunzhong;
        public TextView txt_shichang;
        public TextView txt_pingjia;
        public LinearLayout lin;
        public LinearLayout lin_shichang;
        public TextView txt_is;
        public ImageButton img_isshishi;

        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            txt_xingming = (TextView)itemView.findViewById(R.id.txt_xingming);
            lin_chaoxian = (LinearLayout)itemView.findViewById(R.id.lin_chaoxian);
            txt_xiaoyu = (TextView)itemView.findViewById(R.id.txt_xiaoyu);
            lin_pingjia = (LinearLayout)itemView.findViewById(R.id.lin_pingjia);
            lin_pingjiaa = (LinearLayout)itemView.findViewById(R.id.lin_pingjiaa);
            txt_btn_queren = (TextView) itemView.findViewById(R.id.txt_btn_queren);
            txt_xiangmu = (TextView)itemView.findViewById(R.id.txt_xiangmu);
            txt_chaoxian_label = (TextView)itemView.findViewById(R.id.txt_chaoxian_label);
            txt_p = (TextView)itemView.findViewById(R.id.txt_p);
            txt_label = (TextView)itemView.findViewById(R.id.txt_label);
            txt_chaoxian = (TextView)itemView.findViewById(R.id.txt_chaoxian);
            txt_yiyuan = (TextView)itemView.findViewById(R.id.txt_yiyuan);
            txt_xunlianxinagmu = (TextView)itemView.findViewById(R.id.txt_xunlianxinagmu);
            txt_xunlianshijian = (TextView)itemView.findViewById(R.id.txt_xunlianshijian);
            txt_xiaoyuzhanghao = (TextView)itemView.findViewById(R.id.txt_xiaoyuzhanghao);
            txt_beizhu = (TextView)itemView.findViewById(R.id.txt_beizhu);
            txt_laoshixingming = (TextView)itemView.findViewById(R.id.txt_laoshixingming);
            lin_beizhu = (LinearLayout)itemView.findViewById(R.id.lin_beizhu);
            txt_level = (TextView)itemView.findViewById(R.id.txt_level);
            txt_keshi = (TextView)itemView.findViewById(R.id.txt_keshi);
            lin_pingjia = (LinearLayout)itemView.findViewById(R.id.lin_pingjia);
            lin_xiaoyu = (LinearLayout)itemView.findViewById(R.id.lin_xiaoyu);
            txt_yu = (TextView)itemView.findViewById(R.id.txt_yu);
            txt_zhuancunzhong = (TextView)itemView.findViewById(R.id.txt_zhuancunzhong);
            txt_shichang = (TextView)itemView.findViewById(R.id.txt_shichang);
            txt_pingjia = (TextView)itemView.findViewById(R.id.txt_pingjia);
            lin = (LinearLayout)itemView.findViewById(R.id.lin);
            lin_shichang = (LinearLayout)itemView.findViewById(R.id.lin_shichang);
            txt_is = (TextView)itemView.findViewById(R.id.txt_is);
            img_isshishi = (ImageButton)itemView.findViewById(R.id.img_isshishi);
        }
    }

    /**
     * Callback type taking the clicked row's position; stored in reItemOnclick.
     */
    public interface ReItemOnclick {
        void setOnClick(int position);
    }
}
