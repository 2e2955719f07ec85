/*
 * Shows a paged, pull-to-refresh list of received orders from GetApplyOrderListRunnable, with a
 * "new" banner and shared counters driven by push messages. init looks up the views and binds the
 * adapter to listAll; refresh, load-more, lazy load and the banner click each set page and call
 * getData. Its success callback replaces listAll on page 1 and appends otherwise, and getData also
 * tells the tab fragment whether TrainerApplication.isUpdate is set. getNewS installs a push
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
import com.dalvenex.mists.trainer.adapter.CompleteRecyclerAdapter;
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
 * 已完成订单--已完课
 */

public class ReceiveCompleteOrderFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private CompleteRecyclerAdapter adapter;
    private LinearLayout lin_nodata,layout_new;
    /**
     * Page number for the next request; 1 means replace the list, and onLoadMore increments it.
     */
    private int page = 1;
    /**
     * Held by the adapter by reference, so it is always cleared and appended in place before
     * notifyDataSetChanged.
     */
    private List<OrderBean> listAll;
    private TextView txt_nodata,txt_new;
    private ReceiveCurriculumTabFragment tabFragment;

    @Override
    protected void lazyLoad() {
        // The first load uses the current page; later loads restart at page 1 and turn load-more
        // on again, since a previous last page may have turned it off.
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
     * Restarts at page 1 without turning load-more back on, unlike onRefresh.
     */
    public void refreshData(){
        page = 1;
        getData();
    }

    @Override
    protected void init() {
        // Throws ClassCastException unless the fragment at R.id.fl_tab_r is a
        // ReceiveCurriculumTabFragment.
        tabFragment = (ReceiveCurriculumTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab_r);
        listAll = new ArrayList<>();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        txt_nodata = (TextView) findViewById(R.id.txt_nodata);
        txt_new = (TextView) findViewById(R.id.txt_new);
        txt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // layout_new is only assigned later in init; this runs on a click, after init is
                // complete.
                layout_new.setVisibility(View.GONE);
                page=1;
                recyclerView.setLoadingMoreEnabled(true);
                getData();
            }
        });
        txt_nodata.setText("暂无已完成订单");
        layout_new = (LinearLayout) findViewById(R.id.layout_new);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The third argument is true; this list's adapter takes an extra flag.
        adapter = new CompleteRecyclerAdapter(getActivity(), listAll, true);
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
        // Example: after page 1, this requests page 2 and the callback appends it.
        page++;
        getData();
    }

    private void getData() {
        // The page number is sent as a string; success receives the orders and a last-page flag.
        final GetApplyOrderListRunnable runnable = new GetApplyOrderListRunnable("2", "4", page + "", "20");
        runnable.setReportDeviceIdListener(new GetApplyOrderListRunnable.OnListener() {
            @Override
            public void success(List<OrderBean> l, boolean lastPage) {
                layout_new.setVisibility(View.GONE);
                tabFragment.goUnLook();
                TrainerApplication.FFF.hong();
                recyclerView.refreshComplete();
                // Page 1 clears the list first and later pages append; an empty page 1 shows the
                // no-data view.
                if (page == 1) {
                    listAll.clear();
                }
                listAll.addAll(l);
                // Load-more remains off until a refresh, reload or banner click enables it again.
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
        // This runs right after GetRes is called and reads the flag's current value.
        if(TrainerApplication.isUpdate){
            tabFragment.newMessage(true);
        }else{
            tabFragment.newMessage(false);
        }
    }
    private void getNewS(){
        try {
            PushAgent.getInstance(getActivity())
                    .setMessageHandler(new UmengMessageHandler(){
                        @Override
                        public Notification getNotification(Context context, final UMessage msg) {
                            Logs.logE("UMessageConfirmedFragment7",msg.extra.get("data"));
                            Handler handler = new Handler(Looper.getMainLooper());
                            // The post makes getNotice run on the main looper so it can change
                            // views, and the default notification is still returned.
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
     * Calls TrainerApplication.FFF.hong() once before parsing and once after the counters are
     * stored. Only websocketType 0 is handled; unless messageType is "1", the banner shows when
     * applyOrderStatus is "4". Example: messageType "2" with status "4" shows it, status "5" does
     * not, and both update the counters. A missing or non-numeric key throws JSONException, which
     * is printed, and the fields after that key keep their old values.
     */
    private void getNotice(String data){
        TrainerApplication.FFF.hong();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getInt("websocketType") == 0) {
                String messageType = jsonObject.getString("messageType");
                // The value is discarded, but a message without applyOrderId throws here and
                // changes nothing further.
                jsonObject.getString("applyOrderId");
                String applyOrderStatus = jsonObject.getString("applyOrderStatus");
                if(!"1".equals(messageType)){
                    if(applyOrderStatus.equals("4")){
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
                TrainerApplication.localNewMessageConfirm = jsonObject.getInt("localNewMessageConfirm");
                tabFragment.goUnLook();
                TrainerApplication.FFF.hong();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setContentView() {
        // Uses the same layout as ReceiveCancelOrderFragment, which supplies the ids looked up in
        // init.
        return R.layout.fragment_cancelorder;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again installs its handler anew, so later push messages reach this
        // fragment's getNotice.
        if(!hidden){
            getNewS();
            Logs.logE("ReceiveCompleteOrderFragment","ReceiveCompleteOrderFragment");
        }
    }
}
