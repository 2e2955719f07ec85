/*
 * Holds the title and icon views of one share menu cell. They are found once when the holder is
 * created, so CallShareAdapter can set them on every bind without another lookup.
 */
package com.jalrovik.uisdk.menu.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovik.uisdk.R;

/**
 * desc: Style V2 中 share Item 的 holder
 */

public class CallShareViewHolder extends RecyclerView.ViewHolder {
  public TextView mItemTitle;
  public ImageView mItemIcon;

  public CallShareViewHolder(@NonNull View itemView) {
    super(itemView);
    mItemTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
    mItemIcon = (ImageView) itemView.findViewById(R.id.iv_item_icon);
  }
}
