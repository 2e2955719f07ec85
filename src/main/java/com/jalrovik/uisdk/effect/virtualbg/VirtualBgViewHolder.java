/*
 * Looks up the five child views of one background tile once, when the holder is created, so
 * binding can set them without searching again. The adapter uses the item container and the delete
 * icon as click targets and tells them apart by view id.
 */
package com.jalrovik.uisdk.effect.virtualbg;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovik.uisdk.R;

public class VirtualBgViewHolder extends RecyclerView.ViewHolder {

    public final ConstraintLayout cvVirtualItem;
    public final ImageView ivVirtualBg;
    public final View vBorder;
    public final ImageView ivVirtualDelete;
    public final TextView tvVirtualBlur;

    public VirtualBgViewHolder(@NonNull View itemView) {
        super(itemView);
        cvVirtualItem = itemView.findViewById(R.id.cv_virtual_item);
        ivVirtualBg = itemView.findViewById(R.id.iv_virtual_bg);
        vBorder = itemView.findViewById(R.id.v_border);
        ivVirtualDelete = itemView.findViewById(R.id.iv_virtual_delete);
        tvVirtualBlur = itemView.findViewById(R.id.tv_virtual_blur);
    }
}
