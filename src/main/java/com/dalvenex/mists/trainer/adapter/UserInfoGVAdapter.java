/*
 * Feeds a grid with one cell per UserBean. The bean's type picks a pending-items category and its
 * number is shown as a count. getView reuses a cell view through a ViewHolder kept in the view's
 * tag, then styles the cell and wires its click to the matching list screen.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.AbnormalListActivity;
import com.dalvenex.mists.trainer.activity.OverrunListActivity;
import com.dalvenex.mists.trainer.activity.QuestionCListActivity;
import com.dalvenex.mists.trainer.bean.UserBean;

import java.util.List;

public class UserInfoGVAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each entry's getType() selects the cell's category and getNum() gives its count; the list is
     * read directly, not copied.
     */
    private List<UserBean> wonderfulVideoList;

    public UserInfoGVAdapter(Context context,
                             List<UserBean> wonderfulVideoList) {
        this.context = context;
        this.wonderfulVideoList = wonderfulVideoList;
    }

    @Override
    public int getCount() {
        return wonderfulVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.wonderfulVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an entry's id changes when entries before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated with a null parent, its views are looked up once, and the holder
        // is stored as the tag. A recycled convertView gets its holder back from that tag instead
        // of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_q_gv, null);
            holder = new ViewHolder();
            holder.txt_c = (TextView) convertView.findViewById(R.id.txt_c);
            holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
            holder.rel1 = (RelativeLayout) convertView.findViewById(R.id.rel1);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Types 1, 2 and 3 each set the title, count text, text color, icon, background and click
        // target. For example, type 2 with getNum() 4 shows "待处理4条" and opens
        // AbnormalListActivity. A type outside 1 to 3 sets none of these, so a recycled cell keeps
        // what it showed before.
        if (this.wonderfulVideoList.get(position).getType() ==1 ) {
            holder.txt_1.setText("超限记录");
            holder.txt_c.setText("待处理"+this.wonderfulVideoList.get(position).getNum() + "条");
            holder.txt_c.setTextColor(convertView.getResources().getColor(R.color.color_1));
            holder.img.setBackground(context.getResources().getDrawable(R.drawable.chaoxian_my_icon));
            holder.rel1.setBackground(context.getResources().getDrawable(R.color.color_b_1));
            holder.rel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, OverrunListActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        if (this.wonderfulVideoList.get(position).getType() ==2 ) {
            holder.txt_1.setText("异常订单");
            holder.txt_c.setText("待处理"+this.wonderfulVideoList.get(position).getNum() + "条");
            holder.txt_c.setTextColor(convertView.getResources().getColor(R.color.color_2));
            holder.img.setBackground(context.getResources().getDrawable(R.drawable.yichang_my_icon));
            holder.rel1.setBackground(context.getResources().getDrawable(R.color.color_b_2));
            holder.rel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, AbnormalListActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        if (this.wonderfulVideoList.get(position).getType() ==3 ) {
            holder.txt_1.setText("问题记录");
            holder.txt_c.setText("待处理"+this.wonderfulVideoList.get(position).getNum() + "条");
            holder.txt_c.setTextColor(convertView.getResources().getColor(R.color.red));
            holder.img.setBackground(context.getResources().getDrawable(R.drawable.wentichuli_icon));
            holder.rel1.setBackground(context.getResources().getDrawable(R.color.color_b_3));
            holder.rel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, QuestionCListActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the four views of one cell; getView stores it in the cell's tag and reads it back from
     * there.
     */
    class ViewHolder {
        TextView txt_c, txt_1;
        RelativeLayout rel1;
        ImageView img;
    }
}
