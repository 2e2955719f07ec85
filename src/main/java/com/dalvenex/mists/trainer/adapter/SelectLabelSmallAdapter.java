/*
 * Lists label titles from maps under the "TITLE" key, coloring the row at selectedPosition in the
 * highlight color and every other row gray. A tap on a row reports its position to the
 * ReItemOnclick listener, which must be registered before any tap or the call throws a
 * NullPointerException.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：适配器
 */
public class SelectLabelSmallAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, String>> TeachingStageList;
    /**
     * Set from the constructor's type argument; -1, or any value outside the list, leaves every
     * row gray.
     */
    private int selectedPosition = -1;



    public SelectLabelSmallAdapter(Context context, List<HashMap<String, String>> list,int type){
        this.context=context;
        this.TeachingStageList=list;
        this.selectedPosition=type;
    }

    private ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(final ReItemOnclick reItemOnclick){
        this.reItemOnclick = reItemOnclick;
    }


    public interface ReItemOnclick {
        void setOnClick(int position);
    }

    @Override
    public int getCount() {
        return TeachingStageList.size();
    }

    @Override
    public Object getItem(int position) {
        return TeachingStageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when no recycled view is available; a recycled view gets its
        // holder back from the tag.
        if(convertView==null){
            holder=new ViewHolder();
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.item_pop_select_label_small,null);
            holder.txt_country=(TextView)convertView.findViewById(R.id.txt_title);
            holder.rel=(RelativeLayout)convertView.findViewById(R.id.rel);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        if(selectedPosition==position){
            holder.txt_country.setTextColor(context.getResources().getColor(R.color.aqual));
        }else{
            holder.txt_country.setTextColor(context.getResources().getColor(R.color.tip_gray));
        }

        // A map with no "TITLE" entry gives null, which leaves the row with no text.
        holder.txt_country.setText(TeachingStageList.get(position).get("TITLE"));

        // The listener is set again on every call because a recycled row now stands for a
        // different position.
        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setOnClick(position);
            }
        });

        return convertView;
    }

    class ViewHolder{
        TextView txt_country;
        RelativeLayout rel;
    }

}
