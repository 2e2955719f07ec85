/*
 * Shows each picture URL of a list in a grid cell, loads it with Glide, and opens
 * PhotoLookActivity for it on tap. Cells are reused through a ViewHolder in the view tag. Each
 * bind starts a new Glide load and replaces the click listener, so a reused cell does not keep the
 * earlier position's image or URL.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.PhotoLookActivity;

import java.util.List;

/**
 * Grid of the expert's guide pictures of an order; a tap shows the picture full screen.
 */
public class EWenItemAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public EWenItemAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ewen, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The grey shape covers the cell while loading and stays there if the load fails, so a bad
        // URL leaves a grey cell instead of the image the cell showed before.
        Glide.with(context)
                .load(list.get(position))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.gray_shape)
                        .error(R.drawable.gray_shape))
                .into(holder.img);
        // The listener reads the URL from the list only when tapped and sends it as the "imgUrl"
        // extra. position is final so the anonymous listener can capture it.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PhotoLookActivity.class);
                intent.putExtra("imgUrl", list.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
    }
}
