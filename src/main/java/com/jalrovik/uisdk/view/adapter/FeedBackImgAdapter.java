/*
 * Shows feedback image thumbnails in a RecyclerView, followed by one extra "add" cell while fewer
 * than four URLs are present. Each bind tags the delete icon, add icon and whole cell with the
 * adapter position. One shared click listener reads that tag and reports it to the
 * OnFeedbackImgListener. The adapter only reads the list it was given, so the caller must notify
 * it after changing that list.
 */
package com.jalrovik.uisdk.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.view.RoundedImageView;

import java.util.List;

public class FeedBackImgAdapter extends RecyclerView.Adapter<FeedBackImgAdapter.ViewHolder> {

    private final RequestOptions requestOptions;
    private final Context mContext;
    private final List<String> imgUrls;
    private final ItemClickListener itemClickListener;
    public final OnFeedbackImgListener feedbackImgListener;

    public FeedBackImgAdapter(Activity mContext, List<String> imgUrls, OnFeedbackImgListener feedbackImgListener) {
        this.mContext = mContext;
        this.imgUrls = imgUrls;
        this.itemClickListener = new ItemClickListener();
        this.feedbackImgListener = feedbackImgListener;
        // Thumbnails are loaded center-cropped at 150 by 150 pixels.
        requestOptions = new RequestOptions()
                .centerCrop()
                .override(150, 150);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Holders are recycled, so every icon is hidden first; otherwise a holder reused from the
        // add cell could keep stale icons visible.
        holder.ivAdd.setVisibility(View.GONE);
        holder.ivDelete.setVisibility(View.GONE);
        holder.ivView.setVisibility(View.GONE);

        // Position equal to the list size exists only when getItemCount added the extra slot, and
        // that slot is the add cell.
        if (position == imgUrls.size()) {
            holder.ivAdd.setVisibility(View.VISIBLE);
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(imgUrls.get(position))
                    .apply(requestOptions)
                    .into(holder.ivView);
        }

        holder.ivDelete.setOnClickListener(itemClickListener);
        holder.ivAdd.setOnClickListener(itemClickListener);
        holder.itemView.setOnClickListener(itemClickListener);

        // The click listener uses this bind-time position as the index, so it stays correct only
        // while the list matches the last bind.
        holder.ivDelete.setTag(position);
        holder.ivAdd.setTag(position);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // For example, 3 URLs give 4 items with the last as the add cell, while 4 URLs give 4
        // items and no add cell.
        return imgUrls.size() < 4 ? imgUrls.size() + 1 : imgUrls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView ivView;
        public ImageView ivDelete;
        public ImageView ivAdd;

        public ViewHolder(View itemView) {
            super(itemView);
            ivView = itemView.findViewById(R.id.iv_feedback_img);
            ivDelete = itemView.findViewById(R.id.iv_feedback_delete);
            ivAdd = itemView.findViewById(R.id.iv_feedback_plus);
        }
    }

    class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int i = (int) tag;
                if (v.getId() == R.id.iv_feedback_delete) {
                    feedbackImgListener.onItemDelete(i);
                } else if (v.getId() == R.id.iv_feedback_plus || i == imgUrls.size()) {
                    feedbackImgListener.onItemPlus(i);
                }
            }
        }
    }
}
