/*
 * Shows ModuleRecordListBean entries as read-only use-record rows. Each row has six text fields:
 * train center, learner, use time, two titles and the used amount written as *useNum. A header
 * area, lin, appears only for beans with isShowTitle set, so the caller's flags decide where
 * groups begin. Binding only copies bean values into views and changes neither the list nor the
 * beans.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.bean.ModuleRecordListBean;

import java.util.List;

public class ModuleUseRecordRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<ModuleRecordListBean> list;
    public ModuleUseRecordRecyclerAdapter(Context context, List<ModuleRecordListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses this one layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_modulerecord_item, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast always holds because onCreateViewHolder builds only this holder.
            setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI)holder, position);
    }

    /**
     * 模块使用记录条目,标题行按需显示
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai,  final int position) {
        // Visibility is set in both branches because recycled holders otherwise keep the header
        // state of the bean they showed before.
        if (list.get(position).isShowTitle()) {
            huiyidongtai.lin.setVisibility(View.VISIBLE);
        } else {
            huiyidongtai.lin.setVisibility(View.GONE);
        }

        huiyidongtai.txt_1.setText(list.get(position).getTrainCenterTitle());
        huiyidongtai.txt_2.setText(list.get(position).getLearnerName());
        // getUserTime is shown as returned, with no date formatting applied here.
        huiyidongtai.txt_3.setText(list.get(position).getUserTime());
        huiyidongtai.txt_4.setText(list.get(position).getFrigTitle());
        huiyidongtai.txt_5.setText(list.get(position).getModuleTitle());
        // The used amount follows an asterisk, for example useNum 2 shows as *2.
        huiyidongtai.txt_6.setText("*"+list.get(position).getUseNum());
    }






    @Override
    public int getItemCount() {
        // Each bean is one row, whether or not its header is shown.
        return list.size();
    }

    /**
     * 模块使用记录条目
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;
        public TextView txt_4;
        public TextView txt_5;
        public TextView txt_6;

        public LinearLayout lin;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
            txt_4 = (TextView) view.findViewById(R.id.txt_4);
            txt_5 = (TextView) view.findViewById(R.id.txt_5);
            txt_6 = (TextView) view.findViewById(R.id.txt_6);

            // lin is the header block toggled by isShowTitle in setHUIYIDONGTAI.
            lin = (LinearLayout) view.findViewById(R.id.lin);

        }
    }






}
