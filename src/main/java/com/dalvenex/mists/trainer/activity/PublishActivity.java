/*
 * Builds a form where a trainer fills in a training application step by step and then posts it as
 * a new or edited order. Each choice is loaded from the server as a list and picked from a popup.
 * A pick stores an ID in a string field and clears the fields that depend on it, and later lookups
 * pass earlier IDs as query parameters. A mode flag switches between appointment and grab mode,
 * which changes the time picker, the visible rows and the applyOrderType sent. When an OrderBean
 * comes in the intent, the form opens in edit mode with the leading rows locked, and submit checks
 * the fields in a fixed order before building the form body.
 */
package com.dalvenex.mists.trainer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetDepartmentListRunnable;
import com.dalvenex.mists.trainer.runnable.GetLearnerListRunnable;
import com.dalvenex.mists.trainer.runnable.GetTeachingStageListRunnable;
import com.dalvenex.mists.trainer.runnable.GetTrainItemListRunnable;
import com.dalvenex.mists.trainer.runnable.GetTrainStageListRunnable;
import com.dalvenex.mists.trainer.runnable.GetXyAccountListRunnable;
import com.dalvenex.mists.trainer.runnable.GetXyVideosListRunnable;
import com.dalvenex.mists.trainer.runnable.SaveApplyOrderRunnable;
import com.dalvenex.mists.trainer.runnable.TrainCenterListRunnable;
import com.jalrovik.uisdk.utils.ClickUtils;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.dalvenex.mists.trainer.view.PopSelectListView;
import com.dalvenex.mists.trainer.view.PopSelectTimeView;
import com.jalrovik.uisdk.bean.OrderBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every row and text-view tap itself through onClick; only the mode tag image gets its own
 * listener, set in initView.
 */
