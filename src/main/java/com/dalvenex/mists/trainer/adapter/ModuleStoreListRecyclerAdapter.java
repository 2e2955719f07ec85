/*
 * Shows ModuleStoreListBean entries as read-only rows with a title, a module title and a count
 * written as *num. A header area, lin, is shown only on beans flagged with isShowTitle, so the
 * caller marks where a group starts by setting that flag. No listeners are attached and the list
 * is never changed here.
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
import com.dalvenex.mists.trainer.bean.ModuleStoreListBean;

import java.util.List;

public class ModuleStoreListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<ModuleStoreListBean> list;
    public ModuleStoreListRecyclerAdapter(Context context, List<ModuleStoreListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single row layout is used for every position.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_modulestore_item, parent, false);
        return new ModuleStoreListRecyclerAdapter.RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI)holder, position);
    }

    /**
     * 模块库存条目,标题行按需显示
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai,  final int position) {
        // Both branches are needed because holders are recycled: without the GONE branch, a row
        // would keep the header left visible by an earlier bean. GONE also frees the header's
        // space.
        if (list.get(position).isShowTitle()) {
            huiyidongtai.lin.setVisibility(View.VISIBLE);
        } else {
            huiyidongtai.lin.setVisibility(View.GONE);
        }

        huiyidongtai.txt_1.setText(list.get(position).getTitle());
        huiyidongtai.txt_2.setText(list.get(position).getModuleTitle());
        // num is shown after an asterisk, for example 5 becomes *5.
        huiyidongtai.txt_3.setText("*"+list.get(position).getNum());
    }






    @Override
    public int getItemCount() {
        // One row per bean; header visibility does not change the count.
        return list.size();
    }

    /**
     * 模块库存条目
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;

        public LinearLayout lin;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);

            // lin wraps the header part of the row that setHUIYIDONGTAI shows or hides.
            lin = (LinearLayout) view.findViewById(R.id.lin);

        }
    }






}
