/*
 * Shows titles from maps under the "TITLE" key, with a mark shown only on the row that matches
 * selectedPosition. The index starts at -1, so no row is marked until setSelect is called.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：适配器
 */
public class SelectListAdapter extends BaseAdapter {
    private Context context;
    List<HashMap<String, String>> list;
    private int selectedPosition = -1;
    public SelectListAdapter(Context context,List<HashMap<String, String>> list){
        this.context=context;
        this.list=list;
    }

    /**
     * Only stores the index and does not trigger a redraw; rows show the new mark the next time
     * getView runs for them.
     */
    public void setSelect(int position){
        selectedPosition = position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag, so the child lookups are done only
        // once per inflated view.
        if(convertView==null){
            holder=new ViewHolder();
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.item_pop_select,null);
            holder.txt_country=(TextView)convertView.findViewById(R.id.txt_country);
            holder.btn_select=(ImageButton) convertView.findViewById(R.id.btn_select);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // Both branches set visibility, because a recycled row may still show the mark from its
        // previous position.
        if (position == selectedPosition) {
            holder.btn_select.setVisibility(View.VISIBLE);
        } else {
            holder.btn_select.setVisibility(View.GONE);
        }

        // A map without a "TITLE" entry gives null, which leaves the row's text empty.
        holder.txt_country.setText(list.get(position).get("TITLE"));


        return convertView;
    }

    class ViewHolder{
        TextView txt_country;
        ImageButton btn_select;
    }

}
