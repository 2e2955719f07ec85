/*
 * The app's main screen: a four-tab home that keeps one fragment per tab in a single container and
 * switches tabs by hiding all of them and then showing one. onCreate reads the stored login values
 * and builds the views and fragments. It then reports the device, checks for an update, asks about
 * notifications, fetches the user profile and logs into NemoSDK. A receiver for the actions "7"
 * and "8" can switch tabs or close order screens. goTo turns a JSON "data" extra into the matching
 * screen. The fields Tag, activityType and startTimes carry tab and lifecycle state between the
 * click handler, the receiver and the lifecycle callbacks.
 */
package com.dalvenex.mists.trainer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.log.L;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.sdk.otf.ConnectNemoCallback;
import com.valvirex.sdk.otf.LoginResponseData;
import com.valvirex.sdk.otf.NemoSDK;
import com.dalvenex.mists.trainer.activity.AbnormalListActivity;
import com.dalvenex.mists.trainer.activity.AssessmentListActivity;
import com.dalvenex.mists.trainer.activity.BaseActivity;
import com.dalvenex.mists.trainer.activity.ModuleStoreListActivity;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.dalvenex.mists.trainer.activity.OverrunListActivity;
import com.dalvenex.mists.trainer.activity.PublishActivity;
import com.dalvenex.mists.trainer.fragment.CurriculumFragment;
import com.dalvenex.mists.trainer.fragment.CurriculumTabFragment;
import com.dalvenex.mists.trainer.fragment.IndexFirstFragment;
import com.dalvenex.mists.trainer.fragment.MyFragment;
import com.dalvenex.mists.trainer.fragment.OrderFragment;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetApplyTimeRunnable;
import com.dalvenex.mists.trainer.runnable.GetOrderInfoRunnable;
import com.dalvenex.mists.trainer.runnable.GetTeachingStageListRunnable;
import com.dalvenex.mists.trainer.runnable.GetUserInfoRunnable;
import com.dalvenex.mists.trainer.runnable.IsUpdate;
import com.dalvenex.mists.trainer.runnable.ReportDeviceIdRunnable;
import com.dalvenex.mists.trainer.twebview.TWebView;
import com.dalvenex.mists.trainer.twebview.ui.TWebViewAct;
import com.dalvenex.mists.trainer.view.NotifiDialog;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.activity.PolyvPlayerActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalrovik.uisdk.bean.OrderBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every tab row, tab icon and the publish button. The
 * static instance points to the most recently created screen.
 */
