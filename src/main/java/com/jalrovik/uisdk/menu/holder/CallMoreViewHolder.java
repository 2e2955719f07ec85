/*
 * Holds the views of one "more" menu cell, looked up once when the holder is created, so each bind
 * can set the title, icon and red tip dot without searching the layout again.
 */
package com.jalrovik.uisdk.menu.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovik.uisdk.R;

/**
 * desc: Style V2 中 more Item 的 holder
 */

public class CallMoreViewHolder extends RecyclerView.ViewHolder {
  public TextView mItemTitle;
  public ImageView mItemIcon;
  public ImageView ivItemRedTip;
  public TextView tvItemMessageCount;

  public CallMoreViewHolder(@NonNull View itemView) {
    super(itemView);
    mItemTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
    mItemIcon = (ImageView) itemView.findViewById(R.id.iv_item_icon);
    // CallMoreAdapter sets this view to visible or gone on every bind, following the entry's red
    // tip flag.
    ivItemRedTip = (ImageView) itemView.findViewById(R.id.iv_item_red_tip);
    tvItemMessageCount = (TextView) itemView.findViewById(R.id.tv_item_message_count);
  }
}
