/*
 * Feeds a grid of numbered answer-sheet circles and colors each circle from the flags of the
 * matching question entry. getView reuses inflated cells through ViewHolder tags and reads the
 * shared list on every bind, so callers change colors by updating the list and refreshing the
 * adapter.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;

import java.util.List;

/**
 * 考核中心列表题目gv的adapter
 */
public class AssessmentGVAdapter extends BaseAdapter {
    private Context context;
    private List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList;

    public AssessmentGVAdapter(Context context, List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList) {
        this.context = context;
        this.answerViewItemTiMuBeanList = answerViewItemTiMuBeanList;
    }

    @Override
    public int getCount() {
        // Reports one less than the list size, so the final list entry never gets a cell.
        return answerViewItemTiMuBeanList.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return answerViewItemTiMuBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_assessment_circle, null);
            holder = new ViewHolder();
            holder.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
            holder.rel_circle = (RelativeLayout) convertView.findViewById(R.id.rel_circle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Labels are 1-based, so position 0 shows "1". Joining with "" passes a String, because
        // setText(int) would treat the number as a resource id.
        holder.txt_id.setText((position + 1) + "");


        // Finished and correct gives green. Finished, not correct but answered gives gray.
        // Finished, not correct and unanswered gives red. Not finished gives gray. Every path sets
        // a background, so a recycled cell never keeps its old color.
        if (answerViewItemTiMuBeanList.get(position).isOver()) {
            if (answerViewItemTiMuBeanList.get(position).isTure()) {
                holder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_green));
            } else {
                if (answerViewItemTiMuBeanList.get(position).isAnswer()) {
                    holder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.gv_img_circle_gray));
                } else {
                    holder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_red));
                }
            }
        } else {
            holder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.gv_img_circle_gray));

        }

        return convertView;
    }

    /**
     * Caches the number label and the circle container, so findViewById runs only once per
     * inflated cell.
     */
    class ViewHolder {
        TextView txt_id;
        RelativeLayout rel_circle;

    }
}
