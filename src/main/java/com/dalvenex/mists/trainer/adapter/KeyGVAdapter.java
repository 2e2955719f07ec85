/*
 * Fills a grid with one numbered label per URL. Only the number and order of URLs affect what is
 * drawn; getItem returns the URL at a position.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;

import java.util.List;

/**
 * Grid of the recorded videos of an order, labelled "视频1", "视频2", ...; the grid's own item
 * click plays the URL at that position.
 */
public class KeyGVAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public KeyGVAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_key_gv, parent, false);
            holder = new ViewHolder();
            holder.txt_key = (TextView) convertView.findViewById(R.id.txt_key);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Labels count from 1, so position 0 shows "视频1" and position 2 shows "视频3". The label
        // depends only on position, so it stays correct after a cell is recycled.
        holder.txt_key.setText("视频" + (position + 1));
        return convertView;
    }

    class ViewHolder {
        TextView txt_key;
    }
}
