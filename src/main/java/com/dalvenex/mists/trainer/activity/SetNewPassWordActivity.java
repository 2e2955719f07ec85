/*
 * Sets a new password for the phone number passed in the "phoneNum" extra. The length of the
 * password field drives the button's look. A click validates the length, shows a dialog and hands
 * a form built by getPassWord to SetPassWordRunnable. Its success callback closes the dialog and
 * parses the JSON reply. On code "2000" it stores the returned token and phone number in the
 * "loginUser" preferences before closing the screen.
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.SetPassWordRunnable;
import com.dalvenex.mists.trainer.utils.MD5Utils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class SetNewPassWordActivity extends BaseActivity {
    private ImageButton btn_back;
    private Button btn_login;
    private EditText edit_password;
    private Intent intent;
    private String phoneNum = "";
    private ImageButton btn_showps;
    /**
     * True while the password is hidden; each tap of btn_showps flips it along with the input type
     * and the icon.
     */
    private boolean isChecked =true;
    /**
     * Holds the most recently created instance; it is assigned in onCreate and never cleared in
     * this class.
     */
    public static SetNewPassWordActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        //设置状态栏颜色和文字颜色
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_set_new_ps);
        initView();
    }

    private void initView() {
        intent = new Intent();
        intent = getIntent();
        phoneNum =       intent.getStringExtra("phoneNum");
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_showps = (ImageButton) findViewById(R.id.btn_showps);
        edit_password= (EditText) findViewById(R.id.edit_password);
        btn_showps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    edit_password.setInputType(0x91);
                    isChecked = false;
                    btn_showps.setBackground(getResources().getDrawable(
                            R.mipmap.icon_zhengyan));
                }else {
                    isChecked = true;
                    edit_password
                            .setInputType(0x81);
                    btn_showps.setBackground(getResources().getDrawable(
                            R.mipmap.icon_biyan));
                }
                // The cursor is placed at the end of the text after the type change; this step is
                // skipped when the field is empty.
                if (edit_password.getText().toString().length() > 0) {
                    edit_password.setSelection(edit_password.getText().length());
                }
            }
        });
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the lower bound is checked here. For example, a 17-character password shows
                // the active background, but the click still rejects it.
                if(edit_password.getText().toString().length()>=8){
                    btn_login.setBackground(getResources().getDrawable(
                            R.drawable.red_tuo));
                }else{
                    btn_login.setBackground(getResources().getDrawable(
                            R.drawable.gray_tuo));
                }
            }
        });
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The accepted length is 8 to 16 characters inclusive; anything else only shows
                // the format toast and sends nothing.
                if(edit_password.getText().toString().length()>=8&&edit_password.getText().toString().length()<=16){
                    showDialog();
                    SetPassWordRunnable setPassWordRunnable =new SetPassWordRunnable(getPassWord());
                    setPassWordRunnable.setPassWordSListener(new SetPassWordRunnable.OnListener() {
                        @Override
                        public void success(String msg) {
                            // The dialog is closed before parsing, so it also goes away when the
                            // reply is not valid JSON.
                            closeDialog();
                            try{
                                JSONObject jsonObject = new JSONObject(msg);
                                String code = jsonObject.getString("code");
                                String   msg1 = jsonObject.getString("msg");
                                show_Toast(msg1);
                                if("2000".equals(code)){
                                    show_Toast("修改成功");
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String token = data.getString("token");
                                    SharedPreferences.Editor editor = getSharedPreferences("loginUser", MODE_PRIVATE).edit();
                                    editor.putString("token", token);
                                    editor.putString("phoneNum", phoneNum);
                                    // commit writes the preferences synchronously, so the token
                                    // and phone number are stored before finish runs.
                                    editor.commit();
                                  finish();
                                }else{
                                    show_Toast(msg1);
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                                show_Toast(e.getMessage());
                            }
                        }
                    });
                    setPassWordRunnable.setPassWord();
                }else{
                    show_Toast("密码格式有误");
                }
            }
        });
    }
    /**
     * Builds the form sent to the server. Only the result of passing the typed password through
     * MD5Utils.encode is sent, alongside phonecode, type and the phone number from the intent.
     */
    private FormBody getPassWord(){
        String pass = edit_password.getText().toString();
        String   md5Pass = MD5Utils.encode(pass);
        FormBody formBody = new FormBody.Builder()
                .add("phonecode", "86")
                .add("userphone", phoneNum)
                .add("type", "2")
                .add("password", md5Pass)
                .build();
        Logs.logE("userphone", phoneNum);
        return formBody;
    }
}
