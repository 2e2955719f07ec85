/*
 * Runs the settings screen: three switch icons, a system notification switch, logout, change
 * password, about and a clear-cache entry. The three switches are stored as booleans "isM" and
 * "isS" in the "xy" preferences and "isRing" in the "agreement" preferences. A click writes the
 * opposite of the cached field, then initS or initT re-reads the stored values into the fields and
 * redraws the icons, so the cache matches the stored value before the next click. onResume
 * refreshes whatever can change while the screen is hidden: the stored login token, which decides
 * if logout is shown, and the system notification permission. The notification icon opens the
 * system settings page for this app.
 */
package com.dalvenex.mists.trainer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvirex.sdk.otf.NemoSDK;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.runnable.LoginOutRunnable;

public class InstallActivity extends BaseActivity {
    private ImageButton btn_back;
    private ImageView img_type,img_types,img_typem,img_typet;
    private RelativeLayout rel_xiugaimima,rel_about,rel_qc;
    private Button btn_logout;
    private String token;
    private SharedPreferences tSharedPreferences,XYSharedPreferences,AgreementSP;
    /**
     * Cached copies of the stored switch values; clicks read them, so they are valid only after
     * initS and initT have run.
     */
    private boolean isM,isS,isRing;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏深色浅字
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_install);
        initView();
    }

    private void initView() {
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        XYSharedPreferences = getSharedPreferences("xy", MODE_PRIVATE);
        AgreementSP = getSharedPreferences("agreement", MODE_PRIVATE);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        img_type= (ImageView) findViewById(R.id.img_type);
        img_typem= (ImageView) findViewById(R.id.img_typem);
        img_typet= (ImageView) findViewById(R.id.img_typet);
        img_types= (ImageView) findViewById(R.id.img_types);
        img_typem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with isM false the click commits true, initS then reads true and the
                // icon becomes t_guan. commit writes synchronously, so the re-read sees the new
                // value.
                if (isM){
                    SharedPreferences XYSharedPreferences = getSharedPreferences("xy", MODE_PRIVATE);
                    SharedPreferences.Editor FindPsEditor = XYSharedPreferences.edit();
                    FindPsEditor.putBoolean("isM",false);
                    FindPsEditor.commit();
                }else{
                    SharedPreferences XYSharedPreferences = getSharedPreferences("xy", MODE_PRIVATE);
                    SharedPreferences.Editor FindPsEditor = XYSharedPreferences.edit();
                    FindPsEditor.putBoolean("isM",true);
                    FindPsEditor.commit();
                }
                // initS reloads both isM and isS and redraws both icons, which is why the
                // img_types handler calls it too.
                initS();
            }
        });
        isRing= AgreementSP.getBoolean("isRing",false);
        img_typet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle pattern as the other switches, but stored in the "agreement" file
                // and refreshed through initT.
                if (isRing){
                    SharedPreferences AgreementSP = getSharedPreferences("agreement", MODE_PRIVATE);
                    SharedPreferences.Editor FindPsEditor = AgreementSP.edit();
                    FindPsEditor.putBoolean("isRing",false);
                    FindPsEditor.commit();
                    Toast.makeText(InstallActivity.this,isS+"",1).show();
                }else{
                    SharedPreferences AgreementSP = getSharedPreferences("agreement", MODE_PRIVATE);
                    SharedPreferences.Editor FindPsEditor = AgreementSP.edit();
                    FindPsEditor.putBoolean("isRing",true);
                    FindPsEditor.commit();
                }
                initT();
            }
        });
        img_types.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isS){
                    SharedPreferences XYSharedPreferences = getSharedPreferences("xy", MODE_PRIVATE);
                    SharedPreferences.Editor FindPsEditor = XYSharedPreferences.edit();
                    FindPsEditor.putBoolean("isS",false);
                    FindPsEditor.commit();
                    // Shows the cached isS, which in this branch is still true because initS has
                    // not re-read it yet.
                    Toast.makeText(InstallActivity.this,isS+"",1).show();
                }else{
                    SharedPreferences XYSharedPreferences = getSharedPreferences("xy", MODE_PRIVATE);
                    SharedPreferences.Editor FindPsEditor = XYSharedPreferences.edit();
                    FindPsEditor.putBoolean("isS",true);
                    FindPsEditor.commit();
                }
                initS();
            }
        });
        //返回
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_logout = (Button) findViewById(R.id.btn_logout);
        //退出登录
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
                SharedPreferences.Editor tEditor = tSharedPreferences.edit();
                // Clearing the token to "" is what makes onResume hide the logout button on later
                // visits.
                tEditor.putString("token", "");
                tEditor.putString("remind", "");
                tEditor.putString("phoneNum", "");
                tEditor.commit();
                removeALLActivity();
                Intent intent = new Intent();
                intent.setClass(InstallActivity.this, LoginPSActivity.class);
                startActivity(intent);
                // The stored credentials are already cleared and the login screen started before
                // the SDK logout and the server call run.
                NemoSDK.getInstance().logout();
                LoginOutRunnable loginOutRunnable = new LoginOutRunnable();
                // The empty callback means the server's reply to logout is ignored.
                loginOutRunnable.setReportDeviceIdListener(new LoginOutRunnable.OnListener() {
                    @Override
                    public void success(String response) {

                    }
                });
                loginOutRunnable.GetRes();
            }
        });
        rel_xiugaimima = (RelativeLayout) findViewById(R.id.rel_xiugaimima);
        //修改密码
        rel_xiugaimima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to "" when no number was stored, for example after logout cleared it.
                String phoneNum=tSharedPreferences.getString("phoneNum","");
                Intent intent = new Intent();
                intent.putExtra("phoneNum",phoneNum);
                intent.setClass(InstallActivity.this, ModifyPSActivity.class);
                startActivity(intent);
            }
        });
        rel_about = (RelativeLayout) findViewById(R.id.rel_about);
        //关于
        rel_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(InstallActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        rel_qc = (RelativeLayout) findViewById(R.id.rel_qc);
        //缓存清除
        rel_qc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(InstallActivity.this,"缓存已清除！",Toast.LENGTH_SHORT).show();
            }
        });
        initS();
        initT();
    }

    /**
     * Reads both "xy" flags, defaulting to false, and maps false to the t_kai icon and true to
     * t_guan.
     */
    private void initS() {
        isM= XYSharedPreferences.getBoolean("isM",false);
        isS= XYSharedPreferences.getBoolean("isS",false);
        if (!isM){
            img_typem.setBackgroundResource(R.mipmap.t_kai);
        }else{
            img_typem.setBackgroundResource(R.mipmap.t_guan);
        }
        if (!isS){
            img_types.setBackgroundResource(R.mipmap.t_kai);
        }else{
            img_types.setBackgroundResource(R.mipmap.t_guan);
        }
    }
    /**
     * Same mapping for "isRing" from the "agreement" file.
     */
    private void initT() {
        isRing= AgreementSP.getBoolean("isRing",false);
        if (!isRing){
            img_typet.setBackgroundResource(R.mipmap.t_kai);
        }else{
            img_typet.setBackgroundResource(R.mipmap.t_guan);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume so that returning from the login screen shows or hides logout to
        // match the current token.
        token=tSharedPreferences.getString("token","");
        if ("".equals(token)){
            btn_logout.setVisibility(View.GONE);
        }else{
            btn_logout.setVisibility(View.VISIBLE);
        }
        // Checked on each resume because the user may change the permission in system settings and
        // come back; the listener below is simply replaced each time.
        boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!isOpened){
            img_type.setBackground(getResources().getDrawable(R.mipmap.t_kai));
        }else{
            img_type.setBackground(getResources().getDrawable(R.mipmap.t_guan));
        }
        img_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNotificationSetting(InstallActivity.this);
            }
        });
    }
    /**
     * Picks a settings page by API level: the app's notification settings on 21 and above, the app
     * details page on exactly 19, and the general settings page otherwise.
     */
    private void gotoNotificationSetting(Activity context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;

        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= 21) {
                //跳转到应用通知设置页面
                intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, uid);

                // The same package and uid are also put under the plain keys "app_package" and
                // "app_uid".
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                context.startActivity(intent);

            } else if (Build.VERSION.SDK_INT == 19) {
                //跳转到应用详情页面
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package is passed as a "package:" URI, which is how the app details settings
                // page is addressed.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                context.startActivity(intent);
            } else {//其他版本跳转到系统设置页面
                intent.setAction("android.settings.SETTINGS");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent("android.settings.SETTINGS");
            context.startActivity(intent);
        }
    }
}
