/*
 * Lets the user file an abnormal report against an order. The login token comes from the loginUser
 * preferences, and orderId and evaluationId come from the launching intent. The user picks a
 * two-level reason from pop-up lists, makes a yes/no choice with txt_s or txt_f, and may type a
 * remark. rel1 fills abnormalId and clears abnormalId2, and rel2 requests its list with
 * abnormalId, so the second picker depends on the first choice. On submit the fields are checked
 * and posted through SaveAbnormalRunnable behind a loading dialog. On success the screen closes,
 * and when isS is "1" it also finishes EPlayerActivity and ReportPlayerActivity if they are open
 * and sends a broadcast.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.runnable.GetAbnormalRunnable;
import com.easefun.polyvsdk.runnable.SaveAbnormalRunnable;
import com.jalrovik.uisdk.utils.ClickUtils;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.easefun.polyvsdk.view.PopSelectAListView;

import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

public class AddToAbnormalActivity extends Activity{

    private ImageButton btn_back;
    private TextView  txt_legth,txt_ok,txt_s,txt_f,txt_1,txt_2;
    private EditText edit_content;
    private Intent intentData;
    private SharedPreferences loginPreferences;
    /**
     * orderId and evaluationId start empty but are overwritten from the intent in initView, where
     * getStringExtra gives null for an extra the caller did not pass.
     */
    private String orderId ="";
    private String evaluationId ="";
    /**
     * isS stays empty until txt_s or txt_f is tapped and then holds "1" or "0". Submit refuses
     * while it is empty, and it is sent as abnormalType.
     */
    private String isS ="";
    private String token ="";
    /**
     * abnormalId and abnormalId2 hold the ID values of the chosen list rows. Both must be
     * non-empty before submit, and picking a new first-level row clears abnormalId2.
     */
    private String abnormalId ="";
    private String abnormalId2 ="";
    private LinearLayout rel1,rel2;
    /**
     * Each showDialog call creates a new dialog and overwrites this reference, so closeDialog
     * dismisses only the latest one.
     */
    private Dialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        // The light-status-bar flag gives dark status bar icons, and a colour of 0 is fully
        // transparent ARGB.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(0);
        setContentView(R.layout.activity_abnormal_commit);
        initView();
    }

    private void initView() {
        loginPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = loginPreferences.getString("token", "");
        // The empty Intent is replaced at once by the launching intent, which supplies both ids.
        intentData=new Intent();
        intentData=getIntent();
        orderId=intentData.getStringExtra("orderId");
        evaluationId=intentData.getStringExtra("evaluationId");
        btn_back=(ImageButton)this.findViewById(R.id.btn_back);
        txt_legth=(TextView)this.findViewById(R.id.txt_legth);
        txt_ok=(TextView)this.findViewById(R.id.txt_ok);
        txt_s=(TextView)this.findViewById(R.id.txt_s);
        txt_f=(TextView)this.findViewById(R.id.txt_f);
        txt_1=(TextView)this.findViewById(R.id.txt_1);
        txt_2=(TextView)this.findViewById(R.id.txt_2);
        edit_content=(EditText)this.findViewById(R.id.edit_content);
        rel1=(LinearLayout) this.findViewById(R.id.rel1);
        rel2=(LinearLayout) this.findViewById(R.id.rel2);


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first-level list is requested with an empty argument, while rel2 passes
                // abnormalId instead.
                GetAbnormalRunnable getr=new GetAbnormalRunnable("");
                getr.setListener(new GetAbnormalRunnable.OnListener() {
                    @Override
                    public void success(final List<HashMap<String, String>> list) {
                        // The picker opens only when a list arrived. Picking a row stores its ID,
                        // shows its TITLE, and resets the second level and its label, so a
                        // second-level choice made under an earlier first level is never
                        // submitted.
                        if(list!=null){
                            PopSelectAListView pop=new PopSelectAListView(AddToAbnormalActivity.this,AddToAbnormalActivity.this,list,"请选择异常原因");
                            pop.showMenuWindow(new PopSelectAListView.PopwindowInterface() {
                                @Override
                                public void conchoose(int position,String value) {
                                    abnormalId=list.get(position).get("ID");
                                    txt_1.setText(list.get(position).get("TITLE"));
                                    abnormalId2="";
                                    txt_2.setText("请选择");
                                }
                            });
                        }

                    }


                });
                getr.GetRes();
            }
        });
        rel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the current abnormalId, which is still empty if rel1 has not
                // been used yet. The picked row's ID becomes abnormalId2.
                GetAbnormalRunnable getr=new GetAbnormalRunnable(abnormalId);
                getr.setListener(new GetAbnormalRunnable.OnListener() {
                    @Override
                    public void success(final List<HashMap<String, String>> list) {
                        PopSelectAListView pop=new PopSelectAListView(AddToAbnormalActivity.this,AddToAbnormalActivity.this,list,"请选择异常原因");
                        pop.showMenuWindow(new PopSelectAListView.PopwindowInterface() {
                            @Override
                            public void conchoose(int position,String value) {
                                abnormalId2=list.get(position).get("ID");
                                txt_2.setText(list.get(position).get("TITLE"));
                            }
                        });

                    }


                });
                getr.GetRes();
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit body runs only when ClickUtils.isFastClick() returns true; otherwise
                // the tap does nothing.
                if(ClickUtils.isFastClick()){
                    // The checks run in order: the yes/no choice first, then both reason levels.
                    // The remark is optional and may be empty.
                    if("".equals(isS)){
                        Toast.makeText(AddToAbnormalActivity.this,"请选择是否影响评价",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if("".equals(abnormalId)||"".equals(abnormalId2)){
                        Toast.makeText(AddToAbnormalActivity.this,"请填写必填项",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The dialog is shown before the request and closed in both the success and
                    // the fail callback.
                    showDialog();
                    SaveAbnormalRunnable save=new SaveAbnormalRunnable(saveOrderForm());
                    save.setListener(new SaveAbnormalRunnable.OnListener() {
                        @Override
                        public void success(String oR) {
                            closeDialog();
                            Toast.makeText(AddToAbnormalActivity.this,oR,Toast.LENGTH_LONG).show();
                            // finish() only schedules the close, so the code after it still runs.
                            // With isS "1", each player screen is finished through its static
                            // Activityinstance when that is set, then a broadcast with action "8"
                            // is sent.
                            finish();
                            if(isS.equals("1")){
                                if (EPlayerActivity.Activityinstance!=null){
                                    EPlayerActivity.Activityinstance.finish();
                                }
                                if (ReportPlayerActivity.Activityinstance!=null){
                                    ReportPlayerActivity.Activityinstance.finish();
                                }
                                Intent intent=new Intent();
                                intent.setAction("8");
                                sendBroadcast(intent);
                            }
                        }
                        @Override
                        public void fail(String oR) {
                            closeDialog();
                            Toast.makeText(AddToAbnormalActivity.this,oR,Toast.LENGTH_LONG).show();
                        }
                    });
                    save.SaveOrder();
                }

            }
        });
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count against 300. For example, typing "hello" gives
                // "5/300". This code only displays the count and enforces no limit.
                txt_legth.setText(edit_content.getText().toString().length()+"/300");
            }
        });
        // txt_f and txt_s work as a two-way choice. The tapped one gets the yichangshi icon, the
        // other gets yichangfou with 4 px padding, and isS becomes "0" here or "1" in the txt_s
        // handler.
        txt_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable2=getResources().getDrawable(R.drawable.yichangshi_icon);
                txt_f.setCompoundDrawablesWithIntrinsicBounds(drawable2,null,null,null);
                txt_f.setCompoundDrawablePadding(4);

                Drawable drawable3=getResources().getDrawable(R.drawable.yichangfou_icon);
                txt_s.setCompoundDrawablesWithIntrinsicBounds(drawable3,null,null,null);
                txt_s.setCompoundDrawablePadding(4);
                isS="0";
            }
        });
        txt_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable2=getResources().getDrawable(R.drawable.yichangshi_icon);
                txt_s.setCompoundDrawablesWithIntrinsicBounds(drawable2,null,null,null);
                txt_s.setCompoundDrawablePadding(4);

                Drawable drawable3=getResources().getDrawable(R.drawable.yichangfou_icon);
                txt_f.setCompoundDrawablesWithIntrinsicBounds(drawable3,null,null,null);
                txt_f.setCompoundDrawablePadding(4);
                isS="1";
            }
        });
    }

    /**
     * Builds the submit body. abnormalType carries isS, both reason levels are sent by ID, and the
     * remark is Base64 encoded.
     */
    private FormBody saveOrderForm(){
       return new FormBody.Builder().add("token",token)
                .add("applyOrderId",orderId)
                .add("evaluationId",evaluationId)
                .add("abnormalOneLevelId",abnormalId)
                .add("abnormalSecondLevelId",abnormalId2)
                .add("abnormalType",isS)
                .add("remark",getBase64(edit_content.getText().toString()))
                .build();
    }
    /**
     * Encodes the string's default-charset bytes (UTF-8 on Android) with Base64.DEFAULT, which
     * wraps every 76 characters and ends with a newline. trim() drops only that final newline and
     * keeps the inner breaks. For example, "abc" encodes to YWJj plus a newline and is returned as
     * YWJj.
     */
    public static String getBase64(String str) {
        String result = "";
        result = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        return result.trim();
    }


    /**
     * The dialog reference is kept in mDialog for closeDialog.
     */
    public void showDialog(){
        mDialog = LoadingDialogUtils.createLoadingDialog(AddToAbnormalActivity.this, "请稍等...");
    }
    public void closeDialog(){
        LoadingDialogUtils.closeDialog(mDialog);
    }
}
