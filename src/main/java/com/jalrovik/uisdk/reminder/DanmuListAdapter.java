/*
 * Queues incoming danmu in a cache and moves them onto a short on-screen list from Handler
 * callbacks. Both postDanmu overloads append to cacheList and schedule popupRunnable. It runs at
 * once when nothing is shown and after 1.5 s otherwise, and the pending clear is cancelled. Each
 * handlePopup run promotes a cached item, keeps at most three visible, and reschedules itself
 * every 1.5 s while anything is shown. Once the cache is empty it arms timeouRunable, whose
 * handleEmpty wipes the visible list after 10 s. Both lists are touched under lock, and the
 * listener hears count changes.
 */
package com.jalrovik.uisdk.reminder;

import android.content.Context;
import android.log.L;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrovik.uisdk.R;

import java.util.ArrayList;
import java.util.List;

public class DanmuListAdapter extends RecyclerView.Adapter<DanmuListAdapter.ViewHolder> {

    private static final String TAG = "DanmuListAdapter";

    /**
     * Milliseconds between successive popup steps, and the idle time before the visible list is
     * cleared.
     */
    private static final int DELAY_SHOW = 1500;
    private static final int DELAY_EMPTY = 10000;
    //每次展示最多3条弹幕
    private static final int MAX_SHOW_ITEM = 3;

    /**
     * Rows currently bound to the RecyclerView; getItemCount and onBindViewHolder read it
     * directly.
     */
    private List<DanmuInfo> danmuList;
    /**
     * Items posted but not yet shown; handlePopup drains it, and handleEmpty only clears the
     * screen when it is empty.
     */
    private List<DanmuInfo> cacheList;

    private Context context;
    private Handler handler;
    private OnDanmuListener danmuListener;

    /**
     * Guards both lists while postDanmu, hasCached and the Handler callbacks read and change them.
     */
    private Object lock = new Object();