public class PublishActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rel1, rel2, rel3, rel4, rel5, rel6, rel7, rel8, rel9;
    private ImageView img_1, img_2, img_3, img_4, img_5, img_6, img_tag;
    private ImageButton img_back;
    private Button btn_commit;
    private TextView txt_title, txt_peixunzhongxin, txt_peixunxueyuan, txt_jiaxuejieduan, txt_xunlianjieduan, txt_xunliankeshi, txt_xunlianxiangmu, txt_yuyueshijian, txt_xiaoyuzhanghao, txt_kaoheshipin, txt6, txt_fei;
    private EditText edit_content;
    private Intent intent;
    /**
     * Selected IDs, where "" means not chosen yet; the validation in onClick and the guards in the
     * loaders test them against "". type starts as "1" for a new order and becomes "2" in edit
     * mode.
     */
    private String applyOrderId = "", trainCenterId = "", learnerId = "", teachingStageId = "", trainStageId = "", trainStageIsDepartment = "", departmentId = "", trainItemId = "", XyAccountId = "", vodId = "", type = "1";
    private Dialog mDialog;
    private OrderBean orderBean;
    /**
     * Account and time of the order being edited, compared by saveOrder with the current picks;
     * for a new order they stay "" and 0.
     */
    private String XyAccountIdOLD = "";
    private long selectTimeOLD;
    //true为预约，false为抢单
    private boolean isQ = true;
    private SharedPreferences tSharedPreferences;
    /**
     * Hour windows read from the "loginUser" preferences in onCreate; only applyStartTime and
     * applyEndTime feed the banner check.
     */
    private String applyStartTime, applyEndTime, orderStartTime, orderEndTime;
    private RelativeLayout rel_time_show;
    private TextView txt_time_show;
    //    预约类型:0=预约，1=抢单
    private int applyOrderType = 0;
    //    是否为考核阶段:1是;0否
    private int PisExamStage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_publish);
        // initView must run first, because it finds rel_time_show and txt_time_show used below and
        // loads the OrderBean that sets the mode.
        initView();

        calendars = Calendar.getInstance();
        // The hour is read in a fixed GMT+8 zone, not the device zone, so the banner follows that
        // clock wherever the device is.
        calendars.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // HOUR runs 0 to 11, so 12 is added when AM_PM is 1 to get a 0 to 23 hour; for 3 PM HOUR
        // reads 3 and the result is 15.
        String hour1 = String.valueOf(calendars.get(Calendar.HOUR));
        boolean isPM = (calendars.get(Calendar.AM_PM) == 1);
        int hour;
        if (isPM) {
            hour1 = "" + (Integer.parseInt(hour1) + 12);
        }
        hour = Integer.parseInt(hour1);

        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);

        applyStartTime = tSharedPreferences.getString("applyStartTime", "");
        applyEndTime = tSharedPreferences.getString("applyEndTime", "");
        orderStartTime = tSharedPreferences.getString("orderStartTime", "");
        orderEndTime = tSharedPreferences.getString("orderEndTime", "");

        int orderStartHour = 0, orderEndHour = 0;

        // 当前时间不在申请时间段内时显示提示
        if (!"".equals(applyStartTime)) {
            String startHour = applyStartTime.split(":")[0];
            String endHour = applyEndTime.split(":")[0];
            orderStartHour = Integer.parseInt(startHour);
            orderEndHour = Integer.parseInt(endHour);

            // Both bounds are exclusive and only whole hours are compared: with start "08:00" and
            // end "18:00", hours 9 to 17 hide the banner while 8 and 18 show it.
            if (orderStartHour < hour && hour < orderEndHour) {
                rel_time_show.setVisibility(View.GONE);
            } else {
                rel_time_show.setVisibility(View.VISIBLE);
                txt_time_show.setText("未在教学时间内，申请于上午" + applyStartTime + "后处理");
            }
        }

        // Builds pvTime up front so a picker object exists; onClick rebuilds it before each
        // grab-mode show.
        getTime();
    }

    /**
     * Binds views and click listeners, chooses edit or new mode from the intent extra, and sets
     * the starting appointment or grab mode from TrainerApplication.WHERE.
     */
    private void initView() {

        img_1 = (ImageView) this.findViewById(R.id.img_1);
        img_2 = (ImageView) this.findViewById(R.id.img_2);
        img_3 = (ImageView) this.findViewById(R.id.img_3);
        img_4 = (ImageView) this.findViewById(R.id.img_4);
        img_5 = (ImageView) this.findViewById(R.id.img_5);
        img_6 = (ImageView) this.findViewById(R.id.img_6);
        txt6 = (TextView) this.findViewById(R.id.txt6);
        txt_fei = (TextView) this.findViewById(R.id.txt_fei);
        img_tag = (ImageView) this.findViewById(R.id.img_tag);
        txt_time_show = (TextView) this.findViewById(R.id.txt_time_show);
        rel_time_show = (RelativeLayout) this.findViewById(R.id.rel_time_show);
        txt_title = (TextView) this.findViewById(R.id.txt_title);
        txt_peixunzhongxin = (TextView) this.findViewById(R.id.txt_peixunzhongxin);
        txt_kaoheshipin = (TextView) this.findViewById(R.id.txt_kaoheshipin);
        txt_peixunxueyuan = (TextView) this.findViewById(R.id.txt_peixunxueyuan);
        txt_jiaxuejieduan = (TextView) this.findViewById(R.id.txt_jiaxuejieduan);
        txt_xunlianjieduan = (TextView) this.findViewById(R.id.txt_xunlianjieduan);
        txt_xunliankeshi = (TextView) this.findViewById(R.id.txt_xunliankeshi);
        txt_xunlianxiangmu = (TextView) this.findViewById(R.id.txt_xunlianxiangmu);
        txt_yuyueshijian = (TextView) this.findViewById(R.id.txt_yuyueshijian);
        txt_xiaoyuzhanghao = (TextView) this.findViewById(R.id.txt_xiaoyuzhanghao);
        edit_content = (EditText) this.findViewById(R.id.edit_content);
        btn_commit = (Button) this.findViewById(R.id.btn_commit);
        img_back = (ImageButton) this.findViewById(R.id.btn_back);

        rel1 = (RelativeLayout) this.findViewById(R.id.rel1);
        rel2 = (RelativeLayout) this.findViewById(R.id.rel2);
        rel3 = (RelativeLayout) this.findViewById(R.id.rel3);
        rel4 = (RelativeLayout) this.findViewById(R.id.rel4);
        rel5 = (RelativeLayout) this.findViewById(R.id.rel5);
        rel6 = (RelativeLayout) this.findViewById(R.id.rel6);
        rel7 = (RelativeLayout) this.findViewById(R.id.rel7);
        rel8 = (RelativeLayout) this.findViewById(R.id.rel8);
        rel9 = (RelativeLayout) this.findViewById(R.id.rel9);

        img_back.setOnClickListener(this);
        rel1.setOnClickListener(this);
        rel2.setOnClickListener(this);
        rel3.setOnClickListener(this);
        rel4.setOnClickListener(this);
        rel5.setOnClickListener(this);
        rel6.setOnClickListener(this);
        rel7.setOnClickListener(this);
        rel8.setOnClickListener(this);
        rel9.setOnClickListener(this);
        txt_peixunzhongxin.setOnClickListener(this);
        txt_peixunxueyuan.setOnClickListener(this);
        txt_xunlianjieduan.setOnClickListener(this);
        txt_xunlianxiangmu.setOnClickListener(this);
        txt_jiaxuejieduan.setOnClickListener(this);
        txt_xiaoyuzhanghao.setOnClickListener(this);
        txt_kaoheshipin.setOnClickListener(this);
        txt_yuyueshijian.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        intent = new Intent();
        intent = getIntent();
        // A serialized OrderBean extra means an existing order is edited; without it every ID
        // keeps its "" default and a new order is built.
        orderBean = (OrderBean) intent.getSerializableExtra("OrderBean");

        if (orderBean != null) {
            txt_title.setText("修改申请");
            type = "2";

            // In edit mode the first six rows stop taking row clicks and their arrow icons are
            // hidden; the text views inside them keep their own listeners.
            rel1.setClickable(false);
            rel2.setClickable(false);
            rel3.setClickable(false);
            rel4.setClickable(false);
            rel5.setClickable(false);
            rel6.setClickable(false);
            img_1.setVisibility(View.GONE);
            img_2.setVisibility(View.GONE);
            img_3.setVisibility(View.GONE);
            img_4.setVisibility(View.GONE);
            img_5.setVisibility(View.GONE);
            img_6.setVisibility(View.GONE);
            txt_fei.setVisibility(View.VISIBLE);
            img_tag.setVisibility(View.GONE);

            txt_peixunzhongxin.setText(orderBean.getTrainCenterTitle());
            txt_peixunxueyuan.setText(orderBean.getLearnerName());
            txt_jiaxuejieduan.setText(orderBean.getTeachingStageTitle());
            txt_xunlianjieduan.setText(orderBean.getTrainStageTitle());
            txt_xunliankeshi.setText(orderBean.getDepartmentTitle());
            txt_xunlianxiangmu.setText(orderBean.getTrainItemTitle());
            txt_yuyueshijian.setText(orderBean.getApplyOrderTimeRes());
            txt_xiaoyuzhanghao.setText(orderBean.getXyAccountTitle());
            edit_content.setText(orderBean.getApplyOrderNote());

            // The department row is shown only when the loaded order carries a department ID.
            departmentId = orderBean.getDepartmentId();
            if ("".equals(departmentId)) {
                rel5.setVisibility(View.GONE);
            } else
                rel5.setVisibility(View.VISIBLE);

            applyOrderId = orderBean.getApplyOrderId();
            trainCenterId = orderBean.getTrainCenterId();
            learnerId = orderBean.getLearnerId();
            teachingStageId = orderBean.getTeachingStageId();
            trainStageId = orderBean.getTrainStageId();
            departmentId = orderBean.getDepartmentId();
            trainItemId = orderBean.getTrainItemId();
            XyAccountId = orderBean.getXyAccountId();
            // Copying account and time into the OLD fields lets saveOrder refuse a save where
            // neither changed. trainStageIsDepartment is not loaded here and stays "", so the
            // department check at submit does not fire in edit mode.
            selectTime = orderBean.getApplyOrderTimestamp();
            PisExamStage = orderBean.getPisExamStage();
            XyAccountIdOLD = XyAccountId;
            selectTimeOLD = selectTime;
        }

        // The initial mode depends on the app-wide WHERE. With values 1 or 2 it starts in
        // appointment mode, otherwise in grab mode, with applyOrderType set to match.
        if (TrainerApplication.WHERE == 1 || TrainerApplication.WHERE == 2) {
            isQ = true;
            img_tag.setImageDrawable(getDrawable(R.mipmap.q_bu));
            txt6.setText("预约时间");
        } else {
            isQ = false;
            applyOrderType = 1;
            img_tag.setImageDrawable(getDrawable(R.mipmap.q_qiang));
            txt6.setText("教学时间");
        }

        // Switching mode clears the time, training item, teaching stage and video, because the
        // item list depends on applyOrderType and the time rules differ per mode. Grab mode hides
        // both the time row and the video row; appointment mode hides only the time row. Picking a
        // teaching stage shows one of them again.
        img_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_yuyueshijian.setText("请选择");
                selectTime = 0;

                if (isQ) {
                    isQ = false;
                    applyOrderType = 1;
                    img_tag.setImageDrawable(getDrawable(R.mipmap.q_qiang));
                    txt6.setText("教学时间");
                    trainItemId = "";
                    txt_xunlianxiangmu.setText("请选择");
                    teachingStageId = "";
                    txt_jiaxuejieduan.setText("请选择");
                    rel8.setVisibility(View.GONE);
                    rel9.setVisibility(View.GONE);
                    vodId = "";
                    txt_kaoheshipin.setText("请选择");

                } else {
                    applyOrderType = 0;
                    isQ = true;
                    img_tag.setImageDrawable(getDrawable(R.mipmap.q_bu));
                    txt6.setText("预约时间");
                    trainItemId = "";
                    txt_xunlianxiangmu.setText("请选择");
                    teachingStageId = "";
                    txt_jiaxuejieduan.setText("请选择");
                    txt_kaoheshipin.setText("请选择");
                    vodId = "";
                    rel8.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Calendar used in onCreate for the GMT+8 hour check.
     */
    Calendar calendars;

    /**
     * Grab-mode date picker; each getTime call replaces it with a new one.
     */
    TimePickerView pvTime;


    /**
     * Every picker row is gated by ClickUtils.isFastClick and acts only when it returns true. A
     * row layout and the text view inside it share one case, so a tap on either opens the same
     * list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rel1:
            case R.id.txt_peixunzhongxin:
                //选择培训中心
                if (ClickUtils.isFastClick()) {
                    getTrainCenterList();
                }
                break;
            case R.id.rel2:
            case R.id.txt_peixunxueyuan:
                //选择培训学员
                if (ClickUtils.isFastClick()) {
                    getLearnerList();
                }
                break;
            case R.id.rel3:
            case R.id.txt_jiaxuejieduan:
                //选择教学阶段
                if (ClickUtils.isFastClick()) {
                    getTeachingStageList();
                }
                break;
            case R.id.rel4:
            case R.id.txt_xunlianjieduan:
                //选择训练阶段
                if (ClickUtils.isFastClick()) {
                    getTrainStageList();
                }
                break;
            case R.id.rel5:
            case R.id.txt_xunliankeshi:
                //选择训练科室
                if (ClickUtils.isFastClick()) {
                    getDepartmentList();
                }
                break;
            case R.id.rel6:
            case R.id.txt_xunlianxiangmu:
                //选择训练项目
                if (ClickUtils.isFastClick()) {
                    getTrainItemList();
                }
                break;
            case R.id.rel7:
            case R.id.txt_xiaoyuzhanghao:
                //选择小鱼账号
                if (ClickUtils.isFastClick()) {
                    getXyAccountList();
                }
                break;
            case R.id.rel8:
            case R.id.txt_yuyueshijian:
                //选择预约时间
                if (ClickUtils.isFastClick()) {
                    // Appointment mode uses the popup time list. Grab mode rebuilds the picker
                    // first so its upper bound is the present moment, then passes the time text
                    // view to show, and the select callback writes the label through that view.
                    if (isQ) {
                        selectTime();
                    } else {
                        getTime();
                        pvTime.show(txt_yuyueshijian);
                    }
                }
                break;
            case R.id.rel9:
            case R.id.txt_kaoheshipin:
                //选择考核视频
                if (ClickUtils.isFastClick()) {
                    // Videos are listed per account, so an account must be chosen before the list
                    // can load.
                    if ("".equals(XyAccountId)) {
                        Toast.makeText(this, "请选择考核视频", Toast.LENGTH_LONG).show();
                        return;
                    }
                    GetXyVideosListRunnable getXyVideosListRunnable = new GetXyVideosListRunnable(XyAccountId);
                    //获取成功
                    getXyVideosListRunnable.setXyVideosListListener(new GetXyVideosListRunnable.OnListener() {
                        @Override
                        public void success(List<HashMap<String, String>> list) {
                            closeDialog();

                            new PopSelectListView(PublishActivity.this, PublishActivity.this, list, "请选择小鱼视频", "").showMenuWindow(new PopSelectListView.PopwindowInterface() {

                                @Override
                                public void conchoose(int position, String account) {
                                    // The pick is read by position, so the ID and the title come
                                    // from the same row.
                                    vodId = list.get(position).get("ID");
                                    txt_kaoheshipin.setText(list.get(position).get("TITLE"));
                                }


                            });
                        }
                    });
                    getXyVideosListRunnable.GetRes();

                }
                break;
            case R.id.btn_commit:
                //提交保存
                if (ClickUtils.isFastClick()) {
                    //备注输入特定内容时切换后台环境
                    if (!"".equals(edit_content.getText().toString())) {
                        if ("test2022".equals(edit_content.getText().toString())) {
                            com.easefun.polyvsdk.http.HttpConfig.HTTPURL = "http://tapi.test.example/";
                            com.easefun.polyvsdk.http.HttpConfig.WS = "ws://203.0.113.10:9501";
                            Toast.makeText(this, "测试环境", Toast.LENGTH_LONG).show();
                            PublishActivity.hideKeyBoard(this, edit_content);
                            finish();
                            return;
                        } else if ("pro2022".equals(edit_content.getText().toString())) {
                            com.easefun.polyvsdk.http.HttpConfig.HTTPURL = "http://tapi.prod.example/";
                            com.easefun.polyvsdk.http.HttpConfig.WS = "ws://203.0.113.20:9501";
                            Toast.makeText(this, "正式环境", Toast.LENGTH_LONG).show();
                            PublishActivity.hideKeyBoard(this, edit_content);
                            finish();
                            return;
                        }
                    }

                    // Checks run in form order and stop at the first missing field with its own
                    // toast, so each tap reports one problem.
                    if ("".equals(trainCenterId)) {
                        Toast.makeText(this, "请选择培训中心", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if ("".equals(learnerId)) {
                        Toast.makeText(this, "请选择培训学员", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if ("".equals(teachingStageId)) {
                        Toast.makeText(this, "请选择教学阶段", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if ("".equals(trainStageId)) {
                        Toast.makeText(this, "请选择训练阶段", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A department is required only when the chosen training stage's TAG is "0",
                    // the same case in which its row is shown.
                    if ("0".equals(trainStageIsDepartment) && "".equals(departmentId)) {
                        Toast.makeText(this, "请选择训练科室", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if ("".equals(trainItemId)) {
                        Toast.makeText(this, "请选择训练项目", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if ("".equals(XyAccountId)) {
                        Toast.makeText(this, "请选择小鱼账号", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // An exam stage (PisExamStage 1) needs a video and no time; for 0 or -1 a time
                    // is required and the video is not.
                    if (PisExamStage == 1 && "".equals(vodId)) {
                        Toast.makeText(this, "请选择小鱼视频", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // selectTime 0 means no time; the grab-mode picker and the popup both set it
                    // to a non-zero stamp.
                    if (selectTime == 0 && PisExamStage != 1) {
                        Toast.makeText(this, "请选择预约时间", Toast.LENGTH_LONG).show();
                        return;
                    }

                    saveOrder();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Loads training centres for the popup; a pick clears the learner and the account, because
     * both of those lists are scoped to the centre.
     */
    private void getTrainCenterList() {
        showDialog();

        TrainCenterListRunnable trainCenterListRunnable = new TrainCenterListRunnable();
        //获取成功
        trainCenterListRunnable.setReportDeviceIdListener(new TrainCenterListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> list) {
                closeDialog();

                new PopSelectListView(PublishActivity.this, PublishActivity.this, list, "请选择培训中心", "请搜索培训中心").showMenuWindow(new PopSelectListView.PopwindowInterface() {

                    @Override
                    public void conchoose(int position, String account) {
                        // The popup hands back a title, so the ID is found by matching it against
                        // every entry. With duplicate titles the last match wins, and with no
                        // match the ID stays "" and submit blocks the save.
                        trainCenterId = "";
                        txt_peixunzhongxin.setText(account);

                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).get("TITLE").equals(account)) {
                                trainCenterId = list.get(i).get("ID");
                            }
                        }

                        learnerId = "";
                        txt_peixunxueyuan.setText("请选择");
                        XyAccountId = "";
                        txt_xiaoyuzhanghao.setText("请选择");
                    }


                });
            }
        });
        trainCenterListRunnable.GetRes();
    }

    //获取学员
    private void getLearnerList() {
        // Tests the centre label for the "请选择" placeholder rather than testing trainCenterId.
        if (txt_peixunzhongxin.getText().toString().equals("请选择")) {
            Toast.makeText(this, "请先选择培训中心", Toast.LENGTH_LONG).show();
            return;
        }

        showDialog();

        GetLearnerListRunnable getLearnerListRunnable = new GetLearnerListRunnable(trainCenterId);
        //获取成功
        getLearnerListRunnable.setReportDeviceIdListener(new GetLearnerListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> list) {
                closeDialog();

                new PopSelectListView(PublishActivity.this, PublishActivity.this, list, "请选择培训学员", "请搜索培训学员").showMenuWindow(new PopSelectListView.PopwindowInterface() {

                    @Override
                    public void conchoose(int position, String account) {
                        learnerId = "";
                        txt_peixunxueyuan.setText(account);

                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).get("TITLE").equals(account)) {
                                learnerId = list.get(i).get("ID");
                            }
                        }

                        // A new learner clears the teaching stage, whose list is fetched per
                        // learner.
                        teachingStageId = "";
                        txt_jiaxuejieduan.setText("请选择");
                    }


                });
            }
        });
        getLearnerListRunnable.GetRes();

    }

    //获取教学阶段
    private void getTeachingStageList() {
        // Teaching stages are fetched per training item and learner, so both IDs must already be
        // set.
        if ("".equals(learnerId)) {
            Toast.makeText(this, "请选择培训学员", Toast.LENGTH_LONG).show();
            return;
        }
        if ("".equals(trainItemId)) {
            Toast.makeText(this, "请选择训练项目", Toast.LENGTH_LONG).show();
            return;
        }
        showDialog();

        GetTeachingStageListRunnable getTeachingStageListRunnable = new GetTeachingStageListRunnable(trainItemId, learnerId);
        //获取成功
        getTeachingStageListRunnable.setReportDeviceIdListener(new GetTeachingStageListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> list) {
                closeDialog();

                new PopSelectListView(PublishActivity.this, PublishActivity.this, list, "请选择教学阶段", "").showMenuWindow(new PopSelectListView.PopwindowInterface() {

                    @Override
                    public void conchoose(int position, String account) {
                        teachingStageId = list.get(position).get("ID");
                        // The exam flag comes from the row's "PisExamStage" value; a missing or
                        // non-numeric value makes parseInt throw here.
                        PisExamStage = Integer.parseInt(list.get(position).get("PisExamStage"));

                        txt_jiaxuejieduan.setText(list.get(position).get("TITLE"));
                        // The account is cleared because the account list is filtered by
                        // PisExamStage.
                        XyAccountId = "";
                        txt_xiaoyuzhanghao.setText("请选择");

                        // An exam stage shows the video row and hides the time row, and any other
                        // stage does the reverse. Both branches reset the time label to the
                        // placeholder while selectTime keeps its value.
                        if (PisExamStage == 1) {
                            rel9.setVisibility(View.VISIBLE);
                            rel8.setVisibility(View.GONE);
                            txt_yuyueshijian.setText("请选择");
                            vodId = "";
                            txt_kaoheshipin.setText("请选择");
                        } else {
                            rel9.setVisibility(View.GONE);
                            rel8.setVisibility(View.VISIBLE);
                            txt_yuyueshijian.setText("请选择");
                        }
                    }


                });
            }
        });
        getTeachingStageListRunnable.GetRes();
    }

    //获取训练阶段
    private void getTrainStageList() {
        showDialog();

        GetTrainStageListRunnable getTrainStageListRunnable = new GetTrainStageListRunnable();
        //获取成功
        getTrainStageListRunnable.setReportDeviceIdListener(new GetTrainStageListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> list) {

                closeDialog();

                new PopSelectListView(PublishActivity.this, PublishActivity.this, list, "请选择训练阶段", "").showMenuWindow(new PopSelectListView.PopwindowInterface() {

                    @Override
                    public void conchoose(int position, String account) {
                        // A new training stage clears everything chosen after it: department,
                        // item, account, teaching stage and video, along with their labels.
                        trainStageId = list.get(position).get("ID");
                        txt_xunlianjieduan.setText(list.get(position).get("TITLE"));
                        // A TAG of "0" means the stage needs a department, so its row is shown;
                        // any other TAG value hides the row.
                        trainStageIsDepartment = list.get(position).get("TAG");

                        if ("0".equals(trainStageIsDepartment)) {
                            rel5.setVisibility(View.VISIBLE);
                        } else {
                            departmentId = "";
                            rel5.setVisibility(View.GONE);
                        }

                        departmentId = "";
                        trainItemId = "";
                        XyAccountId = "";
                        teachingStageId = "";
                        txt_xunliankeshi.setText("请选择");
                        txt_xunlianxiangmu.setText("请选择");
                        txt_xiaoyuzhanghao.setText("请选择");
                        txt_jiaxuejieduan.setText("请选择");
                        txt_kaoheshipin.setText("请选择");
                        vodId = "";

                    }


                });
            }
        });
        getTrainStageListRunnable.GetRes();
    }

    //获取训练科室
    private void getDepartmentList() {
        // Departments are fetched for the current trainStageId; a pick clears the training item,
        // whose list is filtered by department.
        showDialog();

        GetDepartmentListRunnable getDepartmentListRunnable = new GetDepartmentListRunnable(trainStageId);
        //获取成功
        getDepartmentListRunnable.setReportDeviceIdListener(new GetDepartmentListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> list) {
                closeDialog();

                new PopSelectListView(PublishActivity.this, PublishActivity.this, list, "请选择训练科室", "").showMenuWindow(new PopSelectListView.PopwindowInterface() {

                    @Override
                    public void conchoose(int position, String account) {
                        departmentId = list.get(position).get("ID");
                        txt_xunliankeshi.setText(list.get(position).get("TITLE"));
                        trainItemId = "";
                        txt_xunlianxiangmu.setText("请选择");
                    }


                });
            }
        });
        getDepartmentListRunnable.GetRes();
    }

    //获取训练项目
    private void getTrainItemList() {
        // Guarded by the stage label's "请选择" placeholder. Items are filtered by stage, department
        // and the current applyOrderType, so switching mode yields a different list.
        if (txt_xunlianjieduan.getText().toString().equals("请选择")) {
            Toast.makeText(this, "请先选择训练阶段", Toast.LENGTH_LONG).show();
            return;
        }

        showDialog();

        GetTrainItemListRunnable getTrainItemListRunnable = new GetTrainItemListRunnable(trainStageId, departmentId, "" + applyOrderType);
        //获取成功
        getTrainItemListRunnable.setReportDeviceIdListener(new GetTrainItemListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> list) {
                closeDialog();

                new PopSelectListView(PublishActivity.this, PublishActivity.this, list, "请选择训练项目", "请搜索训练项目").showMenuWindow(new PopSelectListView.PopwindowInterface() {

                    @Override
                    public void conchoose(int position, String account) {
                        trainItemId = "";
                        txt_xunlianxiangmu.setText(account);

                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).get("TITLE").equals(account)) {
                                trainItemId = list.get(i).get("ID");
                            }
                        }

                        // The teaching stage and the video are fetched per item, so both are
                        // cleared.
                        teachingStageId = "";
                        txt_jiaxuejieduan.setText("请选择");
                        txt_kaoheshipin.setText("请选择");
                        vodId = "";
                    }


                });
            }
        });
        getTrainItemListRunnable.GetRes();
    }

    //获取小鱼账号
    private void getXyAccountList() {
        // Accounts are filtered by centre, training stage and PisExamStage; before any teaching
        // stage is picked that last value is sent as "-1".
        if (txt_peixunzhongxin.getText().toString().equals("请选择")) {
            Toast.makeText(this, "请先选择培训中心", Toast.LENGTH_LONG).show();
            return;
        }

        if ("".equals(trainStageId)) {
            Toast.makeText(this, "请先选择训练阶段", Toast.LENGTH_LONG).show();
            return;
        }

        showDialog();

        GetXyAccountListRunnable getXyAccountListRunnable = new GetXyAccountListRunnable(trainCenterId, trainStageId, "" + PisExamStage);
        //获取成功
        getXyAccountListRunnable.setReportDeviceIdListener(new GetXyAccountListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> list) {
                closeDialog();

                new PopSelectListView(PublishActivity.this, PublishActivity.this, list, "请选择小鱼账号", "").showMenuWindow(new PopSelectListView.PopwindowInterface() {

                    @Override
                    public void conchoose(int position, String account) {
                        XyAccountId = list.get(position).get("ID");
                        txt_xiaoyuzhanghao.setText(list.get(position).get("TITLE"));
                    }


                });
            }
        });
        getXyAccountListRunnable.GetRes();
    }


    //选择预约时间
    private long selectTime;

    /**
     * Appointment-mode time choice. It hides the keyboard first so the popup is not covered, then
     * stores the stamp and label the popup returns.
     */
    private void selectTime() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);

        new PopSelectTimeView(this, this).showMenuWindow(new PopSelectTimeView.PopwindowInterface() {

            @Override
            public void conchoose(long stamp, String time) {
                selectTime = stamp;
                txt_yuyueshijian.setText(time);
            }


        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logs.logE("onResume", "onResume");

    }

    //保存预约
    private void saveOrder() {
        // Posts the order, and on code "2000" closes this screen and any open
        // OrderDetailsActivity; other codes only show the server message. Only the account and
        // time count as changes here. For a new order the OLD values are "" and 0, and submit has
        // already required an account, so this check never stops a new order.
        if (XyAccountIdOLD.equals(XyAccountId) && selectTimeOLD == selectTime) {
            Toast.makeText(this, "预约信息没有变化", Toast.LENGTH_LONG).show();
            return;
        }

        // Recomputed from isQ so the posted type always matches the current mode.
        if (!isQ) {
            applyOrderType = 1;
        } else {
            applyOrderType = 0;
        }

        showDialog();

        SaveApplyOrderRunnable saveApplyOrderRunnable = new SaveApplyOrderRunnable(saveOrderForm());
        //新增、修改成功
        saveApplyOrderRunnable.setListener(new SaveApplyOrderRunnable.OnListener() {
            @Override
            public void success(String JsonData) {
                try {
                    // The dialog is closed before parsing, so a malformed reply still dismisses
                    // it; a JSONException is only printed.
                    closeDialog();

                    JSONObject jsonObject = new JSONObject(JsonData);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(PublishActivity.this, msg, Toast.LENGTH_LONG).show();

                    if ("2000".equals(code)) {
                        TrainerApplication.GOREFRESH = true;

                        // If an order details screen is still open it is finished too, so going
                        // back skips it.
                        if (OrderDetailsActivity.instance != null) {
                            OrderDetailsActivity.instance.finish();
                        }

                        if (!isQ) {
                            PublishActivity.this.finish();
                        }

                        PublishActivity.this.finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        saveApplyOrderRunnable.SaveOrder();
    }

    //保存参数
    private FormBody saveOrderForm() {
        // Every value is sent as a string and unchosen IDs go as "". applyOrderTime is selectTime
        // in decimal, in seconds when the grab-mode picker set it. The note goes through
        // getBase64.
        return new FormBody.Builder()
                .add("applyOrderId", applyOrderId)                           //预约ID
                .add("type", type)                                           //预约类型 1新增，2修改
                .add("token", TrainerApplication.TOKEN)                      //TOKEN
                .add("trainCenterId", trainCenterId)                         //培训中心ID
                .add("learnerId", learnerId)                                 //培训学员ID
                .add("teachingStageId", teachingStageId)                     //教学阶段ID
                .add("trainStageId", trainStageId)                           //训练阶段ID
                .add("departmentId", departmentId)                           //训练科室ID
                .add("trainItemId", trainItemId)                             //训练项目ID
                .add("applyOrderTime", "" + selectTime)                       //预约时间 时间戳
                .add("XyAccountId", XyAccountId)            //小鱼账号ID
                .add("vodId", vodId)                                             //考核视频ID
                .add("applyOrderNote", getBase64(edit_content.getText().toString()))       //预约备注
                .add("applyOrderType", "" + applyOrderType)                       //预约类型:0=预约，1=抢单
                .build();
    }

    /**
     * 字符串打成base64
     *
     * @param str
     * @return
     */
    private String getBase64(String str) {
        // Uses the platform default charset and Base64.DEFAULT, which wraps output at 76
        // characters and ends it with a newline; an empty note encodes to "".
        byte[] b = str.getBytes();
        String s = Base64.encodeToString(b, Base64.DEFAULT);
        return s;
    }


    /**
     * Builds the grab-mode picker with month, day, hour and minute wheels and the current time
     * preselected. Its range runs from 1 January 01:00 of the current year up to now.
     */
    private void getTime() {

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR), 0, 1, 1, 0);
        Calendar endDate = Calendar.getInstance();
        // The end is rebuilt from its own fields down to the minute, so the range stops at the
        // current minute.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH), endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE));

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                long stamp = date.getTime() / 1000;
                long dateNow = System.currentTimeMillis() / 1000;

                if (stamp > dateNow) {
                    txt_yuyueshijian.setText("请选择");
                    Toast.makeText(PublishActivity.this, "教学时间不能大于当前时间", Toast.LENGTH_LONG).show();
                } else {

                    ((TextView) v).setText(getTimes(date));

                    selectTime = stamp;
                    Logs.logE("selectTime", selectTime + "");
                }

            }
        })
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)//非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .build();


        // The picked date arrives in milliseconds and is cut to whole seconds. A pick later than
        // now is rejected with a toast and the label is reset; otherwise the label is written
        // through the passed view and selectTime stores the seconds.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                long stamp = date.getTime() / 1000;
                long dateNow = System.currentTimeMillis() / 1000;

                if (stamp > dateNow) {
                    txt_yuyueshijian.setText("请选择");
                    Toast.makeText(PublishActivity.this, "教学时间不能大于当前时间", Toast.LENGTH_LONG).show();
                } else {
                    ((TextView) v).setText(getTimes(date));

                    selectTime = stamp;
                    Logs.logE("selectTime", selectTime + "");
                }

            }
        })
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setSubmitColor(getResources().getColor(R.color.tip_black))
                .setCancelColor(getResources().getColor(R.color.tip_black))
                .setDecorView(null)//非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .build();
    }

    /**
     * Formats in the default zone and drops the year; for example, 14 March at 09:05 gives "03-14
     * 09:05".
     */
    private String getTimes(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);
    }


    //显示等待
    public void showDialog() {
        // Creates a new loading dialog on each call and keeps only the latest in mDialog, so
        // closeDialog dismisses that one.
        mDialog = LoadingDialogUtils.createLoadingDialog(PublishActivity.this, "请稍等...");
    }

    //关闭等待
    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }

    // 隐藏软键盘
    public static void hideKeyBoard(Context context, View v) {
        // Static and given a context, so it needs no activity instance; the view's window token
        // tells the input method which window's keyboard to hide.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