public class IndexActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Tab icons. resetImg gives all four their off image and setSelect gives the chosen one its on
     * image.
     */
    private ImageButton imgmiai;
    private ImageButton imgmixin;
    private ImageButton imgmidaifu;
    private ImageButton imgwode;
    private FragmentManager fm;
    /**
     * One shared transaction field, overwritten each time a new transaction begins in onCreate,
     * initFragment and setSelect.
     */
    private FragmentTransaction transaction;
    /**
     * The fragments for tab indexes 0 to 3 in setSelect. The first is typed as IndexFirstFragment
     * because the receiver calls its setSelect method.
     */
    private IndexFirstFragment mFragmentMiai;
    private Fragment mFragmentMixin;
    private Fragment mFragmentMidoctor;
    private Fragment mFragmentMy;
    /**
     * These tags are given to the fragments in initFragment and used in onCreate to find the
     * restored fragments when the activity is recreated.
     */
    private String SHOUYE = "SHOUYE";
    private String MIXIN = "MIXIN";
    private String MIDAIFU = "MIDAIFU";
    private String WODE = "WODE";
    private ImageButton btn_new;
    /**
     * Tab labels. Blue marks the selected tab and tab_un_select_color marks the others.
     */
    private TextView txt_1;
    private TextView txt_2;
    private TextView txt_3;
    private TextView txt_4;
    private RelativeLayout tabmiai;
    private RelativeLayout tabmixin;
    private RelativeLayout tabmidaifu;
    private RelativeLayout tabwode;
    /**
     * The "loginUser" preferences. They hold chatToken, userName, token and roleid, and init and
     * the profile callback write to them later.
     */
    private SharedPreferences tSharedPreferences;
    private String chatToken = "";
    private String userName = "";
    private String token;
    /**
     * Index (0 to 3) of the selected tab. Click handling compares it before resetting the tab
     * images.
     */
    private  int Tag=0;
    private CurriculumTabFragment tabFragment;
    /**
     * Time of the last back press that showed the exit toast. exit compares it against a 2000 ms
     * window.
     */
    private long time = 0;
    /**
     * Set to "onPause" or "onResume" by the lifecycle callbacks. While it is "onPause", broadcast
     * "7" does not switch tabs.
     */
    private String activityType = "";
    /**
     * Time of the last onPause. onRestart uses it to decide whether to rebuild the screen. Zero
     * means the screen has not been paused yet.
     */
    private long startTimes = 0;
    DynamicReceiver dynamicReceiver;
    /**
     * Role read from preferences. The value "4" hides tabmixin and the publish button.
     */
    private String roleid = "";
    private SharedPreferences AgreementSP;
    private Intent intent;
    public static IndexActivity instance;
    boolean mIsSupportedBade = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so the static reference is set before any later step runs.
        instance=this;
        transparentTitle();
        fm = getSupportFragmentManager();
        // On recreation the fragment manager restores the tagged fragments. Removing them first
        // keeps initFragment from adding a second copy of each tab into id_content.
        if (savedInstanceState != null) {
            transaction = fm.beginTransaction();
            transaction.remove(fm.findFragmentByTag(SHOUYE));
            transaction.remove(fm.findFragmentByTag(MIXIN));
            transaction.remove(fm.findFragmentByTag(MIDAIFU));
            transaction.remove(fm.findFragmentByTag(WODE));
            // commitAllowingStateLoss lets this commit go through even if the state has already
            // been saved, instead of throwing.
            transaction.commitAllowingStateLoss();
        }
        setContentView(R.layout.activity_main_all);
        // Logs today's bounds in the device's time zone: midnight 00:00:00 and 23:59:59.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Logs.logE("getStartTime", format.format(getStartTime1()));
        Logs.logE("getEndTime", format.format(getEndTime1()));
        // Each stored value falls back to an empty string when absent, so these fields are never
        // null after this point.
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        chatToken = tSharedPreferences.getString("chatToken", "");
        userName = tSharedPreferences.getString("userName", "");
        token = tSharedPreferences.getString("token", "");
        roleid = tSharedPreferences.getString("roleid", "");
        // initView must run before the role check, because the check changes the visibility of
        // tabmixin and btn_new.
        initView();
        if ("4".equals(roleid)) {
            tabmixin.setVisibility(View.GONE);
            btn_new.setVisibility(View.GONE);
        } else {
            tabmixin.setVisibility(View.VISIBLE);
            btn_new.setVisibility(View.VISIBLE);
        }
        // Fragments are added first, then listeners are attached. resetImg turns every tab off,
        // and setSelect(0) turns the home tab back on, so exactly one tab looks selected.
        initFragment();
        initEvent();
        resetImg();
        setSelect(0);
        reportDeviceToken();
        // The update check runs with false as its flag. Its result is handled inside IsUpdate.
        new IsUpdate(this, false).getupdate();
        AgreementSP = getSharedPreferences("agreement", Context.MODE_PRIVATE);
        // If the app's notifications are disabled, "isNotifi" is stored as true in the "agreement"
        // preferences. Then a dialog is shown whose OK button opens the notification settings.
        NotificationManagerCompat notification = NotificationManagerCompat.from(this);
        boolean isOpened = notification.areNotificationsEnabled();
        if (!isOpened) {
            SharedPreferences.Editor edit = AgreementSP.edit();
            edit.putBoolean("isNotifi", true);
            // commit writes synchronously, so the flag is on disk before the dialog appears.
            edit.commit();
            NotifiDialog notifiDialog = new NotifiDialog(this, new NotifiDialog.WanShanClick() {
                @Override
                public void btnOK() {
                    gotoNotificationSetting(IndexActivity.this);
                }
            });
            notifiDialog.show();
        }
        // Requests apply-time data and initBroadCast registers the receiver. Both happen before
        // goTo can send broadcast "7" from the delayed task.
        new GetApplyTimeRunnable(this).GetRes();
        initBroadCast();
        intent =new Intent();
        // The new Intent is replaced right away by the launching intent, whose "data" extra is
        // read twice below.
        intent =getIntent();
        // A launch carrying a JSON "data" extra is routed by goTo 600 ms later. The Handler posts
        // to the thread running onCreate, so goTo runs after onCreate has returned.
        if(intent.getStringExtra("data")!=null){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goTo(intent.getStringExtra("data"));
                }
            }, 600);
        }
        // Passes the stored user name and chat token. init logs the token only in masked form.
        init(userName, chatToken);
        // The connection-state callbacks of NemoSDK only write log lines. They do not change any
        // screen state.
        NemoSDK.getInstance().setOnStateChangeListener(new NemoSDK.OnStateChangeListener() {
            @Override
            public void onConnectStateChanged(boolean b) {
                Logs.logE("connected","connected"+b);
            }

            @Override
            public void unauthorized() {
                Logs.logE("unauthorized","unauthorized");
            }

            @Override
            public void onTokenExpired() {
                Logs.logE("onTokenExpired","onTokenExpired");
            }
        });
        getTeachingStageList();
    }

    /**
     * Listens for the bare action strings "7" and "8". The receiver is unregistered in onDestroy.
     */
    private void initBroadCast() {
        dynamicReceiver = new DynamicReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("7");
        intentFilter.addAction("8");
        registerReceiver(dynamicReceiver, intentFilter);
    }

    /**
     * A tab's row and its icon both route to the same case in onClick, so tapping either one
     * selects the tab.
     */
    private void initEvent() {
        imgmiai.setOnClickListener(this);
        imgmixin.setOnClickListener(this);
        imgmidaifu.setOnClickListener(this);
        imgwode.setOnClickListener(this);
        tabmiai.setOnClickListener(this);
        tabmixin.setOnClickListener(this);
        tabmidaifu.setOnClickListener(this);
        tabwode.setOnClickListener(this);
        btn_new.setOnClickListener(this);
    }

    private void initView() {
        tabmiai = (RelativeLayout) findViewById(R.id.tabmiai);
        tabmixin = (RelativeLayout) findViewById(R.id.tabmixin);
        tabmidaifu = (RelativeLayout) findViewById(R.id.tabmidaifu);
        tabwode = (RelativeLayout) findViewById(R.id.tabwode);
        imgmiai = (ImageButton) findViewById(R.id.imgmiai);
        imgmixin = (ImageButton) findViewById(R.id.imgmixin);
        imgmidaifu = (ImageButton) findViewById(R.id.imgmidaifu);
        imgwode = (ImageButton) findViewById(R.id.imgwode);
        btn_new = (ImageButton) findViewById(R.id.btn_new);
        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_3 = (TextView) findViewById(R.id.txt_3);
        txt_4 = (TextView) findViewById(R.id.txt_4);
    }

    /**
     * Example: with tab 2 selected, tapping tab 0 finds Tag 2 ≠ 0. resetImg turns every tab off,
     * Tag becomes 0, and setSelect(0) turns the home tab on. Tapping the tab that is already
     * selected skips the reset, and setSelect shows the same fragment again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabmiai:
            case R.id.imgmiai: {
                if(Tag!=0){
                    resetImg();
                }
                Tag=0;
                setSelect(0);
                // The publish button is visible only on tab 0 and only for roles other than "4".
                // Tabs 1 and 3 hide it, and tab 2 leaves it as it was.
                if ("4".equals(roleid)) {
                    btn_new.setVisibility(View.GONE);
                } else {
                    btn_new.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.tabmixin:
            case R.id.imgmixin: {
                if(Tag!=1){
                    resetImg();
                }
                Tag=1;
                setSelect(1);
                btn_new.setVisibility(View.GONE);
                break;
            }
            case R.id.tabmidaifu:
            case R.id.imgmidaifu: {
                if(Tag!=2){
                    resetImg();
                }
                Tag=2;
                setSelect(2);
                break;
            }
            case R.id.tabwode:
            case R.id.imgwode: {
                if(Tag!=3){
                    resetImg();
                }
                Tag=3;
                setSelect(3);
                btn_new.setVisibility(View.GONE);
                break;
            }
            // Opens PublishActivity. The selected tab does not change.
            case R.id.btn_new:
                Intent intent = new Intent();
                intent.setClass(this, PublishActivity.class);
                startActivity(intent);
                break;
        }

    }
    /**
     * Creates any missing tab fragments and adds all four, with their tags, to id_content in one
     * transaction. Tabs 1 to 3 are hidden and the home tab is shown. addToBackStack(null) records
     * this transaction on the back stack.
     */
    private void initFragment() {
        transaction = fm.beginTransaction();
        if (mFragmentMiai == null) {
            mFragmentMiai = new IndexFirstFragment();
        }
        if (mFragmentMixin == null) {
            mFragmentMixin = new CurriculumFragment();
        }
        if (mFragmentMidoctor == null) {
            mFragmentMidoctor = new OrderFragment();
        }
        if (mFragmentMy == null) {
            mFragmentMy = new MyFragment();
        }
        transaction.add(R.id.id_content, mFragmentMiai,SHOUYE);
        transaction.add(R.id.id_content, mFragmentMixin,MIXIN);
        transaction.add(R.id.id_content, mFragmentMidoctor,MIDAIFU);
        transaction.add(R.id.id_content, mFragmentMy,WODE);
        transaction.addToBackStack(null);
        transaction.hide(mFragmentMidoctor);
        transaction.hide(mFragmentMixin);
        transaction.hide(mFragmentMy);
        transaction.show(mFragmentMiai);
        transaction.commitAllowingStateLoss();
    }
    /**
     * Hides every existing fragment, then shows the chosen one, or adds it untagged if it is still
     * null. It sets the light status bar and colors the chosen tab's icon and label. It does not
     * turn the other tabs off, so callers run resetImg first when the selection changes. Unlike
     * the other transactions here, it uses plain commit.
     */
    private void setSelect(int i) {
        transaction = fm.beginTransaction();
        hideAllFragment(transaction);
        switch (i) {
            case 0:
                if (mFragmentMiai == null) {
                    mFragmentMiai = new IndexFirstFragment();
                    transaction.add(R.id.id_content, mFragmentMiai);
                } else {
                    transaction.show(mFragmentMiai);
                }
                setAndroidNativeLightStatusBar(this, true);
                imgmiai.setImageResource(R.mipmap.shouye_on);
                txt_1.setTextColor(getResources().getColor(R.color.center_layout_color_blue));
                break;
            case 1:
                if (mFragmentMixin == null) {
                    mFragmentMixin = new CurriculumFragment();
                    transaction.add(R.id.id_content, mFragmentMixin);
                } else {
                    transaction.show(mFragmentMixin);
                }
                setAndroidNativeLightStatusBar(this, true);
                imgmixin.setImageResource(R.mipmap.shipin_on);
                txt_2.setTextColor(getResources().getColor(R.color.center_layout_color_blue));

                break;
            case 2:
                if (mFragmentMidoctor == null) {
                    mFragmentMidoctor = new OrderFragment();
                    transaction.add(R.id.id_content, mFragmentMidoctor);
                } else {
                    transaction.show(mFragmentMidoctor);
                }
                setAndroidNativeLightStatusBar(this, true);
                imgmidaifu.setImageResource(R.mipmap.guanzhu_on);
                txt_3.setTextColor(getResources().getColor(R.color.center_layout_color_blue));
                break;
            case 3:
                if (mFragmentMy == null) {
                    mFragmentMy = new MyFragment();
                    transaction.add(R.id.id_content, mFragmentMy);
                } else {
                    transaction.show(mFragmentMy);
                }
                setAndroidNativeLightStatusBar(this, true);
                imgwode.setImageResource(R.mipmap.wode_on);
                txt_4.setTextColor(getResources().getColor(R.color.center_layout_color_blue));
                break;
        }
        transaction.commit();
    }

    /**
     * Hides only the fragments that exist. A null field is skipped, so this works before every tab
     * has been created.
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (mFragmentMiai != null) {
            transaction.hide(mFragmentMiai);
        }
        if (mFragmentMixin != null) {
            transaction.hide(mFragmentMixin);
        }
        if (mFragmentMidoctor != null) {
            transaction.hide(mFragmentMidoctor);
        }
        if (mFragmentMy != null) {
            transaction.hide(mFragmentMy);
        }
    }

    /**
     * Returns all four icons to their off image and all four labels to the unselected color.
     */
    private void resetImg() {
        imgmiai.setImageResource(R.mipmap.shouye_off);
        imgmixin.setImageResource(R.mipmap.shipin_off);
        imgmidaifu.setImageResource(R.mipmap.guanzhu_off);
        imgwode.setImageResource(R.mipmap.wode_off);
        txt_1.setTextColor(getResources().getColor(R.color.tab_un_select_color));
        txt_2.setTextColor(getResources().getColor(R.color.tab_un_select_color));
        txt_3.setTextColor(getResources().getColor(R.color.tab_un_select_color));
        txt_4.setTextColor(getResources().getColor(R.color.tab_un_select_color));
    }

    /**
     * Back goes through exit. The volume keys adjust the music stream and show the system volume
     * UI. Returning true for every key marks each one as handled, so the system's default handling
     * of back and volume does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Example: time starts at 0, so the first press always falls outside the window; the time is
     * stored and a toast is shown. A second press 1500 ms later is within 2000 ms, so
     * removeALLActivity runs and then System.exit(0) ends the process. A press 2500 ms later only
     * resets the window and shows the toast again.
     */
    private void exit() {
        if ((System.currentTimeMillis() - time) > 2000) {
            time = System.currentTimeMillis();
            show_Toast("再按一次退出应用");
        } else {
            removeALLActivity();
            System.exit(0);
        }
    }
    /**
     * Reports the device id to the server. The success callback is empty, so the reply is not
     * used.
     */
    private void reportDeviceToken() {
        ReportDeviceIdRunnable reportDeviceIdRunnable = new ReportDeviceIdRunnable();
        reportDeviceIdRunnable.setReportDeviceIdListener(new ReportDeviceIdRunnable.OnListener() {
            @Override
            public void success( final String msg) {


            }


        });
        reportDeviceIdRunnable.GetRes();
    }

    /**
     * Marks the screen as paused for the receiver and records when that happened, for onRestart.
     */
    @Override
    protected void onPause() {
        super.onPause();
        activityType = "onPause";
        startTimes = System.currentTimeMillis();
        Logs.logE("time", startTimes + "");


    }

    /**
     * Undoes the registration made in initBroadCast. The null check covers a destroy that happens
     * before the receiver was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
         if(dynamicReceiver!=null){
             unregisterReceiver(dynamicReceiver);
             Logs.logE("onDestroy","onDestroy");
         }

    }

    /**
     * If more than 4 × 60 × 1000 = 240 000 ms have passed since the last pause, the screen
     * finishes and starts a fresh IndexActivity. Example: a return 300 000 ms after pausing
     * rebuilds the screen, while a return after 60 000 ms keeps it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Logs.logE("time111", startTimes + "");
        if (startTimes != 0 && (System.currentTimeMillis() - startTimes) > (4 * 60 * 1000)) {
            Logs.logE("System.currentTimeMillis() - startTimes)", (System.currentTimeMillis() - startTimes) + "");
            finish();
            Intent intent = new Intent();
            intent.setClass(this, IndexActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Setting "onResume" here allows broadcast "7" to switch tabs again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activityType = "onResume";

    }
    /**
     * An inner class, so it reads and changes the activity's tab fields directly. It is registered
     * in initBroadCast.
     */
    class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Action "7" moves to the home tab, resetting the images only if another tab was
            // selected, then calls setSelect on the home fragment. This is skipped while the
            // screen is paused.
            if (intent.getAction().equals("7")) {

                    if (!"onPause".equals(activityType)) {
                        if(Tag!=0){
                            resetImg();
                        }
                        Tag=0;
                        setSelect(0);
                        mFragmentMiai.setSelect();
                    }
            }
            // Action "8" finishes any open OrderDetailsActivity or AssessmentListActivity through
            // their static instances.
            if (intent.getAction().equals("8")) {
               if(null!=OrderDetailsActivity.instance){
                   OrderDetailsActivity.instance.finish();
               }
               if(null!=AssessmentListActivity.instance){
                   AssessmentListActivity.instance.finish();
               }
            }
        }
    }
    /**
     * Requests storage read/write and overlay permissions through RxPermissions. The combined
     * grant result is only logged.
     */
    @SuppressLint("CheckResult")
    private void quanxian() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.SYSTEM_ALERT_WINDOW)
                .subscribe(granted -> L.i("", "request permission result:" + granted));
    }
    /**
     * 跳转到应用的通知设置界面
     */
    private void gotoNotificationSetting(Activity context) {
        // The package name and uid are put into the settings intent as extras.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;

        Intent intent = new Intent();
        try {
            // API 21 and above opens the app's notification settings. The extras are set under
            // both the Settings constants and the plain "app_package" and "app_uid" keys, so a
            // settings screen that reads either form gets the package. API 20 and below 19 fall
            // through to the general settings screen.
            if (Build.VERSION.SDK_INT >= 21) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                context.startActivity(intent);

            } else if (Build.VERSION.SDK_INT == 19) {//4.4通知
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        } catch (Exception e) {
            // If starting any of the intents above throws, the general settings screen opens
            // instead.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }

    }
    /**
     * Reads websocketType and handles 0, 6, 7, 8, 9, 13 and 14 in separate if blocks. Any other
     * value opens nothing. A missing key or malformed JSON throws JSONException, which is caught
     * at the end and shown as a toast.
     */
    private void goTo(String data) {
        try {

            JSONObject jsonObject = new JSONObject(data);
            int websocketType = jsonObject.getInt("websocketType");
            if (websocketType == 0) {
                // Message type "7" stores the train-center id and title in static fields of
                // TrainerApplication. It then broadcasts "7", which DynamicReceiver handles by
                // switching to the home tab.
                if ("7".equals(jsonObject.getString("messageType"))) {
                    TrainerApplication.trainCenterId = jsonObject.getString("trainCenterId");
                    TrainerApplication.trainCenterTitle = jsonObject.getString("trainCenterTitle");
                    Intent intent1 = new Intent();
                    intent1.setAction("7");
                    sendBroadcast(intent1);
                } else {
                    String applyOrderId = jsonObject.getString("applyOrderId");
                    String messageSendType = jsonObject.getString("messageSendType");
                    // For other type-0 messages, the order is fetched first. OrderDetailsActivity
                    // opens only if the fetch succeeds; otherwise the returned message is shown as
                    // a toast.
                    GetOrderInfoRunnable getOrderInfoRunnable = new GetOrderInfoRunnable(jsonObject.getString("applyOrderId"));
                    getOrderInfoRunnable.setReportDeviceIdListener(new GetOrderInfoRunnable.OnListener() {
                        @Override
                        public void success( boolean isSuccess, final String msg) {
                            if (isSuccess) {
                                OrderBean orderBean = new OrderBean();
                                orderBean.setApplyOrderId(applyOrderId);
                                orderBean.setMessageSendType(messageSendType);
                                Intent intent = new Intent();
                                intent.putExtra("OrderBean", orderBean);
                                // NEW_TASK is set on every launch in this method, including those
                                // from callbacks.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setClass(IndexActivity.this, OrderDetailsActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            }

                        }


                    });
                    getOrderInfoRunnable.GetRes();
                }
            }
            // Type 6 stores the train-center id and opens the module store list with type 4.
            if (websocketType == 6) {
                Intent intent = new Intent();
                intent.putExtra("type", 4);
                TrainerApplication.trainCenterId = jsonObject.getString("trainCenterId");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, ModuleStoreListActivity.class);
                startActivity(intent);
            }
            if (websocketType == 7) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, OverrunListActivity.class);
                startActivity(intent);
            }
            if (websocketType == 8) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, AbnormalListActivity.class);
                startActivity(intent);
            }
            if (websocketType == 9) {
                // The value read from "abnormalOrderId" is passed to the Polyv player as
                // CourseVideoId.
                String courseVideoId = jsonObject.getString("abnormalOrderId");
                Intent intent = new Intent(this, PolyvPlayerActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putBoolean("isVlmsOnline", true);
                intent.putExtra("type", 0);
                intent.putExtra("CourseVideoId", courseVideoId);
                intent.putExtras(bundle3);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // Type 13 reads lowercase-o keys such as "applyorderId", unlike the "applyOrderId" key
            // used for type 0.
            if (websocketType == 13) {
                String applyorderType = jsonObject.getString("applyorderType");
                String applyorderId = jsonObject.getString("applyorderId");
                // Any applyorderType other than "1" opens ReportPlayerActivity with an empty
                // evaluationId. Type "1" opens ReportPlayerActivity with the evaluationId when
                // examType is "2", and EPlayerActivity with it otherwise.
                if (!"1".equals(applyorderType)) {
                    Intent intent1 = new Intent();
                    intent1.setClass(this, ReportPlayerActivity.class);
                    Bundle bundle4 = new Bundle();
                    bundle4.putBoolean("isVlmsOnline", true);
                    intent1.putExtra("applyOrderId", applyorderId);
                    intent1.putExtra("evaluationId", "");
                    intent1.putExtra("aliPlayUrl", "");
                    intent1.putExtra("type", "2");
                    intent1.putExtras(bundle4);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                } else {
                    String examType = jsonObject.getString("examType");
                    String evaluationId = jsonObject.getString("evaluationId");
                    if ("2".equals(examType)) {
                        Intent intent1 = new Intent();
                        intent1.setClass(this, ReportPlayerActivity.class);
                        Bundle bundle5 = new Bundle();
                        bundle5.putBoolean("isVlmsOnline", true);
                        intent1.putExtra("applyOrderId", applyorderId);
                        intent1.putExtra("evaluationId", evaluationId);
                        intent1.putExtra("aliPlayUrl", "");
                        intent1.putExtra("type", "2");
                        intent1.putExtras(bundle5);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setClass(this, EPlayerActivity.class);
                        Bundle bundle5 = new Bundle();
                        bundle5.putBoolean("isVlmsOnline", true);
                        intent1.putExtra("type", "2");
                        intent1.putExtra("applyOrderId", applyorderId);
                        intent1.putExtra("evaluationId", evaluationId);
                        intent1.putExtras(bundle5);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }

                }
            }
            if (websocketType == 14) {
                // Closes any open TWebViewAct first, so the new URL opens in a fresh web view
                // rather than on top of an old one.
                if(null!=TWebViewAct.instance){
                    TWebViewAct.instance.finish();
                }
                String url = jsonObject.getString("url");
                TWebView.get().isShow(this,url,"参会指南","","","");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Fetches the user info with the stored token. On code "2000" it saves the nickname and chat
     * token, then logs into NemoSDK. The userUuid parameter is only logged, masked as "***" when
     * it is not empty.
     */
    private void init(final String userName, final String userUuid) {
        Logs.logE("userName", userName);
        Logs.logE("userUuid", userUuid == null || userUuid.isEmpty() ? "" : "***");
        GetUserInfoRunnable notice = new GetUserInfoRunnable(getToken());
        notice.setGetUserInfoListener(new GetUserInfoRunnable.OnListener() {
            @Override
            public void success( String msg) {
                try {

                    JSONObject jsonObject = new JSONObject(msg);
                    String code = jsonObject.getString("code");
                    if ("2000".equals(code)) {
                        // A missing "data", "nickName" or "chatToken" key throws JSONException.
                        // The catch below only prints it, so no login is attempted.
                        String nickName = jsonObject.getJSONObject("data").getString("nickName");
                        // The new chat token goes to three places: the TrainerApplication static,
                        // the preferences and the chatToken field. The NemoSDK login below reads
                        // it from the field.
                        TrainerApplication.CHATTTOKEN = jsonObject.getJSONObject("data").getString("chatToken");
                        SharedPreferences tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
                        SharedPreferences.Editor edit = tSharedPreferences.edit();
                        edit.putString("chatToken", TrainerApplication.CHATTTOKEN);
                        edit.putString("userName", nickName);
                        edit.commit();
                        chatToken = TrainerApplication.CHATTTOKEN;
                        NemoSDK.getInstance().loginExternalAccount(nickName.trim(), chatToken, new ConnectNemoCallback() {
                            @Override
                            public void onSuccess(LoginResponseData loginResponseData, boolean b) {
                                // The SDK callbacks switch to the UI thread before logging.
                                runOnUiThread(()->{
                                    Logs.logE("onSuccess","onSuccess"+loginResponseData.getDeviceDisplayName());

                                });

                            }

                            @Override
                            public void onFailed(String message) {
                                runOnUiThread(()->{
                                    Logs.logE("onFailed","onFailed"+message);
                                    // The token is logged only as "***" or an empty string, never
                                    // its value.
                                    Logs.logE("chatToken",chatToken == null || chatToken.isEmpty() ? "" : "***");
                                });
                            }

                            @Override
                            public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {
                                Logs.logE("onNetworkTopologyDetectionFinished","onNetworkTopologyDetectionFinished");
                            }
                        });
                        // This is the init parameter, the name read from preferences before the
                        // fetch, not the nickName just saved.
                        TrainerApplication.userName = userName;

                    } else {
                        Toast.makeText(IndexActivity.this, "服务器连接失败!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        });
        notice.GetUserInfo();
        // The course screens let a user enrol and study by the profile's verification state.
        com.easefun.polyvsdk.runnable.GetUserInfoRunnable profile = new com.easefun.polyvsdk.runnable.GetUserInfoRunnable(token);
        profile.setLoginListener(new com.easefun.polyvsdk.runnable.GetUserInfoRunnable.OnListener() {
            @Override
            public void success(com.easefun.polyvsdk.bean.UserInfoBean bean) {
                // A null bean leaves the stored "isAuth" and "shother" values as they were.
                if (bean != null) {
                    getSharedPreferences("loginUser", MODE_PRIVATE).edit().putString("isAuth", bean.getIsauth())
                            .putString("shother", bean.getShother()).commit();
                }
            }
        });
        profile.getUserInfo();

    }
    /**
     * Builds a form body with one "token" field. The token is never null here because onCreate
     * reads it with an empty-string default.
     */
    private FormBody getToken() {

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", token);
        FormBody body = builder.build();
        return body;
    }

    /**
     * Requests the teaching-stage list with two empty arguments. The success callback is empty, so
     * the result is not used here.
     */
    private void getTeachingStageList() {
        GetTeachingStageListRunnable getTeachingStageListRunnable = new GetTeachingStageListRunnable("","");
        getTeachingStageListRunnable.setReportDeviceIdListener(new GetTeachingStageListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> msg) {
            }
        });
        getTeachingStageListRunnable.GetRes();
    }
    /**
     * Uses the default time zone and locale, and returns today at 00:00:00.000.
     */
    private static Date getStartTime1() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime();
    }

    /**
     * Same calendar day as getStartTime1, ending at 23:59:59.999.
     */
    private static Date getEndTime1() {
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MILLISECOND, 999);
        return todayEnd.getTime();
    }
}
