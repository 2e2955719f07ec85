/*
 * Shows a list of evaluation items, one row per map, with the map's "title" value in the first
 * text view and its "content" value in the second. Every row uses the same layout and view type.
 */
package com.dalvenex.mists.trainer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;

import java.util.HashMap;
import java.util.List;

/**
 * 评价项
 */
public class ZhuanJiaEvaluateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each map is read only by the keys "title" and "content". Other keys are ignored, and a
     * missing key makes get return null.
     */
    private final List<HashMap<String, String>> huiYiBeanList;


    public ZhuanJiaEvaluateRecyclerAdapter(List<HashMap<String, String>> huiYiBeanList) {
        super();
        this.huiYiBeanList = huiYiBeanList;
    }

    public class RecycleViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_1, txt_2;

        public RecycleViewHolder(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);

        }
    }


    /**
     * No view type other than RecyclerView's default 0 is produced, so both branches build the
     * same holder from item_evaluate_item.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_item, parent, false);
                holder = new RecycleViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_item, parent, false);
                holder = new RecycleViewHolder(view);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                setHUIYIDONGTAI((RecycleViewHolder) holder, position);
                break;
        }
    }


    private void setHUIYIDONGTAI(final RecycleViewHolder holder, final int position) {
        holder.txt_1.setText(huiYiBeanList.get(position).get("title"));
        holder.txt_2.setText(huiYiBeanList.get(position).get("content"));
    }


    @Override
    public int getItemCount() {
        return huiYiBeanList.size();
    }


}
