/*
 * Lists fridge positions, with each row holding a MyGridView whose inner ItemAdapter draws that
 * position's modules. The isEdit flag, fixed at construction, decides whether cells show the count
 * editor. In edit mode the cell listeners write straight into the GVItemBean objects of the list
 * passed in. Whoever holds that list therefore sees the edited counts without any callback.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.bean.ModuleListBean;
import com.dalvenex.mists.trainer.view.MyGridView;
import com.dalvenex.mists.trainer.view.NumDialog;

import java.util.List;

/**
 * The modules of a fridge by position: one row per position with a grid of its modules. Read-only
 * it shows each module's stock; editable (stock count) each module gets a count that the minus and
 * plus buttons or a tap on the number change in the shared bean, which the screen then sends.
 */
public class ModuleListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ModuleListBean> list;
    /**
     * Fixed for the adapter's whole life, so switching between read-only and edit mode needs a new
     * adapter.
     */
    private final boolean isEdit;

    public ModuleListRecyclerAdapter(Context context, List<ModuleListBean> list, boolean isEdit) {
        this.context = context;
        this.list = list;
        this.isEdit = isEdit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_list, parent, false);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewHolder vh = (RecycleViewHolder) holder;
        String title = list.get(position).getTitle();
        // The frozen list has a single group without a position name.
        vh.txt_title.setVisibility(title == null || "".equals(title) ? View.GONE : View.VISIBLE);
        vh.txt_title.setText(title);
        // A new ItemAdapter is set on each bind, so a recycled row never keeps the grid of the
        // position it showed before.
        vh.gridview.setAdapter(new ItemAdapter(list.get(position).getGvItemBeanList()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class RecycleViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title;
        MyGridView gridview;

        public RecycleViewHolder(View view) {
            super(view);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            gridview = (MyGridView) view.findViewById(R.id.gridview);
        }
    }

    /**
     * The module cells of one position.
     */
    private class ItemAdapter extends BaseAdapter {
        /**
         * Holds the same bean objects as the outer list, so the setKucunNum calls below change
         * those beans in place.
         */
        private final List<ModuleListBean.GVItemBean> items;

        ItemAdapter(List<ModuleListBean.GVItemBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // There is no ViewHolder here. Each bind looks up the views again and replaces every
            // edit listener, so a recycled cell acts only on its current item.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_module_list_gv, parent, false);
            }
            final ModuleListBean.GVItemBean item = items.get(position);
            TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            TextView txt_kucun = (TextView) convertView.findViewById(R.id.txt_kucun);
            final TextView txt_num = (TextView) convertView.findViewById(R.id.txt_num);
            View img_jian = convertView.findViewById(R.id.img_jian);
            View img_jia = convertView.findViewById(R.id.img_jia);
            View lin_edit = convertView.findViewById(R.id.lin_edit);
            txt_name.setText(item.getTitle());
            // Shows the server's stock string unchanged, so kucun "12" gives "库存 12". The editor
            // below never changes this value.
            txt_kucun.setText("库存 " + item.getKucun());
            lin_edit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            // In read-only mode the count text and listeners are not set, since the editor row is
            // hidden. isEdit cannot change, so no cell needs them later.
            if (!isEdit) {
                return convertView;
            }
            // The int count is appended to "" to turn it into text, so 0 shows as "0".
            txt_num.setText(item.getKucunNum() + "");
            txt_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens with the current count as text and returns the typed text
                    // through btnOK.
                    new NumDialog(context, item.getKucunNum() + "", new NumDialog.WanShanClick() {
                        @Override
                        public void btnOK(String fenzhi) {
                            try {
                                // Input is trimmed, parsed and clamped at zero, so " 7 " gives 7
                                // and "-3" gives 0. Text that is not a number returns early and
                                // leaves both the count and the label unchanged.
                                item.setKucunNum(Math.max(0, Integer.parseInt(fenzhi.trim())));
                            } catch (NumberFormatException e) {
                                return;
                            }
                            txt_num.setText(item.getKucunNum() + "");
                        }
                    }).show();
                }
            });
            // Plus has no upper bound; each tap adds one and updates the label.
            img_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setKucunNum(item.getKucunNum() + 1);
                    txt_num.setText(item.getKucunNum() + "");
                }
            });
            img_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus stops at zero, so the buttons never take a count below 0. At 0 the tap
                    // does nothing.
                    if (item.getKucunNum() > 0) {
                        item.setKucunNum(item.getKucunNum() - 1);
                        txt_num.setText(item.getKucunNum() + "");
                    }
                }
            });
            return convertView;
        }
    }
}
