/*
 * Shows a list of CommentInfo entries in a RecyclerView, one row per entry, with the reply text,
 * creation date, commenter name and an avatar image. onCreateViewHolder inflates the single row
 * layout and wraps it in a holder that looks up the four child views once. onBindViewHolder casts
 * to that holder and fills it from the list element at the bound position. The constructor keeps
 * the given list reference, so later changes to that list show once the adapter is notified.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.CommentInfo;

import java.util.List;

public class CommentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Backing list. It must be non-null because getItemCount calls size() on it directly.
     */
    private final List<CommentInfo> huiYiBeanList;

    public CommentRecyclerAdapter(Context context, List<CommentInfo> huiYiBeanList) {
        this.context = context;
        this.huiYiBeanList = huiYiBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_comment, parent, false);
        return new CommentRecyclerAdapter.RecycleViewHolderHUIYIDONGTAI(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The cast always succeeds because onCreateViewHolder only ever creates this holder
            // type.
            setHUIYIDONGTAI((CommentRecyclerAdapter.RecycleViewHolderHUIYIDONGTAI) holder, position);

    }

    private void setHUIYIDONGTAI(CommentRecyclerAdapter.RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        huiyidongtai.txt_content1.setText(huiYiBeanList.get(position).getReply_msg());
        huiyidongtai.txt_time.setText(huiYiBeanList.get(position).getCreate_date());
        huiyidongtai.txt_name.setText(huiYiBeanList.get(position).getC_u_name());
        // Glide loads the image asynchronously. A new load into a recycled ImageView replaces the
        // request that view had earlier, so an old avatar is not left behind.
        Glide.with(context).load(huiYiBeanList.get(position).getUserimg()).into(huiyidongtai.img_avatar);

    }

    @Override
    public int getItemCount() {
        return huiYiBeanList.size();
    }

    /**
     * 点击的回调
     */
    public interface ReItemOnclick {
        /**
         * Callback contract that receives the clicked row position.
         */
        void setOnClick(int position);
    }


    /**
     * The holder caches the row's views, so binding does no findViewById lookups.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_content1;
        public TextView txt_name,txt_time;
        public ImageView img_avatar;


        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_content1 = (TextView)view.findViewById( R.id.txt_content);
            txt_name = (TextView)view.findViewById( R.id.txt_name);
            txt_time = (TextView)view.findViewById( R.id.txt_time);
            img_avatar = (ImageView)view.findViewById( R.id.img_avatar);
        }
    }

}
