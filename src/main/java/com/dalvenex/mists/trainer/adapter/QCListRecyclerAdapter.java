/*
 * Binds a list of OpinionListBean items to rows inflated from item_question_c. Each row shows
 * submitter, centre, type, time and content. A handling block and a reply block appear only when
 * their status flag is 1. Up to three attachment slots are labelled and iconed as picture or
 * video. Three click targets open the player activity with the item's reply id and a "type" extra
 * of 0, 1 or 2. The row target also depends on the clickabble flag, which is shared by all rows
 * and read when the tap happens.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.jalrovik.uisdk.utils.ClickUtils;
import com.easefun.polyvsdk.activity.QCPolyvPlayerActivity;
import com.easefun.polyvsdk.bean.OpinionListBean;

import java.util.List;

public class QCListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The list is stored by reference, not copied, so getItemCount and every bind read the
     * caller's list directly, and the caller must notify the adapter after changing it.
     */
    private final List<OpinionListBean> kechengBeanList;

    public QCListRecyclerAdapter(Context context, List<OpinionListBean> kechengBeanList) {
        this.context = context;
        this.kechengBeanList = kechengBeanList;
    }
    /**
     * Defaults to false, so row taps do nothing until setClickabble(true) is called. The row
     * listener reads this field at tap time, so a change takes effect on the next tap without
     * rebinding.
     */
    boolean clickabble;
    public void setClickabble(boolean clickabble ){
        this.clickabble=clickabble;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_c, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setItemData((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }
    /**
     * Every view is set on each bind, hidden as well as shown, because a recycled holder keeps the
     * visibility and text left by the previous item.
     */
    private void setItemData(RecycleViewHolderHUIYIDONGTAI holder, int position) {
        // A deal status of exactly 1 shows the handling block with its content, and any other
        // value hides it. The reply block below follows the same rule with the reply status.
        if (kechengBeanList.get(position).getDealStatus()==1){
            holder.lin_cl.setVisibility(View.VISIBLE);
            holder.txt_cl.setText(kechengBeanList.get(position).getDealContent());
        }else {
            holder.lin_cl.setVisibility(View.GONE);
        }
        if (kechengBeanList.get(position).getReplyStatus()==1){
            holder.lin_hf.setVisibility(View.VISIBLE);
            holder.txt_hf.setText(kechengBeanList.get(position).getReplyContent());
        }else {
            holder.lin_hf.setVisibility(View.GONE);
        }
        holder.txt_xingming.setText(kechengBeanList.get(position).getSubmitAdminName());
        holder.txt_label.setText(kechengBeanList.get(position).getTrainCenterTitle());
        holder.txt_1.setText(kechengBeanList.get(position).getProblemType());
        holder.txt_2.setText(kechengBeanList.get(position).getSubmitTime());
        holder.txt_3.setText(kechengBeanList.get(position).getProblemContent());
        // All three attachment slots are hidden first, so a holder reused from an item with more
        // attachments does not keep stale slots. The branches below show again only the slots they
        // fill.
        holder.rel_3.setVisibility(View.GONE);
        holder.rel_2.setVisibility(View.GONE);
        holder.rel_1.setVisibility(View.GONE);
        // Only sizes 1, 2 and 3 fill slots, one per entry in list order. With four or more
        // attachments the container is visible but every slot stays hidden. An entry of type 0
        // gets the picture label and icon, and any other type gets the video ones.
        if (kechengBeanList.get(position).getListBeanItems().size()>0){
            holder.lin_v.setVisibility(View.VISIBLE);
            if (kechengBeanList.get(position).getListBeanItems().size()==1){
                    if (kechengBeanList.get(position).getListBeanItems().get(0).getType()==0){
                        holder.rel_1.setVisibility(View.VISIBLE);
                        holder.txt_11.setText("图片");
                        holder.img_1.setBackground(context.getResources().getDrawable(R.drawable.tp_iconx));
                    }else {
                        holder.rel_1.setVisibility(View.VISIBLE);
                        holder.txt_11.setText("视频");
                        holder.img_1.setBackground(context.getResources().getDrawable(R.drawable.sp_iconx));
                    }
            }
            if (kechengBeanList.get(position).getListBeanItems().size()==2){
                if (kechengBeanList.get(position).getListBeanItems().get(0).getType()==0){
                    holder.rel_1.setVisibility(View.VISIBLE);
                    holder.txt_11.setText("图片");
                    holder.img_1.setBackground(context.getResources().getDrawable(R.drawable.tp_iconx));
                }else {
                    holder.rel_1.setVisibility(View.VISIBLE);
                    holder.txt_11.setText("视频");
                    holder.img_1.setBackground(context.getResources().getDrawable(R.drawable.sp_iconx));
                }
                if (kechengBeanList.get(position).getListBeanItems().get(1).getType()==0){
                    holder.rel_2.setVisibility(View.VISIBLE);
                    holder.txt_22.setText("图片");
                    holder.img_2.setBackground(context.getResources().getDrawable(R.drawable.tp_iconx));
                }else {
                    holder.rel_2.setVisibility(View.VISIBLE);
                    holder.txt_22.setText("视频");
                    holder.img_2.setBackground(context.getResources().getDrawable(R.drawable.sp_iconx));
                }

            }
            if (kechengBeanList.get(position).getListBeanItems().size()==3){
                if (kechengBeanList.get(position).getListBeanItems().get(0).getType()==0){
                    holder.rel_1.setVisibility(View.VISIBLE);
                    holder.txt_11.setText("图片");
                    holder.img_1.setBackground(context.getResources().getDrawable(R.drawable.tp_iconx));
                }else {
                    holder.rel_1.setVisibility(View.VISIBLE);
                    holder.txt_11.setText("视频");
                    holder.img_1.setBackground(context.getResources().getDrawable(R.drawable.sp_iconx));
                }
                if (kechengBeanList.get(position).getListBeanItems().get(1).getType()==0){
                    holder.rel_2.setVisibility(View.VISIBLE);
                    holder.txt_22.setText("图片");
                    holder.img_2.setBackground(context.getResources().getDrawable(R.drawable.tp_iconx));
                }else {
                    holder.rel_2.setVisibility(View.VISIBLE);
                    holder.txt_22.setText("视频");
                    holder.img_2.setBackground(context.getResources().getDrawable(R.drawable.sp_iconx));
                }
                if (kechengBeanList.get(position).getListBeanItems().get(2).getType()==0){
                    holder.rel_3.setVisibility(View.VISIBLE);
                    holder.txt_33.setText("图片");
                    holder.img_3.setBackground(context.getResources().getDrawable(R.drawable.tp_iconx));
                }else {
                    holder.rel_3.setVisibility(View.VISIBLE);
                    holder.txt_33.setText("视频");
                    holder.img_3.setBackground(context.getResources().getDrawable(R.drawable.sp_iconx));
                }
            }
        }else {
            holder.lin_v.setVisibility(View.GONE);
        }
        // All three click targets build the same intent: the item's reply id as "CourseVideoId",
        // "isVlmsOnline" set to true, and a "type" that tells which target was tapped (2 here, 0
        // for the row, 1 for the reply button). Each launches only when ClickUtils.isFastClick()
        // returns true.
        holder.txt_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()){
                    Intent intent =new Intent(context, QCPolyvPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    // Concatenating with an empty string turns the id into a String extra,
                    // whatever the getter returns, so the receiver reads it as a String.
                    intent.putExtra("CourseVideoId","" +kechengBeanList.get(position).getTrainerProblemReplyId());
                    intent.putExtra("type",2);
                    // putExtras merges the bundle's flag into the extras already set on the
                    // intent, so all three reach the activity.
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()){
                    if (clickabble){
                        Intent intent =new Intent(context, QCPolyvPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        intent.putExtra("CourseVideoId","" +kechengBeanList.get(position).getTrainerProblemReplyId());
                        intent.putExtra("type",0);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });
        // This uses the same deal status as the handling block. Once an item is dealt with (status
        // 1) this button is gone, so the type 2 launch can only be reached for items not yet dealt
        // with.
        if (kechengBeanList.get(position).getDealStatus()==1){
            holder.txt_c.setVisibility(View.GONE);
        }else {
            holder.txt_c.setVisibility(View.VISIBLE);
        }
        holder.txt_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()){
                    // The reply status is read at tap time. Status 1 shows a toast and launches
                    // nothing, so the type 1 launch is only reached for items without a reply.
                    if (kechengBeanList.get(position).getReplyStatus()==1){
                        Toast.makeText(context,"您已经进行了回复,无需重复回复",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent =new Intent(context, QCPolyvPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        intent.putExtra("CourseVideoId","" +kechengBeanList.get(position).getTrainerProblemReplyId());
                        intent.putExtra("type",1);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });

    }




    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so no bind runs.
        return kechengBeanList.size();
    }

    /**
     * Looks up every child view once, when the row is inflated, so each bind only assigns values.
     * setItemData relies on every one of these ids being present in item_question_c.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_xingming, txt_label,txt_1,txt_2,txt_3,txt_hf,txt_cl,txt_11,txt_22,txt_33,txt_h,txt_c;
        public LinearLayout lin,lin_hf,lin_cl,lin_v;
        public RelativeLayout rel_1,rel_2,rel_3;
        public ImageView img_1,img_2,img_3;
        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            txt_xingming = itemView.findViewById(R.id.txt_xingming);
            txt_label = itemView.findViewById(R.id.txt_label);
            lin=itemView.findViewById(R.id.lin);
            txt_1=itemView.findViewById(R.id.txt_1);
            txt_2=itemView.findViewById(R.id.txt_2);
            txt_3=itemView.findViewById(R.id.txt_3);
            txt_hf=itemView.findViewById(R.id.txt_hf);
            txt_cl=itemView.findViewById(R.id.txt_cl);
            lin_hf=itemView.findViewById(R.id.lin_hf);
            lin_cl=itemView.findViewById(R.id.lin_cl);
            lin_v=itemView.findViewById(R.id.lin_v);
            rel_1=itemView.findViewById(R.id.rel_1);
            rel_2=itemView.findViewById(R.id.rel_2);
            rel_3=itemView.findViewById(R.id.rel_3);
            txt_11=itemView.findViewById(R.id.txt_11);
            txt_22=itemView.findViewById(R.id.txt_22);
            txt_33=itemView.findViewById(R.id.txt_33);
            txt_h=itemView.findViewById(R.id.txt_h);
            txt_c=itemView.findViewById(R.id.txt_c);
            img_1=itemView.findViewById(R.id.img_1);
            img_2=itemView.findViewById(R.id.img_2);
            img_3=itemView.findViewById(R.id.img_3);
        }
    }
}
