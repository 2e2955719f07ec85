/*
 * Lists course lessons as rows, each with a numbered title, a duration and a status icon, and
 * highlights the one row chosen through setSelectedPosition. Rows are recycled through a view
 * holder. Each bind restyles the row from the lesson's over flag and then lets the selection
 * override that styling.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.CataLogBean;

import java.util.List;

public class CataLogAdapter extends BaseAdapter {
    private Context context;
    private List<CataLogBean> list;
    /**
     * -1 matches no position, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;


    public CataLogAdapter(Context context, List<CataLogBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the index. The caller must refresh the adapter, for example with
     * notifyDataSetChanged, before the highlight moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_catalog, parent, false);
            holder = new MyViewHolder();
            holder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
            holder.txt_catalog = (TextView) convertView.findViewById(R.id.txt_catalog);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // The number is 1-based: position 2 shows "第3节  " followed by the lesson title.
        holder.txt_catalog.setText("第" + (position + 1) + "节  " + list.get(position).getCourseLessenTitle());
        // The duration value is shown as-is, with "分钟" appended.
        holder.txt_time.setText(list.get(position).getDuration() + "分钟");

        // "1" gives the played icon with gray text and "0" gives the unplayed icon with black
        // text. Any other value leaves the styling the recycled row last had.
        if (list.get(position).getOver().equals("1")) {
            holder.img_type.setBackground(context.getResources().getDrawable(R.drawable.yibofang_icon));
            holder.txt_catalog.setTextColor(context.getResources().getColor(R.color.gray_yibofang));
        }
        if (list.get(position).getOver().equals("0")) {
            holder.img_type.setBackground(context.getResources().getDrawable(R.drawable.weibofang_icon));
            holder.txt_catalog.setTextColor(context.getResources().getColor(R.color.black_weibofang));
        }


        // Runs after the over checks, so the playing icon and red text override them on the
        // selected row.
        if (selectedPosition == position) {
            holder.img_type.setBackground(context.getResources().getDrawable(R.drawable.bofangzhong_icon));
            holder.txt_catalog.setTextColor(context.getResources().getColor(R.color.red_bofangzhong));
        }


        return convertView;
    }

    public static class MyViewHolder {
        ImageView img_type;
        TextView txt_catalog;
        TextView txt_time;
    }
}
