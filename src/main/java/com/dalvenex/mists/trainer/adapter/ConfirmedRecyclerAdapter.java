/*
 * Binds OrderBean records into rows of item_assistant_confirmed for a RecyclerView:
 * onCreateViewHolder inflates a row and caches its child views in RecycleViewHolderHUIYIDONGTAI,
 * and onBindViewHolder passes each holder and position to setHUIYIDONGTAI. Rows whose apply-order
 * status is "6" get review buttons that report taps through the ReItemOnclick listener with the
 * position and a button id, so setReOnClickLListener must be called before such a row can be
 * tapped. The row itself opens OrderDetailsActivity and txt_update opens PublishActivity, each
 * with the order under the extra key "OrderBean". Checks near the end of the bind run for every
 * row and settle the note and comment rows last.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.dalvenex.mists.trainer.activity.PublishActivity;
import com.jalrovik.uisdk.bean.OrderBean;

import java.io.Serializable;
import java.util.List;

public class ConfirmedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by setReOnClickLListener and called from the status "6" buttons, so it must be set
     * before those buttons are tapped or the call throws NullPointerException.
     */
    private ReItemOnclick reItemOnclick;
    private final Context context;
    /**
     * Kept by reference; getItemCount and each bind read the caller's list directly.
     */
    private final List<OrderBean> list;

    public ConfirmedRecyclerAdapter(Context context, List<OrderBean> list){
        this.context = context;
        this.list = list;
    }

    public void setReOnClickLListener(ReItemOnclick listener) {
        this.reItemOnclick = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_assistant_confirmed, parent, false);
        // The only holder type created, so the cast in onBindViewHolder holds.
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        setHUIYIDONGTAI(((RecycleViewHolderHUIYIDONGTAI) holder),position);
    }
    /**
     * position is final so each listener made here keeps the index it was bound with.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        huiyidongtai.txt_xingming.setText(list.get(position).getLearnerName());
        huiyidongtai.txt_yiyuan.setText(list.get(position).getTrainCenterTitle());

        huiyidongtai.txt_label.setText(list.get(position).getTeachingStageTitle());

        huiyidongtai.txt_xunlianxinagmu.setText("【"+list.get(position).getTrainStageTitle()+"】"+list.get(position).getTrainItemTitle());
        huiyidongtai.txt_xunlianshijian.setText(list.get(position).getApplyOrderTime());
        huiyidongtai.txt_xiaoyuzhanghao.setText(list.get(position).getXyAccountTitle());
        huiyidongtai.txt_beizhu.setText(list.get(position).getApplyOrderNote());

        // Reset first because holders are recycled, so rows with a status other than "6" keep
        // these controls hidden.
        huiyidongtai.txt_shenhe_wancheng.setVisibility(View.GONE);
        huiyidongtai.txt_piliang.setVisibility(View.GONE);
        huiyidongtai.txt_shenhe.setVisibility(View.GONE);

        huiyidongtai.lin_shichang.setVisibility(View.GONE);
        huiyidongtai.lin_pingjia.setVisibility(View.GONE);

        // A videoSaveOver of 0 shows txt_zhuancunzhong; any other value hides it.
        if(list.get(position).getVideoSaveOver() == 0){
            huiyidongtai.txt_zhuancunzhong.setVisibility(View.VISIBLE);
        }else {
            huiyidongtai.txt_zhuancunzhong.setVisibility(View.GONE);
        }


        // Stage 1 hides lin_xiaoyu with the submit-time label; every other stage shows it with the
        // appointment-time label.
        if(1 == list.get(position).getIsExamStage()){//考核
            huiyidongtai.txt_yu.setText("提交时间");
            huiyidongtai.lin_xiaoyu.setVisibility(View.GONE);

        }else {
            huiyidongtai.txt_yu.setText("预约时间");
            huiyidongtai.lin_xiaoyu.setVisibility(View.VISIBLE);
        }


        // getApplyOrderStatus must not be null here, since equals is called on the value it
        // returns.
        if(list.get(position).getApplyOrderStatus().equals("6")){
            // An isP of 1 adds txt_shenhe and txt_piliang; a tap on txt_piliang reports id 0.
            if(list.get(position).getApplyOrderStatus().equals("6") && list.get(position).getIsP() == 1){
                huiyidongtai.txt_shenhe.setVisibility(View.VISIBLE);
                huiyidongtai.txt_piliang.setVisibility(View.VISIBLE);
                huiyidongtai.txt_piliang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    reItemOnclick.setOnClick(position,0);
                    }
                });
            }else {
                huiyidongtai.txt_piliang.setVisibility(View.GONE);
                huiyidongtai.txt_shenhe.setVisibility(View.GONE);
            }

            // Every status "6" row gets txt_shenhe_wancheng, which reports id 1, so the listener
            // tells the two buttons apart by the second argument; a tap on txt_piliang in row 3
            // calls setOnClick(3, 0).
            huiyidongtai.txt_shenhe_wancheng.setVisibility(View.VISIBLE);
            huiyidongtai.txt_shenhe_wancheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reItemOnclick.setOnClick(position,1);
                }
            });


            // Only stage 0 shows the duration; a trainUseTime of 30 is shown as "30分钟".
            if(list.get(position).getIsExamStage() == 0){
                huiyidongtai.lin_shichang.setVisibility(View.VISIBLE);
                huiyidongtai.txt_shichang.setText(list.get(position).getTrainUseTime() + "分钟");
                huiyidongtai.txt_shichang.setVisibility(View.VISIBLE);


                // This lin_pingjia setting is replaced by the comment check just below and again
                // by the one at the end of the method.
                huiyidongtai.lin_pingjia.setVisibility(View.VISIBLE);
            }else {
                huiyidongtai.lin_shichang.setVisibility(View.GONE);
                huiyidongtai.txt_shichang.setVisibility(View.GONE);
                huiyidongtai.lin_pingjia.setVisibility(View.GONE);
            }


            huiyidongtai.txt_pingjia.setText(list.get(position).getApplyOrderComment());

            if("".equals(list.get(position).getApplyOrderComment())){
                huiyidongtai.lin_pingjia.setVisibility(View.GONE);
            }else {
                huiyidongtai.lin_pingjia.setVisibility(View.VISIBLE);
            }


            if ("".equals(list.get(position).getApplyOrderNote())){
                huiyidongtai.lin_beizhu.setVisibility(View.GONE);
            }else {
                huiyidongtai.lin_beizhu.setVisibility(View.VISIBLE);
            }

        }//6


        huiyidongtai.txt_keshi.setText(list.get(position).getLearnerJob());
        huiyidongtai.txt_level.setText(list.get(position).getLearnerLevel());
        // Runs for every row, so the note row is decided here whatever the status; only "" hides
        // it and a null note leaves it visible.
        if ("".equals(list.get(position).getApplyOrderNote())){
            huiyidongtai.lin_beizhu.setVisibility(View.GONE);
        }else {
            huiyidongtai.lin_beizhu.setVisibility(View.VISIBLE);
        }

        // The cast to Serializable needs OrderBean to implement it, or the tap throws
        // ClassCastException.
        huiyidongtai.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("OrderBean",(Serializable)list.get(position));
                intent.setClass(context, OrderDetailsActivity.class);
                context.startActivity(intent);
            }
        });

        // Set on every row whatever the status; the order is passed without a cast, so the
        // putExtra overload used depends on the type OrderBean implements.
        huiyidongtai.txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderBean orderBean = list.get(position);
                Intent intent = new Intent();
                intent.setClass(context, PublishActivity.class);
                intent.putExtra("OrderBean",orderBean);
                context.startActivity(intent);
            }
        });

        // Only an isOverrun of 1 shows the overrun label.
        if(list.get(position).getIsOverrun() == 1){
            huiyidongtai.txt_chaoxian_label.setVisibility(View.VISIBLE);
        }else {
            huiyidongtai.txt_chaoxian_label.setVisibility(View.GONE);
        }




        // Applies to every row: for status "6" rows it gives the same result as the earlier check,
        // and for other rows it is the only check, so a non-empty or null comment shows
        // lin_pingjia.
        if("".equals(list.get(position).getApplyOrderComment())){
            huiyidongtai.lin_pingjia.setVisibility(View.GONE);
        }else {
            huiyidongtai.lin_pingjia.setVisibility(View.VISIBLE);
            huiyidongtai.txt_pingjia.setText(list.get(position).getApplyOrderComment());

        }

    }

    /**
     * Reads the shared list's current size on each call.
     */
    public int getItemCount() {
            return list.size();
    }

    /**
     * Caches the row's child views once per inflated row; a field stays null if the layout has no
     * view with that id.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_xingming;
        public TextView txt_chaoxian_label;
        public TextView txt_label;
        public TextView txt_yu;
        public TextView txt_yiyuan;
        public TextView txt_xunlianxinagmu;
        public TextView txt_xunlianshijian;
        public TextView txt_xiaoyuzhanghao;
        public TextView txt_zhuancunzhong;
        public TextView txt_beizhu;
        public TextView txt_laoshixingming;
        public TextView txt_cancel;
        public LinearLayout lin_beizhu;
        public TextView txt_level;
        public LinearLayout lin_pingjia;
        public LinearLayout lin_shichang;
        public LinearLayout lin_xiaoyu;
        public TextView txt_keshi;
        public TextView txt_update;
        public TextView txt_piliang;
        public TextView txt_pingjia;
        public TextView txt_shichang;
        public LinearLayout lin;
        public TextView txt_shenhe;
        public TextView txt_shenhe_wancheng;

        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            txt_xingming = (TextView)itemView.findViewById(R.id.txt_xingming);
            txt_chaoxian_label = (TextView)itemView.findViewById(R.id.txt_chaoxian_label);
            txt_label = (TextView)itemView.findViewById(R.id.txt_label);
            txt_yu = (TextView)itemView.findViewById(R.id.txt_yu);
            txt_yiyuan = (TextView)itemView.findViewById(R.id.txt_yiyuan);
            txt_xunlianxinagmu = (TextView)itemView.findViewById(R.id.txt_xunlianxinagmu);
            txt_xunlianshijian = (TextView)itemView.findViewById(R.id.txt_xunlianshijian);
            txt_xiaoyuzhanghao = (TextView)itemView.findViewById(R.id.txt_xiaoyuzhanghao);
            txt_zhuancunzhong = (TextView)itemView.findViewById(R.id.txt_zhuancunzhong);
            txt_beizhu = (TextView)itemView.findViewById(R.id.txt_beizhu);
            txt_laoshixingming = (TextView)itemView.findViewById(R.id.txt_laoshixingming);
            txt_cancel = (TextView)itemView.findViewById(R.id.txt_cancel);
            lin_beizhu = (LinearLayout)itemView.findViewById(R.id.lin_beizhu);
            txt_level = (TextView)itemView.findViewById(R.id.txt_level);
            lin_pingjia = (LinearLayout)itemView.findViewById(R.id.lin_pingjia);
            lin_shichang = (LinearLayout)itemView.findViewById(R.id.lin_shichang);
            lin_xiaoyu = (LinearLayout)itemView.findViewById(R.id.lin_xiaoyu);
            txt_keshi = (TextView)itemView.findViewById(R.id.txt_keshi);
            txt_update = (TextView)itemView.findViewById(R.id.txt_update);
            txt_piliang = (TextView)itemView.findViewById(R.id.txt_piliang);
            txt_pingjia = (TextView)itemView.findViewById(R.id.txt_pingjia);
            txt_shichang = (TextView)itemView.findViewById(R.id.txt_shichang);
            lin = (LinearLayout)itemView.findViewById(R.id.lin);
            txt_shenhe = (TextView)itemView.findViewById(R.id.txt_shenhe);
            txt_shenhe_wancheng = (TextView)itemView.findViewById(R.id.txt_shenhe_wancheng);
        }
    }

    /**
     * Callback for the review buttons; id is 0 for txt_piliang and 1 for txt_shenhe_wancheng.
     */
    public interface ReItemOnclick {
        void setOnClick(int position,int id);
    }
}
