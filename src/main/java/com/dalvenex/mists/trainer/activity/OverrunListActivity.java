/*
 * Shows a paged order list in two tabs, type "0" and "1", and lets a trainer join an order's video
 * meeting from tab "0". Both tabs share listAll; getData loads a page through
 * GetOverrunListRunnable, applies only the newest response via requestId, then notifies the
 * adapter matching type. Page 1 is reloaded on resume, pull refresh, tab switch and websocket
 * messages of type "5" or "6". A row click asks the server to start teaching, requests camera and
 * microphone, then jointMeeting dials the room; on most failures initXY logs in again with the
 * stored user and dials once more.
 */
package com.dalvenex.mists.trainer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.log.L;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.dalvenex.mists.trainer.adapter.CompleteRecyclerAdapter;
import com.dalvenex.mists.trainer.adapter.TeacherConfirmedRecyclerAdapter;
import com.dalvenex.mists.trainer.listener.MyWsManager;
import com.dalvenex.mists.trainer.listener.WsMangerListener;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetOverrunListRunnable;
import com.dalvenex.mists.trainer.runnable.GetTrainerStartTeachRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalrovik.uisdk.XyCallActivity;
import com.jalrovik.uisdk.bean.OrderBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own XRecyclerView.LoadingListener, so pull refresh and load more arrive at onRefresh
 * and onLoadMore below.
 */
