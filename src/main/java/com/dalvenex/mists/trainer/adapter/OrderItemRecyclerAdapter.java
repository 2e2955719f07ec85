/*
 * Shows a list of string maps as rows from item_order, each with the value stored under the key
 * title and a button. Tapping a row's button reports that row's bind-time position to the
 * ReItemOnclick set through setReOnClickLListener.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;

import java.util.HashMap;
import java.util.List;

public class OrderItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<HashMap<String, String>> list;
    private ReItemOnclick reItemOnclick;

    public OrderItemRecyclerAdapter(Context context, List<HashMap<String, String>> list) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewHolderHUIYIDONGTAI huiyidongtai = (RecycleViewHolderHUIYIDONGTAI) holder;
        setHUIYIDONGTAI(huiyidongtai, position);
    }

    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai, int position) {
        huiyidongtai.txt_1.setText(list.get(position).get("title"));

        // A new listener replaces the old one on each bind, so a recycled holder reports its
        // current position. The callback must be set before any tap, since it is called without a
        // null check.
        huiyidongtai.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index at bind time; if the list changes without the adapter
                // being notified, the reported index can point at a different map.
                reItemOnclick.setOnClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {

        return list.size();
    }


    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1;
        private Button btn;


        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1 = view.findViewById(R.id.txt_tilte);
            btn = view.findViewById(R.id.btn_ok);
        }
    }
}
