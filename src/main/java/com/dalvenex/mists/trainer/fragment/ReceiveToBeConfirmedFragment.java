/*
 * Shows a paged list of orders waiting for this trainer's confirmation, lets the trainer accept or
 * reassign each row, and keeps the list in step with websocket and push messages. getData requests
 * page `page` with 20 rows; a reply for page 1 replaces listAll and later pages append to it.
 * Pull-to-refresh, onResume, lazyLoad, refreshData and the "new" banner all reset `page` to 1
 * first. listAll is the list object the adapter shows, so every change is made in place and
 * followed by notifyDataSetChanged. Accepting an order whose add type is 1 asks for a teaching
 * token and camera and microphone permissions, then joins a NemoSDK video call, with one re-login
 * retry through initXY.
 */
package com.dalvenex.mists.trainer.fragment;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.log.L;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.sdk.otf.ConnectNemoCallback;
import com.valvirex.sdk.otf.LoginResponseData;
import com.valvirex.sdk.otf.MakeCallResponse;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.NemoSDKErrorCode;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.ReceivedRecyclerAdapter;
import com.dalvenex.mists.trainer.listener.MyWsManager;
import com.dalvenex.mists.trainer.listener.WsMangerListener;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.DealApplyOrderConfirmRunnable;
import com.dalvenex.mists.trainer.runnable.GetApplyOrderListRunnable;
import com.dalvenex.mists.trainer.runnable.GetTrainerListRunnable;
import com.dalvenex.mists.trainer.runnable.GetTrainerStartTeachRunnable;
import com.jalrovik.uisdk.utils.ClickUtils;
import com.dalvenex.mists.trainer.utils.RingUtil;
import com.dalvenex.mists.trainer.view.PopSelectTeacherListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.jalrovik.uisdk.XyCallActivity;
import com.jalrovik.uisdk.bean.OrderBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements XRecyclerView.LoadingListener so that the list view calls onRefresh on pull-down and
 * onLoadMore at the bottom.
 */
public class ReceiveToBeConfirmedFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private ReceivedRecyclerAdapter adapterT;
    /**
     * The page number sent with the list request. It is 1-based, incremented only by onLoadMore
     * and set back to 1 by every full reload.
     */
    private int page = 1;
    /**
     * This is the same list object handed to the adapter in init, so it is changed with clear,
     * addAll and remove rather than replaced, and the adapter is notified after each change.
     */
    private List<OrderBean> listAll;
    private LinearLayout layout_new, lin_nodata;
    private TextView txt_new, txt_nodata;
    /**
     * Looked up in the activity's fragment manager. If it is null when a page arrives, getData
     * finishes the activity and starts IndexActivity instead of showing the rows.
     */
    private ReceiveCurriculumTabFragment tabFragment;
    private SharedPreferences tSharedPreferences;
    /**
     * Read once in init from the "loginUser" preferences, each defaulting to empty. They are used
     * only as the login credentials that initXY passes to NemoSDK after a failed call.
     */
    private String chatToken = "", userName = "";
    /**
     * Guards the single re-login retry in jointMeeting. It is cleared before each call started by
     * an accept, and the first retryable failure sets it.
     */
    private boolean callRetried;
    @Override
    protected int setContentView() {
        return R.layout.fragment_tobeconfirmed;
    }

    @Override
    protected void init() {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        chatToken = tSharedPreferences.getString("chatToken", "");
        userName = tSharedPreferences.getString("userName", "");
        // The tab fragment is found by the container id fl_tab_r in the activity layout, not among
        // this fragment's children.
        tabFragment = (ReceiveCurriculumTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab_r);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        txt_nodata = (TextView) findViewById(R.id.txt_nodata);
        txt_nodata.setText("暂无待接单订单");
        layout_new = (LinearLayout) findViewById(R.id.layout_new);
        txt_new = (TextView) findViewById(R.id.txt_new);
        listAll = new ArrayList<>();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // Registers this fragment to receive the refresh and load-more callbacks.
        recyclerView.setLoadingListener(this);
        // The adapter keeps a reference to listAll, which is why later code mutates the list
        // instead of assigning a new one.
        adapterT = new ReceivedRecyclerAdapter(getActivity(), listAll);
        recyclerView.setAdapter(adapterT);
        adapterT.setReOnClickLListener(new ReceivedRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setChangeClick(int position) {
                // The id and update time are read from listAll at click time, using the position
                // the adapter reports.
                changeOrder(position, listAll.get(position).getApplyOrderId(), listAll.get(position).getUpdateTime());
            }

            @Override
            public void setCommitClick(int position, String applyOrderId, String updateTime) {
                // When ClickUtils.isFastClick5 returns false, no request is sent and only the long
                // toast in the else branch is shown.
                if (ClickUtils.isFastClick5()) {
                    // The request carries the order's update time along with its id, as given by
                    // the adapter callback.
                    DealApplyOrderConfirmRunnable dealApplyOrderConfirmRunnable = new DealApplyOrderConfirmRunnable(applyOrderId, updateTime);
                    dealApplyOrderConfirmRunnable.setReportDeviceIdListener(new DealApplyOrderConfirmRunnable.OnListener() {
                        @Override
                        public void success(String success) {
                            try {
                                JSONObject jObject = new JSONObject(success);
                                String msg = jObject.getString("msg");
                                int code = jObject.getInt("code");
                                Logs.logE("111111111111111", code + "");
                                // The server's message is shown whatever the result code is.
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                // The row is looked up by its order id, since a refresh or push
                                // may have moved or removed it while the request was running.
                                final int index = indexOfOrder(applyOrderId);
                                // If the order left the list while the request ran, nothing else
                                // is done.
                                if (index >= 0) {
                                    final OrderBean order = listAll.get(index);
                                    // Only code 2000 changes anything. Any other code leaves the
                                    // row in place after the toast.
                                    if (code == 2000) {
                                        // An add type of 1 starts the teaching call and keeps the
                                        // row. Any other add type removes the row from the list.
                                        if (order.getOrderAddType() == 1) {
                                            if (order.getOrderAddType() != 0) {
                                                // On success, the listener receives a token and a
                                                // next-notice time. The time is passed on to
                                                // jointMeeting as its notice title, and the token is
                                                // not used here.
                                                GetTrainerStartTeachRunnable trainerStartTeachRunnable = new GetTrainerStartTeachRunnable(order.getApplyOrderId());
                                                trainerStartTeachRunnable.setTrainerStartTeachListener(new GetTrainerStartTeachRunnable.OnListener() {
                                                    @Override
                                                    public void success(String token, String nextNoticeTime) {
                                                        // The subscriber runs whether or not the permissions
                                                        // were granted. The result is only logged, and the
                                                        // call is attempted in both cases.
                                                        new RxPermissions(getActivity())
                                                                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                                                                .subscribe((Consumer<Boolean>) granted -> {
                                                                    L.i("BaseFragment", "request permission result:" + granted);
                                                                    // Uses the order captured when the accept
                                                                    // reply arrived.
                                                                    callRetried = false;
                                                                    jointMeeting(order.getMeetingRoomNumber(), order, nextNoticeTime);
                                                                });
                                                    }

                                                    @Override
                                                    public void fail(String fail) {

                                                    }
                                                });
                                                // The listener is attached before GetRes starts the
                                                // request, so the reply cannot arrive before a
                                                // listener is set.
                                                trainerStartTeachRunnable.GetRes();
                                            }
                                        } else {
                                            // Removes the row at the index found by id, not at the
                                            // clicked position, which may be stale by now.
                                            listAll.remove(index);
                                            adapterT.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dealApplyOrderConfirmRunnable.GetRes();
                } else {

                    Toast.makeText(getActivity(), "点击动作已触发,请耐心等待 ", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The websocket listener is registered once here, and again in lazyLoad after the first
        // load.
        getMes();
    }

    /**
     * Sets the listener on the MyWsManager singleton, so the messages it receives are handled by
     * this fragment.
     */
    private void getMes() {
        Logs.logE("222222222222222222", "2222222222222222222");
        MyWsManager.getInstance().init(getActivity());
        MyWsManager.getInstance().setListener(new WsMangerListener() {
            @Override
            public void RecieveMessage(String message) {
                Logs.logE("RecieveMessage", message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    int websocketType = jsonObject.getInt("websocketType");
                    // Only websocketType 0 is handled. Within it, only messageType "4" changes the
                    // list: each row with the given order id is removed.
                    if (websocketType == 0) {
                        String messageType = jsonObject.getString("messageType");
                        String applyOrderId = jsonObject.getString("applyOrderId");
                        if (messageType.equals("4")) {
                            // With an empty list, the empty-state view is left as it is, but the
                            // adapter is still notified.
                            if (listAll.size() > 0) {
                                for (int i = 0; i < listAll.size(); i++) {
                                    if (listAll.get(i).getApplyOrderId().equals(applyOrderId)) {
                                        listAll.remove(i);
                                    }
                                }
                                // Shows the empty-state view when the removals have emptied the
                                // list, and hides it otherwise.
                                if (listAll.size() == 0) {
                                    lin_nodata.setVisibility(View.VISIBLE);
                                } else {
                                    lin_nodata.setVisibility(View.GONE);
                                }
                            }
                            adapterT.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Load-more is turned back on because an earlier last page may have turned it off.
        layout_new.setVisibility(View.GONE);
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    @Override
    public void onLoadMore() {
        // Advances before fetching. For example, after pages 1 and 2 have loaded, page becomes 3
        // and that page's rows are appended.
        page++;
        getData();
    }

    private void getData() {
        Logs.logE("1111111111111111111111111", "9999999999999999999999");
        // The page number and a page size of 20 are sent as strings. The first two arguments are
        // fixed values.
        GetApplyOrderListRunnable getApplyOrderListRunnable = new GetApplyOrderListRunnable("2", "0", page + "", "20");
        getApplyOrderListRunnable.setReportDeviceIdListener(new GetApplyOrderListRunnable.OnListener() {
            @Override
            public void success(List<OrderBean> list, boolean isLastPage) {
                try {
                    if (tabFragment != null) {
                        // TrainerApplication.isUpdate decides whether the tab fragment is told
                        // there is a new message.
                        if (TrainerApplication.isUpdate) {
                            tabFragment.newMessage(true);
                        } else {
                            tabFragment.newMessage(false);
                        }
                        tabFragment.goUnLook();
                        TrainerApplication.FFF.hong();
                        // Ends the pull-to-refresh or load-more indicator before the rows are
                        // updated.
                        recyclerView.refreshComplete();
                        // Page 1 replaces the list. For example, a refresh after three pages of 20
                        // clears the 60 rows and then adds the new first 20.
                        if (page == 1) {
                            layout_new.setVisibility(View.GONE);
                            listAll.clear();
                        }
                        listAll.addAll(list);
                        // A last page turns load-more off, and it stays off until a page-1 reload
                        // turns it back on.
                        if (isLastPage) {
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        adapterT.notifyDataSetChanged();
                        if (listAll.size() == 0) {
                            lin_nodata.setVisibility(View.VISIBLE);
                        } else {
                            lin_nodata.setVisibility(View.GONE);
                        }
                    } else {
                        // A missing tab fragment, or any exception while updating the rows,
                        // finishes the activity and opens IndexActivity.
                        getActivity().finish();
                        Intent itt = new Intent();
                        itt.setClass(getActivity(), IndexActivity.class);
                        startActivity(itt);
                    }
                } catch (Exception e) {
                    getActivity().finish();
                    Intent itt = new Intent();
                    itt.setClass(getActivity(), IndexActivity.class);
                    startActivity(itt);
                }
            }
        });
        getApplyOrderListRunnable.GetRes();
        // Runs as soon as the request has started, not when its reply arrives.
        setNewBtn();
    }

    /**
     * Loads the trainer list, then opens a picker popup for reassignment. When the popup reports a
     * choice, the row is removed by its order id.
     */
    private void changeOrder(int position, String applyOrderId, String updateTime) {
        GetTrainerListRunnable getTrainerListRunnable = new GetTrainerListRunnable();
        getTrainerListRunnable.setReportDeviceIdListener(new GetTrainerListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> success) {
                PopSelectTeacherListView pop = new PopSelectTeacherListView(getActivity(), getActivity(), success, "请选择改派培训师", applyOrderId, updateTime);
                pop.showMenuWindow(new PopSelectTeacherListView.PopwindowInterface() {
                    @Override
                    public void conchoose() {
                        // The row is looked up by id because the list may have been reloaded while
                        // the popup was open.
                        int index = indexOfOrder(applyOrderId);
                        if (index >= 0) {
                            listAll.remove(index);
                        }
                        adapterT.notifyDataSetChanged();
                        if (listAll.size() == 0) {
                            lin_nodata.setVisibility(View.VISIBLE);
                        } else {
                            lin_nodata.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        getTrainerListRunnable.GetRes();
    }


    /**
     * A linear search that returns the index of the first row with the given order id, or -1. For
     * example, with ids [A, B, C], B gives 1 and D gives -1.
     */
    private int indexOfOrder(String applyOrderId) {
        for (int i = 0; i < listAll.size(); i++) {
            if (listAll.get(i).getApplyOrderId().equals(applyOrderId)) {
                return i;
            }
        }
        return -1;
    }

    private void setNewBtn() {
        // isLoad is inherited from BaseFragment. Once the fragment has loaded, the banner is
        // hidden on every fetch.
        if (isLoad) {
            layout_new.setVisibility(View.GONE);
        }
        // The click listener is set again on every getData call, and each new one replaces the
        // previous one.
        txt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner does a full page-1 reload, just like a pull-to-refresh.
                layout_new.setVisibility(View.GONE);
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                getData();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The first lazy load only fetches. Later ones also reset the paging and register the
        // websocket listener again. The push handler is registered in both cases.
        if (!isLoad) {
            getData();
        } else {
            page = 1;
            recyclerView.setLoadingMoreEnabled(true);
            getData();
            getMes();
        }
        getNewS();
    }

    public void refreshData() {
        // Does nothing until the fragment has loaded. Unlike the other reloads, it does not turn
        // load-more back on.
        if (isLoad) {
            page = 1;
            getData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 and turns load-more back on.
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list's countdowns are stopped with the view they write to.
        adapterT.cancelAllTimers();
    }

    private void getNewS() {
        try {
            // getNotification runs for each incoming push. The list update is posted to the main
            // looper because it changes views, and the default notification is still returned so
            // it is displayed.
            PushAgent.getInstance(getActivity()).setMessageHandler(new UmengMessageHandler() {
                @Override
                public Notification getNotification(Context context, final UMessage msg) {
                    Logs.logE("UMessageToBeConfirmedFragment5", msg.extra.get("data"));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The push's "data" extra carries the same JSON layout that getNotice
                            // parses.
                            getNotice(msg.extra.get("data"));
                        }
                    });
                    return super.getNotification(context, msg);
                }
            });
        } catch (Exception e) {
        }
    }

    private void getNotice(String notice) {
        try {
            JSONObject jsonObject = new JSONObject(notice);
            int websocketType = jsonObject.getInt("websocketType");
            if (websocketType == 0) {
                String messageType = jsonObject.getString("messageType");
                String applyOrderId = jsonObject.getString("applyOrderId");
                String applyOrderStatus = jsonObject.getString("applyOrderStatus");
                String messageSendType = jsonObject.getString("messageSendType");
                // messageType "1" with messageSendType "2" shows the new-order banner and rings.
                // It also refreshes an open call activity if one is showing.
                if ("1".equals(messageType) && "2".equals(messageSendType)) {
                    layout_new.setVisibility(View.VISIBLE);
                    RingUtil.get(getActivity()).ring(getActivity());
                    if (XyCallActivity.xyCallActivity != null){
                        XyCallActivity.xyCallActivity.getDataRefresh();
                    }
                } else {
                    // An order status of "5" only reveals the banner, and the list is left as it
                    // is.
                    if (applyOrderStatus.equals("5")) {
                        layout_new.setVisibility(View.VISIBLE);
                    } else {
                        if (listAll.size() > 0) {
                            for (int i = 0; i < listAll.size(); i++) {
                                if (listAll.get(i).getApplyOrderId().equals(applyOrderId)) {
                                    // Rows matching the order id are removed unless messageType is
                                    // "5" or "6".
                                    if (!messageType.equals("5") && !messageType.equals("6")) {
                                        listAll.remove(i);
                                    }
                                }
                            }
                            if (listAll.size() == 0) {
                                lin_nodata.setVisibility(View.VISIBLE);
                            } else {
                                lin_nodata.setVisibility(View.GONE);
                            }
                        }
                    }
                    adapterT.notifyDataSetChanged();
                }
                // All nine counters must be present. A missing key throws JSONException after the
                // list changes above have already been made, and then the counters and the badge
                // refresh are skipped.
                int sendNewMessageWait = jsonObject.getInt("sendNewMessageWait");
                int sendNewMessageConfirm = jsonObject.getInt("sendNewMessageConfirm");
                int sendNewMessageComplete = jsonObject.getInt("sendNewMessageComplete");
                int sendNewMessageCancel = jsonObject.getInt("sendNewMessageCancel");
                int receiveNewMessageWait = jsonObject.getInt("receiveNewMessageWait");
                int receiveNewMessageConfirm = jsonObject.getInt("receiveNewMessageConfirm");
                int receiveNewMessageComplete = jsonObject.getInt("receiveNewMessageComplete");
                int receiveNewMessageCancel = jsonObject.getInt("receiveNewMessageCancel");
                int localNewMessageConfirm = jsonObject.getInt("localNewMessageConfirm");
                // The counters are stored in static fields of TrainerApplication, where other
                // screens can read them.
                TrainerApplication.sendNewMessageWait = sendNewMessageWait;
                TrainerApplication.sendNewMessageConfirm = sendNewMessageConfirm;
                TrainerApplication.sendNewMessageComplete = sendNewMessageComplete;
                TrainerApplication.sendNewMessageCancel = sendNewMessageCancel;
                TrainerApplication.receiveNewMessageWait = receiveNewMessageWait;
                TrainerApplication.receiveNewMessageConfirm = receiveNewMessageConfirm;
                TrainerApplication.receiveNewMessageComplete = receiveNewMessageComplete;
                TrainerApplication.receiveNewMessageCancel = receiveNewMessageCancel;
                TrainerApplication.localNewMessageConfirm = localNewMessageConfirm;
                // The tab fragment and the FFF.hong call are refreshed only after the new counters
                // have been stored.
                if (tabFragment != null) {
                    tabFragment.goUnLook();
                }
                TrainerApplication.FFF.hong();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Registers this fragment's push handler again each time it becomes visible.
        if (!hidden) {
            getNewS();
            Logs.logE("onHiddenChanged+++++++++++++", "ReceiveToBeConfirmedFragment");
        }
    }
    private void jointMeeting(final String mCallNumber, OrderBean orderBean, String noticeTitle) {
        Logs.logE("mCallNumber", mCallNumber);
        // The second argument to makeCall is empty. Success opens XyCallActivity with the room
        // number, the order and the notice title as extras.
        NemoSDK.getInstance().makeCall(mCallNumber, "", new MakeCallResponse() {
            @Override
            public void onCallSuccess() {
                L.i("BaseFragment", "success go XyCallActivity");
                Intent intent = new Intent(getActivity(), XyCallActivity.class);
                intent.putExtra("number", mCallNumber);
                intent.putExtra("OrderBean", orderBean);
                intent.putExtra("noticeTitle", noticeTitle);
                startActivity(intent);
            }

            @Override
            public void onCallFail(String status, String errorMessage) {
                // Moves the failure handling to the Android main thread, so callRetried is read
                // and written there. For example, a first non-password failure sets it and logs in
                // again, and a second failure then stops the retries.
                Observable.just(0).
                        observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // A wrong-password failure ends the attempt; any other failure logs in to the
                    // video SDK again once and, on success, retries the call; a second failure
                    // ends the attempt.
                    if (!NemoSDKErrorCode.WRONG_PASSWORD.getCode().equals(status) && !callRetried) {
                        callRetried = true;
                        initXY(userName, chatToken, mCallNumber,orderBean,noticeTitle);
                    }
                });
            }
        });
        // Called right after makeCall starts, without waiting for the call's result.
        NemoSDK.getInstance().getRecordingUri(mCallNumber);
    }

    /**
     * userUuid receives chatToken from jointMeeting. On a successful login the call is retried on
     * the UI thread, and on failure the result is only logged, which ends the attempt.
     */
    private void initXY(String userName, String userUuid, String mCallNumber,OrderBean orderBean,String noticeTitle) {
        Logs.logE("userName", userName);
        Logs.logE("userUuid", userUuid);
        NemoSDK.getInstance().loginExternalAccount(userName, userUuid, new ConnectNemoCallback() {
            @Override
            public void onFailed(String s) {
                getActivity().runOnUiThread(() -> {
                    Logs.logE("onFailed", "onFailed" + s);
                });
            }

            @Override
            public void onSuccess(LoginResponseData loginResponseData, boolean b) {
                getActivity().runOnUiThread(() -> {
                    Logs.logE("onSuccess", "onSuccess" + loginResponseData.getDeviceDisplayName());
                    jointMeeting(mCallNumber,orderBean,noticeTitle);
                });
            }

            @Override
            public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {
                // Network topology detection is only logged and does not affect the call.
                Logs.logE("onNetworkTopologyDetectionFinished", "onNetworkTopologyDetectionFinished");
            }

        });
    }
}
