/*
 * Sets up process-wide state when the app starts and routes push-notification clicks to screens.
 * onCreate fills static fields (the application, its context, the saved token and uid, an activity
 * list) that other code reads directly. The third-party libraries in initAgreed start only when
 * the stored agreement flag is true; otherwise the public initAgreed has to be called later. A
 * tapped push message waits 600 ms, then its "data" extra goes to goTo, which parses it as JSON
 * and opens a screen or sends a broadcast according to websocketType. Activities can register in a
 * shared list so they can be finished together.
 */
package com.dalvenex.mists.trainer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.NemoSDKInitCallBack;
import com.valvirex.sdk.otf.Settings;
import com.dalvenex.mists.trainer.activity.AbnormalListActivity;
import com.dalvenex.mists.trainer.activity.ModuleStoreListActivity;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.dalvenex.mists.trainer.activity.OverrunListActivity;
import com.dalvenex.mists.trainer.exception.CrashHandler;
import com.dalvenex.mists.trainer.fragment.IndexFirstFragment;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetOrderInfoRunnable;
import com.dalvenex.mists.trainer.runnable.ReportDeviceIdRunnable;
import com.dalvenex.mists.trainer.twebview.TWebView;
import com.dalvenex.mists.trainer.twebview.ui.TWebViewAct;
import com.easefun.polyvsdk.VodConfig;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.activity.PolyvPlayerActivity;
import com.easefun.polyvsdk.activity.QCPolyvPlayerActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.jalrovik.uisdk.bean.OrderBean;
import com.jalrovik.uisdk.share.imageselector.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainerApplication extends Application {
        /**
         * Set to this instance in onCreate and null before that, like context.
         */
        public static Application  trainerApplication;
        private SharedPreferences tSharedPreferences;
        /**
         * Application context captured in onCreate and returned by getContext; goTo builds its
         * intents with it.
         */
        public static Context context;
        /**
         * Shared by the static removeActivity_ and the instance methods, and created in onCreate,
         * so it is null until then.
         */
        private static List<Activity> oList;// 用于存放所有启动的Activity的集合
        /**
         * UID and TOKEN are restored from the "loginUser" preferences in onCreate and are an empty
         * string when nothing was saved.
         */
        public static String UID ="";
        public static String TOKEN ="";
        /**
         * Filled by the push registration callback in UMinit and stays empty until registration
         * succeeds.
         */
        public static String DEVICETOKEN ="";
        public static String CHATTTOKEN ="";
        public static String userName ="";
        public static String userPhone ="";
        /**
         * Overwritten by goTo when a notification has websocketType 0 with messageType "7", or
         * websocketType 6.
         */
        public static String trainCenterId = "";
        public static String trainCenterTitle = "";
        public static int localNewMessageConfirm = 0;//本地未阅-消息确认
        public static int receiveNewMessageConfirm = 0; //接收未阅-消息确认
        public static int sendNewMessageConfirm = 0; //发送未阅-消息确认
        public static int sendNewMessageWait = 0; //发送未阅-消息待确认
        public static int sendNewMessageCancel = 0; //发送未阅-取消申请
        public static int sendNewMessageComplete = 0; //发送未阅-申请完成
        public static int receiveNewMessageWait = 0; //接收未阅-消息待确认
        public static int receiveNewMessageCancel = 0;// 接收未阅-取消申请
        public static int receiveNewMessageComplete = 0;//接收未阅-申请完成
        public static int WHERE = 0;
        public static boolean GOREFRESH = false;
        public static boolean isUpdate = false;
        public static boolean isMeeting = false;
        public static boolean isGOBULU = false;
        private SharedPreferences AgreementSP;
        /**
         * Copy of the "agreement" preference read in onCreate; initAgreed does not update it when
         * it runs later.
         */
        boolean isAgreement;
        //首页
        public static IndexFirstFragment FFF;

        public static String TeachingStageId = "";//教学阶段id
        /**
         * Created empty in onCreate, so once the application exists readers get an empty list
         * rather than null.
         */
        public static List<HashMap<String,String>> TeachingStageList;//教学阶段列表
        public static int TeachingStageListPOSITION = 0;//选择的教学阶段列表位置

        @Override
        public void onCreate() {
                super.onCreate();
                // Assigned first so trainerApplication and getContext are usable by everything
                // started below.
                trainerApplication = this;
                context = getApplicationContext();
                oList = new ArrayList();
                TeachingStageList = new ArrayList<HashMap<String, String>>();
                // Missing keys fall back to "", so TOKEN and UID are not null after onCreate.
                tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
                TOKEN = tSharedPreferences.getString("token", "");
                UID = tSharedPreferences.getString("uid", "");
                //协议
                AgreementSP = getSharedPreferences("agreement", MODE_PRIVATE);
                // Defaults to false, so on a first start none of the libraries in initAgreed are
                // set up until initAgreed is called directly.
                isAgreement = AgreementSP.getBoolean("isAgreement",false);
                if (isAgreement) {
                        initAgreed();
                }
        }

        /**
         * Lives only for this process, so each new process sets the libraries up again.
         */
        private boolean agreedStarted;

        /**
         * Starts what the accepted agreement allows, once: from onCreate when it was accepted
         * before, or from the log-in that accepts it.
         */
        public void initAgreed() {
                if (agreedStarted) {
                        return;
                }
                // Set before the setup calls, so a second call from onCreate or the log-in path
                // returns at once instead of initialising everything twice.
                agreedStarted = true;
                ImageLoader.getInstance().init(this);
                // Push registration, the vendor push channels and the notification click handler
                // are all set up inside UMinit.
                UMinit();
                CrashHandler.getInstance().init(getApplicationContext());
                initSDK();
                VodConfig.initPolyvCilent(this);
                // Reports to MobSDK that its privacy policy was granted; in this code that happens
                // only after the agreement is accepted.
                MobSDK.submitPolicyGrantResult(true, null);
        }



        /*     =====================>>   视频会议  <<=======================           */
        private static String EXT_ID = "YOUR_JALROVIK_EXT_ID";

        private static String HTTPS_ADDRESS = "cloud.jalrovik.com";

        private static String HTTPS_PORT = "443";

        private static boolean NEED_SPEAKER = true;

        private static String SOCKS_IP = "";
        private static String SOCKS_PORT = "";
        //sock5的账号 如果sock5的服务器需要通过密码验证 则客户端必须通过密码验证才能使用sock5服务
        private static String SOCKS_ACCOUNT = "";
        //sock5的密码
        private static String SOCKS_PASSWORD = "";
        private static final String HTTPS_SPLIT = ":";
        private void initSDK() {
                Settings settings = new Settings(EXT_ID);
                // Joins host and port with HTTPS_SPLIT, giving "host:443" with the values above.
                settings.setPrivateCloudAddress(HTTPS_ADDRESS + HTTPS_SPLIT + HTTPS_PORT);
                settings.setUiNeedSpeakers(NEED_SPEAKER);
                settings.setVideoMaxResolutionTx("1280_720");
                settings.setDefaultCameraId(1);
                settings.setSocksProxyIp(SOCKS_IP);
                settings.setSocksProxyPort(SOCKS_PORT);
                settings.setSocksProxyUserName(SOCKS_ACCOUNT);
                settings.setSocksProxyPassword(SOCKS_PASSWORD);
                // Both callbacks only log the outcome, and nothing here waits for initialisation
                // to finish.
                NemoSDK.getInstance().init(TrainerApplication.this.getContext(), settings, new NemoSDKInitCallBack() {

                        @Override
                        public void nemoSdkInitSuccess() {
                                Logs.logE("初始化成功","初始化成功");
                        }

                        @Override
                        public void nemoSdkInitFail(String s, String s1) {
                                Logs.logE("初始失败",s + " " + s1);
                        }
                });
        }



        /*     =====================>>   集中处理Activity销毁  <<=======================           */
        public void addActivity_(Activity activity) {
                // Activity does not override equals, so contains compares identity and registering
                // the same activity twice keeps one entry.
                if (!oList.contains(activity)) {
                        oList.add(activity);
                    //添加Activity 到集合
                }
        }
        // 移出指定Activity并finish
        public  static void removeActivity_(Activity activity) {
                // Only activities registered through addActivity_ are finished here; an
                // unregistered one is left running.
                if (oList.contains(activity)) {
                        oList.remove(activity);//移出Activity 从集合
                        activity.finish();
                }
        }
        // 便利所有Activity并finish
        public void removeALLActivity_() {
                // Finishes each registered activity but does not remove entries from oList; only
                // removeActivity_ shrinks the list.
                for (Activity activity : oList) {//遍历集合
                        activity.finish();// finish其他的Activity
                }
        }


        /*     =====================>>   获取全局上下文  <<=======================           */
        public static Context getContext() {
            // Returns null if called before onCreate has run.
            return context;
        }


        /*     =====================>>   友盟  <<=======================           */
        private void UMinit() {
                // preInit and init take the same app key and channel; init also receives the phone
                // device type and the push secret.
                UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "MISTSTRAINER");
                UMConfigure.init(this.getApplicationContext(), "YOUR_UMENG_APPKEY", "MISTSTRAINER", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
                UMConfigure.setLogEnabled(true);
                // 选用AUTO页面采集模式
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                UMConfigure.setProcessEvent(true);
                final PushAgent mPushAgent = PushAgent.getInstance(this.getApplicationContext());
                mPushAgent.setDisplayNotificationNumber(0);
                mPushAgent.register(new UPushRegisterCallback() {
                        @Override
                        public void onSuccess(String deviceToken) {
                                //注册成功会返回device token
                                Log.e("UMMMMMMMMMMMMM", "注册成功：deviceToken：-------->  " + deviceToken);
                                // Stored in the static field before the report runnable is created
                                // and started.
                                DEVICETOKEN = deviceToken;
                                //上送deviceToken到服务器
                                ReportDeviceIdRunnable rdir  = new ReportDeviceIdRunnable();
                                // The report's response is ignored, and a failed upload is not
                                // retried here.
                                rdir.setReportDeviceIdListener(new ReportDeviceIdRunnable.OnListener() {
                                        @Override
                                        public void success(String s) {

                                        }
                                });
                                rdir.GetRes();
                        }
                        @Override
                        public void onFailure(String s, String s1) {
                                // On failure DEVICETOKEN keeps its previous value, which is empty
                                // unless an earlier registration succeeded.
                                Log.e("UMMMMMMMMMMMMM", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
                        }
                });
                //小米通道
                MiPushRegistar.register(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", false);
                //华为通道。
                HuaWeiRegister.register(this);

                //oppo通道
                OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
                //统一设置通知点击处理，使得各厂商通道的不同跳转方式在自定义消息栏处跳转Activity回调方法中走相同的回调
                mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                    // launchApp, openActivity and dealWithCustomAction each pass the message's
                    // "data" extra to goTo 600 ms later, through a Handler bound to the calling
                    // thread's looper; the first two let super act first.
                    @Override
                        public void launchApp(Context context, final UMessage msg) {
                                super.launchApp(context, msg);
                                new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                               // A message without a "data" extra yields null,
                                               // which goTo ignores.
                                               goTo(msg.extra.get("data"));
                                        }
                                },600);
                        }

                        @Override
                        public void openUrl(Context context, UMessage msg) {
                                // Only the library's default handling runs; goTo is not called for
                                // URL clicks.
                                super.openUrl(context, msg);
                        }

                        @Override
                        public void openActivity(Context context, final UMessage msg) {
                                super.openActivity(context, msg);
                                new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                              goTo(msg.extra.get("data"));
                                        }
                                },600);
                        }
                        // Unlike the two handlers above, super is not called here, so the delayed
                        // goTo is the only reaction.
                        @Override
                        public void dealWithCustomAction(Context context,final UMessage msg) {
                                new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                                   goTo(msg.extra.get("data"));
                                        }
                                },600);
                                Logs.logE("msg.extra",String.valueOf(msg.extra.get("data")));
                                // IndexActivity.instance is checked only for logging; the routing
                                // does not depend on it.
                                if (IndexActivity.instance!=null){
                                        Logs.logE("666666666666666","6666666666");
                                }
                        }
                });
        }


        /**
         * Acts on websocketType: 0 either broadcasts or looks up an order; 6, 7, 8, 9, 12, 13 and
         * 14 each open a screen; any other value does nothing. A missing key or malformed JSON
         * throws JSONException, which is caught at the end, so steps already done (such as a
         * stored trainCenterId) remain, but nothing after the failing read runs.
         */
        private  void goTo(String extra){
                if (extra == null) {
                        return;
                }
                JSONObject json = null;
                try {
                        json = new JSONObject(extra);
                        int websocketType = json.getInt("websocketType");
                        if (websocketType == 0) {
                                String messageType = json.getString("messageType");
                                // Type "7" stores the training centre in the static fields before
                                // broadcasting action "7", so receivers of that action find them
                                // already set.
                                if ("7".equals(messageType)) {
                                        trainCenterId = json.getString("trainCenterId");
                                        trainCenterTitle = json.getString("trainCenterTitle");
                                        Intent intent = new Intent();
                                        intent.setAction("7");
                                        sendBroadcast(intent);
                                } else {
                                        // Copied into final locals for the callback below; orderId
                                        // then reads the same "applyOrderId" key again for the
                                        // request.
                                        final String applyOrderId = json.getString("applyOrderId");
                                        final String messageSendType = json.getString("messageSendType");
                                        String orderId = json.getString("applyOrderId");
                                        // The order is looked up first; OrderDetailsActivity opens
                                        // only if the lookup reports success, and otherwise the
                                        // returned message s1 is shown as a toast.
                                        GetOrderInfoRunnable gar = new GetOrderInfoRunnable(orderId);
                                        gar.setReportDeviceIdListener(new GetOrderInfoRunnable.OnListener() {
                                                @Override
                                                public void success(boolean s, String s1) {
                                                        if (s) {
                                                                OrderBean orderBean = new OrderBean();
                                                                orderBean.setApplyOrderId(applyOrderId);
                                                                orderBean.setMessageSendType(messageSendType);
                                                                Intent intent = new Intent();
                                                                intent.putExtra("OrderBean", orderBean);
                                                                // FLAG_ACTIVITY_NEW_TASK is needed because
                                                                // startActivity is called on the Application rather
                                                                // than an Activity; every launch in goTo sets it.
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                intent.setClass(context, OrderDetailsActivity.class);
                                                                startActivity(intent);
                                                        } else {
                                                                Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
                                                        }
                                                }
                                        });
                                        gar.GetRes();
                                }
                        }
                                // The remaining types are tested outside the type 0 block; since
                                // websocketType holds one value, at most one branch below runs.
                                if (websocketType==6){
                                        Intent intent = new Intent();
                                        // ModuleStoreListActivity opens with the int extra type 4,
                                        // after trainCenterId has been updated from the message.
                                        intent.putExtra("type",4);
                                        trainCenterId = json.getString("trainCenterId");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setClass(context, ModuleStoreListActivity.class);
                                        startActivity(intent);
                                }
                                if (websocketType==7){
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setClass(context, OverrunListActivity.class);
                                        startActivity(intent);

                                }
                                if (websocketType==8){
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setClass(context, AbnormalListActivity.class);
                                        startActivity(intent);
                                }
                        if (websocketType==9){
                                String abnormalOrderId = json.getString("abnormalOrderId");
                                // Type 9 passes abnormalOrderId under "CourseVideoId" with int
                                // type 0; type 12 below uses the same layout with
                                // trainerProblemReplyId and int type 2.
                                Intent intent = new Intent(context, PolyvPlayerActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isVlmsOnline", true);
                                intent.putExtra("type", 0);
                                intent.putExtra("CourseVideoId", abnormalOrderId);
                                intent.putExtras(bundle);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                        }
                        if (websocketType==12){
                                String trainerProblemReplyId = json.getString("trainerProblemReplyId");
                                Intent intent = new Intent(context, QCPolyvPlayerActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isVlmsOnline", true);
                                intent.putExtra("type", 2);
                                intent.putExtra("CourseVideoId", trainerProblemReplyId);
                                intent.putExtras(bundle);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                        }
                        if (websocketType==13){
                                // Example: websocketType 13 with applyorderType "1", examType "2",
                                // applyorderId "A1" and evaluationId "E1" opens
                                // ReportPlayerActivity with A1 and E1. Any other examType opens
                                // EPlayerActivity instead, and an applyorderType other than "1"
                                // opens ReportPlayerActivity with an empty evaluationId.
                                String applyorderType = json.getString("applyorderType");
                                String applyorderId = json.getString("applyorderId");
                                if ("1".equals(applyorderType)) {
                                        // examType and evaluationId are only read, and therefore
                                        // only required, when applyorderType is "1".
                                        String examType = json.getString("examType");
                                        String evaluationId = json.getString("evaluationId");
                                        if ("2".equals(examType)){
                                                Intent intent = new Intent();
                                                intent.setClass(getApplicationContext(), ReportPlayerActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("isVlmsOnline", true);
                                                intent.putExtra("applyOrderId", applyorderId);
                                                intent.putExtra("evaluationId", evaluationId);
                                                intent.putExtra("aliPlayUrl", "");
                                                // In this branch type is the String "2", whereas
                                                // types 9 and 12 put an int, so the receiving screen
                                                // must use the matching getter.
                                                intent.putExtra("type", "2");
                                                intent.putExtras(bundle);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                        }else {
                                                Intent intent = new Intent();
                                                intent.setClass(getApplicationContext(), EPlayerActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("isVlmsOnline",true);
                                                intent.putExtra("type","2");
                                                intent.putExtra("applyOrderId", applyorderId);
                                                intent.putExtra("evaluationId", evaluationId);
                                                intent.putExtras(bundle);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                        }
                                } else {
                                        Intent intent = new Intent();
                                        intent.setClass(getApplicationContext(), ReportPlayerActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isVlmsOnline", true);
                                        intent.putExtra("applyOrderId", applyorderId);
                                        intent.putExtra("evaluationId", "");
                                        intent.putExtra("aliPlayUrl", "");
                                        intent.putExtra("type", "2");
                                        intent.putExtras(bundle);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                }
                        }
                        if (websocketType==14){
                                // Any open web view activity is finished before the new URL is
                                // shown.
                                if (TWebViewAct.instance!=null){
                                        TWebViewAct.instance.finish();
                                }
                                String url = json.getString("url");
                                TWebView.get().isShow(context,url,"参会指南","","","");
                        }
                } catch (JSONException e) {
                        // Failures only print a stack trace; the user sees nothing.
                        e.printStackTrace();
                }
        }
}
