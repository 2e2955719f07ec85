/*
 * Binds a list of virtual-background items to tiles in a RecyclerView, choosing each tile's
 * picture by item type and showing the border and delete icon from the item's flags. The list is
 * held by reference and never changed here, so the owner mutates it and calls
 * notifyDataSetChanged. One click listener serves both the tile and its delete icon: it reads back
 * the position stored as a view tag at bind time and reports a select or a delete to the callback.
 * Preset and user images are loaded from their file paths with Glide, and each request is cleared
 * when its view is recycled.
 */
package com.jalrovik.uisdk.effect.virtualbg;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.uisdk.R;

import java.util.List;

public class VirtualBackgroundAdapter extends RecyclerView.Adapter<VirtualBgViewHolder> {
    private final Context mContext;
    private final List<VirtualBgEffectItem> virtualBgItems;
    private final ItemClickListener itemClickListener;
    private final OnVirtualBgItemEvent selectListener;
    private final RequestOptions requestOptions;

    public VirtualBackgroundAdapter(Context mContext, List<VirtualBgEffectItem> virtualBgItems, OnVirtualBgItemEvent selectListener) {
        this.mContext = mContext;
        this.virtualBgItems = virtualBgItems;
        this.itemClickListener = new ItemClickListener();
        this.selectListener = selectListener;
        // Thumbnails are center-cropped and decoded at 150x150, so full-size background images are
        // never loaded into the small tiles.
        this.requestOptions = new RequestOptions()
                .centerCrop()
                .override(150, 150);
    }

    @NonNull
    @Override
    public VirtualBgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_effect_virtual_background, parent, false);
        return new VirtualBgViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return virtualBgItems == null ? 0 : virtualBgItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VirtualBgViewHolder holder, int position) {
        VirtualBgEffectItem item = virtualBgItems.get(position);
        // NONE switches between focused and unfocused icons, BLUR uses a fixed drawable, USER and
        // DEFINE load their file path, and ADD is greyed out when disabled.
        if (item.bgType == VirtualBgEffectItem.BgType.NONE) {
            int bgResId = item.curSelected ? R.drawable.ic_effect_none_focus : R.drawable.ic_effect_none_un_focus;
            holder.ivVirtualBg.setImageResource(bgResId);
        } else if (item.bgType == VirtualBgEffectItem.BgType.BLUR) {
            holder.ivVirtualBg.setImageResource(R.drawable.ic_virtual_bg_blur);
        } else if (item.bgType == VirtualBgEffectItem.BgType.USER || item.bgType == VirtualBgEffectItem.BgType.DEFINE) {
            Glide.with(mContext)
                    .load(item.imgPath)
                    .apply(requestOptions)
                    .into(holder.ivVirtualBg);
        } else if (item.bgType == VirtualBgEffectItem.BgType.ADD) {
            int bgResId = item.enabled ? R.drawable.ic_virtual_bg_add : R.drawable.ic_virtual_bg_add_dis_enable;
            holder.ivVirtualBg.setImageResource(bgResId);
        }
        holder.tvVirtualBlur.setVisibility(item.bgType == VirtualBgEffectItem.BgType.BLUR ? View.VISIBLE : View.GONE);
        holder.vBorder.setVisibility(item.curSelected ? View.VISIBLE : View.GONE);
        // Only a selected USER item shows the delete icon, so preset, blur, off and add entries
        // can never be deleted from a tile.
        holder.ivVirtualDelete.setVisibility(item.curSelected && item.bgType == VirtualBgEffectItem.BgType.USER ? View.VISIBLE : View.GONE);
        // The tag is refreshed on every bind, so it stays in step with the list only because the
        // owner rebinds with notifyDataSetChanged after each change.
        holder.cvVirtualItem.setTag(position);
        holder.ivVirtualDelete.setTag(position);
        holder.cvVirtualItem.setOnClickListener(itemClickListener);
        holder.ivVirtualDelete.setOnClickListener(itemClickListener);
        // A disabled tile, such as the add entry at the upload limit, does not fire its click
        // listener.
        holder.cvVirtualItem.setEnabled(item.enabled);
    }

    @Override
    public void onViewRecycled(@NonNull VirtualBgViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any pending Glide load so a reused view does not later show the image requested
        // for its previous position.
        Glide.with(mContext).clear(holder.ivVirtualBg);
    }

    class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Object tagObj = v.getTag();
            // Views without an Integer tag are ignored; the view id then decides between select
            // and delete.
            if (tagObj instanceof Integer) {
                int position = (int) tagObj;
                VirtualBgEffectItem bgItem = virtualBgItems.get(position);
                if (v.getId() == R.id.cv_virtual_item) {
                    selectListener.onItemSelect(position, bgItem);
                } else if (v.getId() == R.id.iv_virtual_delete) {
                    selectListener.onItemDelete(position, bgItem);
                }
            }
        }
    }

}
