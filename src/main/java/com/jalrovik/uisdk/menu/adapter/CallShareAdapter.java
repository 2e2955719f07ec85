/*
 * Shows the share menu entries (screen, photo, whiteboard) as list cells using the same pattern as
 * the more menu adapter. Each entry's type sets the cell's title and icon. Whiteboard alone
 * switches its title between start and stop wording from the progressing flag. Enabled entries
 * forward clicks as the holder's current position to one listener, and disabled entries carry no
 * click handler.
 */
package com.jalrovik.uisdk.menu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.menu.CallShareDialog;
import com.jalrovik.uisdk.menu.holder.CallShareViewHolder;

import java.util.List;

/**
 * desc: 会中 style V2 的 share 的适配器
 */

public class CallShareAdapter extends RecyclerView.Adapter<CallShareViewHolder> {
  private Context mContext;
  private List<CallShareDialog.ShareItem> shareItemList;
  private onItemClickListener listener;

  public void setOnItemClickListener(onItemClickListener listener) {
    this.listener = listener;
  }

  public CallShareAdapter(Context mContext, List<CallShareDialog.ShareItem> shareItemList) {
    this.mContext = mContext;
    this.shareItemList = shareItemList;
  }

  @NonNull
  @Override
  public CallShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the cell itself; the parent only supplies
    // layout params.
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_call_share, parent, false);
    return new CallShareViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull CallShareViewHolder holder, final  int position) {
    switch (shareItemList.get(position).getShareType()) {
      case SHARE_SCREEN: {
        holder.mItemTitle.setText(R.string.button_share_screen);
        holder.mItemIcon.setImageResource(R.drawable.drawable_share_screen);
        break;
      }
      case SHARE_PHOTO: {
        holder.mItemTitle.setText(R.string.button_share_image);
        holder.mItemIcon.setImageResource(R.drawable.drawable_share_photo);
        break;
      }
      case SHARE_WHITE_BOARD: {
        // Only the title changes with the progressing state; the whiteboard icon stays the same.
        if (shareItemList.get(position).isProgressing()){
          holder.mItemTitle.setText(R.string.button_text_whiteboard_stop);
        }else {
          holder.mItemTitle.setText(R.string.button_text_whiteboard);
        }
        holder.mItemIcon.setImageResource(R.drawable.drawable_share_whiteboard);
        break;
      }
      default:
        break;
    }

    boolean enabled = shareItemList.get(position).isEnabled();
    holder.mItemTitle.setEnabled(enabled);
    holder.mItemIcon.setEnabled(enabled);
    if (enabled) {
      // Clearing the handler in the other branch matters because holders are reused across entries
      // with different enabled states.
      holder.itemView.setOnClickListener(view -> {
        if (listener != null) {
          int position1 = holder.getAdapterPosition();
          // Uses the live adapter position, since the bound position may be out of date; clicks on
          // a holder that has lost its position are ignored.
          if (position1 == RecyclerView.NO_POSITION) return;
          listener.onItemClick(position1);
        }
      });
    }else {
      holder.itemView.setOnClickListener(null);
    }
  }

  @Override
  public int getItemCount() {
    return shareItemList == null ? 0 : shareItemList.size();
  }

  public interface onItemClickListener {
    void onItemClick(int position);
  }
}
