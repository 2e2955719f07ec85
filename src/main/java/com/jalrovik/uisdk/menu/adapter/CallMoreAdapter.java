/*
 * Shows the in-call "more" menu entries as list cells. Each entry's type picks a title string and
 * an icon. For the toggle types, the entry's progressing flag picks between the start and stop
 * wording. Each bind also sets the enabled state, the click handler and the red tip dot, since
 * recycled holders keep whatever an earlier bind left there. Clicks on enabled entries reach the
 * one registered listener as the holder's current position.
 */
package com.jalrovik.uisdk.menu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.menu.CallMoreDialog;
import com.jalrovik.uisdk.menu.holder.CallMoreViewHolder;

import java.util.List;

/**
 * desc:会中 style V2 的 more 的适配器
 */

public class CallMoreAdapter extends RecyclerView.Adapter<CallMoreViewHolder> {

  private Context mContext;
  /**
   * Stored as given rather than copied, so the adapter reads the caller's list at every bind and
   * count.
   */
  private List<CallMoreDialog.MoreItem> moreItems;
  /**
   * Read when a click happens, not when the cell is bound, so a listener set or replaced after
   * binding still gets clicks from cells already on screen.
   */
  private onItemClickListener listener;

  public void setOnItemClickListener(onItemClickListener listener) {
    this.listener = listener;
  }

  public CallMoreAdapter(Context mContext, List<CallMoreDialog.MoreItem> moreItems) {
    this.mContext = mContext;
    this.moreItems = moreItems;
  }

  @NonNull
  @Override
  public CallMoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Passing the parent gives the cell correct layout params, while attachToRoot false leaves
    // attaching to RecyclerView, which would fail if the view were already attached.
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_call_more, parent, false);
    return new CallMoreViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull CallMoreViewHolder holder, int position) {
    CallMoreDialog.MoreItem item = moreItems.get(position);
    // Record, PIP and FECC swap both title and icon when progressing; audio only, face and
    // annotation swap only the title and keep one icon; effects, keyboard and settings always look
    // the same.
    switch (item.getMoreType()) {
      case MORE_RECORD: {
        if (item.isProgressing()) {
          holder.mItemTitle.setText(R.string.button_text_stop);
          holder.mItemIcon.setImageResource(R.drawable.ic_more_record_stop);
        } else {
          holder.mItemTitle.setText(R.string.button_text_record);
          holder.mItemIcon.setImageResource(R.drawable.drawable_more_record);
        }
        break;
      }
      case MORE_AUDIO_ONLY: {
        if (item.isProgressing()) {
          holder.mItemTitle.setText(R.string.button_audio_stop_only_mute);
        } else {
          holder.mItemTitle.setText(R.string.button_audio_only_mute);
        }
        holder.mItemIcon.setImageResource(R.drawable.drawable_more_audio_only);
        break;
      }
      case MORE_SPECIAL_EFFECTS: {
        holder.mItemTitle.setText(R.string.str_special_effects);
        holder.mItemIcon.setImageResource(R.drawable.ic_more_special_effects);
        break;
      }
      case MORE_PIP: {
        if (item.isProgressing()) {
          holder.mItemTitle.setText(R.string.button_close_pip);
          holder.mItemIcon.setImageResource(R.drawable.ic_more_pip_stop);
        } else {
          holder.mItemTitle.setText(R.string.button_open_pip);
          holder.mItemIcon.setImageResource(R.drawable.drawable_more_pip);
        }
        break;
      }
      case MORE_KEYBOARD: {
        holder.mItemTitle.setText(R.string.call_dtmf_keyboard);
        holder.mItemIcon.setImageResource(R.drawable.drawable_more_keyboard);
        break;
      }
      case MORE_FACE: {
        if (item.isProgressing()) {
          holder.mItemTitle.setText(R.string.button_close_face_info);
        } else {
          holder.mItemTitle.setText(R.string.button_open_face_info);
        }
        holder.mItemIcon.setImageResource(R.drawable.drawable_more_face);
        break;
      }
      case MORE_ANNOTATION: {
        if (item.isProgressing()) {
          holder.mItemTitle.setText(R.string.button_close_annotation);
        } else {
          holder.mItemTitle.setText(R.string.button_open_annotation);
        }
        holder.mItemIcon.setImageResource(R.drawable.drawable_more_annotation);
        break;
      }
      case MORE_SETTING: {
        holder.mItemTitle.setText(R.string.action_settings);
        holder.mItemIcon.setImageResource(R.drawable.icon_call_more_setting);
        break;
      }
      case MORE_FECC: {
        if (item.isProgressing()) {
          holder.mItemTitle.setText(R.string.str_call_more_fecc_close);
          holder.mItemIcon.setImageResource(R.drawable.ic_more_fecc_close);
        } else {
          holder.mItemTitle.setText(R.string.str_call_more_fecc_open);
          holder.mItemIcon.setImageResource(R.drawable.ic_more_fecc_open);
        }
        break;
      }
      default:
        break;
    }

    // Disabling both child views lets their state-dependent drawables and text colours show the
    // entry as unavailable.
    boolean enabled = moreItems.get(position).isEnabled();
    holder.mItemTitle.setEnabled(enabled);
    holder.mItemIcon.setEnabled(enabled);
    if (enabled) {
      // The handler is set only for enabled entries and cleared otherwise, because a recycled
      // holder may still carry the handler from an earlier enabled entry.
      holder.itemView.setOnClickListener(view -> {
        if (listener != null) {
          // The position is read at click time instead of using the bound position, which can be
          // stale after items move; NO_POSITION means the holder is no longer tied to an item, so
          // the click is dropped.
          int position1 = holder.getAdapterPosition();
          if (position1 == RecyclerView.NO_POSITION) return;
          listener.onItemClick(position1);
        }
      });
    }else {
      holder.itemView.setOnClickListener(null);
    }

    // Set in both branches so a recycled cell does not keep a dot left visible by a different
    // entry.
    if (moreItems.get(position).isShowRedTip()){
        holder.ivItemRedTip.setVisibility(View.VISIBLE);
    }else {
        holder.ivItemRedTip.setVisibility(View.GONE);
    }

  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so no bind, and no list access, happens.
    return moreItems == null ? 0 : moreItems.size();
  }

  /**
   * Only the position is passed; the receiver looks the entry up in its own copy of the list.
   */
  public interface onItemClickListener {
    void onItemClick(int position);
  }
}
