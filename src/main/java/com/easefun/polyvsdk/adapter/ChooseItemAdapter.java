/*
 * Shows the title of each training-center entry as a single text row in a list, and recycles rows
 * through a view holder.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.TrainCenterBean;

import java.util.List;

public class ChooseItemAdapter extends BaseAdapter {

    private Context context;
    private List<TrainCenterBean> list;


    public ChooseItemAdapter(Context context, List<TrainCenterBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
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
        AnswerViewItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chooseitemm, parent, false);
            holder = new AnswerViewItemHolder();
            // The holder's txt_title field is bound to the layout's txt_content view.
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(holder);
        } else {
            holder = (AnswerViewItemHolder) convertView.getTag();
        }
        // Only the title reaches the row. No other field of the entry is shown.
        holder.txt_title.setText(list.get(position).getTrainCenterTitle());

        return convertView;
    }

    public static class AnswerViewItemHolder {
        TextView txt_title;

    }
}
