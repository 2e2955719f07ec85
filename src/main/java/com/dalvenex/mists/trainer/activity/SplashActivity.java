/*
 * Shows the splash layout for half a second, then opens the login screen when no token is saved
 * under "loginUser", or the main page otherwise, forwarding any "data" string extra from the
 * launching intent. Either way the splash finishes itself, so Back does not return to it.
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;

public class SplashActivity extends BaseActivity {
    private SharedPreferences tSharedPreferences;
    private String token = "";
    private Intent intentF;
    public static SplashActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        intentF=new Intent();
        intentF = this.getIntent();
        instance = this;
        Integer delayMillis = 500;// 闪屏界面时间
        new Handler().postDelayed(new Runnable() {// 延迟执行
            @Override
            public void run() {
                Intent intent = new Intent();
                // An empty token, which is also the default when "loginUser" has no "token" key,
                // counts as not logged in.
                if ("".equals(token)) {
                    intent.setClass(SplashActivity.this, LoginPSActivity.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                } else {
                    if(intentF.getStringExtra("data")!=null){
                        intent.putExtra("data", intentF.getStringExtra("data"));
                    }
                    //主页面
                    intent.setClass(SplashActivity.this, IndexActivity.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }
        }, delayMillis);

    }
}
