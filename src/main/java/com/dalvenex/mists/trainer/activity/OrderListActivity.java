/*
 * Logs in to NemoSDK with a fixed display name and external id, lists orders pushed over a
 * websocket, and starts video calls from that list. onCreate prepares the views, asks for
 * permissions, sends the login, starts the call presenter and registers the websocket listener.
 * tv_deviceId is bound in checkPermission, so that call must come before its click listener is set
 * and before the login result writes to it. A successful login dials a fixed number through
 * callNum. Each websocket message rebuilds the list, and a tapped row dials that row's
 * meetingRoomNumber; every successful call opens XyCallActivity with the dialed number.
 */
package com.dalvenex.mists.trainer.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.log.L;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.sdk.otf.ConnectNemoCallback;
import com.valvirex.sdk.otf.LoginResponseData;
import com.valvirex.sdk.otf.MakeCallResponse;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.SimpleNemoSDkListener;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.OrderItemRecyclerAdapter;
import com.dalvenex.mists.trainer.listener.MyWsManager;
import com.dalvenex.mists.trainer.listener.WsMangerListener;
import com.dalvenex.mists.trainer.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalrovik.uisdk.XyCallActivity;
import com.jalrovik.uisdk.XyCallContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends AppCompatActivity {

    private final static String TAG = "MainActivity";
    /**
     * Same SDK singleton that callNum and the row clicks reach through NemoSDK.getInstance().
     */
    private NemoSDK nemoSDK = NemoSDK.getInstance();
    /**
     * Both values go unchanged to loginExternalAccount; the display name is also logged after a
     * successful login.
     */
    private String displayName = "测试学员";
    private String externalId = "123456789";
    private TextView tv_deviceId;
    private OrderItemRecyclerAdapter orderItemRecyclerAdapter;
    private ImageButton btn_back;
    /**
     * Created over a SimpleNemoSDkListener and started in onCreate right after the login request
     * is sent, without waiting for its result.
     */
    private XyCallContract.Presenter callPresenter;
    private  XRecyclerView recyclerView;
    private  MyWsManager myWsManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A light status bar draws dark icons, which keeps them visible on the white bar set on
        // the next line.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE);
        setContentView(R.layout.activity_orderlist);
        initView();
        initData();
        // The request is asynchronous; onCreate goes on to log in and connect without waiting for
        // the user's answer.
        checkPermission();
        initView();
        loginExternalAccount();
        callPresenter = XyCallContract.presenter(new SimpleNemoSDkListener());
        callPresenter.start();
        initWS();
        // Tapping the text that shows the account's call number asks the shared websocket manager
        // to connect again.
        tv_deviceId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWsManager.getInstance().startconnect();
            }
        });
    }

    /**
     * Dials a fixed number with an empty second argument; it is only called from the login success
     * callback, so it runs once per successful login.
     */
    void callNum(){
        NemoSDK.getInstance().makeCall("9001234567", "", new MakeCallResponse() {
            @Override
            public void onCallSuccess() {
                L.e(TAG,"success go XyCallActivity");
                // Only the dialed number is passed on, under the "number" extra.
                Intent intent = new Intent(OrderListActivity.this, XyCallActivity.class);
                intent.putExtra("number","9001234567");
                startActivity(intent);
            }

            @Override
            public void onCallFail(String s, String s1) {
                // The SDK's error code and message are shown as they arrive.
                Toast.makeText(OrderListActivity.this,"Error Code: " + s + ", msg: " + s1, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds the shared MyWsManager to this activity and installs the listener that turns each
     * incoming message into the order list.
     */
    private void initWS() {
        MyWsManager.getInstance().init(OrderListActivity.this);
        MyWsManager.getInstance().setListener(new WsMangerListener() {
            @Override
            public void RecieveMessage(String message) {
                // The raw payload is shown and logged before parsing, so a message that fails to
                // parse is still visible.
                Toast.makeText(OrderListActivity.this,message,Toast.LENGTH_LONG).show();
                Logs.logE("RecieveMessageTTTTTTTTTTTTTTTTTT",message);
                try{
                    // Expected payload:
                    // {"list":[{"title":...,"meetingRoomNumber":...,"orderId":...}, ...]};
                    // getString throws if any row lacks one of the three keys, and the catch below
                    // then leaves the earlier list on screen.
                    List<HashMap<String, String>> list =  new ArrayList<HashMap<String, String>>();
                    JSONObject jsonObject  = new JSONObject(message);
                    JSONArray array = jsonObject.getJSONArray("list");
                    for(int i = 0 ; i < array.length();i++){
                        JSONObject jsonObject1 = array.getJSONObject(i);
                        HashMap<String ,String> hashMap = new HashMap<>();
                        hashMap.put("title",jsonObject1.getString("title"));
                        hashMap.put("meetingRoomNumber",jsonObject1.getString("meetingRoomNumber"));
                        hashMap.put("orderId",jsonObject1.getString("orderId"));
                        list.add(hashMap);
                    }
                    // A new adapter replaces the old one on every message, so the screen shows
                    // only the latest message's rows rather than an accumulation; the click
                    // handler captures this message's list, so a position always indexes the rows
                    // it was built from.
                    orderItemRecyclerAdapter = new OrderItemRecyclerAdapter(OrderListActivity.this, list);
                    recyclerView.setAdapter(orderItemRecyclerAdapter);
                    orderItemRecyclerAdapter.setReOnClickLListener(new OrderItemRecyclerAdapter.ReItemOnclick() {
                        @Override
                        public void setOnClick(int position) {
                            // The number is read from the tapped row when the tap happens; on
                            // success the same number is handed to XyCallActivity.
                            NemoSDK.getInstance().makeCall(list.get(position).get("meetingRoomNumber").toString(), "", new MakeCallResponse() {
                                @Override
                                public void onCallSuccess() {
                                    L.e(TAG,"success go XyCallActivity");
                                    Intent intent = new Intent(OrderListActivity.this, XyCallActivity.class);
                                    intent.putExtra("number",list.get(position).get("meetingRoomNumber").toString());
                                    startActivity(intent);
                                }

                                @Override
                                public void onCallFail(String s, String s1) {
                                    Toast.makeText(OrderListActivity.this,"Error Code: " + s + ", msg: " + s1, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void checkPermission() {
        tv_deviceId = findViewById(R.id.tv_deviceId);
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.SYSTEM_ALERT_WINDOW)
                .subscribe(granted -> {
                    // The result is only logged; a refusal stops neither the login nor any call.
                    L.i(TAG, "request permission result:" + granted);
                });
    }
    /**
     * Gives the list a vertical LinearLayoutManager and turns off both pull refresh and load more,
     * since rows only come from websocket messages.
     */
    private  void initData(){
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(OrderListActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        //禁止下拉刷新
        recyclerView.setPullRefreshEnabled(false);
        //禁止上拉加载更多
        recyclerView.setLoadingMoreEnabled(false);
    }

    /**
     * Toasts and view updates from the callbacks go through runOnUiThread, so they run on the main
     * thread whichever thread the SDK calls back on.
     */
    private void loginExternalAccount(){

        try {
            nemoSDK.loginExternalAccount(displayName, externalId,  new ConnectNemoCallback() {
                @Override
                public void onFailed(String errorCode) {
                    L.e(TAG, "匿名登录失败，错误码：" + errorCode);
                    try {
                        runOnUiThread(() -> {
                            Toast.makeText(OrderListActivity.this,"登录失败，错误码：" + errorCode, Toast.LENGTH_SHORT).show();
                        });
                    }catch (Exception e){
                        L.e(TAG,e.getMessage());
                    }
                }

                @Override
                public void onSuccess(LoginResponseData loginResponseData, boolean isRequestNetworkTopology) {
                    L.e(TAG, "匿名登录成功，号码为：" + loginResponseData);

                    try {
                        String text = "匿名登录成功";
                        // When a network probe is requested the toast text gets an extra suffix,
                        // and onNetworkTopologyDetectionFinished later shows its own toast.
                        if (isRequestNetworkTopology) {

                            text += ", 需要探测网络";
                        }

                        String finalText1 = text;
                        runOnUiThread(() -> {
                            Toast.makeText(OrderListActivity.this,finalText1, Toast.LENGTH_SHORT).show();
                        });
                        // callNum is invoked directly from the callback, not through
                        // runOnUiThread; an exception it throws is caught and logged below.
                        callNum();
                    }catch (Exception e){
                        L.e(TAG,e.getMessage());
                    }
                    // Placed outside the try, so the call number is shown even if the toast or
                    // callNum threw.
                    runOnUiThread(() -> {
                        tv_deviceId.setText(loginResponseData.getCallNumber());
                    });

                    L.e(TAG,"displayNameCallActivity11="+displayName);
                    L.e(TAG,"MY_NUMBER"+loginResponseData.getCallNumber());
                    L.e(TAG,"userId"+loginResponseData.getUserId());

                }

                @Override
                public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {
                    L.e(TAG, "net detect onNetworkTopologyDetectionFinished 1");
                    try {
                        runOnUiThread(() -> {
                            Toast.makeText(OrderListActivity.this,"探测完成", Toast.LENGTH_SHORT).show();
                        });
                    }catch (Exception e){
                        L.e(TAG,e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the back button to finish the activity and applies to the list the same setup as
     * initData.
     */
    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(OrderListActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        //禁止下拉刷新
        recyclerView.setPullRefreshEnabled(false);
        //禁止上拉加载更多
        recyclerView.setLoadingMoreEnabled(false);
    }
}
