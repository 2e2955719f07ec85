/*
 * Renders a mixed list of headings and entry grids in a RecyclerView and turns a tap on a grid
 * entry into navigation. getItemViewType maps each bean's item type to one of two view types,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the holder's
 * class. Each grid row gets a new ShouModuleGVAdapter over that row's entries. Its click listener
 * passes the tapped entry to open, which either shows a web page or starts an activity chosen by
 * the entry's type, sometimes with a "type" extra.
 */
package com.dalvenex.mists.trainer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.AppointmentListActivity;
import com.dalvenex.mists.trainer.activity.ModuleStoreListActivity;
import com.dalvenex.mists.trainer.activity.ModuleUseRecordListActivity;
import com.dalvenex.mists.trainer.activity.SysActivity;
import com.dalvenex.mists.trainer.bean.ShouModuleBean;
import com.dalvenex.mists.trainer.twebview.TWebView;
import com.dalvenex.mists.trainer.view.MyGridView;
import com.jalrovik.uisdk.utils.ClickUtils;

import java.util.List;

/**
 * The module index of a training centre: rows of item type 0 are group headings, rows of type 1 a
 * grid of the group's entries. An entry with a childUrl opens that page; otherwise its childType
 * chooses the screen:
 * 1 今日预约, 2 库存查询, 3 可复用库存, 4 扫码上货 (scan a fridge, then load it),
 * 5 库存盘点 (scan a fridge, then count it), 6 模块使用记录.
 */
public class MoKuaiRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entry type codes that open switches on. Each has a case there; any other value starts
     * nothing.
     */
    private static final int CHILD_APPOINTMENT = 1;
    private static final int CHILD_STORE_QUERY = 2;
    private static final int CHILD_STORE_REUSABLE = 3;
    private static final int CHILD_LOADING = 4;
    private static final int CHILD_INVENTORY = 5;
    private static final int CHILD_USE_RECORD = 6;

    /**
     * View type codes. getItemViewType returns TYPE_GRID only for item type 1 and TYPE_TITLE for
     * every other value, so an unknown item type is drawn as a heading.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_GRID = 1;

    private final Activity activity;
    private final List<ShouModuleBean> list;

    public MoKuaiRecyclerAdapter(Activity activity, List<ShouModuleBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getItemType() == TYPE_GRID ? TYPE_GRID : TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GRID) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mokuai_grid, parent, false);
            return new RecycleViewHolderGrid(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mokuai_title, parent, false);
        return new RecycleViewHolderTitle(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatching on the holder class instead of the view type works because
        // onCreateViewHolder builds RecycleViewHolderGrid only for TYPE_GRID.
        if (holder instanceof RecycleViewHolderGrid) {
            setGrid((RecycleViewHolderGrid) holder, position);
        } else {
            ((RecycleViewHolderTitle) holder).txt_title.setText(list.get(position).getTitle());
        }
    }

    private void setGrid(RecycleViewHolderGrid holder, int position) {
        // The entry list is final so the listener below can capture it. A tap at index i then
        // reads the same list that the new ShouModuleGVAdapter draws, so the entry matches the
        // cell that was tapped.
        final List<ShouModuleBean.GVItemBean> items = list.get(position).getGvItemBeanList();
        holder.gridview.setAdapter(new ShouModuleGVAdapter(activity, items));
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The entry opens only when ClickUtils.isFastClick() returns true; otherwise the
                // tap is ignored.
                if (ClickUtils.isFastClick()) {
                    open(items.get(i));
                }
            }
        });
    }

    private void open(ShouModuleBean.GVItemBean item) {
        // A non-empty child URL comes first: the page opens in TWebView with the entry's title and
        // the type is never checked. Null and the empty string both fall through to the switch.
        if (item.getChildUrl() != null && !"".equals(item.getChildUrl())) {
            TWebView.get().isShow(activity, item.getChildUrl(), item.getTitle(), "", "", "");
            return;
        }
        Intent intent = new Intent();
        // Two screens are shared between types through different "type" extras. SysActivity gets 0
        // for type 4 and 1 for type 5, and ModuleStoreListActivity gets 4 for type 2 and 0 for
        // type 3. Types 6 and 1 pass no extra.
        switch (item.getType()) {
            case CHILD_LOADING:
                intent.setClass(activity, SysActivity.class);
                intent.putExtra("type", 0);
                break;
            case CHILD_INVENTORY:
                intent.setClass(activity, SysActivity.class);
                intent.putExtra("type", 1);
                break;
            case CHILD_STORE_QUERY:
                intent.setClass(activity, ModuleStoreListActivity.class);
                intent.putExtra("type", 4);
                break;
            case CHILD_STORE_REUSABLE:
                intent.setClass(activity, ModuleStoreListActivity.class);
                intent.putExtra("type", 0);
                break;
            case CHILD_USE_RECORD:
                intent.setClass(activity, ModuleUseRecordListActivity.class);
                break;
            case CHILD_APPOINTMENT:
                intent.setClass(activity, AppointmentListActivity.class);
                break;
            // Unknown types return before startActivity, because the Intent has no target class
            // set.
            default:
                return;
        }
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class RecycleViewHolderTitle extends RecyclerView.ViewHolder {
        TextView txt_title;

        public RecycleViewHolderTitle(View view) {
            super(view);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
        }
    }

    public class RecycleViewHolderGrid extends RecyclerView.ViewHolder {
        MyGridView gridview;

        public RecycleViewHolderGrid(View view) {
            super(view);
            gridview = (MyGridView) view.findViewById(R.id.gridview);
        }
    }
}
