/*
 * Binds a list of Abnormal records to rows of the item_abnormal_untreated layout, filling in the
 * learner, training centre, stage and report fields. The type string set through setType switches
 * each row between two modes. With "0", the reason shows in red and a button opens
 * PolyvPlayerActivity with type 0 for the record's abnormal order id. With any other value, that
 * button is hidden, the measures section is shown, and tapping the whole row opens the same
 * activity with type 1. A marker appears when isOverrun is 1.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.jalrovik.uisdk.utils.ClickUtils;
import com.easefun.polyvsdk.activity.PolyvPlayerActivity;
import com.easefun.polyvsdk.bean.Abnormal;

import java.util.List;

public class AbnormalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context context;
    /**
     * Held as passed in, so the caller's later changes show after a notify call; its size is the
     * item count.
     */
    private final List<Abnormal> huiYiBeanList;
    /**
     * Row mode: "0" for the pending view, anything else for the handled view. It must be set
     * before the first bind, because type.equals is called on it.
     */
    private String type;

    public AbnormalRecyclerAdapter(Context context, List<Abnormal> datas) {
        this.context = context;
        this.huiYiBeanList = datas;
    }
    public void setType(String type){
        this.type=type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_abnormal_untreated, parent, false);
        RecycleViewHolder holder = new RecycleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       // onCreateViewHolder always returns a RecycleViewHolder, so this cast holds for every row.
       setHUIYIDONGTAI((RecycleViewHolder)holder,position);

    }

    private void setHUIYIDONGTAI(RecycleViewHolder recycleViewHolder, int position) {
        recycleViewHolder.txt_xingming.setText(huiYiBeanList.get(position).getLearnerName());
        recycleViewHolder.txt_keshi.setText(huiYiBeanList.get(position).getLearnerLevel());
        recycleViewHolder.txt_yiyuan.setText(huiYiBeanList.get(position).getTrainCenterTitle());
        recycleViewHolder.txt_label.setText(huiYiBeanList.get(position).getTeachingStageTitle());
        // Hides the label when the stage title is empty or null. Calling equals on the literal
        // keeps the first test null-safe.
        if(!"".equals(huiYiBeanList.get(position).getTeachingStageTitle())&&huiYiBeanList.get(position).getTeachingStageTitle()!=null){
            recycleViewHolder.txt_label.setVisibility(View.VISIBLE);
        }else{
            recycleViewHolder.txt_label.setVisibility(View.GONE);
        }
        recycleViewHolder.txt_level.setText(huiYiBeanList.get(position).getLearnerLevel());
        // Example: stage "A" and item "B" produce "【A】B"; a null stage shows as "null" inside the
        // brackets.
        recycleViewHolder.txt_xunlianxinagmu.setText("【"+huiYiBeanList.get(position).getTrainStageTitle()+"】"+huiYiBeanList.get(position).getTrainItemTitle());
        // Reattached on every bind so the click uses this row's position. The launch happens only
        // when ClickUtils.isFastClick returns true.
        recycleViewHolder.txt_lijichuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    Intent intent = new Intent(context, PolyvPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("type",0);
                    // The abnormal order id travels as the "CourseVideoId" extra, made a string by
                    // concatenation, and the bundle adds isVlmsOnline true.
                    intent.putExtra("CourseVideoId",""+huiYiBeanList.get(position).getAbnormalOrderId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        recycleViewHolder.txt_yingxiangleixing.setText(huiYiBeanList.get(position).getAbnormalContent());
        if(type.equals("0")){
            recycleViewHolder.txt_yuanyin.setTextColor(context.getResources().getColor(R.color.center_right_text_color_red));
            recycleViewHolder.txt_lijichuli.setVisibility(View.VISIBLE);
            recycleViewHolder.lin_chulicuoshi.setVisibility(View.GONE);
            // The empty listener replaces any row click left by an earlier bind of this recycled
            // holder in the other mode.
            recycleViewHolder.lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else{
            // In the handled mode, the reason turns black, the measures text is filled in, and the
            // row click opens the player with type 1 instead of 0.
            recycleViewHolder.txt_yuanyin.setTextColor(context.getResources().getColor(R.color.tip_black));
            recycleViewHolder.txt_lijichuli.setVisibility(View.GONE);
            recycleViewHolder.lin_chulicuoshi.setVisibility(View.VISIBLE);
            recycleViewHolder.txt_cuoshi.setText(huiYiBeanList.get(position).getAbnormalMeasures());
            recycleViewHolder.lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        Intent intent = new Intent(context, PolyvPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        intent.putExtra("type",1);
                        intent.putExtra("CourseVideoId",""+huiYiBeanList.get(position).getAbnormalOrderId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }
        // Visibility is set both ways because holders are recycled. A row without overrun must
        // hide a marker left from a previous record.
        if(huiYiBeanList.get(position).getIsOverrun()==1){
            recycleViewHolder.txt_chaoxian_label.setVisibility(View.VISIBLE);
        }else{
            recycleViewHolder.txt_chaoxian_label.setVisibility(View.GONE);
        }
        recycleViewHolder.txt_yuanyin.setText(huiYiBeanList.get(position).getAbnormalReason());
        recycleViewHolder.txt_shangbaoshijian.setText(huiYiBeanList.get(position).getReportTime());
        recycleViewHolder.txt_shangbaoren.setText(huiYiBeanList.get(position).getReportUserName());

    }



    @Override
    public int getItemCount() {
        return huiYiBeanList.size();
    }


    /**
     * Looks up each row view once per inflated item, so binding reuses these references instead of
     * searching the layout again.
     */
    public class RecycleViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_xingming;
        public TextView txt_keshi;
        public TextView txt_yiyuan;
        public TextView txt_label;
        public TextView txt_level;
        public TextView txt_xunlianxinagmu;
        public TextView txt_yingxiangleixing;
        public TextView txt_yuanyin;
        public TextView txt_cuoshi;
        public TextView txt_chaoxian_label;
        public TextView txt_shangbaoshijian;
        public TextView txt_shangbaoren;
        public TextView txt_lijichuli;
        public LinearLayout lin_chulicuoshi;
        public LinearLayout lin;

        public RecycleViewHolder(View itemView) {
            super(itemView);
            txt_xingming=(TextView)itemView.findViewById(R.id.txt_xingming);
            txt_keshi=(TextView)itemView.findViewById(R.id.txt_keshi);
            txt_yiyuan=(TextView)itemView.findViewById(R.id.txt_yiyuan);
            txt_label=(TextView) itemView.findViewById(R.id.txt_label);
            txt_level=(TextView) itemView.findViewById(R.id.txt_level);
            txt_shangbaoren=(TextView)itemView.findViewById(R.id.txt_shangbaoren);
            lin=(LinearLayout) itemView.findViewById(R.id.lin);
            txt_xunlianxinagmu=(TextView)itemView.findViewById(R.id.txt_xunlianxinagmu);
            txt_chaoxian_label=(TextView) itemView.findViewById(R.id.txt_chaoxian_label);
            txt_shangbaoshijian=(TextView)itemView.findViewById(R.id.txt_shangbaoshijian);
            txt_yingxiangleixing=(TextView)itemView.findViewById(R.id.txt_yingxiangleixing);
            txt_yuanyin=(TextView)itemView.findViewById(R.id.txt_yuanyin);
            txt_cuoshi=(TextView)itemView.findViewById(R.id.txt_cuoshi);
            txt_lijichuli=(TextView)itemView.findViewById(R.id.txt_lijichuli);
            lin_chulicuoshi=(LinearLayout)itemView.findViewById(R.id.lin_chulicuoshi);
            lin=(LinearLayout)itemView.findViewById(R.id.lin);
        }
    }

}
