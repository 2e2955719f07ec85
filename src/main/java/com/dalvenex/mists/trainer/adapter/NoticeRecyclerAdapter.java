/*
 * Binds a list of OrderBean records to rows inflated from item_activity_notice_new, with a single
 * view type. onCreateViewHolder inflates a row and caches its child views in
 * RecycleViewHolderHUIYIDONGTAI. onBindViewHolder casts the holder back and hands it to
 * setHUIYIDONGTAI, which copies the record's text fields, picks a status dot and a header style,
 * and shows or hides the optional sections. The list is the caller's own reference, so changes
 * made to it appear once the caller notifies the adapter.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.List;

public class NoticeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<OrderBean> list;
    private ReItemOnclick reItemOnclick;

    public NoticeRecyclerAdapter(Context context, List<OrderBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }
    public interface ReItemOnclick {
        void setOnClick(int i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false lets the row take its layout params
        // from the RecyclerView while leaving it to the RecyclerView to add the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_notice_new, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only place holders are created, and it
        // always builds this type.
        RecycleViewHolderHUIYIDONGTAI huiyidongtai = (RecycleViewHolderHUIYIDONGTAI) holder;
        setHUIYIDONGTAI(huiyidongtai, position);
    }

    /**
     * Text fields are written on every bind because a holder is reused across rows, and any field
     * left unset would still show an earlier row's value.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai, int position) {

        huiyidongtai.txt_xingming.setText(list.get(position).getLearnerName());
        huiyidongtai.txt_yiyuan.setText(list.get(position).getTrainCenterTitle());
        huiyidongtai.txt_label.setText(list.get(position).getTeachingStageTitle());
        // Example: train stage A and item B show as 【A】B; a null title prints as the text null,
        // since string concatenation turns null into "null".
        huiyidongtai.txt_xunlianxinagmu.setText("【" + list.get(position).getTrainStageTitle() + "】" + list.get(position).getTrainItemTitle());
        huiyidongtai.txt_xunlianshijian.setText(list.get(position).getApplyOrderTime());
        huiyidongtai.txt_xiaoyuzhanghao.setText(list.get(position).getXyAccountTitle());
        huiyidongtai.txt_beizhu.setText(list.get(position).getApplyOrderNote());
        huiyidongtai.txt_dingdantitle.setText(list.get(position).getMessageTitle());
        huiyidongtai.txt_quxiao.setText(list.get(position).getApplyOrderCancelReason());
        huiyidongtai.txt_keshi.setText(list.get(position).getLearnerJob());
        huiyidongtai.txt_level.setText(list.get(position).getLearnerLevel());

        // Statuses 0, 1 and 5 get the blue dot, 2 and 3 red, and 4 green. Any other value, null
        // included, leaves the background the holder already had, which on a reused row is the
        // previous row's dot.
        String applyOrderStatus = list.get(position).getApplyOrderStatus();
        if ("0".equals(applyOrderStatus)) {
            huiyidongtai.img_dian.setBackground(context.getResources().getDrawable(R.drawable.blue_dian));
        }
        if ("1".equals(applyOrderStatus)) {
            huiyidongtai.img_dian.setBackground(context.getResources().getDrawable(R.drawable.blue_dian));
        }
        if ("2".equals(applyOrderStatus)) {
            huiyidongtai.img_dian.setBackground(context.getResources().getDrawable(R.drawable.red_dian));
        }
        if ("3".equals(applyOrderStatus)) {
            huiyidongtai.img_dian.setBackground(context.getResources().getDrawable(R.drawable.red_dian));
        }
        if ("4".equals(applyOrderStatus)) {
            huiyidongtai.img_dian.setBackground(context.getResources().getDrawable(R.drawable.green_dian));
        }
        if ("5".equals(applyOrderStatus)) {
            huiyidongtai.img_dian.setBackground(context.getResources().getDrawable(R.drawable.blue_dian));
        }


        // Only the exact string 0 hides the time header and shows the gray one; any other value,
        // null included, shows the message time.
        if ("0".equals(list.get(position).getMessageIsNew())) {
            huiyidongtai.rel_time.setVisibility(View.GONE);
            huiyidongtai.rel_gray.setVisibility(View.VISIBLE);
        } else {
            huiyidongtai.rel_time.setVisibility(View.VISIBLE);
            huiyidongtai.rel_gray.setVisibility(View.GONE);
            huiyidongtai.txt_time.setText(list.get(position).getMessageTime());
        }


        // An empty note hides the note section; a null note is not equal to the empty string, so
        // the section stays visible.
        if ("".equals(list.get(position).getApplyOrderNote())) {
            huiyidongtai.lin_beizhu.setVisibility(View.GONE);
        } else {
            huiyidongtai.lin_beizhu.setVisibility(View.VISIBLE);
        }
        // The cancel-reason section follows the same empty-versus-null rule as the note.
        if ("".equals(list.get(position).getApplyOrderCancelReason())) {
            huiyidongtai.lin_quxiao.setVisibility(View.GONE);
        } else {
            huiyidongtai.lin_quxiao.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {

        return list.size();
    }


    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public LinearLayout lin_beizhu;
        public LinearLayout lin_quxiao;

        public TextView txt_dingdantitle;
        public TextView txt_xingming;
        public TextView txt_label;
        public TextView txt_yiyuan;
        public TextView txt_xunlianxinagmu;
        public TextView txt_xunlianshijian;
        public TextView txt_xiaoyuzhanghao;
        public TextView txt_beizhu;
        public TextView txt_cancel;
        public TextView txt_quxiao;
        public ImageView img_dian;
        public RelativeLayout rel_time,rel_gray;
        public TextView txt_time;
        public TextView txt_keshi,txt_level;


        /**
         * Each child is looked up once, when the row is inflated, so binding reads cached
         * references instead of searching the view tree.
         */
        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_dingdantitle = view.findViewById(R.id.txt_dingdantitle);
            txt_xingming = view.findViewById(R.id.txt_xingming);
            txt_label = view.findViewById(R.id.txt_label);
            txt_yiyuan = view.findViewById(R.id.txt_yiyuan);
            txt_xunlianxinagmu = view.findViewById(R.id.txt_xunlianxinagmu);
            txt_xunlianshijian = view.findViewById(R.id.txt_xunlianshijian);
            txt_xiaoyuzhanghao = view.findViewById(R.id.txt_xiaoyuzhanghao);
            txt_beizhu = view.findViewById(R.id.txt_beizhu);
            txt_cancel = view.findViewById(R.id.txt_cancel);
            img_dian = view.findViewById(R.id.img_dian);
            rel_time = view.findViewById(R.id.rel_time);
            txt_time = view.findViewById(R.id.txt_time);
            rel_gray = view.findViewById(R.id.rel_gray);
            txt_quxiao = view.findViewById(R.id.txt_quxiao);
            lin_beizhu = view.findViewById(R.id.lin_beizhu);
            lin_quxiao = view.findViewById(R.id.lin_quxiao);
            txt_keshi = view.findViewById(R.id.txt_keshi);
            txt_level = view.findViewById(R.id.txt_level);

        }
    }
}
