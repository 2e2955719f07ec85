/*
 * Binds submitted problem records to list rows and forwards row taps through an optional
 * ReItemOnclick listener. Each bind fills the text fields and shows up to three covers loaded with
 * Glide from the record's items. It also installs a row click listener that reports the bound
 * position. The listener can be set or replaced at any time, because it is read only when a tap
 * happens.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvenex.mists.trainer.R;
import com.easefun.polyvsdk.bean.OpinionListBean;

import java.util.List;

/**
 * The problems the user submitted: question, time, up to three picture or video covers, and the
 * reply once there is one. A row tap is reported with its position.
 */
public class OpinionListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<OpinionListBean> list;
    /**
     * Null until setReOnClickLListener is called; taps are dropped while it is null.
     */
    private ReItemOnclick reItemOnclick;

    public OpinionListRecyclerAdapter(Context context, List<OpinionListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    public interface ReItemOnclick {
        void setOnClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opinion_list, parent, false);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        RecycleViewHolder holder = (RecycleViewHolder) vh;
        OpinionListBean bean = list.get(position);
        holder.txt_question.setText(bean.getProblemContent());
        holder.txt_time.setText(bean.getSubmitTime());
        String answer = bean.getReplyContent();
        // A null reply and an empty reply both show the waiting text. Any other reply gets the
        // "回复：" prefix.
        if (answer == null || "".equals(answer)) {
            holder.txt_answer.setText("等待回复");
        } else {
            holder.txt_answer.setText("回复：" + answer);
        }
        // The three image views are kept in an array so the loop can match item i to view i. Items
        // after the third are not shown.
        ImageView[] images = {holder.img_1, holder.img_2, holder.img_3};
        List<OpinionListBean.OpinionListBeanItem> items = bean.getListBeanItems();
        int count = items == null ? 0 : items.size();
        // The whole image strip is hidden when there are no items, so a null or empty item list
        // takes no space.
        holder.lin_img.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < images.length; i++) {
            if (i < count) {
                images[i].setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(items.get(i).getImg())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.gray_shape)
                                .error(R.drawable.gray_shape))
                        .into(images[i]);
            } else {
                // Unused slots are INVISIBLE instead of GONE, so they keep their space in the
                // strip. Hiding them also covers slots that a reused row filled for an earlier
                // record.
                images[i].setVisibility(View.INVISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                if (reItemOnclick != null) {
                    reItemOnclick.setOnClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class RecycleViewHolder extends RecyclerView.ViewHolder {
        TextView txt_question;
        TextView txt_time;
        TextView txt_answer;
        LinearLayout lin_img;
        ImageView img_1;
        ImageView img_2;
        ImageView img_3;

        public RecycleViewHolder(View v) {
            super(v);
            txt_question = (TextView) v.findViewById(R.id.txt_question);
            txt_time = (TextView) v.findViewById(R.id.txt_time);
            txt_answer = (TextView) v.findViewById(R.id.txt_answer);
            lin_img = (LinearLayout) v.findViewById(R.id.lin_img);
            img_1 = (ImageView) v.findViewById(R.id.img_1);
            img_2 = (ImageView) v.findViewById(R.id.img_2);
            img_3 = (ImageView) v.findViewById(R.id.img_3);
        }
    }
}
