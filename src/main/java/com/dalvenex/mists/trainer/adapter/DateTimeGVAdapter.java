/*
 * Binds a list of booked time items to grid cells and reuses each cell's views through a
 * ViewHolder stored in the view's tag. getCount treats a null list as empty. getItem and getView
 * index the list directly, so they rely on the grid asking only for positions below that count.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.bean.AppointmentIndexBean;

import java.util.List;

/**
 * Grid of a learner's booked time slots: each cell shows the time and the equipment booked.
 */
public class DateTimeGVAdapter extends BaseAdapter {
    private Context context;
    private List<AppointmentIndexBean.TimeItem> list;

    public DateTimeGVAdapter(Context context, List<AppointmentIndexBean.TimeItem> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell already carries its ViewHolder, so the id lookups run only when a cell
        // is first inflated. Both branches then set the text again, because a reused cell still
        // shows the values of the position it held before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_date_time_gv, parent, false);
            holder = new ViewHolder();
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_equipment = (TextView) convertView.findViewById(R.id.txt_equipment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppointmentIndexBean.TimeItem item = list.get(position);
        holder.txt_time.setText(item.getTimeTitle());
        holder.txt_equipment.setText(item.getEquipmentTitle());
        return convertView;
    }

    class ViewHolder {
        TextView txt_time;
        TextView txt_equipment;
    }
}
