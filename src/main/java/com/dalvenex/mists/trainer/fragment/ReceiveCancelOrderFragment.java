/*
 * Shows a paged, pull-to-refresh list of received orders fetched through
 * GetApplyOrderListRunnable, and updates a "new" banner and shared counters from push messages.
 * init looks up the views and binds the adapter to listAll, and every other method uses what it
 * assigns. Refresh, load-more, lazy load and the banner click each set page and call getData,
 * whose success callback replaces listAll on page 1 and appends otherwise. getNewS installs a push
 * handler that posts each message's "data" extra to getNotice on the main thread.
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
 * 收到的课程
 * 已取消订单--已拒绝
 */

public class ReceiveCancelOrderFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private CancelRecyclerAdapter adapter;
    private LinearLayout lin_nodata,layout_new;
    /**
     * Page number sent with the next request; 1 means the result replaces the list, and onLoadMore
     * advances it.
     */
    private int page = 1;
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private List<OrderBean> listAll;
    private TextView txt_nodata,txt_new;
    private ReceiveCurriculumTabFragment tabFragment;

    @Override
    protected void lazyLoad() {
        // The first load fetches with the current page; later loads reset to page 1 and turn
        // load-more back on, because an earlier last page may have turned it off.
        if (!isLoad) {
            getData();
        } else {
            page=1;
            recyclerView.setLoadingMoreEnabled(true);
            getData();
        }
        getNewS();
    }

    /**
     * Reloads from page 1 but, unlike onRefresh, leaves load-more as it was, so after the last
     * page was reached no further pages are requested.
     */
    public void refreshData(){
        page = 1;
        getData();
    }

    @Override
    protected void init() {
        // The cast requires the fragment at R.id.fl_tab_r to be a ReceiveCurriculumTabFragment;
        // any other type throws ClassCastException.
        tabFragment = (ReceiveCurriculumTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab_r);
        listAll = new ArrayList<>();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        txt_new = (TextView) findViewById(R.id.txt_new);
        txt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // layout_new is assigned further down in init; this body only runs on a click,
                // after init has finished.
                layout_new.setVisibility(View.GONE);
                page=1;
                recyclerView.setLoadingMoreEnabled(true);
                getData();
            }
        });
        txt_nodata = (TextView) findViewById(R.id.txt_nodata);
        txt_nodata.setText("暂无已取消订单");
        layout_new = (LinearLayout) findViewById(R.id.layout_new);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CancelRecyclerAdapter(getActivity(), listAll);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // Pull-down calls onRefresh and scrolling to the end calls onLoadMore on this fragment.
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
        // Example: with pages 1 and 2 loaded, page becomes 3 and the result is appended.
        page++;
        getData();
    }

    private void getData() {
        // The page number is passed as a string; the listener receives the returned orders and
        // whether this is the last page.
        final GetApplyOrderListRunnable runnable = new GetApplyOrderListRunnable("2", "2", page + "", "20");
        runnable.setReportDeviceIdListener(new GetApplyOrderListRunnable.OnListener() {
            @Override
            public void success(List<OrderBean> l, boolean lastPage) {
                layout_new.setVisibility(View.GONE);
                tabFragment.goUnLook();
                TrainerApplication.FFF.hong();
                // Ends the pull-to-refresh or load-more indicator.
                recyclerView.refreshComplete();
                // Page 1 replaces the contents and higher pages append, so an empty page 1 leaves
                // listAll empty and shows the no-data view below.
                if (page == 1) {
                    listAll.clear();
                }
                listAll.addAll(l);
                // Load-more stays off until onRefresh, lazyLoad's reload branch or the banner
                // click turns it back on.
                if (lastPage) {
                    recyclerView.setLoadingMoreEnabled(false);
                }
                adapter.notifyDataSetChanged();
                if (listAll.size() == 0) {
                    lin_nodata.setVisibility(View.VISIBLE);
                } else {
                    lin_nodata.setVisibility(View.GONE);
                }
            }
        });
        runnable.GetRes();
    }

    private void getNewS(){
        try {
            PushAgent.getInstance(getActivity())
                    .setMessageHandler(new UmengMessageHandler(){
                        @Override
                        public Notification getNotification(Context context, final UMessage msg) {
                            Logs.logE("UMessageConfirmedFragment8",msg.extra.get("data"));
                            Logs.logE("UMessage",msg.extra.get("data"));
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    getNotice(msg.extra.get("data"));
                                }
                            });
                            return super.getNotification(context, msg);
                        }
                    });
        } catch (Exception e) {
        }
    }
    /**
     * Only websocketType 0 is handled. Example: messageType "2" with applyOrderStatus "5" shows
     * the banner; messageType "1" skips the banner but still copies the counters. A missing key or
     * non-numeric value throws JSONException, which is printed, and the fields after that key are
     * left unchanged.
     */
    private void getNotice(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getInt("websocketType") == 0) {
                String messageType = jsonObject.getString("messageType");
                // The value is discarded, but the call still throws when applyOrderId is absent,
                // so such a message updates nothing.
                jsonObject.getString("applyOrderId");
                String applyOrderStatus = jsonObject.getString("applyOrderStatus");
                if(!"1".equals(messageType)){
                    if(applyOrderStatus.equals("5")||applyOrderStatus.equals("2")){
                        layout_new.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
                TrainerApplication.sendNewMessageWait = jsonObject.getInt("sendNewMessageWait");
                TrainerApplication.sendNewMessageConfirm = jsonObject.getInt("sendNewMessageConfirm");
                TrainerApplication.sendNewMessageComplete = jsonObject.getInt("sendNewMessageComplete");
                TrainerApplication.sendNewMessageCancel = jsonObject.getInt("sendNewMessageCancel");
                TrainerApplication.receiveNewMessageWait = jsonObject.getInt("receiveNewMessageWait");
                TrainerApplication.receiveNewMessageConfirm = jsonObject.getInt("receiveNewMessageConfirm");
                TrainerApplication.receiveNewMessageComplete = jsonObject.getInt("receiveNewMessageComplete");
                TrainerApplication.receiveNewMessageCancel = jsonObject.getInt("receiveNewMessageCancel");
                TrainerApplication.localNewMessageConfirm = jsonObject.getInt("localNewMessageConfirm");
                // Runs after the counters are stored, so the tab fragment and the call below read
                // the new values.
                tabFragment.goUnLook();
                TrainerApplication.FFF.hong();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_cancelorder;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown it installs its own handler again, so later push
        // messages reach this fragment's getNotice.
        if(!hidden){
            getNewS();
            Logs.logE("ReceiveCancelOrderFragment","ReceiveCancelOrderFragment");
        }
    }
}
