/*
 * Lets the user give an over-limit reason for an order. The token comes from the loginUser
 * preferences and orderId from the launching intent. The reason is picked from a pop-up list
 * loaded by GetOverrunReasonListRunnable, and a remark is typed freely. Submitting with a chosen
 * reason posts token, orderId, reasonId and the Base64 remark through SaveOverrunReasonRunnable
 * behind a loading dialog. Success closes the screen, while failure keeps it open and shows the
 * message. The back button and txt_s both close the screen without saving.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.runnable.GetOverrunReasonListRunnable;
import com.easefun.polyvsdk.runnable.SaveOverrunReasonRunnable;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.easefun.polyvsdk.view.PopSelectAListView;

import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

public class AddToOverrunActivity extends Activity{

    private ImageButton btn_back;
    private TextView  txt_legth,txt_ok,txt_s,txt_peixunzhongxin;
    private EditText edit_content;
    private Intent intentData;
    private SharedPreferences loginPreferences;
    /**
     * reasonId stays empty until a list row is picked, and submit is blocked while it is empty.
     * Picking again overwrites it.
     */
    private String reasonId ="";
    private String orderId ="";
    private String token ="";
    private LinearLayout rel1;
    /**
     * Each submit creates a new loading dialog here, and closeDialog dismisses the one stored
     * last.
     */
    private Dialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        // Dark status bar icons on a bar whose colour 0 is fully transparent ARGB.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(0);
        setContentView(R.layout.activity_overrun_commit);
        initView();
    }

    private void initView() {
        loginPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = loginPreferences.getString("token", "");
        // The empty Intent is replaced at once by the launching one.
        intentData=new Intent();
        intentData=getIntent();
        orderId=intentData.getStringExtra("orderId");
        // Logs orderId as received. It is null when the caller passed no orderId extra.
        Logs.logE("orderId",orderId);
        btn_back=(ImageButton)this.findViewById(R.id.btn_back);
        txt_legth=(TextView)this.findViewById(R.id.txt_legth);
        txt_ok=(TextView)this.findViewById(R.id.txt_ok);
        txt_s=(TextView)this.findViewById(R.id.txt_s);
        txt_peixunzhongxin=(TextView)this.findViewById(R.id.txt_peixunzhongxin);
        edit_content=(EditText)this.findViewById(R.id.edit_content);
        rel1=(LinearLayout) this.findViewById(R.id.rel1);


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap fetches the list anew. A pick stores the row's ID in reasonId and
                // shows its TITLE.
                GetOverrunReasonListRunnable getr=new GetOverrunReasonListRunnable();
                getr.setListener(new GetOverrunReasonListRunnable.OnListener() {
                    @Override
                    public void success(final List<HashMap<String, String>> list) {
                        PopSelectAListView pop=new PopSelectAListView(AddToOverrunActivity.this,AddToOverrunActivity.this,list,"请选择超限原因");
                        pop.showMenuWindow(new PopSelectAListView.PopwindowInterface() {
                            @Override
                            public void conchoose(int position,String value) {
                                reasonId=list.get(position).get("ID");
                                txt_peixunzhongxin.setText(list.get(position).get("TITLE"));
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
                // Only a non-empty reasonId is required, and the remark may be empty. There is no
                // fast-click check here, so each tap with a reason set starts another save and
                // another dialog.
                if(!"".equals(reasonId)){
                    showDialog();
                    SaveOverrunReasonRunnable save=new SaveOverrunReasonRunnable(saveOrderForm());
                    save.setListener(new SaveOverrunReasonRunnable.OnListener() {
                        @Override
                        public void success(String oR) {
                            closeDialog();
                            Toast.makeText(AddToOverrunActivity.this,oR,Toast.LENGTH_LONG).show();
                            // Only success closes the screen. On failure the entries stay, so the
                            // user can submit again.
                            finish();
                        }
                        @Override
                        public void fail(String oR) {
                            closeDialog();
                            Toast.makeText(AddToOverrunActivity.this,oR,Toast.LENGTH_LONG).show();
                        }
                    });
                    save.SaveOrder();
                }else{
                    Toast.makeText(AddToOverrunActivity.this,"请选择超限原因",Toast.LENGTH_LONG).show();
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
                // Displays the typed length out of 300. For example, 12 characters show "12/300".
                txt_legth.setText(edit_content.getText().toString().length()+"/300");
            }
        });
        txt_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // txt_s leaves the screen exactly like the back button and sends nothing.
               finish();
            }
        });
    }

    /**
     * Form fields are sent in this order. A reasonId of "" cannot reach here because submit checks
     * it first.
     */
    private FormBody saveOrderForm(){
       return new FormBody.Builder().add("token",token)
               .add("orderId",orderId)
               .add("reasonId",reasonId)
                .add("remark",getBase64(edit_content.getText().toString()))
                .build();
    }
    /**
     * Base64.DEFAULT puts line breaks in long remarks, and there is a trailing
     * newline that is not trimmed here.
     */
    private String getBase64(String str) {
        // getBytes() uses the platform default charset, UTF-8 on Android, so each Chinese
        // character becomes three bytes before encoding.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    public void showDialog(){
        mDialog = LoadingDialogUtils.createLoadingDialog(AddToOverrunActivity.this, "请稍等...");
    }
    public void closeDialog(){
        LoadingDialogUtils.closeDialog(mDialog);
    }
}
