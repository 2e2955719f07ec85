/*
 * Shows the details of one evaluation as a single scrolling list. initView reads the login token
 * from the "loginUser" preferences and the title and UserEvaluationId from the launching intent.
 * It also binds an adapter to checkDetailsBeanList. onCreate then builds GetCheckDetailsRunnable
 * from those two fields, so initView has to run first. The response string goes to setData, which
 * flattens the nested JSON into one list of CheckDetailsBean rows tagged by itemType (0 header, 1
 * section, 2 subgroup, 3 scored item) and then refreshes the adapter. Pull refresh and load more
 * are turned off, so both LoadingListener callbacks are empty.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.EvaluateDetailsRecyclerViewAdapter;
import com.easefun.polyvsdk.bean.CheckDetailsBean;
import com.easefun.polyvsdk.runnable.GetCheckDetailsRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDetailsActivity extends Activity implements XRecyclerView.LoadingListener{

    //获取SharedPreferences对象
    private SharedPreferences tSharedPreferences;
    /**
     * Stays empty until initView reads it from preferences; it is then passed as-is to the
     * request.
     */
    private String token = "";
    /**
     * The adapter is built on this same list in initView, so rows that setData appends only show
     * after notifyDataSetChanged. The list is never cleared, so each setData call appends to what
     * is already there.
     */
    private List<CheckDetailsBean> checkDetailsBeanList = new ArrayList<>();
    private EvaluateDetailsRecyclerViewAdapter checkDetailsRecyclerViewAdapter;
    private String UserEvaluationId;
    private Intent intent;
    private String title = "";
    private TextView txt_title;
    private ImageButton btn_back;
    private XRecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // setSystemUiVisibility replaces the whole flag set, so this call overwrites the flags set
        // just above with LAYOUT_FULLSCREEN | LIGHT_STATUS_BAR, which drops LAYOUT_STABLE. The
        // light status bar flag gives dark icons only on API 23 and later.
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_evaluate_details);

        // Must come before the request is built because it fills UserEvaluationId and token. Built
        // earlier, the request would get null and "".
        initView();

        // The callback hands the raw response text to setData.
        GetCheckDetailsRunnable getCheckDetailsRunnable = new GetCheckDetailsRunnable(UserEvaluationId, token);
        getCheckDetailsRunnable.setListener(new GetCheckDetailsRunnable.OnListener() {
            @Override
            public void success(String result) {
                setData(result);
            }
        });
        getCheckDetailsRunnable.getCheckDetails();
    }


    private void initView() {
        // A missing "token" key yields "" rather than null.
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token","");
        intent = new Intent();
        // Replaces the blank Intent created on the line before with the one that started this
        // activity.
        intent = getIntent();
        txt_title = (TextView) findViewById(R.id.txt_title);
        title = intent.getStringExtra("title");
        txt_title.setText(title);
        UserEvaluationId = intent.getStringExtra("UserEvaluationId");

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        checkDetailsRecyclerViewAdapter = new EvaluateDetailsRecyclerViewAdapter(this, checkDetailsBeanList);
        recyclerView.setAdapter(checkDetailsRecyclerViewAdapter);
        //禁止下拉刷新
        recyclerView.setPullRefreshEnabled(false);
        //禁止上拉加载更多
        recyclerView.setLoadingMoreEnabled(false);
        // Registered although both loading directions are disabled, so onRefresh and onLoadMore
        // are not expected to do anything.
        recyclerView.setLoadingListener(this);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置Android状态栏的字体颜色，状态栏为亮色的时候字体和图标是黑色，状态栏为暗色的时候字体和图标为白色
     *
     * @param activity
     * @param dark     状态栏字体是否为深色
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        // Overwrites every system UI flag. With dark=true the result is fullscreen layout plus a
        // light status bar (dark icons). With dark=false it is fullscreen plus stable layout with
        // the default light icons.
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    /**
     * Flattens the response into rows in display order: one header row, then for each section a
     * section row followed by its items. For leveltype "2", each subgroup row comes before that
     * subgroup's items.
     */
    private void setData(String result) {
        try {
            CheckDetailsBean checkDetailsBean;
            JSONObject jsonObject = new JSONObject(result);
            // getString and getJSONObject throw JSONException when a key is missing. The catch
            // below then shows the message as a toast.
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");
            JSONObject jsonData = jsonObject.getJSONObject("data");
            // Only code "2000" adds rows; any other code leaves the list untouched and shows
            // nothing.
            if("2000".equals(code)) {
                jsonData = jsonObject.getJSONObject("data");
                checkDetailsBean = new CheckDetailsBean();
                checkDetailsBean.setScore(jsonData.getString("score"));
                checkDetailsBean.setScorelevel(jsonData.getString("scorelevel"));
                checkDetailsBean.setTeacherName(jsonData.getString("TeacherName"));
                checkDetailsBean.setCreate_date(jsonData.getString("create_date"));
                checkDetailsBean.setStudentName(jsonData.getString("StudentName"));
                checkDetailsBean.setHospital(jsonData.getString("hospital"));
                // Starttime stores the whole range, e.g. starttime "08:00" and endtime "10:00"
                // give "08:00-10:00".
                checkDetailsBean.setStarttime(jsonData.getString("starttime") + "-" + jsonData.getString("endtime"));
                checkDetailsBean.setItemType(0);
                checkDetailsBeanList.add(checkDetailsBean);

                JSONArray jsonArray = jsonData.getJSONArray("list");
                for (int p = 0; p < jsonArray.length(); p++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(p);
                    checkDetailsBean = new CheckDetailsBean();
                    checkDetailsBean.setTitle(jsonObject2.getString("title"));
                    checkDetailsBean.setType(jsonObject2.getString("type"));
                    checkDetailsBean.setItemType(1);
                    checkDetailsBeanList.add(checkDetailsBean);
                    // leveltype picks the nesting: "1" means items sit directly under the section,
                    // "2" means they sit inside subgroups, and any other value adds only the
                    // section row.
                    String leveltype = jsonObject2.getString("leveltype");
                    if("1".equals(leveltype)) {
                        JSONArray jsonArray2 = jsonObject2.getJSONArray("list");
                        for(int q = 0; q < jsonArray2.length(); q++) {
                            JSONObject jsonObject3 = jsonArray2.getJSONObject(q);
                            checkDetailsBean = new CheckDetailsBean();
                            checkDetailsBean.setTitle(jsonObject3.getString("title"));
                            // Score is optional; without it the bean's score is simply not set.
                            if(jsonObject3.has("score")) {
                                checkDetailsBean.setScore(jsonObject3.getString("score"));
                            }
                            checkDetailsBean.setItemType(3);
                            //判断是否是最后一项
                            if(q == jsonArray2.length() - 1) {
                                checkDetailsBean.setLine(true);
                            }else {
                                checkDetailsBean.setLine(false);
                            }
                            checkDetailsBeanList.add(checkDetailsBean);
                        }
                    }
                    if("2".equals(leveltype)) {
                        JSONArray jsonArray2 = jsonObject2.getJSONArray("list");
                        for(int q = 0; q < jsonArray2.length(); q++) {
                            checkDetailsBean = new CheckDetailsBean();
                            JSONObject jsonObject3 = jsonArray2.getJSONObject(q);
                            checkDetailsBean.setTitle(jsonObject3.getString("title"));
                            checkDetailsBean.setItemType(2);
                            checkDetailsBeanList.add(checkDetailsBean);

                            JSONArray jsonArray3 = jsonObject3.getJSONArray("list");
                            for(int r = 0; r < jsonArray3.length(); r++) {
                                JSONObject jsonObject4 = jsonArray3.getJSONObject(r);
                                checkDetailsBean = new CheckDetailsBean();
                                checkDetailsBean.setTitle(jsonObject4.getString("title"));
                                if(jsonObject4.has("score")) {
                                    checkDetailsBean.setScore(jsonObject4.getString("score"));
                                }
                                checkDetailsBean.setItemType(3);
                                //判断是否是最后一项
                                if(q == jsonArray2.length() - 1 && r == jsonArray3.length() - 1) {
                                    checkDetailsBean.setLine(true);
                                }else {
                                    checkDetailsBean.setLine(false);
                                }
                                checkDetailsBeanList.add(checkDetailsBean);
                            }
                        }
                    }
                }
                // A single refresh after the whole parse. A JSONException thrown part way leaves
                // the rows already added in the list without reaching this call.
                checkDetailsRecyclerViewAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty because pull refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Empty because load more is disabled in initView.
     */
    @Override
    public void onLoadMore() {

    }
}
