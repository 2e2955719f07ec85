/*
 * Lets the user send a feedback log. The hint names the logged-in phone number, and the save
 * button sends that same prefix plus the typed text through the SDK's feedback-log call, then
 * shows a success toast and closes.
 */
package com.dalvenex.mists.trainer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.sdk.otf.NemoSDK;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;

/**
 * 上传日志
 */
public class SendRActivity extends BaseActivity {
    private ImageButton btn_back;
    private TextView txt_baocun;
    private EditText txt_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色和文字颜色
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_sendr);
        initView();
    }

    private void initView() {
        txt_name = (EditText) findViewById(R.id.txt_name);
        txt_name.setHint("上传手机号为："+ TrainerApplication.userPhone+"的日志信息");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_baocun = (TextView) findViewById(R.id.txt_baocun);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finish so that it does not stay open over the
                // previous screen.
                hideKeyBoard(SendRActivity.this, txt_name);
                finish();
            }
        });
        txt_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefix is rebuilt here rather than read from the hint, so an empty field
                // still sends the prefix alone.
                String num = "上传手机号为："+ TrainerApplication.userPhone+"的日志信息";
                String nrs = num+txt_name.getText().toString();
                NemoSDK.getInstance().sendFeedbackLog(nrs);
                // The toast follows the call directly; nothing here waits for or checks a result
                // from the SDK.
                Toast.makeText(SendRActivity.this,"上传成功",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
