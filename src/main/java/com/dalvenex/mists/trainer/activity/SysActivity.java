/*
 * Opens the QR scanner as soon as it is created and, when a scan returns, reads the "type" and
 * "frigId" query parameters from the scanned text. For type "2" it shows a progress dialog and
 * asks the server to prepare that fridge, passing the saved login token and the "type" extra this
 * screen was started with. On success it attaches a websocket listener. When a message with
 * websocketType 2 arrives, the "type" extra picks which loading or inventory screen opens next,
 * and this screen finishes. A cancelled scan or a failed request also finishes it.
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.bean.FrigBean;
import com.dalvenex.mists.trainer.listener.MyWsManager;
import com.dalvenex.mists.trainer.listener.WsMangerListener;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetFrigAskOpenRunnable;
import com.google.zxing.client.android.CaptureActivity2;
import com.jalrovik.uisdk.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SysActivity extends BaseActivity {
    //Intent请求码
    private static final int SCAN_REQUEST_CODE = 100;

    private Intent intents;
    /**
     * Launch "type" extra, -1 when absent. The values 0 to 3 later select the next screen, and the
     * value is also sent as the third argument of the open request.
     */
    private int shanghuotype;
    private SharedPreferences tSharedPreferences;
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.sys_login);
        intents=new Intent();
        intents = this.getIntent();
        shanghuotype=intents.getIntExtra("type",-1);
        init();
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        Intent intent = new Intent(SysActivity.this, CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        // The scan starts right away, and its result comes back through onActivityResult under
        // SCAN_REQUEST_CODE.
        startActivityForResult(intent, SCAN_REQUEST_CODE);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logs.logE("requestCode", "" + requestCode);
        Logs.logE("resultCode", "" + resultCode);
        //扫码返回的二维码信息回调
        if (resultCode == RESULT_OK && requestCode == SCAN_REQUEST_CODE) {
            String isbn = data.getStringExtra("CaptureIsbn");
            Logs.logE("isbn", "" + isbn);
            if (!TextUtils.isEmpty(isbn)) {
                // The scanned text is parsed as a URI. For example, text ending in
                // "?type=2&frigId=7" yields type "2" and frigId "7". A missing parameter comes
                // back as null.
                Uri uri= Uri.parse(isbn);
                String type=uri.getQueryParameter("type");
                String frigId=uri.getQueryParameter("frigId");
                Logs.logE("uri",isbn);
                if(type!=null&&!"".equals(type)){
                    // Only type "2" starts the request. Any other value leaves this screen open
                    // with no dialog.
                    if(type.equals("2")){
                        showDialog();
//                        上货查询咱是否启动上货前准备
                        GetFrigAskOpenRunnable getFrigAskOpenRunnable=new GetFrigAskOpenRunnable(token,frigId,""+shanghuotype);
                        getFrigAskOpenRunnable.setFrigAskOpenListener(new GetFrigAskOpenRunnable.OnListener() {
                            @Override
                            public void success(FrigBean data) {
                                Toast.makeText(SysActivity.this,"开门中",Toast.LENGTH_LONG).show();
                                // The dialog stays up here. It is closed only when a websocket
                                // message with websocketType 2 arrives or a message cannot be
                                // parsed.
                                getAskOpenListener();
                            }

                            @Override
                            public void fail(String message) {
                                closeDialog();
                                Toast.makeText(SysActivity.this,message,Toast.LENGTH_LONG).show();
                                finish();
                            }
                        });
                        getFrigAskOpenRunnable.GetRes();
                    }
                }
            }
        }
        // A resultCode of 0 is RESULT_CANCELED, so backing out of the scanner also closes this
        // screen.
        if(resultCode==0){
            finish();
        }
    }

    /**
     * Initialises the shared MyWsManager with this activity and installs a new listener on it.
     * Each message is parsed as JSON, and only websocketType 2 leads to navigation; other types
     * are ignored and the dialog stays.
     */
    private void getAskOpenListener() {
        Logs.logE("opppp","opppp");
        MyWsManager.getInstance().init(SysActivity.this);
        MyWsManager.getInstance().setListener(new WsMangerListener() {
            @Override
            public void RecieveMessage(String message) {
                Logs.logE("RecieveMessage",message);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(message);
                    // A missing key makes getInt or getString throw JSONException, which the catch
                    // below handles by closing the dialog.
                    int websocketType = jsonObject.getInt("websocketType");
                    if (websocketType == 2) {
                        closeDialog();
                        String title=jsonObject.getString("frigTitle");
                        String frigId=jsonObject.getString("frigId");
                        int frigType = jsonObject.getInt("frigType");
                        // shanghuotype 1 opens the inventory screen with type 0 for frigType 0 or
                        // 1. Any other frigType opens nothing and leaves this screen in place.
                        if(shanghuotype==1) {
                            Intent intent = new Intent();
                            if (frigType == 0) {
                                intent.setClass(SysActivity.this, InventoryModuleActivity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("title",title);
                                intent.putExtra("frigId",frigId);
                                intent.putExtra("frigType",frigType);
                                startActivity(intent);
                                finish();
                            }
                            if (frigType==1) {
                                intent.setClass(SysActivity.this, InventoryModuleActivity.class);
                                intent.putExtra("type",0);
                                intent.putExtra("frigId",frigId);
                                intent.putExtra("title",title);
                                intent.putExtra("frigType",frigType);
                                startActivity(intent);
                                finish();
                            }
                        }
                        // shanghuotype 0 opens the normal loading screen for frigType 0, and the
                        // cold loading screen with type 1 for frigType 1.
                        if(shanghuotype==0) {//进行上货
                            Intent intent = new Intent();
                            if (frigType == 0) {
                                intent.setClass(SysActivity.this, LoadingModuleActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("frigId",frigId);
                                intent.putExtra("frigType",frigType);
                                startActivity(intent);
                                finish();
                            }
                            if (frigType==1) {//冷冻无展示货柜
                                intent.setClass(SysActivity.this, LoadingColdModuleActivity.class);
                                intent.putExtra("frigId",frigId);
                                intent.putExtra("title",title);
                                intent.putExtra("type",1);
                                intent.putExtra("frigType",frigType);
                                startActivity(intent);
                                finish();
                            }
                        }
                        // shanghuotype 2 opens the cold loading screen with type 2, whatever the
                        // frigType.
                        if(shanghuotype==2) {//冷冻有展示货柜
                            Intent intent = new Intent();
                             intent.setClass(SysActivity.this, LoadingColdModuleActivity.class);
                             intent.putExtra("type",2);
                             intent.putExtra("frigId",frigId);
                             intent.putExtra("title",title);
                             intent.putExtra("frigType",frigType);
                             startActivity(intent);
                            finish();
                        }
                        // shanghuotype 3 opens the inventory screen with type 3, whatever the
                        // frigType.
                        if(shanghuotype==3) {
                            Intent intent = new Intent();
                             intent.setClass(SysActivity.this, InventoryModuleActivity.class);
                             intent.putExtra("type",3);
                             intent.putExtra("frigId",frigId);
                             intent.putExtra("title",title);
                             intent.putExtra("frigType",frigType);
                             startActivity(intent);
                            finish();
                        }

                    }
                } catch (JSONException e) {
                    // A malformed message drops the dialog but keeps this screen open and the
                    // listener attached.
                    e.printStackTrace();
                    closeDialog();
                }
            }
        });
    }

    private void init(){
    }



}
