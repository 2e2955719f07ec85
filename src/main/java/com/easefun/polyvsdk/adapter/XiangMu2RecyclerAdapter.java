/*
 * Lists timed annotations (AssessmentBean.UseTime) as rows, each with a time label, an annotation
 * text, step arrows and a delete link. Every row action edits the shared list in place, calls
 * notifyDataSetChanged and reports to the ReItemOnclick listener: tapped or stepped times go to
 * setOnClick, deletions go to setRemove, and the annotation dialog pauses and resumes through
 * isPlay. isLook makes the rows read-only, isHeng clears the row background and switches the text
 * to colorwhite, and videoOverTime caps the forward step.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.AssessmentBean;
import com.easefun.polyvsdk.util.PolyvTimeUtils;
import com.easefun.polyvsdk.view.PiZhuDialog;

import java.util.List;

/**
 * 说明：适配器
 */
public class XiangMu2RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<AssessmentBean.UseTime> huiYiBeanList;
    /**
     * Every click handler calls this without a null check, so it must be set through
     * setReOnClickLListener before rows are tapped.
     */
    ReItemOnclick reItemOnclick;
    private boolean isLook = false;
    private boolean isHeng = false;
    /**
     * Upper bound for the forward step; it is compared in whole thousands, in the same unit as
     * useTime.
     */
    private int videoOverTime = 0;

    public XiangMu2RecyclerAdapter(Context context, List<AssessmentBean.UseTime> huiYiBeanList, boolean isLook, boolean isHeng, int videoOverTime) {
        this.context = context;
        this.huiYiBeanList = huiYiBeanList;
        this.isLook = isLook;
        this.isHeng = isHeng;
        this.videoOverTime = videoOverTime;
    }

    public interface ReItemOnclick {
        /**
         * content is the row's useTime and i is its position.
         */
        void setOnClick(int content, int i);

        void setRemove();

        void isPlay(boolean is);
    }

    public void setReOnClickLListener(ReItemOnclick l) {
        this.reItemOnclick = l;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A single layout serves all rows, so the default view type is kept and every holder is a
        // RecycleViewHolderHUIYIDONGTAI.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_xiangmu_2_item, parent, false);
        RecycleViewHolderHUIYIDONGTAI viewHolder = new RecycleViewHolderHUIYIDONGTAI(itemView);
        return viewHolder;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    @Override
    public int getItemCount() {
        return huiYiBeanList.size();
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {

        public TextView txt_time, txt_name, txt_content1, txt_shanchu, txt_p;
        public ImageView img_line;
        public ImageButton img_y, img_z;
        public LinearLayout lin, lin_time;

        /**
         * txt_time is bound to the view with id txt_t.
         */
        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            this.img_line = (ImageView) view.findViewById(R.id.img_line);
            this.txt_shanchu = (TextView) view.findViewById(R.id.txt_shanchu);
            this.txt_time = (TextView) view.findViewById(R.id.txt_t);
            this.txt_p = (TextView) view.findViewById(R.id.txt_p);
            this.img_y = (ImageButton) view.findViewById(R.id.img_y);
            this.img_z = (ImageButton) view.findViewById(R.id.img_z);
            this.lin = (LinearLayout) view.findViewById(R.id.lin);
            this.lin_time = (LinearLayout) view.findViewById(R.id.lin_time);


        }
    }

    /**
     * Each listener captures position as a final value, so after any list change the full
     * notifyDataSetChanged rebind is what gives the rows their current positions.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        holder.txt_time.setText(PolyvTimeUtils.generateTime(huiYiBeanList.get(position).getUseTime()));
        holder.txt_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the bean at the captured position, tells the listener, then rebinds
                // every row so the rows after it get their new positions.
                huiYiBeanList.remove(position);
                reItemOnclick.setRemove();
                notifyDataSetChanged();
            }
        });
        // A null content counts as empty; in edit mode an empty annotation shows the placeholder
        // prompt, and in read-only mode it stays blank.
        String content = huiYiBeanList.get(position).getContent() != null ? huiYiBeanList.get(position).getContent() : "";
        if ("".equals(content)) {
            if (!isLook) {
                content = "输入您的批注";
            }


        }

        // The dialog opens with this same text, placeholder included, and OK writes its result
        // back to the bean.
        String finalContent = content;
        holder.txt_p.setText(content);
        holder.txt_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused while the dialog is open and resumed on both OK and cancel.
                if (!isLook) {
                    reItemOnclick.isPlay(false);
                    new PiZhuDialog(context, finalContent, new PiZhuDialog.WanShanClick() {
                        @Override
                        public void btnOK(String content) {
                            huiYiBeanList.get(position).setContent(content);
                            notifyDataSetChanged();
                            reItemOnclick.isPlay(true);
                        }

                        @Override
                        public void btnCancel() {
                            reItemOnclick.isPlay(true);
                        }
                    }).show();

                }

            }
        });
        holder.txt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setOnClick(huiYiBeanList.get(position).getUseTime(), position);
            }
        });

        holder.img_z.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps useTime back by 1000 only while it is above zero, so 3000 becomes 2000;
                // the rows are then redrawn and the new time is reported as if it had been tapped.
                if (huiYiBeanList.get(position).getUseTime() > 0) {
                    huiYiBeanList.get(position).setUseTime(huiYiBeanList.get(position).getUseTime() - 1000);
                    notifyDataSetChanged();
                    reItemOnclick.setOnClick(huiYiBeanList.get(position).getUseTime(), position);
                }

            }
        });//左

        holder.img_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares whole thousands, so with videoOverTime 5999 a useTime of 4000 steps to
                // 5000 and then stops, since 5 is not below 5.
                if (huiYiBeanList.get(position).getUseTime() / 1000 < videoOverTime / 1000) {
                    huiYiBeanList.get(position).setUseTime(huiYiBeanList.get(position).getUseTime() + 1000);
                    notifyDataSetChanged();
                    reItemOnclick.setOnClick(huiYiBeanList.get(position).getUseTime(), position);
                }
            }
        });//右

        // Read-only mode hides the step arrows and the delete link; taps on the annotation are
        // dropped by the isLook check in its handler.
        if (isLook) {
            holder.img_y.setVisibility(View.GONE);
            holder.img_z.setVisibility(View.GONE);
            holder.txt_shanchu.setVisibility(View.GONE);
        } else {
            holder.img_y.setVisibility(View.VISIBLE);
            holder.img_z.setVisibility(View.VISIBLE);
            holder.txt_shanchu.setVisibility(View.VISIBLE);
        }

        // A row with isClick set uses the lan_ drawables, swapped for the lv_ set when isHeng is
        // on; other rows use the hui_ set.
        if (huiYiBeanList.get(position).isClick()) {

            holder.lin_time.setBackgroundResource(R.drawable.lan_time_icon);
            holder.img_y.setBackgroundResource(R.drawable.lan_you_icon);
            holder.img_z.setBackgroundResource(R.drawable.lan_zuo_icon);
            holder.txt_time.setTextColor(context.getResources().getColor(R.color.select_blue));
            if (isHeng) {
                holder.lin_time.setBackgroundResource(R.drawable.lv_time_icon);
                holder.img_y.setBackgroundResource(R.drawable.lv_you_icon);
                holder.img_z.setBackgroundResource(R.drawable.lv_zuo_icon);
            }

        } else {
            holder.lin_time.setBackgroundResource(R.drawable.hui_time_icon);
            holder.img_y.setBackgroundResource(R.drawable.hui_you_icon);
            holder.img_z.setBackgroundResource(R.drawable.hui_zuo_icon);
            holder.txt_time.setTextColor(context.getResources().getColor(R.color.select_black));

        }

        // Runs after the colour choice above, so in isHeng mode both texts end up colorwhite,
        // overriding the select_blue or select_black time colour, while the row background is
        // cleared and the divider is faded.
        if (isHeng) {
            holder.lin.setBackground(null);
            holder.txt_p.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.txt_time.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.txt_p.setAlpha(0.9f);
            holder.img_line.setBackgroundResource(R.color.select_huihui);
            holder.img_line.setAlpha(0.28f);

        }

    }
}
