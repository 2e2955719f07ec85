/*
 * Supplies one indicator dot per entry of an int array. The entry at currentSelectindex gets the
 * circle_gray2 background and every other entry gets circle_gray1. Only the array's length decides
 * how many dots appear. updatePosition moves the highlight and notifies observers, but updateList
 * swaps the array without notifying, so a refresh must be triggered separately. getView inflates a
 * fresh row on every call.
 */
package com.jalrovik.uisdk.annotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrovik.uisdk.R;

/**
 * indicate view
 */
public class IndicateAdapter extends BaseAdapter {
    private int currentSelectindex;
    private int[] list;
    private Context mContext;

    public IndicateAdapter(Context context, int[] images) {
        this.mContext = context;
        this.list = images;

    }

    @Override
    public boolean isEmpty() {
        // A null or empty array counts as empty, so getCount returns 0 and getItem returns null in
        // both cases.
        return list == null ||  list.length == 0;
    }

    public void updateList(int[] images) {
        list = images;

    }

    public void updatePosition(int position) {
        this.currentSelectindex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : list.length;
    }

    @Override
    public Object getItem(int position) {
        return isEmpty() ? null : list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_indicate_item, null);
        holder.imageView = (ImageView) view.findViewById(R.id.imageview);
        // Only the selected position gets circle_gray2; if the index matches no position, every
        // dot shows circle_gray1.
        int defaultBackground = currentSelectindex == position ? R.drawable.circle_gray2 : R.drawable.circle_gray1;
        holder.imageView.setBackgroundResource(defaultBackground);
        return view;
    }

    class ViewHolder {
        ImageView imageView;

    }
}
