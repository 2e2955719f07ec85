/*
 * Shows, for one training center and one of three days, a summary of the required modules followed
 * by each student's bookings, requested with a limit of 15 per page. The center id and title start
 * from TrainerApplication, a radio group picks today, tomorrow or the day after, and tapping the
 * center title opens ChooseItemDialog. Each of these, like setData and pull-to-refresh, resets
 * page to 1, turns load-more back on and starts a new HttpTask. The task builds a getModuleList
 * GET query from token, trainCenterId, timeType and page on a background thread. Back on the main
 * thread it flattens the JSON into rows of item types 0 to 3 in appointmentIndexBeanList, the list
 * the adapter displays. A failed or unparsable response rolls a load-more page back, so the next
 * attempt repeats it.
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.ModuleRecyclerAdapter;
import com.dalvenex.mists.trainer.bean.AppointmentIndexBean;
import com.dalvenex.mists.trainer.bean.TrainCenterBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.view.ChooseItemDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private ImageButton btn_back;
    private TextView txt_center;
    private SharedPreferences tSharedPreferences;
    private String token = "";
    /**
     * Choices for the center dialog; tapping txt_center does nothing while this list is empty.
     */
    private ArrayList<TrainCenterBean> trainCenterBeanArrayList = new ArrayList<>();
    private String trainCenterId;
    private XRecyclerView recyclerView;
    private RadioGroup rp;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    /**
     * Day filter sent as timeType: "1" for today, "2" for tomorrow and "3" for the day after,
     * matching rb_1 to rb_3.
     */
    private String timeType = "1";
    private ModuleRecyclerAdapter adapter;
    private LinearLayout lin_nodata;
    /**
     * One-based page number; onLoadMore raises it before its request, and it is lowered again when
     * that request fails.
     */
    private int page = 1;
    private TextView txt_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light-status-bar flag together with a white status bar color gives dark status icons
        // on a white bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE);
        setContentView(R.layout.fragment_appointment);
        initView();
        setData();
    }

    @Override
    public void onRefresh() {
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        page = page + 1;
        new HttpTask().execute();
    }

    private void setData() {
        // The starting center comes from static fields on TrainerApplication.
        trainCenterId = TrainerApplication.trainCenterId;
        txt_center.setText(TrainerApplication.trainCenterTitle);
        page = 1;
        timeType = "1";
        rb_1.setChecked(true);
        recyclerView.setLoadingMoreEnabled(true);
        new HttpTask().execute();
    }

    private void initView() {
        Logs.logE("今天", getmoutianMD(0));
        Logs.logE("明天", getmoutianMD(1));
        Logs.logE("后天", getmoutianMD(2));
        txt_center = findViewById(R.id.txt_center);
        lin_nodata = findViewById(R.id.lin_nodata);
        txt_nodata = findViewById(R.id.txt_nodata);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_nodata.setText("暂无数据");
        rp = findViewById(R.id.rp);
        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        rb_3 = findViewById(R.id.rb_3);
        // The labels use day offsets 0, 1 and 2, in the same order as timeType "1" to "3".
        rb_1.setText(getmoutianMD(0) + "(今天)");
        rb_2.setText(getmoutianMD(1) + "(明天)");
        rb_3.setText(getmoutianMD(2) + "(后天)");
        rp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A RadioGroup keeps only one button checked, so only one of these three branches
                // runs; each resets paging before requesting the new day.
                if (rb_1.isChecked()) {
                    timeType = "1";
                    page = 1;
                    recyclerView.setLoadingMoreEnabled(true);
                    new HttpTask().execute();
                }
                if (rb_2.isChecked()) {
                    timeType = "2";
                    page = 1;
                    recyclerView.setLoadingMoreEnabled(true);
                    new HttpTask().execute();
                }
                if (rb_3.isChecked()) {
                    timeType = "3";
                    page = 1;
                    recyclerView.setLoadingMoreEnabled(true);
                    new HttpTask().execute();
                }
            }
        });
        // The token is read here, before the first request is sent, and again in onResume.
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");

        txt_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (trainCenterBeanArrayList.size() > 0) {
                    ChooseItemDialog dialog = new ChooseItemDialog(AppointmentListActivity.this, trainCenterBeanArrayList);
                    dialog.setDialogClickListener(new ChooseItemDialog.ChooseItem() {
                        @Override
                        public void Cancel() {
                        }

                        @Override
                        public void chooseItem(int position) {
                            txt_center.setText(trainCenterBeanArrayList.get(position).getTrainCenterTitle());
                            trainCenterId = trainCenterBeanArrayList.get(position).getTrainCenterId();
                            // page and load-more state are reset when the center changes, so the
                            // new center's first page replaces the old rows.
                            page = 1;
                            recyclerView.setLoadingMoreEnabled(true);
                            new HttpTask().execute();
                        }
                    });
                    dialog.show();
                }
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given appointmentIndexBeanList, which onPostExecute clears and fills in
        // place, so notifyDataSetChanged shows the new rows.
        adapter = new ModuleRecyclerAdapter(this, appointmentIndexBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        rb_1.setChecked(true);
    }

    /**
     * Adds num days to the current date with Calendar.add, which carries across month and year
     * ends, so adding 1 on the last day of a month gives day 01 of the next month. The pattern
     * prints the month without padding and the day with two digits. On any exception the empty
     * string is returned.
     */
    public static String getmoutianMD(int num) {
        Date today = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("M月dd日");
        Date tomorrow;
        String afterTomorrowDate = "";
        try {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(today);
            // shift the date by num days
            calendar.add(Calendar.DATE, num);
            tomorrow = calendar.getTime();
            afterTomorrowDate = fmt.format(tomorrow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return afterTomorrowDate;
    }

    /**
     * Declared after the methods but initialized along with the instance before onCreate runs, so
     * it already exists when initView passes it to the adapter.
     */
    List<AppointmentIndexBean> appointmentIndexBeanList = new ArrayList<>();

    /**
     * Each request uses a new HttpTask because an AsyncTask instance can be executed only once.
     * doInBackground runs off the main thread, and onPostExecute runs back on it.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // For example, token abc, center 7, timeType "2" and page 3 give
            // getModuleList?token=abc&trainCenterId=7&timeType=2&page=3&limit=15, with the values
            // joined as they are.
            return OkHttpClientRequest.get().GetRequest("getModuleList?token=" + token + "&trainCenterId=" + trainCenterId + "&timeType=" + timeType + getData(page + "", "15"));
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Called first so the pull or load indicator stops on every path, including a
                // non-success code.
                recyclerView.refreshComplete();
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // "2000" marks success. Any other code leaves the rows unchanged and, past page 1,
                // undoes the increment so the next load-more asks for the same page again.
                if ("2000".equals(code)) {
                    List<AppointmentIndexBean> list = new ArrayList<>();
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray modelList = data.getJSONArray("modelList");
                    // The type 0 header row is added only when the response lists at least one
                    // module.
                    if (modelList.length() > 0) {

                        AppointmentIndexBean appointmentIndexBean0 = new AppointmentIndexBean();
                        appointmentIndexBean0.setItemTitle("所需模块汇总");
                        appointmentIndexBean0.setItemType(0);
                        list.add(appointmentIndexBean0);
                    }
                    // One type 1 row per module, holding its name and count.
                    for (int i = 0; i < modelList.length(); i++) {
                        JSONObject jsonObject1 = modelList.getJSONObject(i);
                        AppointmentIndexBean appointmentIndexBean = new AppointmentIndexBean();
                        appointmentIndexBean.setItmeName(jsonObject1.getString("itmeName"));
                        appointmentIndexBean.setModuleNum(jsonObject1.getString("moduleNum"));
                        appointmentIndexBean.setItemType(1);
                        list.add(appointmentIndexBean);
                    }

                    // applylist carries the paged student list. Each student adds one type 2 row
                    // with its equipment and time slots, then one type 3 row per item, so 2
                    // modules and one student with 3 items build 1 + 2 + 1 + 3 = 7 rows.
                    JSONObject applylist = data.getJSONObject("applylist");
                    JSONArray list3 = applylist.getJSONArray("list");
                    for (int i = 0; i < list3.length(); i++) {
                        JSONObject jsonObject3 = list3.getJSONObject(i);
                        AppointmentIndexBean appointmentIndexBean = new AppointmentIndexBean();
                        appointmentIndexBean.setStudentName(jsonObject3.getString("studentName"));
                        appointmentIndexBean.setTimeCansel(jsonObject3.getString("timeCansel"));
                        JSONArray timeList = jsonObject3.getJSONArray("timeList");
                        List<AppointmentIndexBean.TimeItem> timeItemList = new ArrayList<>();
                        for (int j = 0; j < timeList.length(); j++) {
                            JSONObject timeListObject = timeList.getJSONObject(j);
                            AppointmentIndexBean.TimeItem timeItem = new AppointmentIndexBean.TimeItem();
                            timeItem.setEquipmentTitle(timeListObject.getString("equipmentTitle"));
                            timeItem.setTimeTitle(timeListObject.getString("timeTitle"));
                            timeItemList.add(timeItem);
                        }
                        appointmentIndexBean.setTimeItemList(timeItemList);
                        appointmentIndexBean.setItemType(2);
                        list.add(appointmentIndexBean);

                        JSONArray itemList = jsonObject3.getJSONArray("itemList");
                        for (int k = 0; k < itemList.length(); k++) {
                            JSONObject jsonObject4 = itemList.getJSONObject(k);
                            AppointmentIndexBean appointmentIndexBean5 = new AppointmentIndexBean();
                            appointmentIndexBean5.setTrainItemTitle(jsonObject4.getString("trainItemTitle"));
                            appointmentIndexBean5.setModuleNumT(jsonObject4.getInt("moduleNum"));
                            appointmentIndexBean5.setAppointmentType(jsonObject4.getInt("appointmentType"));
                            appointmentIndexBean5.setHelpStartTime(jsonObject4.getString("helpStartTime"));
                            appointmentIndexBean5.setItemType(3);
                            list.add(appointmentIndexBean5);
                        }
                    }
                    // Page 1 replaces the rows, and later pages append to them.
                    if (page == 1) {
                        appointmentIndexBeanList.clear();
                    }
                    // last_page is compared as text with the current page, so a last_page of "3"
                    // at page 3 turns load-more off.
                    String last_page = applylist.getString("last_page");
                    appointmentIndexBeanList.addAll(list);
                    if (last_page.equals(page + "")) {
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    if (appointmentIndexBeanList.size() == 0) {
                        lin_nodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        lin_nodata.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else if (page > 1) {
                    page--;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (page > 1) {
                    page--;
                }
                recyclerView.refreshComplete();
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(AppointmentListActivity.this, "网络连接失败", Toast.LENGTH_LONG);
                // The toast sits a fifth of the screen height above the bottom, which is 384 px on
                // a display 1920 px tall.
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        token = tSharedPreferences.getString("token", "");
        TrainerApplication.TOKEN = token;
    }

    private String getData(String page, String limit) {
        // Builds the paging suffix, for example "&page=2&limit=15", which doInBackground appends
        // to the query.
        String data = "&page=" + page + "&limit=" + limit;
        return data;
    }
}
