/*
 * Lists TrainCenterBean entries by title in an AdapterView, one item_chooseitem row each. getView
 * reuses rows it is handed back: a new row gets an AnswerViewItemHolder stored as its tag, and a
 * reused row reads that holder back. Either way the title is set again for the current position.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.bean.TrainCenterBean;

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

        // A null list counts as empty, so getView and getItem are not called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerViewItemHolder itemHolder;
        // A null convertView means no row can be reused, so one is inflated and its holder is
        // attached as the tag that later reuse depends on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chooseitem, parent, false);
            itemHolder = new AnswerViewItemHolder();
            itemHolder.txt_title =convertView.findViewById(R.id.txt_content);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (AnswerViewItemHolder) convertView.getTag();
        }
        itemHolder.txt_title.setText(list.get(position).getTrainCenterTitle());
        return convertView;
    }
    /**
     * Static, so each holder keeps no reference to the adapter; it only caches the row's title
     * view.
     */
    public static class AnswerViewItemHolder {
        TextView txt_title;

    }
}
