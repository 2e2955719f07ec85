/*
 * A ListView adapter for courseware menu items. Each row shows a 1-based number, a title, a tag,
 * and a type icon. The icon is hidden when the item's pass flag is "2". The row at
 * selectedPosition has its title drawn in blue and every other row in black. Views are recycled
 * through convertView, with a MyViewHolder stored in the view's tag. setSelectedPosition only
 * records the index, so the caller must refresh the list for the colours to change.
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
import com.easefun.polyvsdk.bean.CoursewareInfoBean;

import java.util.List;

public class CourseAdapter extends BaseAdapter{
    private Context context;
    private List<CoursewareInfoBean.ItemCourseware> list;
    /**
     * -1 means no row is selected, because real positions start at 0.
     */
    private int selectedPosition = -1;
    public  CourseAdapter(Context context,List<CoursewareInfoBean.ItemCourseware> list){
        this.context=context;
        this.list=list;
    };
    public static class MyViewHolder {
        ImageView img_type;
         TextView txt_order,txt_title,txt_label;
    }
    /**
     * Only stores the index and does not redraw. A list refresh is needed before getView applies
     * the new highlight.
     */
    public  void setSelectedPosition(int position)
    {
        selectedPosition=position;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its views
        // are cached in a holder kept as the view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_course_details, viewGroup, false);
            holder = new MyViewHolder();
            holder.txt_order = (TextView) view.findViewById(R.id.txt_order);
            holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
            holder.txt_label=(TextView) view.findViewById(R.id.txt_label);
            holder.img_type=(ImageView) view.findViewById(R.id.img_type);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        // Converts the position to a 1-based label, so position 0 shows "1". Concatenating with ""
        // passes a String. setText(int) would instead treat the number as a resource id.
        holder.txt_order.setText(""+ (position+1));
        holder.txt_title.setText(list.get(position).getCoursewareMenuTtitle());
        holder.txt_label.setText(list.get(position).getCoursewareMenuTag());
        // Both branches set a colour because a recycled view keeps whatever colour its previous
        // row had.
        if(selectedPosition==position)
        {
            holder.txt_title.setTextColor(context.getResources().getColor(R.color.select_blue));
        }
        else
        {
            holder.txt_title.setTextColor(context.getResources().getColor(R.color.select_black));
        }
        // Calling equals on the constant handles a null flag, which counts as "not 2" and leaves
        // the icon visible. Both visibility branches are needed for the same recycling reason as
        // the colour.
        if("2".equals(list.get(position).getCoursewareMenuIspass()))
        {
            holder.img_type.setVisibility(View.GONE);
        }
        else
        {
            holder.img_type.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
