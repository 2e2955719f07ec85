/*
 * Shows one apply order's details and turns the adapter's row buttons into server requests. The
 * order comes from the launching intent and is refetched on every resume. Each request builds a
 * runnable, sets its listener and then calls GetRes, and several successes close the screen.
 * Confirm (when orderAddType is 1) and join both ask the server to start teaching, then request
 * camera and microphone permissions, then place a NemoSDK call that opens XyCallActivity. A failed
 * call, unless its code is the wrong-password code, logs in again with the user name and chat
 * token read from the loginUser preferences.
 */
package com.dalvenex.mists.trainer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.log.L;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valvirex.sdk.otf.ConnectNemoCallback;
import com.valvirex.sdk.otf.LoginResponseData;
import com.valvirex.sdk.otf.MakeCallResponse;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.NemoSDKErrorCode;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.OrderDetailsRecyclerAdapter;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.DealApplyOrderAuthRunnable;
import com.dalvenex.mists.trainer.runnable.DealApplyOrderCancelRunnable;
import com.dalvenex.mists.trainer.runnable.DealApplyOrderConfirmRunnable;
import com.dalvenex.mists.trainer.runnable.DealApplyOrderDeleteRunnable;
import com.dalvenex.mists.trainer.runnable.GetApplyOrderInfoRunnable;
import com.dalvenex.mists.trainer.runnable.GetTrainerListRunnable;
import com.dalvenex.mists.trainer.runnable.GetTrainerStartTeachRunnable;
import com.dalvenex.mists.trainer.view.PopSelectTeacherListView;
import com.dalvenex.mists.trainer.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalrovik.uisdk.XyCallActivity;
import com.jalrovik.uisdk.bean.OrderBean;
import com.jalrovik.uisdk.utils.ClickUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity {
    /**
     * Set to the screen most recently created in onCreate.
     */
    public static OrderDetailsActivity instance;
    /**
     * The list handed to the adapter in initView. onResume clears and refills this same list and
     * then notifies the adapter, so it must not be swapped for a new list.
     */
    private List<OrderBean> listOrder;
    private XRecyclerView recyclerView;
    private OrderDetailsRecyclerAdapter adapter;
    private ImageButton img_back;
    /**
     * Starts as the intent's "OrderBean" extra. onResume replaces it with the second fetched
     * entry, so handlers that run later read the replaced bean.
     */
    private OrderBean orderBean;
    private Intent intent = new Intent();
    /**
     * Filled from the loginUser preferences in initView and used only when initXY logs in again
     * after a failed call. Both fields stay empty strings if the keys are absent.
     */
    private String chatToken = "";
    private String userName = "";

    private SharedPreferences tSharedPreferences;
    /**
     * Holds the isS and isM flags that jointMeeting passes to the call screen.
     */
    private SharedPreferences XYSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        instance = this;
        setContentView(R.layout.activity_order_details);
        intent = getIntent();
        // This extra must be present, because initView calls getMessageSendType on it straight
        // away.
        orderBean = (OrderBean) intent.getSerializableExtra("OrderBean");
        initView();
        
    }

    private void initView() {
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        XYSharedPreferences = getSharedPreferences("xy", Context.MODE_PRIVATE);
        chatToken = tSharedPreferences.getString("chatToken", "");
        userName = tSharedPreferences.getString("userName", "");
        listOrder = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The message send type is read once here, from the intent's bean. A later replacement of
        // orderBean in onResume does not reach the adapter.
        adapter = new OrderDetailsRecyclerAdapter(this, listOrder, orderBean.getMessageSendType());
        recyclerView.setAdapter(adapter);
        // With pull-refresh and load-more turned off, the list changes only through the fetch in
        // onResume.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        img_back = findViewById(R.id.btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setReOnClickLListener(new OrderDetailsRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setCommitClick(int position) {
                // Throttles repeated taps; a second tap inside the window only gets the "please
                // wait" toast. This branch and join use the same uisdk ClickUtils window.
                if (ClickUtils.isFastClick5()) {
                    // Confirm sends the tapped row's id and update time, while the start-teach
                    // request below uses orderBean's id instead.
                    DealApplyOrderConfirmRunnable confirmRunnable = new DealApplyOrderConfirmRunnable(listOrder.get(position).getApplyOrderId(), listOrder.get(position).getUpdateTime());
                    confirmRunnable.setReportDeviceIdListener(new DealApplyOrderConfirmRunnable.OnListener() {
                        @Override
                        public void success(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // The server message is shown whatever the code is. If "msg" or
                                // "code" is missing, the JSONException is only printed and nothing
                                // else happens.
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(OrderDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                // Only code 2000 goes further; any other code leaves the screen
                                // open after the toast.
                                int code = jsonObject.getInt("code");
                                if (code == 2000) {
                                    // For orderAddType 1 a confirm goes straight on to teaching
                                    // and the call; for any other type the screen closes.
                                    if (orderBean.getOrderAddType() == 1) {
                                        try {
                                            GetTrainerStartTeachRunnable teacherStartTeachRunnable = new GetTrainerStartTeachRunnable(orderBean.getApplyOrderId());
                                            teacherStartTeachRunnable.setTrainerStartTeachListener(new GetTrainerStartTeachRunnable.OnListener() {
                                                @Override
                                                public void success(String roomID, String noticeTitle) {
                                                    // RxPermissions asks for both permissions in one
                                                    // request and emits a single boolean for the pair.
                                                    new RxPermissions(OrderDetailsActivity.this)
                                                            .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                                                            .subscribe(hasPermission -> {
                                                                L.i("eeeee", "request permission result:" + hasPermission);
                                                                // The grant result is only logged, and the call
                                                                // proceeds in either case. The call number comes
                                                                // from orderBean's meeting room number, and the
                                                                // noticeTitle returned by the server is passed along
                                                                // to the call screen.
                                                                jointMeeting(orderBean.getMeetingRoomNumber(), orderBean, noticeTitle);
                                                            });
                                                }

                                                @Override
                                                public void fail(String error) {
                                                    Toast.makeText(OrderDetailsActivity.this, error, Toast.LENGTH_LONG).show();
                                                }
                                            });
                                            teacherStartTeachRunnable.GetRes();
                                        } catch (Exception e) {

                                        }
                                    } else {
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    confirmRunnable.GetRes();
                } else {
                    Toast.makeText(OrderDetailsActivity.this, "点击动作已触发,请耐心等待 ", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void setOnClickJion() {
                // Same throttle as confirm, and the same ClickUtils, so the two buttons share one
                // timing window.
                if (ClickUtils.isFastClick5()) {
                    try {
                        // Join skips the confirm request and runs the same start-teach, permission
                        // and call sequence directly.
                        GetTrainerStartTeachRunnable teacherStartTeachRunnable = new GetTrainerStartTeachRunnable(orderBean.getApplyOrderId());
                        teacherStartTeachRunnable.setTrainerStartTeachListener(new GetTrainerStartTeachRunnable.OnListener() {
                            @Override
                            public void success(String roomID, String noticeTitle) {
                                new RxPermissions(OrderDetailsActivity.this)
                                        .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                                        .subscribe(hasPermission -> {
                                            L.i("eeeee", "request permission result:" + hasPermission);
                                            // As in confirm, the call is placed after the
                                            // permission result whatever that result is.
                                            jointMeeting(orderBean.getMeetingRoomNumber(), orderBean, noticeTitle);
                                        });
                            }

                            @Override
                            public void fail(String error) {
                                Toast.makeText(OrderDetailsActivity.this, error, Toast.LENGTH_LONG).show();
                            }
                        });
                        teacherStartTeachRunnable.GetRes();
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(OrderDetailsActivity.this, "点击动作已触发,请耐心等待 ", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void setChangeClick(int position) {
                // Reassigning passes the tapped row's id and update time, which the teacher picker
                // receives.
                changeOrder(position, listOrder.get(position).getApplyOrderId(), listOrder.get(position).getUpdateTime());
            }
        });

        adapter.setOnClickAuth(new OrderDetailsRecyclerAdapter.AuthListener() {
            @Override
            public void authFinish(final String time) {
                // In this dialog the right-hand button confirms; the left one has an empty handler
                // here.
                TipsDialog dialog = new TipsDialog(OrderDetailsActivity.this, "审核并完成申请", R.color.black_weibofang, "您是否确定审核并完成该申请？", "我再想想", R.color.tip_black, "完成申请", R.color.tip_blue);
                dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {

                    }

                    @Override
                    public void btnRight() {
                        // The time argument comes from the adapter's callback, not from listOrder.
                        DealApplyOrderAuthRunnable authRunnable = new DealApplyOrderAuthRunnable(orderBean.getApplyOrderId(), time);
                        authRunnable.setReportDeviceIdListener(new DealApplyOrderAuthRunnable.OnListener() {
                            @Override
                            public void success(String data) {
                                Toast.makeText(OrderDetailsActivity.this, "审核成功", Toast.LENGTH_SHORT).show();
                                // Closing on success means the details screen is not refreshed;
                                // the previous screen shows the result.
                                finish();
                            }
                        });
                        authRunnable.GetRes();
                    }
                });
                dialog.show();
            }
        });
        adapter.setDelListener(new OrderDetailsRecyclerAdapter.DelListener() {
            @Override
            public void del(final String applyOrderId) {
                // Unlike the audit dialog, here the left-hand button is the one that confirms the
                // delete.
                TipsDialog dialog = new TipsDialog(OrderDetailsActivity.this, "删除申请", R.color.tip_blue, "您是否确定要删除申请？", "确认删除", R.color.tip_black, "我再想想", R.color.tip_black);
                dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {
                        // Only success is handled, so a failed delete leaves the screen open with
                        // no message.
                        DealApplyOrderDeleteRunnable deleteRunnable = new DealApplyOrderDeleteRunnable(applyOrderId);
                        deleteRunnable.setReportDeviceIdListener(new DealApplyOrderDeleteRunnable.OnListener() {
                            @Override
                            public void success(String data) {
                                finish();
                            }
                        });
                        deleteRunnable.GetRes();
                    }

                    @Override
                    public void btnRight() {
                    }
                });
                dialog.show();
            }
        });

        adapter.setCancelListener(new OrderDetailsRecyclerAdapter.CancelListener() {
            @Override
            public void Cancel(final String applyOrderId) {
                // The left-hand button confirms here as well.
                TipsDialog dialog = new TipsDialog(OrderDetailsActivity.this, "取消订单", R.color.tip_blue, "您是否确定要取消申请？", "确认取消", R.color.tip_black, "我再想想", R.color.tip_black);
                dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {
                        // The two extra arguments are passed exactly as they stand.
                        DealApplyOrderCancelRunnable orderCancelRunnable = new DealApplyOrderCancelRunnable(applyOrderId, "", "2");
                        orderCancelRunnable.setReportDeviceIdListener(new DealApplyOrderCancelRunnable.OnListener() {
                            @Override
                            public void success(String data) {
                                Toast.makeText(OrderDetailsActivity.this, "取消成功", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        });
                        orderCancelRunnable.GetRes();
                    }

                    @Override
                    public void btnRight() {
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Fetches the trainer list first, then opens the picker with it. The picker gets the order id
     * and update time, so the reassignment itself is sent from there.
     */
    private void changeOrder(int position, String applyOrderId, String time) {
        /**
         切换老师*/
        GetTrainerListRunnable runnable = new GetTrainerListRunnable();
        runnable.setReportDeviceIdListener(new GetTrainerListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> dataList) {
                PopSelectTeacherListView child = new PopSelectTeacherListView(OrderDetailsActivity.this,
                        OrderDetailsActivity.this, dataList, "请选择改派培训师", applyOrderId, time);
                // conchoose closes this screen once the picker reports a choice.
                child.showMenuWindow(new PopSelectTeacherListView.PopwindowInterface() {
                    @Override
                    public void conchoose() {
                        finish();
                    }
                });
            }
        });
        runnable.GetRes();
    }

    @Override
    protected void onDestroy() {
        // The details' countdowns are stopped with the screen they write to.
        adapter.cancelAllTimers();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and notifying before the fetch keeps old rows off the screen while the new data
        // loads, and stops a resume from adding the same rows twice.
        listOrder.clear();
        adapter.notifyDataSetChanged();
        // The id comes from orderBean, which an earlier resume may already have replaced with the
        // second entry.
        GetApplyOrderInfoRunnable getApplyOrderInfoRunnable = new GetApplyOrderInfoRunnable(orderBean.getApplyOrderId());
        getApplyOrderInfoRunnable.setReportDeviceIdListener(new GetApplyOrderInfoRunnable.OnListener() {
            @Override
            public void success(List<OrderBean> listData) {
                listOrder.addAll(listData);
                // The fetched list holds more than one entry for this order. With three entries,
                // orderBean becomes entry 1, the second; with a single entry the intent's bean is
                // kept.
                if (listData.size() > 1) {
                    orderBean = listData.get(1);
                }
                Logs.logE("list.size() ", listData.size() + "");
                adapter.notifyDataSetChanged();
            }
        });
        getApplyOrderInfoRunnable.GetRes();
    }

    /**
     * Places the video call and opens the call screen only on success. The orderBean parameter
     * shadows the field, so the callbacks use the bean that was passed in.
     */
    private void jointMeeting(final String mCallNumber, final OrderBean orderBean, final String
            noticeTitle) {
        // The empty second argument is passed as it stands.
        NemoSDK.getInstance().makeCall(mCallNumber, "", new MakeCallResponse() {
            @Override
            public void onCallSuccess() {
                // The call screen receives the number, the order bean and the title under the keys
                // shown here.
                Intent intent = new Intent(OrderDetailsActivity.this, XyCallActivity.class);
                intent.putExtra("number", mCallNumber);
                intent.putExtra("OrderBean", orderBean);
                intent.putExtra("noticeTitle", noticeTitle);
                // When the isS or isM keys are absent, false is passed.
                intent.putExtra("muteVideo", XYSharedPreferences.getBoolean("isS", false));
                intent.putExtra("muteMic", XYSharedPreferences.getBoolean("isM", false));
                startActivity(intent);
            }

            @Override
            public void onCallFail(final String code, String message) {
                // The failure is handled on the Android main thread by emitting one dummy value
                // observed on that scheduler.
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((o) -> {
                    // A wrong-password code ends here. Any other failure triggers a fresh login,
                    // but the call is not retried; a later tap on join places a new call.
                    if (!NemoSDKErrorCode.WRONG_PASSWORD.getCode().equals(code)) {
                        initXY(userName, chatToken, mCallNumber, orderBean);
                    }

                });
            }

        });
        // This runs right after makeCall is issued, without waiting for either call callback.
        NemoSDK.getInstance().getRecordingUri(mCallNumber);

    }

    /**
     * Logs the stored account into NemoSDK. Every callback only writes a log entry, so the rest of
     * the screen is not told whether the login worked.
     */
    private void initXY(String userName, String chatToken, final String mCallNumber, final OrderBean orderBean)
    {
        Logs.logE("userName", userName);
        // If the preferences lacked userName or chatToken, empty strings are sent here.
        NemoSDK.getInstance().loginExternalAccount(userName, chatToken, new ConnectNemoCallback() {
            @Override
            public void onNetworkTopologyDetectionFinished(LoginResponseData data) {
                Logs.logE("onNetworkTopologyDetectionFinished", "onNetworkTopologyDetectionFinished");
            }

            @Override
            public void onFailed(String reason) {
                // Both the failure and the success log are posted to the UI thread with
                // runOnUiThread.
                runOnUiThread(() -> {Logs.logE("onFailed", "onFailed" + reason);});
            }

            @Override
            public void onSuccess(LoginResponseData loginResponseData, boolean registered) {
                runOnUiThread(() -> Logs.logE("onSuccess", "onSuccess" + loginResponseData.getDeviceDisplayName()));
            }
        });
    }
}
