/*
 * Shows a paged, pull-to-refresh order list fetched through GetApplyOrderListRunnable and keeps
 * the tab fragment's new-message state in step with push messages. init wires the views and an
 * adapter over listAll, which every load reads and rewrites. lazyLoad, refreshData, onRefresh,
 * onLoadMore and the new-items banner set page and call getData, whose success callback merges the
 * results. getNewS installs a push handler that passes each message's data to getNotice on the
 * main thread, where shared counters on TrainerApplication are updated.
 */
package com.dalvenex.mists.trainer.fragment;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.CancelRecyclerAdapter;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetApplyOrderListRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 已取消订单列表
 */
public class CancelOrderFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private CancelRecyclerAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<OrderBean> listAll;
    /**
     * Next page to request, starting at 1; refresh paths reset it and onLoadMore increments it
     * before fetching.
     */
    private int page = 1;
    private TextView txt_nodata, txt_new;
    private LinearLayout lin_nodata;
    private LinearLayout layout_new;
    /**
     * Looked up in init from the activity's fragment manager and used by getData and getNotice, so
     * init must run before any load or push message.
     */
    private CurriculumTabFragment tabFragment;

    @Override
    protected int setContentView() {
        return R.layout.fragment_cancelorder;
    }

    @Override
    protected void lazyLoad() {
        // Both branches fetch; when isLoad is set, page is first reset to 1 and load-more
        // re-enabled, so a list that reached its last page can grow again.
        if (!isLoad) {
            getData();
        } else {
            page = 1;
            recyclerView.setLoadingMoreEnabled(true);
            getData();
        }
        // Reinstalls the push handler on every lazy load.
        getNewS();
    }

    /**
     * Reloads page 1 without touching the load-more flag, so once a last page has been reached
     * load-more stays off.
     */
    public void refreshData() {
        page = 1;
        getData();
    }

    @Override
    protected void init() {
        tabFragment = (CurriculumTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab);
        listAll = new ArrayList<OrderBean>();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        txt_new = (TextView) findViewById(R.id.txt_new);
        // Tapping the new-items text hides the banner and reloads from page 1 with load-more
        // re-enabled.
        txt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_new.setVisibility(View.GONE);
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                getData();
            }
        });
        txt_nodata = (TextView) findViewById(R.id.txt_nodata);
        txt_nodata.setText("暂无已取消订单");
        // Assigned after the click listener is created; the listener reads this field only when
        // tapped, by which time init has finished.
        layout_new = (LinearLayout) findViewById(R.id.layout_new);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CancelRecyclerAdapter(getActivity(), listAll);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    @Override
    public void onLoadMore() {
        // Advances page before fetching; after page 1 the next swipe requests page 2, whose
        // results the callback appends instead of replacing.
        page++;
        getData();
    }

    private void getData() {
        // Fixed arguments plus the current page as a string; the callback reads page again to
        // decide whether to clear.
        GetApplyOrderListRunnable teacher = new GetApplyOrderListRunnable("1", "2", page + "", "20");
        teacher.setReportDeviceIdListener(new GetApplyOrderListRunnable.OnListener() {
            @Override
            public void success(List<OrderBean> list, boolean lastPage) {
                layout_new.setVisibility(View.GONE);
                tabFragment.goUnLook();
                TrainerApplication.FFF.hong();
                recyclerView.refreshComplete();
                // Page 1 replaces the list while later pages append, e.g. 10 items on page 1 then
                // 4 on page 2 give 14 rows.
                if (page == 1)
                    listAll.clear();
                listAll.addAll(list);
                // A last-page response turns load-more off until a refresh path turns it back on.
                if (lastPage)
                    recyclerView.setLoadingMoreEnabled(false);
                adapter.notifyDataSetChanged();
                // The empty-state panel shows only when the merged list has no items.
                if (listAll.size() == 0) {
                    lin_nodata.setVisibility(View.VISIBLE);
                } else
                    lin_nodata.setVisibility(View.GONE);
            }
        });
        teacher.GetRes();
        // Runs right after GetRes returns, outside the callback, and sets the tab's new-message
        // flag from TrainerApplication.isUpdate.
        if (TrainerApplication.isUpdate)
            tabFragment.newMessage(true);
        else
            tabFragment.newMessage(false);
    }

    private void getNewS() {
        try {
            // Any exception from obtaining or configuring the push agent is swallowed, leaving the
            // list working without push updates.
            PushAgent mPushAgent = PushAgent.getInstance(getActivity());
            mPushAgent.setMessageHandler(new UmengMessageHandler(){
                /**
                 * 自定义通知栏样式的回调方法
                 */
                @Override
                public Notification getNotification(Context context, final UMessage msg) {
                    Logs.logE("UMessage4", msg.extra.get("data"));
                    // Posting to the main looper makes getNotice, which changes views, run on the
                    // UI thread whatever thread delivers the notification.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            getNotice(msg.extra.get("data"));
                        }
                    });
                    // Returns the default notification, so the notification is still built as
                    // usual.
                    return super.getNotification(context, msg);
                }
            });
        } catch (Exception e) {
        }
    }

    private void getNotice(String result) {
        TrainerApplication.FFF.hong();
        try {
            // A malformed payload or any missing key throws JSONException, which skips every
            // update after that point.
            JSONObject json = new JSONObject(result);

            int websocketType = json.getInt("websocketType");

            // Only websocketType 0 is handled; other types do nothing beyond the hong call above.
            if(websocketType == 0){
                String messageType = json.getString("messageType");

                json.getString("applyOrderId");

                String applyOrderStatus = json.getString("applyOrderStatus");


                // Example: messageType "2" with applyOrderStatus "5" sets the tab's new-message
                // flag and shows the banner; messageType "1" goes straight to the counters.
                if(!"1".equals(messageType)){
                    tabFragment.newMessage(true);
                    if (applyOrderStatus.equals("5") || applyOrderStatus.equals("2")) {
                        layout_new.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Overwrites the application-wide counters from the message; goUnLook and hong run
                // only after all nine are stored.
                TrainerApplication.sendNewMessageWait = json.getInt("sendNewMessageWait");
                TrainerApplication.sendNewMessageConfirm = json.getInt("sendNewMessageConfirm");
                TrainerApplication.sendNewMessageComplete = json.getInt("sendNewMessageComplete");
                TrainerApplication.sendNewMessageCancel = json.getInt("sendNewMessageCancel");
                TrainerApplication.receiveNewMessageWait = json.getInt("receiveNewMessageWait");
                TrainerApplication.receiveNewMessageConfirm = json.getInt("receiveNewMessageConfirm");
                TrainerApplication.receiveNewMessageComplete = json.getInt("receiveNewMessageComplete");
                TrainerApplication.receiveNewMessageCancel = json.getInt("receiveNewMessageCancel");
                TrainerApplication.localNewMessageConfirm = json.getInt("localNewMessageConfirm");
                tabFragment.goUnLook();
                TrainerApplication.FFF.hong();

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible the push handler is set again from this fragment.
        if (!hidden) {
            getNewS();
            Logs.logE("CancelOrderFragment", "CancelOrderFragment");
        }

    }
}
