/*
 * Fills a grid of cards from GVItemBean items, with each card getting a title and an image loaded
 * by Glide. Card views are reused through a ViewHolder kept in the view tag, so the child lookups
 * run only when a new card is inflated.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.bean.ShouModuleBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ShouModuleGVAdapter extends BaseAdapter {

    private Context context;
    private List<ShouModuleBean.GVItemBean> wonderfulVideoList;

    public ShouModuleGVAdapter(Context context, List<ShouModuleBean.GVItemBean> wonderfulVideoList){
        this.context = context;
        this.wonderfulVideoList = wonderfulVideoList;
    }
    @Override
    public int getCount() {
        // Reads the list passed to the constructor directly, so changes to that list show up the
        // next time the grid asks for its count.
        return wonderfulVideoList.size();

    }

    @Override
    public Object getItem(int position) {
        return wonderfulVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated without a parent; a recycled card gets its holder back from the tag instead.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_peixun_mokuai_item, null);
            holder=new ViewHolder();
            holder.txt_content1=(TextView)convertView.findViewById(R.id.txt_content);
            holder.img=(ImageView)convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        holder.txt_content1.setText(wonderfulVideoList.get(position).getTitle());
        // The gray shape shows while the image loads and stays in place if the load fails, so a
        // card never keeps the previous item's picture.
        Glide.with(context)
                .load(wonderfulVideoList.get(position).getImg())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.gray_shape)
                        .error(R.drawable.gray_shape))
                .into(holder.img);

        return convertView;
    }

    class ViewHolder{
        TextView txt_content1;
        ImageView img;
    }
}
