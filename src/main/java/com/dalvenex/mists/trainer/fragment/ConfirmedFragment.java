/*
 * Shows a paged list of accepted orders in an XRecyclerView and lets the user complete one order
 * or all of them. Every load goes through getData. The shared page field decides whether a result
 * replaces listAll (page 1) or is appended to it, and an isLast result turns load-more off until a
 * reload from page 1 turns it back on. Each completion dialog's right button runs a request whose
 * success callback reloads from page 1. Push payloads caught by the Umeng handler are posted to
 * the main thread and handled by getNotice, which rings, shows the new-order banner or drops an
 * order, then copies message counters into TrainerApplication statics. init must run first, since
 * recyclerView, adapterX and tabFragment are set there.
 */
package com.dalvenex.mists.trainer.fragment;

import android.app.Notification;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.ConfirmedRecyclerAdapter;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.DealApplyOrderAuthAllRunnable;
import com.dalvenex.mists.trainer.runnable.DealApplyOrderAuthRunnable;
import com.dalvenex.mists.trainer.runnable.GetApplyOrderListRunnable;
import com.dalvenex.mists.trainer.utils.RingUtil;
import com.dalvenex.mists.trainer.view.TipsDialog;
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
 * 实现已接单界面
 */

public class ConfirmedFragment extends BaseFragment implements
        XRecyclerView.LoadingListener {

    public CountDownTimer countDownTimer;
    private LinearLayout layout_new;
    private LinearLayout lin_nodata;
    private TextView txt_nodata;
    private TextView txt_new;
    private XRecyclerView recyclerView;
    /**
     * One-based page number sent to the server. Every full reload resets it to 1 and only
     * onLoadMore raises it. getData's callback reads it when the response arrives to choose
     * between clearing and appending.
     */
    private int page = 1;
    /**
     * The same list object is handed to ConfirmedRecyclerAdapter in init, and every change to it
     * here is followed by notifyDataSetChanged so the rows stay in step.
     */
    private List<OrderBean> listAll;
    private ConfirmedRecyclerAdapter adapterX;
    /**
     * Found in init through the activity's fragment manager. getData and getNotice call it to
     * update the tab's unread and new-message state.
     */
    private CurriculumTabFragment tabFragment;


    @Override
    protected void lazyLoad() {
        // Both branches load data. On a repeat load the page goes back to 1 and load-more is
        // re-enabled, because an earlier last-page result may have switched it off.
        if (!isLoad) {
            getData();
        } else {
            page = 1;
            recyclerView.setLoadingMoreEnabled(true);
            getData();
        }
        // The push handler is registered on every lazy load, so messages start reaching getNotice
        // once this fragment has loaded.
        getNewS();
    }

    /**
     * Reloads from the first page but, unlike onRefresh, leaves the load-more state as it was.
     */
    public void refreshData() {
        page = 1;
        getData();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_confirmed;
    }

    @Override
    protected void init() {
        // The cast needs the fragment in R.id.fl_tab to be a CurriculumTabFragment.
        tabFragment = (CurriculumTabFragment) getActivity().
                getSupportFragmentManager().findFragmentById(R.id.fl_tab);
        listAll = new ArrayList<>();
        layout_new = (LinearLayout) findViewById(R.id.layout_new);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        txt_nodata = (TextView) findViewById(R.id.txt_nodata);
        txt_new = (TextView) findViewById(R.id.txt_new);
        // The banner shown by getNotice for new orders hides itself and reloads the list from page
        // 1.
        txt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_new.setVisibility(View.GONE);
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                getData();
            }
        });
        txt_nodata.setText("暂无已接单订单");
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        adapterX = new ConfirmedRecyclerAdapter(getActivity(), listAll);
        recyclerView.setAdapter(adapterX);
        adapterX.setReOnClickLListener(new ConfirmedRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position, int type) {
                // Type 0 is the batch action, so position is not read.
                if(type==0){  //批量完成
                    final TipsDialog dialog= new TipsDialog(getActivity(),"批量完成", R.color.tip_blue,
                            "您是否要批量完成当前列表内所有已评价的订单", "我再想想",R.color.tip_black,
                            "全部完成",R.color.tip_black);
                    dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                        @Override
                        public void btnRight() {
                            // The batch request takes nothing from listAll; it is built with no
                            // arguments.
                            DealApplyOrderAuthAllRunnable runnable = new DealApplyOrderAuthAllRunnable();
                            runnable.setReportDeviceIdListener(new DealApplyOrderAuthAllRunnable.OnListener() {
                                @Override
                                public void success(String result) {
                                    try {
                                        // The reload happens only if the response parses and holds
                                        // "msg". Otherwise the JSONException is printed and the
                                        // list stays as it was.
                                        JSONObject jsonObjectM = new JSONObject(result);
                                        String msg = jsonObjectM.getString("msg");
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                        page = 1;
                                        recyclerView.setLoadingMoreEnabled(true);
                                        getData();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            runnable.GetRes();
                        }

                        @Override
                        public void btnLeft() {

                        }
                    });
                    dialog.show();

                }
                // Type 1 acts on the single row at position.
                if(type==1){  //单个完成
                    // Captured when the tap happens, so the id and train time sent later belong to
                    // the tapped row even if the list reloads while the dialog is open.
                    final OrderBean orderBean=listAll.get(position);
                    final TipsDialog dialog= new TipsDialog(getActivity(),"审核并完成订单", R.color.black_weibofang,
                            "您是否确定审核并完成该订单？", "我再想想",R.color.tip_black,
                            "完成订单", R.color.tip_blue);
                    dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                        @Override
                        public void btnRight() {
                            DealApplyOrderAuthRunnable runnable = new DealApplyOrderAuthRunnable(
                                    orderBean.getApplyOrderId(),orderBean.getTrainUseTime());
                            runnable.setReportDeviceIdListener(new DealApplyOrderAuthRunnable.OnListener() {
                                @Override
                                public void success(String result) {
                                    // The toast is shown without reading result, and the list is
                                    // then reloaded from page 1.
                                    Toast.makeText(getActivity(), "审核成功",Toast.LENGTH_SHORT).show();
                                    page = 1;
                                    recyclerView.setLoadingMoreEnabled(true);
                                    getData();
                                }
                            });
                            runnable.GetRes();
                        }
                        @Override
                        public void btnLeft() {

                        }
                    });
                    dialog.show();

                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    @Override
    public void onLoadMore() {
        // For example, after pages 1 and 2 are loaded the page becomes 3, and the callback appends
        // its rows because page is not 1.
        page = page + 1;
        getData();
    }

    private void getData() {

        // The page is sent as its decimal string, so page 3 becomes "3".
        GetApplyOrderListRunnable runnable = new GetApplyOrderListRunnable("1"
                , "1", page + "", "20");
        runnable.setReportDeviceIdListener(new GetApplyOrderListRunnable.OnListener() {
            @Override
            public void success(List<OrderBean> listNum, boolean isLast) {
                // Any successful load hides the new-order banner, because the list now includes
                // the latest orders.
                layout_new.setVisibility(View.GONE);
                tabFragment.goUnLook();
                TrainerApplication.FFF.hong();
                recyclerView.refreshComplete();
                // Example: page 1 returns 20 orders, so the list is cleared and holds 20. Page 2
                // then returns 5 with isLast true, so the list holds 25 and load-more is switched
                // off.
                if (page == 1) {
                    listAll.clear();
                }
                listAll.addAll(listNum);
                if (isLast) {
                    recyclerView.setLoadingMoreEnabled(false);
                }
                adapterX.notifyDataSetChanged();
                // The no-data view follows the combined list size, not the size of this page.
                if (listAll.size() == 0) {
                    lin_nodata.setVisibility(View.VISIBLE);
                } else {
                    lin_nodata.setVisibility(View.GONE);
                }
            }
        });
        runnable.GetRes();
        // This runs right after the request is started rather than in its callback, so it reflects
        // TrainerApplication.isUpdate as it is when getData is called.
        if(TrainerApplication.isUpdate){
            tabFragment.newMessage(true);
        }else{
            tabFragment.newMessage(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, which discards any extra pages loaded before.
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    private void getNewS() {
        try {
            PushAgent mPushAgent = PushAgent.getInstance(getActivity());
            // getNotification still returns the superclass's notification, so the default
            // notification is kept while the payload is also handled here.
            UmengMessageHandler messageHandler = new UmengMessageHandler() {
                @Override
                public Notification getNotification(Context context,
                                                    final UMessage msg) {
                    Logs.logE("UMessage" + "ConfirmedFragment2", msg.extra.get("data"));
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Posted to the main looper because getNotice changes views and the list that
                    // backs the adapter.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getNotice(msg.extra.get("data"));
                        }
                    });
                    return super.getNotification(context, msg);
                }
            };
            // Each call sets a newly built handler on the PushAgent instance, and any exception
            // thrown while doing so is ignored.
            mPushAgent.setMessageHandler(messageHandler);
        } catch (Exception e) {

        }
    }


    /**
     * Takes the "data" extra of a push message as JSON. A missing key throws JSONException, which
     * skips every later step, including the counter updates.
     */
    private void getNotice(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String messageType = jsonObject.getString("messageType") + "";
            String applyOrderId = jsonObject.getString("applyOrderId") + "";
            String applyOrderStatus = jsonObject.getString("applyOrderStatus") + "";
            // Message type "1" only rings and leaves the list and banner alone.
            if ("1".equals(messageType)) {
                RingUtil.get(getActivity()).ring(getActivity());
            } else {
                // Order status "1" or "6" shows the banner inviting a reload. Any other status
                // removes the order with that id from the loaded rows.
                if (applyOrderStatus.equals("1") ||
                        applyOrderStatus.equals("6")) {
                    layout_new.setVisibility(View.VISIBLE);
                } else { //移除该距。
                    if (listAll.size() > 0) {
                        for (int i = 0; i < listAll.size(); i++) {
                            if (listAll.get(i).getApplyOrderId().equals(applyOrderId)) {
                                listAll.remove(i);
                            }
                        }
                        if (listAll.size() == 0) {
                            lin_nodata.setVisibility(View.VISIBLE);
                        } else {
                            lin_nodata.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs for every message type other than "1", after the banner or the list has
                // changed.
                adapterX.notifyDataSetChanged();
            }

            // The counters are copied for every message type, whenever parsing reaches this point.
            TrainerApplication.sendNewMessageWait = jsonObject.getInt("sendNewMessageWait");
            TrainerApplication.sendNewMessageConfirm = jsonObject.getInt("sendNewMessageConfirm");
            TrainerApplication.sendNewMessageComplete = jsonObject.getInt("sendNewMessageComplete");
            TrainerApplication.sendNewMessageCancel = jsonObject.getInt("sendNewMessageCancel");
            TrainerApplication.receiveNewMessageWait = jsonObject.getInt("receiveNewMessageWait");
            TrainerApplication.receiveNewMessageConfirm = jsonObject.getInt("receiveNewMessageConfirm");
            TrainerApplication.receiveNewMessageComplete = jsonObject.getInt("receiveNewMessageComplete");
            TrainerApplication.receiveNewMessageCancel = jsonObject.getInt("receiveNewMessageCancel");
            TrainerApplication.localNewMessageConfirm = jsonObject.getInt("localNewMessageConfirm");
            tabFragment.goUnLook();
            TrainerApplication.FFF.hong();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being shown again registers the push handler again, so messages go to this fragment's
        // getNotice.
        if (!hidden) {  //不隐藏时调用 你的相关方法
            getNewS();
            Logs.logE("ConfirmedFragment", "ConfirmedFragment");
        }
    }

}
