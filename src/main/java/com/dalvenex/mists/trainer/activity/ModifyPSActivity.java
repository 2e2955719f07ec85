/*
 * Verifies a phone by SMS code before a new password is set. The screen requests type "2" codes
 * through SmsCodeSender and checks phone and code with GetVerficationRunnable. On code "2000" it
 * starts SetNewPassWordActivity with the verified phone and finishes; any other reply toasts the
 * server's msg. The isForget extra sets the title and, when a phone is given, whether the field
 * can be edited.
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.runnable.GetVerficationRunnable;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码 / 忘记密码: proves the phone with an SMS code, then hands over to SetNewPassWordActivity,
 * which sets the new password for that phone. Extra "phoneNum" fills the phone; from the settings
 * screen it is the logged-in phone and cannot be changed.
 */
public class ModifyPSActivity extends BaseActivity {
    /**
     * sendSms type of a password code, the same type SetNewPassWordActivity sends to setPassWord.
     */
    private static final String SMS_TYPE_PASSWORD = "2";

    private ImageButton btn_back;
    private TextView txt_title, txt_getcode;
    private EditText edit_phone, edit_code;
    private Button btn_next;
    private SmsCodeSender smsCodeSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_modify_ps);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        String phoneNum = intent.getStringExtra("phoneNum");
        // A missing extra means false, so a caller that passes only a phone gets the 修改密码 title
        // and a locked phone field.
        boolean isForget = intent.getBooleanExtra("isForget", false);
        btn_back = findViewById(R.id.btn_back);
        txt_title = findViewById(R.id.txt_title);
        txt_getcode = findViewById(R.id.txt_getcode);
        smsCodeSender = new SmsCodeSender(this, txt_getcode);
        edit_phone = findViewById(R.id.edit_phone);
        edit_code = findViewById(R.id.edit_code);
        btn_next = findViewById(R.id.btn_next);
        txt_title.setText(isForget ? "忘记密码" : "修改密码");
        // A null or empty phone leaves the field empty and editable in either mode.
        if (phoneNum != null && !"".equals(phoneNum)) {
            edit_phone.setText(phoneNum);
            // A logged-in user changes the password of his own phone only.
            if (!isForget) {
                edit_phone.setEnabled(false);
            }
        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(ModifyPSActivity.this, btn_next);
                checkCode();
            }
        });
    }

    private String getPhone() {
        return edit_phone.getText().toString().trim();
    }

    private void sendSms() {
        // Same rule as login: exactly 11 characters after trimming, and the code request goes out
        // only then.
        if (getPhone().length() != 11) {
            show_Toast("请输入正确的手机号");
            return;
        }
        smsCodeSender.send(getPhone(), SMS_TYPE_PASSWORD);
    }

    private void checkCode() {
        // Captured once, so the next screen receives the phone that was checked, not whatever the
        // field holds when the reply arrives.
        final String phone = getPhone();
        String code = edit_code.getText().toString().trim();
        // The phone is checked before the code, so with both wrong only the phone toast appears.
        if (phone.length() != 11) {
            show_Toast("请输入正确的手机号");
            return;
        }
        if ("".equals(code)) {
            show_Toast("请输入验证码");
            return;
        }
        showDialog();
        GetVerficationRunnable runnable = new GetVerficationRunnable(new FormBody.Builder()
                .add("userphone", phone)
                .add("code", code)
                .build());
        runnable.setGetVerficationListener(new GetVerficationRunnable.OnListener() {
            @Override
            public void success(String response) {
                // Closed before parsing, so every reply ends the wait, including one that is not
                // valid JSON.
                closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("2000".equals(jsonObject.getString("code"))) {
                        Intent intent = new Intent();
                        intent.putExtra("phoneNum", phone);
                        intent.setClass(ModifyPSActivity.this, SetNewPassWordActivity.class);
                        startActivity(intent);
                        // This screen finishes, so Back from the new-password screen skips the
                        // code step.
                        finish();
                    } else {
                        show_Toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without code or msg, or one that is not JSON, lands here.
                    show_Toast("服务器连接失败");
                }
            }
        });
        runnable.GetVerfication();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its timer no longer touches the button after destroy.
        smsCodeSender.cancel();
        super.onDestroy();
    }
}
