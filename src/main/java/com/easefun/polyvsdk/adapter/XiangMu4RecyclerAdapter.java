/*
 * Lists timed deduction entries for one assessment item, one row per AssessmentBean.UseTime,
 * showing the formatted time, the content text and the deducted points. Each row's left and right
 * buttons move that entry's useTime back or forward by 1000 and report the new value through
 * ReItemOnclick. Tapping the time reports it unchanged, and tapping the row asks
 * EDetailsNormalFragment to show its extra view. The isLook flag makes rows read-only, and isHeng
 * switches to an alternate colour scheme. The adapter edits the caller's UseTime objects in place,
 * so the caller sees every step.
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
import com.easefun.polyvsdk.fragment.EDetailsNormalFragment;
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.util.PolyvTimeUtils;

import java.util.List;

public class XiangMu4RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used only to resolve colour resources while binding rows.
     */
    private final Context context;
    /**
     * Held by reference, so setUseTime calls below change the same UseTime objects the caller
     * passed in.
     */
    private final List<AssessmentBean.UseTime> huiYiBeanList;
    private EDetailsNormalFragment eDetailsNormalFragment;
    /**
     * When true, rows are view-only: the step buttons are hidden and tapping the row does nothing.
     */
    private boolean isLook;

    /**
     * Not a row index. It is passed unchanged as the first argument of showAdditionalView,
     * alongside the tapped row's own position.
     */
    private int POSITON = 0;
    /**
     * Upper bound for the forward step. It is compared in whole seconds, so any part below 1000 is
     * ignored.
     */
    private int videoOverTime = 0;
    /**
     * Selects the alternate styling applied at the end of each bind, and is also forwarded to
     * showAdditionalView.
     */
    private boolean isHeng;

    public XiangMu4RecyclerAdapter(Context context, List<AssessmentBean.UseTime> huiYiBeanList, EDetailsNormalFragment eDetailsNormalFragment,
                                   int positon, boolean isLook, boolean isHeng, int videoOverTime) {
        this.context = context;
        this.huiYiBeanList = huiYiBeanList;
        this.eDetailsNormalFragment = eDetailsNormalFragment;
        this.POSITON = positon;
        this.isLook = isLook;
        this.isHeng = isHeng;
        this.videoOverTime = videoOverTime;
    }


    /**
     * Must be set through setReOnClickLListener before any step button or time text is tapped,
     * since those listeners call it without a null check.
     */
    ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }


    /**
     * Every row uses the same layout and holder class, which is why onBindViewHolder can cast
     * without checking the view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_kaohe_xiangmu_4_item, parent, false);
        RecyclerView.ViewHolder recycleViewHolder = new RecycleViewHolderHUIYIDONGTAI(view);
        return recycleViewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    /**
     * Binds text, listeners, visibility and colours for one row. Listeners capture the bind-time
     * position and are attached again on every rebind, so they always point at the current row.
     */
    private void setHUIYIDONGTAI(final RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        huiyidongtai.txt_time.setText(PolyvTimeUtils.generateTime(huiYiBeanList.get(position).getUseTime()));

        huiyidongtai.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In read-only mode the tap is swallowed, so the fragment is never asked to open
                // the extra view.
                if (!isLook) {
                    eDetailsNormalFragment.showAdditionalView(POSITON, position, isHeng);
                }
            }
        });

        huiyidongtai.txt_p.setText(huiYiBeanList.get(position).getContent());
        huiyidongtai.txt_f.setText("-" + huiYiBeanList.get(position).getKouFen() + "分");
        // step the time back by one second
        huiyidongtai.img_z.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only positive times step back. For example, 3000 becomes 2000, then
                // notifyDataSetChanged rebinds every row so the new text shows before the callback
                // reports 2000.
                if (huiYiBeanList.get(position).getUseTime() > 0) {
                    huiYiBeanList.get(position).setUseTime(huiYiBeanList.get(position).getUseTime() - 1000);
                    notifyDataSetChanged();
                    reItemOnclick.setOnClick(huiYiBeanList.get(position).getUseTime(), position);
                }
            }
        });

        // step the time forward by one second, up to the end of the video
        huiyidongtai.img_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the current time and the end limit before the bound check runs.
                Logs.logE("huiYiBeanList.get(position).getUseTime()", huiYiBeanList.get(position).getUseTime() + ";" + videoOverTime);
                // Integer division compares whole seconds. With videoOverTime 60400, a time of
                // 59000 gives 59 < 60 and steps to 60000, after which 60 < 60 fails and further
                // taps do nothing.
                if (huiYiBeanList.get(position).getUseTime() / 1000 < videoOverTime / 1000) {
                    huiYiBeanList.get(position).setUseTime(huiYiBeanList.get(position).getUseTime() + 1000);
                    notifyDataSetChanged();
                    reItemOnclick.setOnClick(huiYiBeanList.get(position).getUseTime(), position);
                }
            }
        });

        // Both branches set visibility explicitly, so a recycled holder never keeps the state from
        // an earlier bind.
        if (isLook) {
            huiyidongtai.img_y.setVisibility(View.GONE);
            huiyidongtai.img_z.setVisibility(View.GONE);
        } else {
            huiyidongtai.img_y.setVisibility(View.VISIBLE);
            huiyidongtai.img_z.setVisibility(View.VISIBLE);
        }

        huiyidongtai.txt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the current time without changing it, at the same position as the step
                // buttons use.
                reItemOnclick.setOnClick(huiYiBeanList.get(position).getUseTime(), position);
            }
        });


        // Highlighted rows get the lan_ drawables and the select_blue time colour. In isHeng mode
        // the drawables are swapped for the lv_ set, while unhighlighted rows use the hui_ set.
        if (huiYiBeanList.get(position).isClick()) {
            huiyidongtai.lin_time.setBackgroundResource(R.drawable.lan_time_icon);
            huiyidongtai.img_y.setBackgroundResource(R.drawable.lan_you_icon);
            huiyidongtai.img_z.setBackgroundResource(R.drawable.lan_zuo_icon);
            huiyidongtai.txt_time.setTextColor(context.getResources().getColor(R.color.select_blue));

            if (isHeng) {
                huiyidongtai.lin_time.setBackgroundResource(R.drawable.lv_time_icon);
                huiyidongtai.img_y.setBackgroundResource(R.drawable.lv_you_icon);
                huiyidongtai.img_z.setBackgroundResource(R.drawable.lv_zuo_icon);
            }

        } else {
            huiyidongtai.lin_time.setBackgroundResource(R.drawable.hui_time_icon);
            huiyidongtai.img_y.setBackgroundResource(R.drawable.hui_you_icon);
            huiyidongtai.img_z.setBackgroundResource(R.drawable.hui_zuo_icon);
            huiyidongtai.txt_time.setTextColor(context.getResources().getColor(R.color.select_black));
        }


        // Runs last, so its white time colour overrides the select_blue or select_black set above.
        // In isHeng mode the time text is therefore white whether or not the row is clicked.
        if (isHeng) {
            huiyidongtai.lin.setBackground(null);
            huiyidongtai.txt_p.setTextColor(context.getResources().getColor(R.color.colorwhite));
            huiyidongtai.txt_time.setTextColor(context.getResources().getColor(R.color.colorwhite));
            huiyidongtai.txt_p.setAlpha(0.9f);

            huiyidongtai.img_line.setBackgroundResource(R.color.select_huihui);
            huiyidongtai.img_line.setAlpha(0.28f);
        }
    }


    @Override
    public int getItemCount() {
        return huiYiBeanList.size();
    }


    /**
     * Looks up each child view once per inflated row, so binding reuses these references instead
     * of searching the tree.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {

        public ImageView img_line;
        public TextView txt_shanchu;
        public TextView txt_p;
        public TextView txt_f;
        public LinearLayout lin;
        public TextView txt_time;
        public ImageButton img_y;
        public ImageButton img_z;
        public LinearLayout lin_time;

        public RecycleViewHolderHUIYIDONGTAI(View convertView) {
            super(convertView);
            img_line = (ImageView) convertView.findViewById(R.id.img_line);
            txt_shanchu = (TextView) convertView.findViewById(R.id.txt_shanchu);
            txt_p = (TextView) convertView.findViewById(R.id.txt_p);
            txt_f = (TextView) convertView.findViewById(R.id.txt_f);
            lin = (LinearLayout) convertView.findViewById(R.id.lin);
            txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            img_y = (ImageButton) convertView.findViewById(R.id.img_y);
            img_z = (ImageButton) convertView.findViewById(R.id.img_z);
            lin_time = (LinearLayout) convertView.findViewById(R.id.lin_time);
        }
    }

    /**
     * y receives the row's useTime after any step, and position is the adapter position of that
     * row.
     */
    public interface ReItemOnclick {
        void setOnClick(int y, int position);
    }
}