    /**
     * Removing itself first drops any other queued copies, since every postDanmu call posts it
     * again, so several posts between steps collapse into one handlePopup run.
     */
    private Runnable popupRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(popupRunnable);
            handlePopup();
        }
    };

    /**
     * Same de-duplication for the clear timer, which handlePopup posts again on each step that
     * leaves the cache empty.
     */
    private Runnable timeouRunable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(timeouRunable);
            handleEmpty();
        }
    };


    public DanmuListAdapter(Context context) {
        this.context = context;
        // A no-argument Handler binds to the looper of the constructing thread, so all popup and
        // clear steps run there; the adapter must be built on a thread with a looper, such as the
        // UI thread.
        this.handler = new Handler();

        danmuList = new ArrayList<>();
        cacheList = new ArrayList<>();
    }

    /**
     * Clears the visible list only if nothing new was cached in the meantime; otherwise the popup
     * loop keeps showing items. Because of that check the cache-count callback always reports 0.
     */
    private void handleEmpty() {
        synchronized (lock) {
            L.i(TAG, "handleEmpty, cacheList.size : " + cacheList.size());
            if (cacheList.size() == 0) {
                danmuList.clear();
                notifyDataSetChanged();
                if (danmuListener != null) {
                    danmuListener.onCacheCountChanged(cacheList.size());
                }
            }
        }
    }

    /**
     * With the screen empty the oldest cached item is shown first. With rows already shown, only
     * the newest cached item is appended and the rest of the cache is discarded. Example: two rows
     * shown, cache [a, b, c] gives rows plus c, three in total, an empty cache and an armed 10 s
     * clear. With three rows shown, the oldest one is dropped to keep the cap.
     */
    private void handlePopup() {
        synchronized (lock) {
            if (cacheList.size() > 0) {
                if (danmuList.size() == 0) {
                    //显示第一条
                    DanmuInfo info = cacheList.remove(0);
                    // No clear timer is armed here; the next step, 1.5 s later, arms it if the
                    // cache is still empty.
                    danmuList.add(info);
                    notifyDataSetChanged();
                } else {
                    //显示最新一条弹幕
                    int selectIndex = cacheList.size() - 1;
                    DanmuInfo info = cacheList.get(selectIndex);
                    danmuList.add(info);
                    if (danmuList.size() > MAX_SHOW_ITEM) {
                        danmuList.remove(0);
                    }
                    notifyDataSetChanged();
                    //延迟 10s清屏
                    cacheList.clear();
                    handler.postDelayed(timeouRunable, DELAY_EMPTY);
                }
            } else {
                //延迟 10s清屏
                handler.postDelayed(timeouRunable, DELAY_EMPTY);
            }
            // Reports the visible count after every step, including steps that changed nothing.
            if (danmuListener != null) {
                danmuListener.onDanmuCountChanged(danmuList.size());
            }
        }
        // The loop reschedules itself only while rows are visible; after handleEmpty clears them
        // it stops until the next postDanmu.
        if (danmuList.size() > 0) {
            handler.postDelayed(popupRunnable, DELAY_SHOW);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_danmu_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DanmuInfo info = danmuList.get(position);
        SpannableString colorSpanned = new SpannableString(info.title + info.desc);
        colorSpanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.danmu_tip_color)), 0, info.title != null ? info.title.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Titles longer than 20 characters are cut to their first 20 plus "..."; e.g. a
        // 25-character title shows 20 characters and the ellipsis. The description is shown
        // unchanged.
        if (info.title != null && info.title.length() > 20) {
            String title = info.title.substring(0, 20);
            holder.txtTitle.setText(title + "...");
        } else {
            holder.txtTitle.setText(info.title);
        }
        holder.txtDesc.setText(info.desc);
    }

    @Override
    public int getItemCount() {
        return danmuList != null ? danmuList.size() : 0;
    }

    /**
     * Ignores null or empty lists. A non-empty batch is appended to the cache as is, but
     * handlePopup may show only its last item. The clear timer is cancelled so that freshly posted
     * items are not wiped by an older 10 s timer.
     */
    public void postDanmu(List<DanmuInfo> danmuList) {
        if (danmuList == null || danmuList.size() <= 0) {
            return;
        }
        synchronized (lock) {
            cacheList.addAll(danmuList);
            if (this.danmuList.size() == 0) {
                handler.post(popupRunnable);
            } else {
                handler.postDelayed(popupRunnable, DELAY_SHOW);
            }
        }
        //重置 10s时间
        handler.removeCallbacks(timeouRunable);
    }

    /**
     * Single-item form of postDanmu with the same scheduling and timer reset; null is ignored.
     */
    public void postDanmu(DanmuInfo danmuInfo) {
        if (danmuInfo == null) return;
        synchronized (lock) {
            cacheList.add(danmuInfo);
            if (this.danmuList.size() == 0) {
                handler.post(popupRunnable);
            } else {
                handler.postDelayed(popupRunnable, DELAY_SHOW);
            }
        }
        //重置 10s时间
        handler.removeCallbacks(timeouRunable);
    }

    /**
     * True while posted items are still waiting to be shown.
     */
    public boolean hasCached(){
        synchronized (lock){
            return cacheList.size() != 0;
        }
    }

    public void setOnDanmuListener(OnDanmuListener danmuListener) {
        this.danmuListener = danmuListener;
    }

    /**
     * Empties both lists and cancels both callbacks, so no popup or clear step follows once the
     * queue is drained.
     */
    public void release() {
        danmuList.clear();
        cacheList.clear();
        handler.removeCallbacks(popupRunnable);
        handler.removeCallbacks(timeouRunable);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtDesc;

        public ViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        }
    }

    /**
     * Count callbacks come from handlePopup and handleEmpty on the Handler's thread; the expand
     * callback comes from RemiderDanmuView.expandDanmu.
     */
    public interface OnDanmuListener {

        void onDanmuCountChanged(int count);

        void onCacheCountChanged(int count);

        void onDanmuListExpanded(boolean expanded);
    }
}
