/*
 * Shows a paged list of appointment rows for one training centre and one of three days: today,
 * tomorrow or the day after. Picking a day, picking a centre, a pull refresh or a load more each
 * starts an HttpTask that sends a GET with token, centre id, timeType and page. The task flattens
 * the JSON into one AppointmentIndexBean list shared with the adapter, where itemType 0 is a
 * header, 1 a module total, 2 an apply order and 3 one of its items. Every request reads the
 * shared fields page, timeType, trainCenterId and token, and the token is only read from
 * preferences in onResume.
 */
package com.dalvenex.mists.trainer.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalvenex.mists.trainer.runnable.GetCenterListRunnable;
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

/**
 * 预约提醒界面
 */

public class AppointmentFragment extends Fragment implements XRecyclerView.LoadingListener{
    private XRecyclerView recyclerView;
    private TextView txt_center;//中心
    private TextView txt_nodata;
    private LinearLayout lin_nodata;
    private ModuleRecyclerAdapter adapter;
    private RadioGroup rp;
    private RadioButton rb_1, rb_2, rb_3;

    /**
     * token stays empty until onResume reads it; trainCenterId is null until a centre comes from
     * the centre list callback, the dialog or setData.
     */
    private String token="",trainCenterId;//TrainerApplication.TOKEN
    private SharedPreferences tSharedPreferences;
    /**
     * Filled in place by the centre list callback; the dialog receives this same list, and the
     * positions it reports index into it.
     */
    private ArrayList<TrainCenterBean> trainCenterBeanArrayList=new ArrayList<>();
    /**
     * Sent as the timeType query value; the radio listener maps today, tomorrow and the day after
     * to 1, 2 and 3.
     */
    private String timeType="1";//1,2,3
    /**
     * One-based page number; each request asks for 15 rows of this page, and page 1 replaces the
     * list instead of appending.
     */
    private int page = 1;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment, container, false);
        initView(view);
        return view;
    }


    @Override
    public void onRefresh() {//下拉刷新page修改1，设置为true
        page = 1;
        // Load more is switched back on because reaching the last page turns it off in
        // onPostExecute; without this, a list that once hit its end could never page again after a
        // refresh.
        recyclerView.setLoadingMoreEnabled(true);
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {//上拉加载
        // Advances before the request, so the task sends the next page and its rows are appended,
        // since only page 1 clears the list.
        page++;
        new HttpTask().execute();
    }

    public void setData(){
        // Takes the centre from the application-wide fields instead of the fetched list, then
        // resets to page 1 and the first day before loading.
        trainCenterId=TrainerApplication.trainCenterId;
        txt_center.setText(TrainerApplication.trainCenterTitle);
        page = 1;
        timeType="1";
        rb_1.setChecked(true);
        recyclerView.setLoadingMoreEnabled(true);
        new HttpTask().execute();
    }

    private void initView(View view) {

        Logs.logE("今天", getmoutianMD(0));
        Logs.logE("明天", getmoutianMD(1));
        Logs.logE("后天", getmoutianMD(2));
        //选择中心
        txt_center = (TextView) view.findViewById(R.id.txt_center);
        //无数据
        lin_nodata = (LinearLayout) view.findViewById(R.id.lin_nodata);
        txt_nodata = (TextView) view.findViewById(R.id.txt_nodata);
        txt_nodata.setText("暂无数据");

        rp = (RadioGroup) view.findViewById(R.id.rp);
        rb_1 = (RadioButton) view.findViewById(R.id.rb_1);
        rb_2 = (RadioButton) view.findViewById(R.id.rb_2);
        rb_3 = (RadioButton) view.findViewById(R.id.rb_3);
        rb_1.setText(getmoutianMD(0) + "(今天)");
        rb_2.setText(getmoutianMD(1) + "(明天)");
        rb_3.setText(getmoutianMD(2) + "(后天)");
        rp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each branch tests a button's state rather than the id passed in; at most one
                // button in a RadioGroup is checked, so one request starts per change, with page
                // reset to 1 so the new day replaces the old rows.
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
        // The token is read from these preferences in onResume; this runs from onCreateView, which
        // comes before onResume, so the reference is set by then.
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", getActivity().MODE_PRIVATE);
        GetCenterListRunnable runnable = new GetCenterListRunnable();
        runnable.setLabelListener(new GetCenterListRunnable.OnListener() {
            @Override
            public void success(ArrayList<TrainCenterBean> trainCenterBeanArrayList) {
                // Refills the shared list in place so the dialog sees the new centres; the first
                // centre becomes the default and its rows load at once, while an empty list starts
                // no request here.
                AppointmentFragment.this.trainCenterBeanArrayList.clear();
                AppointmentFragment.this.trainCenterBeanArrayList.addAll(trainCenterBeanArrayList);
                if (AppointmentFragment.this.trainCenterBeanArrayList.size() > 0) {
                    txt_center.setText(AppointmentFragment.this.trainCenterBeanArrayList.get(0).getTrainCenterTitle());
                    trainCenterId = AppointmentFragment.this.trainCenterBeanArrayList.get(0).getTrainCenterId();
                    new HttpTask().execute();
                }
            }

            @Override
            public void fail() {

            }
        });
        runnable.GetCenterList();
        txt_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppointmentFragment.this.trainCenterBeanArrayList.size() > 0) {
                    ChooseItemDialog chooseItemDialog = new ChooseItemDialog(getActivity(), AppointmentFragment.this.trainCenterBeanArrayList);
                    chooseItemDialog.setDialogClickListener(new ChooseItemDialog.ChooseItem() {
                        @Override
                        public void chooseItem(int chooseItem) {
                            txt_center.setText(AppointmentFragment.this.trainCenterBeanArrayList.get(chooseItem).getTrainCenterTitle());
                            // A new centre resets page to 1, so the old rows are replaced.
                            trainCenterId = AppointmentFragment.this.trainCenterBeanArrayList.get(chooseItem).getTrainCenterId();
                            page = 1;
                            recyclerView.setLoadingMoreEnabled(true);
                            new HttpTask().execute();
                        }

                        @Override
                        public void Cancel() {

                        }
                    });
                    chooseItemDialog.show();
                }
            }
        });
        //各种item
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given appointmentIndexBeanList itself, so onPostExecute must change that
        // list in place with clear and addAll; assigning a new list would leave the adapter
        // showing the old rows.
        adapter = new ModuleRecyclerAdapter(getActivity(),appointmentIndexBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // Checking the first day comes after recyclerView is assigned because the radio listener
        // calls setLoadingMoreEnabled on it; if this check changes the state, the listener also
        // starts the first request.
        rb_1.setChecked(true);

    }

    List<AppointmentIndexBean> appointmentIndexBeanList=new ArrayList<>();
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // Builds the query by plain concatenation; with page 2 and the second day, it ends in
            // &timeType=2&page=2&limit=15.
            String result = OkHttpClientRequest.get().GetRequest("getModuleList?token=" + token + "&trainCenterId=" + trainCenterId+"&timeType=" + timeType +
                    getData("" + page, "15"));
            return result;
        }

        protected void onProgressUpdate(Integer... progress) {

        }
        protected void onPostExecute(String result) {
            try {
                // Stopping the refresh or load indicator first means it stops whether parsing then
                // succeeds, throws JSONException or finds a code other than 2000.
                recyclerView.refreshComplete();
                Logs.logE("result","result");
                JSONObject jsonObject=new JSONObject(result);
                String code =jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Only code 2000 changes the list; any other code leaves the rows and the load
                // more state as they were.
                if("2000".equals(code)){
                    List<AppointmentIndexBean> shouModuleBeanList1 = new ArrayList<>();
                    JSONObject jsonData = jsonObject.getJSONObject("data");

                    JSONArray jsonArray = jsonData.getJSONArray("modelList");
                    if(jsonArray.length()>0){
                        AppointmentIndexBean shouModuleBean1 = new AppointmentIndexBean();
                        shouModuleBean1.setItemTitle("所需模块汇总");
                        shouModuleBean1.setItemType(0);//标题
                        shouModuleBeanList1.add(shouModuleBean1);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        AppointmentIndexBean shouModuleBean = new AppointmentIndexBean();

                        shouModuleBean.setItmeName(jsonObject1.getString("itmeName"));
                        shouModuleBean.setModuleNum(jsonObject1.getString("moduleNum"));

                        shouModuleBean.setItemType(1);//信息

                        shouModuleBeanList1.add(shouModuleBean);
                    }

                    JSONObject jsonArray1 = jsonData.getJSONObject("applylist");
                    JSONArray jsonArray2 = jsonArray1.getJSONArray("list");
                    // Each apply order becomes a type 2 row carrying its time list, followed by
                    // one type 3 row per train item, so two module totals and one order with three
                    // items give 1 + 2 + 1 + 3 = 7 rows.
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject jsonObject1 = jsonArray2.getJSONObject(i);
                        //申请单信息
                        AppointmentIndexBean shouModuleBean = new AppointmentIndexBean();
                        shouModuleBean.setStudentName(jsonObject1.getString("studentName"));
                        shouModuleBean.setTimeCansel(jsonObject1.getString("timeCansel"));


                        JSONArray jsonArray3 = jsonObject1.getJSONArray("timeList");
                        List<AppointmentIndexBean.TimeItem> timeItemList = new ArrayList<>();
                        AppointmentIndexBean.TimeItem timeItem = null;
                        for (int j = 0; j < jsonArray3.length(); j++) {
                            JSONObject jsonObject2 = jsonArray3.getJSONObject(j);
                            timeItem = new AppointmentIndexBean.TimeItem();
                            timeItem.setEquipmentTitle(jsonObject2.getString("equipmentTitle"));
                            timeItem.setTimeTitle(jsonObject2.getString("timeTitle"));
                            timeItemList.add(timeItem);
                        }
                        shouModuleBean.setTimeItemList(timeItemList);

                        shouModuleBean.setItemType(2);
                        shouModuleBeanList1.add(shouModuleBean);



                        JSONArray jsonArray4 = jsonObject1.getJSONArray("itemList");
                        AppointmentIndexBean adModuleBean1 = null;
                        for (int j = 0; j < jsonArray4.length(); j++) {
                            JSONObject jsonObject2 = jsonArray4.getJSONObject(j);
                            adModuleBean1 = new AppointmentIndexBean();
                            adModuleBean1.setTrainItemTitle(jsonObject2.getString("trainItemTitle"));

                            adModuleBean1.setModuleNumT(jsonObject2.getInt("moduleNum"));
                            adModuleBean1.setAppointmentType(jsonObject2.getInt("appointmentType"));
                            adModuleBean1.setHelpStartTime(jsonObject2.getString("helpStartTime"));

                            adModuleBean1.setItemType(3);
                            shouModuleBeanList1.add(adModuleBean1);
                        }
                    }

                    // On page 1 the old rows are dropped, so a refresh, day change or centre
                    // change replaces them; later pages append.
                    if (page == 1) {//数据刷新
                        appointmentIndexBeanList.clear();
                    }
                    String last_page = jsonArray1.getString("last_page");
                    appointmentIndexBeanList.addAll(shouModuleBeanList1);
                    // last_page is compared as text with the current page, so with last_page 3 the
                    // third page turns load more off; onRefresh and each reset turn it back on.
                    if (last_page.equals("" + page)) {
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    // The empty view is decided on the whole accumulated list, so it shows only
                    // when page 1 itself brought no rows.
                    if(appointmentIndexBeanList.size()==0){
                        lin_nodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        recyclerView.setVisibility(View.VISIBLE);
                        lin_nodata.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }catch (JSONException e){
                e.printStackTrace();
                recyclerView.refreshComplete();
                // The task can finish after the fragment is detached, when there is no activity to
                // build a toast from.
                if (getActivity() == null) {
                    return;
                }
                int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_LONG);
                // Lifts the toast above the bottom by a fifth of the screen height, for example
                // 384 pixels on a 1920-pixel display.
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }

        }
        @Override
        protected void onCancelled() {

        }
    }




    /**
     * Returns today's date moved by the given number of days in M月dd日 form, using the default time
     * zone; Calendar.add carries over month ends, so one day after January 31 gives 2月01日. An
     * exception returns the empty string.
     */
    public static String getmoutianMD(int moutian) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("M月dd日");
        Calendar now = new GregorianCalendar();
        now.setTime(date);
        String str = "";
        try {
            now.add(Calendar.DAY_OF_MONTH, moutian);
            str = dateFormat.format(now.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reads the token on every resume and also stores it in TrainerApplication.TOKEN, so a
        // token saved while the fragment was paused is used by the next request.
        TrainerApplication.TOKEN= token = tSharedPreferences.getString("token", "");
    }
    private String getData(String page, String limit) {

        return "&page=" + page + "&limit=" + limit;
    }

}
