/*
 * Logs the trainer in by one of two paths chosen by isCodeLogin. The password path posts the phone
 * and the MD5Utils.encode result of the password through GetLoginPSRunnable. The code path first
 * checks phone and SMS code with GetVerficationRunnable, then fetches the session with
 * GetLoginBYTOKENRunnable. Both paths end in saveLogin on code "2000" and otherwise toast the
 * server's msg. SmsCodeSender owns the "get code" button and its countdown, which onDestroy
 * cancels.
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.runnable.GetLoginBYTOKENRunnable;
import com.dalvenex.mists.trainer.runnable.GetLoginPSRunnable;
import com.dalvenex.mists.trainer.runnable.GetVerficationRunnable;
import com.dalvenex.mists.trainer.twebview.TWebView;
import com.dalvenex.mists.trainer.utils.MD5Utils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: phone and password, or phone and an SMS code. A successful login stores the session in
 * the "loginUser" preferences, records the agreement consent and opens the home screen.
 */
public class LoginPSActivity extends BaseActivity {
    /**
     * sendSms type of a login code; ModifyPSActivity asks for codes of type "2".
     */
    private static final String SMS_TYPE_LOGIN = "1";

    private TextView txt_title, txt_type, txt_forget, txt_getcode, txt_xieyi, txt_yinsi;
    private EditText edit_phone, edit_password, edit_code;
    private ImageButton btn_showps;
    private Button btn_login;
    private RelativeLayout rel_password, rel_code;
    /**
     * false: password login; true: SMS-code login.
     */
    private boolean isCodeLogin = false;
    /**
     * True while the password is masked; the eye button flips it together with the input type and
     * the icon.
     */
    private boolean isHidden = true;
    /**
     * Created in initView as soon as txt_getcode is found, since it drives that button; onDestroy
     * relies on it being set.
     */
    private SmsCodeSender smsCodeSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_login_ps);
        initView();
    }

    private void initView() {
        txt_title = findViewById(R.id.txt_title);
        txt_type = findViewById(R.id.txt_type);
        txt_forget = findViewById(R.id.txt_forget);
        txt_getcode = findViewById(R.id.txt_getcode);
        smsCodeSender = new SmsCodeSender(this, txt_getcode);
        txt_xieyi = findViewById(R.id.txt_xieyi);
        txt_yinsi = findViewById(R.id.txt_yinsi);
        edit_phone = findViewById(R.id.edit_phone);
        edit_password = findViewById(R.id.edit_password);
        edit_code = findViewById(R.id.edit_code);
        btn_showps = findViewById(R.id.btn_showps);
        btn_login = findViewById(R.id.btn_login);
        rel_password = findViewById(R.id.rel_password);
        rel_code = findViewById(R.id.rel_code);
        // The last phone number used is offered again.
        edit_phone.setText(getSharedPreferences("loginUser", MODE_PRIVATE).getString("phoneNum", ""));

        btn_showps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHidden) {
                    isHidden = false;
                    edit_password.setInputType(0x91);
                    btn_showps.setBackground(getResources().getDrawable(R.mipmap.icon_zhengyan));
                } else {
                    isHidden = true;
                    edit_password.setInputType(0x81);
                    btn_showps.setBackground(getResources().getDrawable(R.mipmap.icon_biyan));
                }
                // Puts the cursor back at the end of the password after the input type changes.
                edit_password.setSelection(edit_password.getText().length());
            }
        });
        txt_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One flag drives both the visible field and the texts: the title names the
                // current mode and txt_type offers the other one.
                isCodeLogin = !isCodeLogin;
                rel_code.setVisibility(isCodeLogin ? View.VISIBLE : View.GONE);
                rel_password.setVisibility(isCodeLogin ? View.GONE : View.VISIBLE);
                txt_title.setText(isCodeLogin ? "验证码登录" : "密码登录");
                txt_type.setText(isCodeLogin ? "密码登录" : "验证码登录");
            }
        });
        txt_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
        txt_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The phone typed so far, possibly empty, is passed on; with isForget true
                // ModifyPSActivity keeps the phone field editable and titles itself 忘记密码.
                intent.putExtra("phoneNum", getPhone());
                intent.putExtra("isForget", true);
                intent.setClass(LoginPSActivity.this, ModifyPSActivity.class);
                startActivity(intent);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(LoginPSActivity.this, btn_login);
                if (isCodeLogin) {
                    loginByCode();
                } else {
                    loginByPassword();
                }
            }
        });
        txt_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement in TWebView with this title and the remaining arguments
                // empty.
                TWebView.get().isShow(LoginPSActivity.this, "http://www.site.example/useragreement.html?",
                        "用户协议", "", "", "");
            }
        });
        txt_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TWebView.get().isShow(LoginPSActivity.this, "http://www.site.example/privacypolicy.html",
                        "隐私政策", "", "", "");
            }
        });
    }

    private String getPhone() {
        return edit_phone.getText().toString().trim();
    }

    private boolean checkPhone() {
        // Only the length is checked: the trimmed phone must have exactly 11 characters, so a
        // 10-character entry is rejected with a toast.
        if (getPhone().length() != 11) {
            show_Toast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private void loginByPassword() {
        if (!checkPhone()) {
            return;
        }
        // The password is not trimmed, unlike the phone and the code, so spaces at either end are
        // part of what is hashed.
        String password = edit_password.getText().toString();
        if ("".equals(password)) {
            show_Toast("请输入密码");
            return;
        }
        // The server receives the phone and only the MD5Utils.encode value of the password.
        FormBody formBody = new FormBody.Builder()
                .add("userphone", getPhone())
                .add("password", MD5Utils.encode(password))
                .build();
        showDialog();
        GetLoginPSRunnable runnable = new GetLoginPSRunnable(formBody);
        runnable.setGetMSListener(new GetLoginPSRunnable.OnListener() {
            @Override
            public void success(String result) {
                // The dialog closes before parsing, so every reply, valid or not, ends the wait.
                closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("2000".equals(code)) {
                        // getJSONObject throws when data is missing, which lands in the catch
                        // below with the connection-failure toast; a JSONException from saveLogin
                        // for a missing token ends the same way.
                        saveLogin(jsonObject.getJSONObject("data"), getPhone());
                    } else {
                        show_Toast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    show_Toast("服务器连接失败");
                }
            }
        });
        runnable.GetLoginPS();
    }

    /**
     * Checks the code with the server, then asks for the token of that phone.
     */
    private void loginByCode() {
        if (!checkPhone()) {
            return;
        }
        // Captured once so both callbacks use the phone that passed the check, even if the field
        // changes while the requests run.
        final String phone = getPhone();
        String smsCode = edit_code.getText().toString().trim();
        if ("".equals(smsCode)) {
            show_Toast("请输入验证码");
            return;
        }
        showDialog();
        GetVerficationRunnable runnable = new GetVerficationRunnable(new FormBody.Builder()
                .add("userphone", phone)
                .add("code", smsCode)
                .build());
        runnable.setGetVerficationListener(new GetVerficationRunnable.OnListener() {
            @Override
            public void success(String response) {
                // The dialog stays open across both requests: each failed exit of this first step
                // closes it, and on success it is closed only when the token reply arrives.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!"2000".equals(jsonObject.getString("code"))) {
                        closeDialog();
                        show_Toast(jsonObject.getString("msg"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeDialog();
                    show_Toast("服务器连接失败");
                    return;
                }
                // The second request carries just the verified phone; the session returned for it
                // is stored like a password login's.
                GetLoginBYTOKENRunnable tokenRunnable = new GetLoginBYTOKENRunnable(phone);
                tokenRunnable.setGetMSListener(new GetLoginBYTOKENRunnable.OnListener() {
                    @Override
                    public void success(String result) {
                        closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if ("2000".equals(jsonObject.getString("code"))) {
                                saveLogin(jsonObject.getJSONObject("data"), phone);
                            } else {
                                show_Toast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            show_Toast("服务器连接失败");
                        }
                    }
                });
                tokenRunnable.GetLoginPS();
            }
        });
        runnable.GetVerfication();
    }

    private void sendSms() {
        if (!checkPhone()) {
            return;
        }
        // The length check runs before SmsCodeSender disables the button, so a wrong phone leaves
        // the button usable.
        smsCodeSender.send(getPhone(), SMS_TYPE_LOGIN);
    }

    /**
     * Stores the session of the reply's data {token, uid, userPhone, nickName, roleId} (a missing
     * value leaves the stored one unchanged, a missing userPhone is the typed phone), records the
     * agreement consent that the application start checks, starts what it allows, and opens the
     * home screen.
     */
    private void saveLogin(JSONObject data, String typedPhone) throws JSONException {
        // token is required: getString throws when it is missing, before any preference is
        // written, and the caller's catch shows the connection-failure toast.
        String token = data.getString("token");
        String uid = data.optString("uid", null);
        // Example: a reply without userPhone stores the typed phone as phoneNum, which initView
        // offers again next time.
        String phone = data.optString("userPhone", typedPhone);
        String nickName = data.optString("nickName", null);
        String roleId = data.optString("roleId", null);
        SharedPreferences.Editor editor = getSharedPreferences("loginUser", MODE_PRIVATE).edit();
        editor.putString("token", token);
        editor.putString("phoneNum", phone);
        // TrainerApplication.UID and userName are updated only together with their stored values;
        // roleId is stored but not kept in memory here.
        if (uid != null) {
            editor.putString("uid", uid);
            TrainerApplication.UID = uid;
        }
        if (nickName != null) {
            editor.putString("userName", nickName);
            TrainerApplication.userName = nickName;
        }
        if (roleId != null) {
            editor.putString("roleid", roleId);
        }
        // commit writes synchronously, so the session is on disk before initAgreed runs and the
        // home screen opens.
        editor.commit();
        // The consent is recorded on every successful login, in a separate "agreement" preferences
        // file.
        SharedPreferences.Editor agreement = getSharedPreferences("agreement", MODE_PRIVATE).edit();
        agreement.putBoolean("isAgreement", true);
        agreement.commit();
        // The in-memory TOKEN and userPhone are set before initAgreed runs and IndexActivity
        // starts.
        TrainerApplication.TOKEN = token;
        TrainerApplication.userPhone = phone;
        ((TrainerApplication) getApplication()).initAgreed();
        Intent intent = new Intent();
        intent.setClass(LoginPSActivity.this, IndexActivity.class);
        startActivity(intent);
        // Finishing removes the login screen, so Back from the home screen does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its timer no longer updates the button after the screen is
        // gone.
        smsCodeSender.cancel();
        super.onDestroy();
    }
}
