/*
 * Shows the trainer's confirmed orders in a paged pull-to-refresh list. Pages are fetched twenty
 * at a time through GetApplyOrderListRunnable and gathered in listAll, which the adapter reads
 * directly. Tapping an order asks the server to start teaching, requests camera and microphone
 * permission, then places a NemoSDK call and opens XyCallActivity on success; a failed call may
 * log in with the stored userName and chatToken and try once more. Push notifications update
 * counters held in TrainerApplication, and websocket messages reload the list. Every loader shares
 * the page field: each refresh path sets it to 1 before getData, so the response replaces the list
 * instead of appending.
 */
package com.dalvenex.mists.trainer.fragment;

import android.Manifest;
import android.app.Notification;
import android.support.v4.app.FragmentActivity;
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
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.TeacherConfirmedRecyclerAdapter;
import com.dalvenex.mists.trainer.listener.MyWsManager;
import com.dalvenex.mists.trainer.listener.WsMangerListener;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.DealApplyOrderCancelRunnable;
import com.dalvenex.mists.trainer.runnable.GetApplyOrderListRunnable;
import com.dalvenex.mists.trainer.runnable.GetTrainerStartTeachRunnable;
import com.jalrovik.uisdk.utils.ClickUtils;
import com.dalvenex.mists.trainer.utils.RingUtil;
import com.dalvenex.mists.trainer.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.jalrovik.uisdk.XyCallActivity;
import com.jalrovik.uisdk.bean.OrderBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveConfirmedFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Page number sent by getData; when it is 1 the response replaces listAll, otherwise the
     * response is appended.
     */
    private int page = 1;
    private XRecyclerView recyclerView;
    private TeacherConfirmedRecyclerAdapter adapterT;
    /**
     * The same list instance is handed to the adapter, so it is cleared and filled in place and
     * never reassigned.
     */
    private List<OrderBean> listAll;
    private LinearLayout lin_nodata;
    private TextView txt_nodata;
    private ReceiveCurriculumTabFragment tabFragment;
    /**
     * The "loginUser" preferences supply userName and chatToken for the SDK login; the "xy"
     * preferences supply the isS and isM flags passed as mute options to the call screen.
     */
    private SharedPreferences tSharedPreferences, XYSharedPreferences;
    private String chatToken = "", userName = "";
    private LinearLayout layout_new;
    private TextView txt_new;
    private boolean isM;
    private boolean isS;
    /**
     * Limits onCallFail to one login-and-retry per join; it is reset before each new join, after a
     * successful call and after a second failure.
     */
    private boolean callRetried;

    /**
     * The first load fetches the current page and reads the credentials. Later loads also reset to
     * page 1, re-enable load-more and attach the websocket listener. Both paths then install the
     * push handler and the websocket listener.
     */
    @Override
    protected void lazyLoad() {
        if (!isLoad) {
            getData();
            // The credentials are read again on each load, so values saved after init are picked
            // up.
            chatToken = tSharedPreferences.getString("chatToken", "");
            userName = tSharedPreferences.getString("userName", "");
        } else {
            page = 1;
            recyclerView.setLoadingMoreEnabled(true);
            getData();
            getMes();
            chatToken = tSharedPreferences.getString("chatToken", "");
            userName = tSharedPreferences.getString("userName", "");
        }
        getNewS();
        getMes();
    }

    /**
     * Called by the pager for the visible page. It resets to page 1 but leaves load-more as it is,
     * so a list that reached its last page still cannot load more.
     */
    public void refreshData() {
        this.page = 1;
        getData();
    }

    /**
     * listAll must exist before the adapter is built further down, because the adapter receives
     * that instance. tabFragment is the tab fragment whose goUnLook runs after each load.
     */
    @Override
    protected void init() {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        chatToken = tSharedPreferences.getString("chatToken", "");
        userName = tSharedPreferences.getString("userName", "");
        XYSharedPreferences = getActivity().getSharedPreferences("xy", Context.MODE_PRIVATE);
        tabFragment = (ReceiveCurriculumTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab_r);

        listAll = new ArrayList<>();
        layout_new = findViewById(R.id.layout_new);
        lin_nodata = findViewById(R.id.lin_nodata);
        txt_nodata = findViewById(R.id.txt_nodata);
        txt_new = findViewById(R.id.txt_new);

        // Tapping the new-message banner hides it and reloads from page 1 with load-more on again.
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
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setLoadingListener(this);
        adapterT = new TeacherConfirmedRecyclerAdapter(getActivity(), listAll);
        recyclerView.setAdapter(adapterT);

        // Both row callbacks receive the adapter position, which indexes listAll directly.
        adapterT.setReOnClickLListener(new TeacherConfirmedRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                // A true result from ClickUtils.isFastClick5 lets the join go ahead; otherwise a
                // toast asks the user to wait.
                if (ClickUtils.isFastClick5()) {
                    try {
                        // The order is captured before the request, so a refresh that reorders
                        // listAll in the meantime does not change which order is joined.
                        final OrderBean order = listAll.get(position);
                        // The server must accept start-teach before any call is placed; fail shows
                        // the server's message as a toast.
                        GetTrainerStartTeachRunnable runnable = new GetTrainerStartTeachRunnable(order.getApplyOrderId());
                        runnable.setTrainerStartTeachListener(new GetTrainerStartTeachRunnable.OnListener() {
                            @Override
                            public void success(String msg, String noticeTitle) {
                                // jointMeeting runs whether or not the permissions were granted,
                                // because the result is only logged.
                                new RxPermissions(getActivity())
                                        .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                                        .subscribe((granted) -> {
                                            L.i("eeeee", "request permission result:" + granted);
                                            // Cleared so that this join gets its own single retry.
                                            callRetried = false;
                                            jointMeeting(order.getMeetingRoomNumber(), order, noticeTitle);
                                        });

                            }

                            @Override
                            public void fail(String msg) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                            }
                        });
                        runnable.GetRes();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "点击动作已触发,请耐心等待 ", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void setCancelOnClick(int position) {
                // The left button confirms the cancellation; the right button's handler is empty.
                final TipsDialog dialog = new TipsDialog(getActivity(), "取消订单", R.color.tip_blue, "您是否确定要取消申请？", "确认取消", R.color.tip_black, "我再想想", R.color.tip_black);
                dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {
                        // The order is looked up when the user confirms, not when the dialog
                        // opens.
                        DealApplyOrderCancelRunnable runnable = new DealApplyOrderCancelRunnable(listAll.get(position).getApplyOrderId(), "", "2");
                        runnable.setReportDeviceIdListener(new DealApplyOrderCancelRunnable.OnListener() {
                            @Override
                            public void success(String msg) {
                                // After a successful cancellation the list reloads from page 1
                                // with load-more re-enabled.
                                ReceiveConfirmedFragment.this.page = 1;
                                recyclerView.setLoadingMoreEnabled(true);
                                getData();
                            }
                        });
                        runnable.GetRes();
                    }

                    @Override
                    public void btnRight() {

                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_confirmed;
    }

    /**
     * Pull-to-refresh, which resets the page and re-enables load-more before fetching.
     */
    @Override
    public void onRefresh() {
        this.page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    /**
     * The page is advanced before the fetch. For example, after pages 1 and 2 have loaded, page
     * becomes 3 and that response is appended.
     */
    @Override
    public void onLoadMore() {
        this.page = page + 1;
        getData();
    }

    private void getData() {
        // The page number is sent as a string with a page size of "20".
        GetApplyOrderListRunnable runnable = new GetApplyOrderListRunnable("2", "1", this.page + "", "20");

        runnable.setReportDeviceIdListener(new GetApplyOrderListRunnable.OnListener() {
            @Override
            public void success(List<OrderBean> oderBeanList, boolean lastPage) {

                // goUnLook and TrainerApplication.FFF.hong run on every successful load, before
                // the list changes.
                tabFragment.goUnLook();
                TrainerApplication.FFF.hong();
                recyclerView.refreshComplete();
                // On page 1 the old rows are dropped first. On page 3 the new rows follow the 40
                // rows already held.
                if (ReceiveConfirmedFragment.this.page == 1) {
                    listAll.clear();
                }
                listAll.addAll(oderBeanList);
                // Load-more is switched off on the last page and is never switched back on
                // here; only the refresh paths re-enable it.
                if (lastPage) {
                    recyclerView.setLoadingMoreEnabled(false);
                }
                adapterT.notifyDataSetChanged();
                // The no-data view is chosen after the adapter is notified, based on the full
                // accumulated list.
                if (listAll.size() == 0) {
                    lin_nodata.setVisibility(View.VISIBLE);
                } else {
                    lin_nodata.setVisibility(View.GONE);
                }
            }

        });
        runnable.GetRes();
    }

    /**
     * Each resume reloads page 1, so the list is fetched again when the user returns from
     * XyCallActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    @Override
    public void onDestroyView() {
        // Stops all timers through cancelAllTimers when the fragment's view is destroyed.
        super.onDestroyView();
        // The list's countdowns are stopped with the view they write to.
        adapterT.cancelAllTimers();
    }


    /**
     * Installs this fragment's push handler; it is called from lazyLoad and each time the fragment
     * becomes visible. Any exception raised while installing it is discarded.
     */
    private void getNewS() {
        try {
            PushAgent.getInstance(getActivity()).setMessageHandler(new UmengMessageHandler() {
                @Override
                public Notification getNotification(Context context, final UMessage msg) {
                    Logs.logE("UMessageConfirmedFragment6",msg.extra.get("data"));
                    // The payload handling is posted to the main looper, so the ring, the
                    // call-screen refresh and the tab updates run on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            getNotice(msg.extra.get("data"));

                        }
                    });
                    // The notification itself is still built by the default handler.
                    return super.getNotification(context, msg);
                }
            });
        }
        catch (Exception e){

        }


    }

    /**
     * Parses the notification's "data" extra and acts only when websocketType is 0. A malformed
     * payload or a missing key throws JSONException, which is printed and ends the handling.
     */
    private void getNotice(String mess) {
        try {
            JSONObject data = new JSONObject(mess);
            int websocketType = data.getInt("websocketType");
            if (websocketType == 0) {
                String messageType = data.getString("messageType");
                // These values are unused, but getString throws when a key is absent, so a payload
                // without applyOrderId or applyOrderStatus stops here before any counter changes.
                data.getString("applyOrderId");
                data.getString("applyOrderStatus");
                // messageType "1" rings and, if a call screen is open, asks it to refresh its
                // data.
                if ("1".equals(messageType)) {
                    RingUtil.get(getActivity()).ring(getActivity());
                    if (XyCallActivity.xyCallActivity != null) {
                        XyCallActivity.xyCallActivity.getDataRefresh();
                    }
                }
                // The counters are assigned one by one. If receiveNewMessageWait were missing, the
                // four send counters would already be updated and the rest would keep their old
                // values.
                TrainerApplication.sendNewMessageWait = data.getInt("sendNewMessageWait");
                TrainerApplication.sendNewMessageConfirm = data.getInt("sendNewMessageConfirm");
                TrainerApplication.sendNewMessageComplete = data.getInt("sendNewMessageComplete");
                TrainerApplication.sendNewMessageCancel = data.getInt("sendNewMessageCancel");
                TrainerApplication.receiveNewMessageWait = data.getInt("receiveNewMessageWait");
                TrainerApplication.receiveNewMessageConfirm = data.getInt("receiveNewMessageConfirm");
                TrainerApplication.receiveNewMessageComplete = data.getInt("receiveNewMessageComplete");
                TrainerApplication.receiveNewMessageCancel = data.getInt("receiveNewMessageCancel");
                TrainerApplication.localNewMessageConfirm = data.getInt("localNewMessageConfirm");
                // The tab fragment and FFF.hong run only after all nine counters have been read.
                tabFragment.goUnLook();
                TrainerApplication.FFF.hong();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, its push handler is installed again.
        if (!hidden) {
            getNewS();
            Logs.logE("onHiddenChanged+++++++++++++","ReceiveConfirmedFragment");
        }
    }

    /**
     * Dials the meeting room number. Success opens XyCallActivity with the number, order, title
     * and mute flags; failures are handled on the main thread.
     */
    private void jointMeeting(String mCallNumber, OrderBean orderBean, String noticeTitle) {
        Logs.logE("mCallNumber", mCallNumber);
        NemoSDK.getInstance().makeCall(mCallNumber, "", new MakeCallResponse() {
            @Override
            public void onCallSuccess() {
                Logs.logE("BaseFragment", "success go XyCallActivity");
                callRetried = false;
                Intent intent = new Intent(getActivity(), XyCallActivity.class);
                intent.putExtra("number", mCallNumber);
                intent.putExtra("OrderBean", orderBean);
                // The video mute comes from the stored isS flag and the mic mute from isM; both
                // default to false.
                intent.putExtra("muteVideo", XYSharedPreferences.getBoolean("isS", false));
                intent.putExtra("muteMic", XYSharedPreferences.getBoolean("isM", false));
                intent.putExtra("noticeTitle", noticeTitle);
                startActivity(intent);
            }

            @Override
            public void onCallFail(String code, final String description) {
                Logs.logE("ssssssssss", "success go XyCallActivity" + description + code);
                // Observable.just with observeOn moves the failure handling to the main thread,
                // where showToast and initXY run.
                Observable.just(0).observeOn(AndroidSchedulers.mainThread())
                        .subscribe( integer ->  {
                            // A wrong-password failure is ignored and code "2" is shown as a
                            // toast. Any other code triggers one login followed by another call
                            // attempt; if that attempt fails too, the error is shown as a toast.
                            if (!NemoSDKErrorCode.WRONG_PASSWORD.getCode().equals(code)){
                                if (code.equals("2")) {
                                    showToast("Error Code: " + code + ", msg: " + description);
                                } else if (!callRetried) {    //其它错误
                                    // Set before logging in, so a failure of the retried call
                                    // takes the toast branch instead of looping.
                                    callRetried = true;
                                    initXY(userName, chatToken, mCallNumber, orderBean, noticeTitle);
                                } else {
                                    // Cleared so that a later tap starts with a retry available
                                    // again.
                                    callRetried = false;
                                    showToast("Error Code: " + code + ", msg: " + description);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Attaches a listener to the MyWsManager singleton. Only messageType "5" or "6" reloads page
     * 1; other types are ignored, and a message without applyOrderId is dropped by the exception.
     */
    private void getMes() {
        Logs.logE("11111111111111111111111", "1111111111111111111111111111111");
        MyWsManager.getInstance().init(getActivity());
        MyWsManager.getInstance().setListener(new WsMangerListener() {
            @Override
            public void RecieveMessage(String messageToken) {
                Logs.logE("RecieveMessage", messageToken);
                try {
                    JSONObject data = new JSONObject(messageToken);
                    final String messageType = data.getString("messageType");
                    data.getString("applyOrderId");

                    if (messageType.equals("5") || messageType.equals("6")) {

                        ReceiveConfirmedFragment.this.page = 1;
                        recyclerView.setLoadingMoreEnabled(true);
                        getData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs in with the stored external account, then joins again through jointMeeting. Because
     * callRetried is already true, a second call failure shows a toast instead of logging in
     * again.
     */
    private void initXY(String userName, String chatToken, final String mCallNumber, final OrderBean orderBean, final String noticeTitle) {
        Logs.logE("userName", userName);
        Logs.logE("userUuid", chatToken);
        NemoSDK.getInstance().loginExternalAccount(userName, chatToken, new ConnectNemoCallback() {

            // 登陆失败的回调
            @Override
            public void onFailed(String errorMsg) {
                // Calling getActivity() after the fragment has detached returns null, in which case
                // these callbacks do nothing.
                final FragmentActivity activity = getActivity();
                // When login fails this only logs, so callRetried stays true until the next tap
                // clears it.
                if (activity == null) return;
                activity.runOnUiThread(() -> Logs.logE("onFailed", "onFailed" + errorMsg));
            }

            // 登陆成功的回调
            @Override
            public void onSuccess(LoginResponseData loginResponseData, boolean b) {
                final FragmentActivity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(() -> {
                    Logs.logE("onSuccess", "onSuccess" + loginResponseData.getDeviceDisplayName());
                    // Permissions are requested again, and jointMeeting runs whatever the result.
                    new RxPermissions(activity)
                            .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            .subscribe((granted) -> {
                                L.i("BaseFragment", "request permission result:" + granted);
                                jointMeeting(mCallNumber, orderBean, noticeTitle);
                            });
                });
            }

            // 网络评测结束的回调
            @Override
            public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {
                // The network detection result is only logged.
                Logs.logE("onNetworkTopologyDetectionFinished", "onNetworkTopologyDetectionFinished");
            }
        });

    }
}