public class OverrunListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private ImageButton btn_back;
    private XRecyclerView recyclerView;
    private TeacherConfirmedRecyclerAdapter adapterT;
    /**
     * Kept in a field so a switch back to tab "0" can attach the same row click handler to the new
     * adapter.
     */
    private TeacherConfirmedRecyclerAdapter.ReItemOnclick reItemOnclick;
    private CompleteRecyclerAdapter adapter;
    private LinearLayout lin_nodata;
    /**
     * Backs both adapters; a page 1 response replaces its content and later pages append to it.
     */
    private List<OrderBean> listAll;
    /**
     * 1-based; every reload resets it to 1 and only onLoadMore advances it.
     */
    private int page = 1;
    /**
     * Incremented by each getData call; a response is applied only if the id it captured still
     * equals this value.
     */
    private int requestId = 0;
    private TextView txt_w,txt_y;
    private ImageView img_w,img_y;
    /**
     * "0" pairs with TeacherConfirmedRecyclerAdapter and "1" with CompleteRecyclerAdapter; it is
     * also sent to the server as the list type.
     */
    private String type = "0";
    private SharedPreferences tSharedPreferences;
    /**
     * Read from the "loginUser" preferences in initView and used only by initXY for the retry
     * login.
     */
    private String chatToken = "",userName = "";
    /**
     * Marks that the single retry in jointMeeting has been used; each row click clears it.
     */
    private boolean callRetried;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_overrunlist);
        // The loading dialog is closed by the first response getData applies.
        showDialog();
        initView();
        // onCreate loads nothing itself; the first page comes from onResume, which always follows
        // onCreate.
        getMes();
    }
    @Override
    public void onRefresh() {
        page = 1;
        // Load more is turned back on because an earlier last-page response may have switched it
        // off.
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    @Override
    public void onLoadMore() {
        // For example, with pages 1 and 2 loaded this requests page 3, whose rows are appended to
        // listAll.
        page = page +1;
        getData();
    }

    private void getData() {
        // The page size is fixed at 20, and the page number is sent as a string, so page 3 is sent
        // as "3".
        // A response for an old page or tab is ignored, so only the latest request updates the list.
        final int reqId = ++requestId;
        // Sends the stored app token and the current tab type along with the page.
        GetOverrunListRunnable getTrainerStarRunnable = new GetOverrunListRunnable(TrainerApplication.TOKEN,type,page+"","20");
        getTrainerStarRunnable.setReportDeviceIdListener(new GetOverrunListRunnable.OnListener() {
            @Override
            public void  success( List<OrderBean> list, boolean NOMoreData) {
                // For example, load more takes reqId 4 and a tab click then takes 5; when the
                // reply for 4 arrives, 4 != 5, so it is dropped and the dialog, spinner and list
                // wait for the reply to 5.
                if (reqId != requestId) {
                    return;
                }
                closeDialog();
                // Ends the pull-refresh spinner, whichever way this load was started.
                recyclerView.refreshComplete();
                if(page == 1){
                    listAll.clear();
                }
                listAll.addAll(list);
                // Load more stays off until a later reload from page 1 switches it on again.
                if(NOMoreData){
                    //禁止上拉加载更多
                    recyclerView.setLoadingMoreEnabled(false);
                }
                // The empty placeholder depends on the merged list, so a page with no rows after
                // earlier pages keeps the list visible.
                if(listAll.size()==0){
                    lin_nodata.setVisibility(View.VISIBLE);
                } else {
                    lin_nodata.setVisibility(View.GONE);
                }
                // Only the current tab's adapter is notified; adapter exists by then because type
                // becomes "1" only in the tab click that creates it.
                if("0".equals(type)){
                    adapterT.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        });
        getTrainerStarRunnable.GetRes();
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    @Override
    protected void onDestroy() {
        // The list's countdowns are stopped with the screen they write to.
        adapterT.cancelAllTimers();
        super.onDestroy();
    }

    private void initView() {

        // Reads the saved user name and chat token that initXY needs for a retry login.
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        chatToken = tSharedPreferences.getString("chatToken",  "");
        userName = tSharedPreferences.getString("userName",  "");
        listAll = new ArrayList<>();
        txt_w = (TextView)findViewById(R.id.txt_w);
        txt_y = (TextView)findViewById(R.id.txt_y);
        img_w = (ImageView)findViewById(R.id.img_w);
        img_y = (ImageView)findViewById(R.id.img_y);
        txt_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab "0": restyles both tab labels, shows the dialog and restarts paging before
                // the new adapter loads.
                txt_w.setTextColor(getResources().getColor(R.color.tip_black));
                txt_y.setTextColor(getResources().getColor(R.color.tab_select_gray));
                img_w.setVisibility(View.VISIBLE);
                img_y.setVisibility(View.GONE);
                showDialog();
                type = "0";
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                // Switching tabs makes a new adapter over the shared listAll, with initView's row click handler;
                // the countdowns of the one it replaces are stopped first.
                adapterT.cancelAllTimers();
                adapterT = new TeacherConfirmedRecyclerAdapter(OverrunListActivity.this, listAll);
                adapterT.setReOnClickLListener(reItemOnclick);
                recyclerView.setAdapter(adapterT);
                getData();
            }
        });
        txt_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab "1": mirrors the tab "0" styling, then switches type and restarts paging.
                txt_w.setTextColor(getResources().getColor(R.color.tab_select_gray));
                txt_y.setTextColor(getResources().getColor(R.color.tip_black));
                img_y.setVisibility(View.VISIBLE);
                img_w.setVisibility(View.GONE);
                showDialog();
                type = "1";
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                // Tab "1" shows listAll through a fresh CompleteRecyclerAdapter; no row click
                // handler is attached to it here.
                adapter = new CompleteRecyclerAdapter(OverrunListActivity.this, listAll,true);
                recyclerView.setAdapter(adapter);
                getData();
            }
        });
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(OverrunListActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        //允许下拉刷新
        recyclerView.setPullRefreshEnabled(true);
        //允许上拉加载更多
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // The first adapter is the tab "0" one, matching type's starting value.
        adapterT = new TeacherConfirmedRecyclerAdapter(this, listAll);
        adapterT.setReOnClickLListener(reItemOnclick = new TeacherConfirmedRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                //申请进入房间
                try{
                    // The clicked order is taken from listAll at click time, so a later reload
                    // does not change which order is joined.
                    final OrderBean clickedBean = listAll.get(position);
                    // The server is asked to start teaching for this order's applyOrderId; only
                    // its success path leads to the call.
                    GetTrainerStartTeachRunnable orderByLabelIdRunnable = new GetTrainerStartTeachRunnable(clickedBean.getApplyOrderId());
                    orderByLabelIdRunnable.setTrainerStartTeachListener(new GetTrainerStartTeachRunnable.OnListener() {
                        @Override
                        public void success(String error,String noticeTitle) {

                            RxPermissions rxPermissions = new RxPermissions(OverrunListActivity.this);
                            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                                    .subscribe(granted -> {
                                        L.i("eeeee", "request permission result:" + granted);
                                        // Each new click gets a fresh single retry.
                                        callRetried = false;
                                        jointMeeting(clickedBean.getMeetingRoomNumber(),clickedBean,noticeTitle);
                                    });
                        }

                        @Override
                        public void fail(String message) {
                            Toast.makeText(OverrunListActivity.this,message,Toast.LENGTH_LONG).show();
                        }
                    });
                    orderByLabelIdRunnable.GetRes();
                }catch (Exception e){
                    Toast.makeText(OverrunListActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void setCancelOnClick(int i) {

            }
        });
        recyclerView.setAdapter(adapterT);

    }

    private void jointMeeting(String mCallNumber, OrderBean mTargetBean,String noticeTitle) {
        // The order and notice title ride along to the call screen only when the call succeeds.
        Logs.logE("mCallNumber",mCallNumber);
        // If the call fails for any reason other than a wrong password or code "2", initXY logs in
        // with the stored user and dials again, once; a second failure ends the attempt.
        NemoSDK.getInstance().makeCall(mCallNumber, "", new MakeCallResponse() {
            @Override
            public void onCallSuccess() {
                Intent intent = new Intent(OverrunListActivity.this, XyCallActivity.class);

                intent.putExtra("number",mCallNumber);
                intent.putExtra("OrderBean",mTargetBean);
                intent.putExtra("noticeTitle",noticeTitle);
                startActivity(intent);
            }

            @Override
            public void onCallFail(String s, String s1) {
                // Moves to the main thread before reading and setting callRetried.
                Observable
                        .just(0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(m->{
                            // No message is shown for a failed call; when no retry applies the
                            // attempt just ends.
                            if(!NemoSDKErrorCode.WRONG_PASSWORD.getCode().equals(s) && !s.equals("2") && !callRetried){
                                callRetried = true;
                                initXY(userName,chatToken,mCallNumber,mTargetBean,noticeTitle);
                            }
                        });
            }
        });
        // Runs right after the call is started, without waiting for either callback.
        NemoSDK.getInstance().getRecordingUri(mCallNumber);
    }
    private void getMes() {
        // Binds the shared websocket manager to this screen so pushed order changes trigger a
        // reload.
        MyWsManager myWsManager = MyWsManager.getInstance();
        myWsManager.init(OverrunListActivity.this);
        myWsManager.setListener(new WsMangerListener() {
            @Override
            public void RecieveMessage(String message) {
                Logs.logE("RecieveMessage",message);
                try{
                    JSONObject object = new JSONObject(message);
                    String messageType = object.getString("messageType");
                    // A message without applyOrderId throws JSONException here, before the type
                    // check, so it causes no reload.
                    object.getString("applyOrderId");
                    // Types "5" and "6" reload from page 1; every other type is ignored.
                    if(messageType.equals("5")||messageType.equals("6")){
                        page = 1;
                        recyclerView.setLoadingMoreEnabled(true);
                        getData();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    //初始化进入xy会议
    private void initXY(String userName, String chatToken, final String targetNumber, OrderBean targetBean, String noticeTitle) {
        // Logs in with the stored userName and chatToken in the positions where OrderListActivity
        // passes its display name and external id.
        NemoSDK.getInstance().loginExternalAccount(userName, chatToken, new ConnectNemoCallback() {
            @Override
            public void onFailed(String s) {
                // A failed login is only logged, so the retry ends there with nothing shown to the
                // user.
                runOnUiThread(()->{
                    Logs.logE("onFailed","onFailed"+s);
                });

            }

            @Override
            public void onSuccess(LoginResponseData loginResponseData, boolean b) {
                // The permission request and the renewed call are started from the main thread.
                runOnUiThread(()->{
                    Logs.logE("onSuccess","onSuccess"+loginResponseData.getDeviceDisplayName());
                    RxPermissions rxPermissions = new RxPermissions(OverrunListActivity.this);
                    // Once login succeeds, the call is retried through jointMeeting; a second
                    // failure there does not lead back here.
                    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                        jointMeeting(targetNumber,targetBean,noticeTitle);
                    });
                });
            }

            @Override
            public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {

            }
        });


    }
}
