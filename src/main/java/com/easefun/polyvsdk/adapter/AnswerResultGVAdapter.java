/*
 * Draws a grid of numbered circles, one per integer status in the supplied list, and picks each
 * circle's background from that status. Views are recycled through a ViewHolder kept in the view's
 * tag, so every call resets the background before applying the status.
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

import java.util.List;

public class AnswerResultGVAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> answerViewItemTiMuBeanList;

    public AnswerResultGVAdapter(Context context,  List<Integer> answerViewItemTiMuBeanList){
        this.context = context;
        this.answerViewItemTiMuBeanList = answerViewItemTiMuBeanList;

    }

    @Override
    public int getCount() {
        return answerViewItemTiMuBeanList.size();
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
        ViewHolder viewHolder = null;
        // A recycled convertView already holds its ViewHolder in its tag, so only a fresh
        // inflation needs the findViewById lookups.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_assessment_circle,null);
            viewHolder  = new ViewHolder();
            viewHolder.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
            viewHolder.rel_circle = (RelativeLayout) convertView.findViewById(R.id.rel_circle);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Numbers are 1-based (position 0 shows "1"), and the int is concatenated to a String
        // because setText(int) would treat it as a resource id.
        viewHolder.txt_id.setText( ""+ (position + 1));
        // The gray background is always applied first so a recycled view never keeps the previous
        // cell's colour; any status other than 0, 1 or 2 keeps this gray.
        viewHolder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.gv_img_circle_gray));
        // Example: a list [0, 1, 2] gives circles 1, 2 and 3 the gray_noline, green and red
        // drawables respectively.
        if(answerViewItemTiMuBeanList.get(position) == 0) {
            viewHolder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_gray_noline));
        }

        if(answerViewItemTiMuBeanList.get(position) == 1){
            viewHolder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_green));
        }
        if(answerViewItemTiMuBeanList.get(position) == 2){
            viewHolder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_red));
        }

        return convertView;
    }

    class  ViewHolder{
        TextView txt_id;
        RelativeLayout rel_circle;
    }
}
