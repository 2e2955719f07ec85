/*
 * Shows a tutor's profile page as a single scrolling list with a profile row, a tab row and the
 * rows of the selected tab. getDoctor runs first; when it succeeds it adds the two header rows,
 * stores teacherId and starts getVideo. getVideo, getLive and getCurriculum all fill the shared
 * listNewsBean, keyed by the shared page counter. A tab click resets page to 1 before loading, and
 * onLoadMore raises page and picks a loader from the tab row's chooseNum.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.TutorRecyclerViewAdapter;
import com.easefun.polyvsdk.bean.TutorInfo;
import com.easefun.polyvsdk.listener.ResultListener;
import com.easefun.polyvsdk.runnable.GetCataLogRunnable;
import com.easefun.polyvsdk.runnable.GetDoctorInfoRunnable;
import com.easefun.polyvsdk.runnable.GetLiveRunnable;
import com.easefun.polyvsdk.runnable.GetVideoRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Doubles as the list's loading listener, so XRecyclerView calls onRefresh and onLoadMore here
 * when the user pulls or reaches the end.
 */
public class TutorActivity extends Activity implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private TextView txt_name, txt_work, txt_hospital, txt_content;
    private ImageView img_avatar, img_type_guanzhu;
    private ImageButton btn_back;
    private LinearLayout lin_choose;
    private TutorRecyclerViewAdapter adapter;
    private SharedPreferences tSharedPreferences;
    /**
     * Read from the "loginUser" preferences in initView and passed only to the profile request; it
     * is empty when no token is stored.
     */
    private String token = "";
    private Boolean isGuanzhu = false;
    /**
     * Empty until getDoctor succeeds, so getLive and getCurriculum send an empty id if they run
     * before the profile arrives.
     */
    private String teacherId = "";
    /**
     * Taken from the launching intent's "vId" extra and used for the profile request, the video
     * request and the adapter; it is null when the extra is missing.
     */
    private String vId = "";
    /**
     * The same list instance is handed to the adapter, so every change here becomes visible once
     * notifyDataSetChanged is called. Index 0 is the profile row and index 1 is the tab row;
     * everything from index 2 on belongs to the current tab.
     */
    private List<TutorInfo> listNewsBean = new ArrayList<>();
    /**
     * One-based page number shared by all three loaders. A value of 1 tells a loader to replace
     * the tab rows; any higher value makes it append.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent status bars and the layout-fullscreen flag need API 21, so older devices
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // setSystemUiVisibility replaces the whole flag set, so this call overrides the flags just
        // set above with fullscreen layout plus a light status bar.
        TutorActivity.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_tutor);
        Intent intent = new Intent();
        // Only this extra is read; everything else on the page is loaded from the network with it.
        vId = getIntent().getStringExtra("vId");
        initView();
    }

    private void initView() {
        // Must run before getDoctor below, because the profile request needs the token read here.
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        lin_choose = (LinearLayout) findViewById(R.id.lin_choose);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(TutorActivity.this));
        // The adapter gets vId as well as the shared list; the click listener is set on it further
        // down, after the first request has already started.
        adapter = new TutorRecyclerViewAdapter(TutorActivity.this, listNewsBean, vId);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh starts disabled; load-more starts enabled and is also turned on again in
        // onRefresh.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
                super.onScrolled(mRecyclerView, dx, dy);
                //用于显示上滑至顶部的浮窗
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                // The position check needs a LinearLayoutManager, which initView sets, so other
                // managers are ignored.
                if (layoutManager instanceof LinearLayoutManager) {
                    //获取第一个可见 view 的位置
                    int firstItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    Log.e("ppppppppp", "" + firstItemPosition);
                    // For example, with first position 2 the floating tab bar shows, and with 0 or
                    // 1 it is hidden, so it only appears once the in-list tab row has scrolled
                    // away.
                    if (firstItemPosition > 1) {
                        lin_choose.setVisibility(View.VISIBLE);
                    } else {
                        lin_choose.setVisibility(View.GONE);
                    }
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
        // Starts the request chain: the profile callback adds the header rows and then triggers
        // the first video page.
        getDoctor();
        adapter.setReOnClickLListener(new TutorRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int postion) {
                // Position 0 loads videos, 1 loads lives and 2 loads courses, from page 1.
                page = 1;
                // A tab that reached its last page turns load-more off, so it is switched back on
                // before the new tab loads its first page.
                recyclerView.setLoadingMoreEnabled(true);
                if (postion == 0) {
                    getVideo();
                }
                if (postion == 1) {
                    getLive();
                }
                if (postion == 2) {
                    getCurriculum();
                }
            }
        });
    }

    /**
     * Parses the profile reply, appends the profile row (rcType 0) and the tab row (rcType 1),
     * then loads videos. It is called once, from initView; calling it again would append a second
     * pair of header rows.
     */
    private void getDoctor() {
        GetDoctorInfoRunnable getDoctorInfo = new GetDoctorInfoRunnable(vId, token);
        getDoctorInfo.setListener(new ResultListener() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    String code = jobj.getString("code");
                    String msg = jobj.getString("msg");
                    // Only code "2000" counts as success; any other code shows the reply's msg as
                    // a toast and adds no rows.
                    if ("2000".equals(code)) {
                        JSONObject jdata = jobj.getJSONObject("data");
                        String name = jdata.getString("name");
                        String work = jdata.getString("work");
                        String hospital = jdata.getString("hospital");
                        String content = jdata.getString("content");
                        String photo = jdata.getString("photo");
                        // Saved in the field because the live and course requests are keyed by
                        // this id, not by vId.
                        teacherId = jdata.getString("TeacherId");
                        TutorInfo tutorInfo = new TutorInfo();
                        tutorInfo.setName(name);
                        // org.json returns the text "null" for a JSON null, so that case is turned
                        // into an empty string for display.
                        if (work != null && !"null".equals(work)) {
                            tutorInfo.setWork(work);
                        } else {
                            tutorInfo.setWork("");
                        }
                        tutorInfo.setHospital(hospital);
                        tutorInfo.setContent(content);
                        tutorInfo.setTeacherId(teacherId);
                        tutorInfo.setRcType(0);
                        tutorInfo.setPhoto(photo);
                        tutorInfo.setIsinterest(jdata.getString("isinterest"));
                        // Added at index 0, which the loaders rely on when they keep the first two
                        // rows.
                        listNewsBean.add(tutorInfo);
                        // Tab row at index 1. Its chooseNum starts at 0, which onLoadMore reads as
                        // the video tab.
                        TutorInfo tutorInfo1 = new TutorInfo();
                        tutorInfo1.setRcType(1);
                        tutorInfo1.setChooseNum(0);
                        listNewsBean.add(tutorInfo1);
                        // Refreshes the list so the header shows before the first video page
                        // arrives.
                        adapter.notifyDataSetChanged();
                        getVideo();
                    } else {
                        Toast.makeText(TutorActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        getDoctorInfo.getDoctorInfo();
    }

    /**
     * Requests one page of videos for vId and turns each entry into a rcType 2 row, then merges
     * the rows into the list according to page.
     */
    private void getVideo() {
        // The page number is sent as text, so page 3 goes out as "3".
        GetVideoRunnable getVideoRunnable = new GetVideoRunnable(vId, page + "");
        getVideoRunnable.setListener(new GetVideoRunnable.ResultListener() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    String code = jobj.getString("code");
                    String msg = jobj.getString("msg");
                    if ("2000".equals(code)) {
                        JSONObject jdata = jobj.getJSONObject("data");
                        JSONArray jarry = jdata.getJSONArray("list");
                        // Collects the new rows apart from the shared list, so a failed parse
                        // part-way leaves listNewsBean unchanged.
                        List<TutorInfo> list1 = new ArrayList<>();
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject jb = jarry.getJSONObject(i);
                            TutorInfo tutorInfo = new TutorInfo();
                            tutorInfo.setVideo(jb.getString("video"));
                            tutorInfo.setImg(jb.getString("img"));
                            tutorInfo.setCourseVideoId(jb.getString("CourseVideoId"));
                            tutorInfo.setDuration(jb.getString("duration"));
                            tutorInfo.setTitle(jb.getString("title"));
                            tutorInfo.setRcType(2);
                            list1.add(tutorInfo);
                        }
                        // On the first page every row after the two headers is removed by deleting
                        // index 2 over and over. For example, size 7 gives five removals, for i
                        // from 2 to 6, and leaves size 2.
                        if (page == 1) {
                            int size = listNewsBean.size();
                            for (int i = 2; i < size; i++) {
                                listNewsBean.remove(2);
                            }
                        }
                        // On later pages the new rows are appended after the existing ones.
                        listNewsBean.addAll(list1);
                        // Size 2 means only the headers are left, for example a first page with an
                        // empty list, so a rcType 5 row is added in place of content.
                        if (listNewsBean.size() == 2) {
                            TutorInfo tutorInfo1 = new TutorInfo();
                            tutorInfo1.setRcType(5);
                            list1.add(tutorInfo1);
                            listNewsBean.add(tutorInfo1);
                        }
                        // Compares as text: with totalpage "3" and page 3 they match and load-more
                        // is turned off, so onLoadMore stops firing.
                        if (jdata.getString("totalpage").equals(page + "")) {
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        // Ends the refresh or load-more indicator; the error branch and the catch
                        // below also call it so the indicator does not stay on.
                        recyclerView.refreshComplete();
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.refreshComplete();
                        Toast.makeText(TutorActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    recyclerView.refreshComplete();
                }
            }
        });
        getVideoRunnable.getDoctorInfo();
    }

    /**
     * Same flow as getVideo, but keyed by teacherId and reading "livelist"; each entry becomes a
     * rcType 3 row carrying channel, play status and start time.
     */
    private void getLive() {
        // Depends on teacherId from getDoctor; the page number is sent as text.
        GetLiveRunnable getLiveRunnable = new GetLiveRunnable(teacherId, page + "");
        getLiveRunnable.setListener(new GetLiveRunnable.ResultListener() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    String code = jobj.getString("code");
                    String msg = jobj.getString("msg");
                    if ("2000".equals(code)) {
                        List<TutorInfo> list = new ArrayList<>();
                        JSONObject jdata = jobj.getJSONObject("data");
                        JSONArray jarry = jdata.getJSONArray("livelist");
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject jb = jarry.getJSONObject(i);
                            TutorInfo tutorInfo = new TutorInfo();
                            tutorInfo.setRcType(3);
                            tutorInfo.setOperationLiveId(jb.getString("OperationLiveId"));
                            tutorInfo.setImg(jb.getString("img"));
                            tutorInfo.setTitle(jb.getString("title"));
                            tutorInfo.setImportant(jb.getString("important"));
                            tutorInfo.setChannelId(jb.getString("channelId"));
                            tutorInfo.setPlaystatus(jb.getString("playstatus"));
                            tutorInfo.setStarttime(jb.getString("starttime"));
                            tutorInfo.setTeacherId(jb.getString("TeacherId"));
                            tutorInfo.setName(jb.getString("name"));
                            tutorInfo.setHospital(jb.getString("hospital"));
                            tutorInfo.setWork(jb.getString("work"));
                            list.add(tutorInfo);
                        }
                        // The first page replaces the previous tab's rows while keeping the
                        // profile and tab rows at indices 0 and 1.
                        if (page == 1) {
                            int size = listNewsBean.size();
                            for (int i = 2; i < size; i++) {
                                Log.e("listNewsBean", i + "");
                                listNewsBean.remove(2);
                            }
                        }
                        listNewsBean.addAll(list);
                        // After an empty first page only the headers are left, so the rcType 5 row
                        // fills the content area.
                        if (listNewsBean.size() == 2) {
                            TutorInfo tutorInfo1 = new TutorInfo();
                            tutorInfo1.setRcType(5);
                            list.add(tutorInfo1);
                            listNewsBean.add(tutorInfo1);
                        }
                        // Load-more stays off until a tab click resets it; onRefresh resets it
                        // too.
                        if (jdata.getString("totalpage").equals(page + "")) {
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        recyclerView.refreshComplete();
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.refreshComplete();
                        Toast.makeText(TutorActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    recyclerView.refreshComplete();
                }
            }
        });
        getLiveRunnable.getDoctorInfo();
    }

    /**
     * Loads course entries for teacherId as rcType 4 rows, using the same replace-or-append and
     * last-page rules as the other two loaders.
     */
    private void getCurriculum() {
        GetCataLogRunnable getCataLogRunnable = new GetCataLogRunnable(teacherId, page + "");
        getCataLogRunnable.setListener(new GetCataLogRunnable.ResultListener() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    String code = jobj.getString("code");
                    String msg = jobj.getString("msg");
                    if ("2000".equals(code)) {
                        JSONObject jdata = jobj.getJSONObject("data");
                        JSONArray jarry = jdata.getJSONArray("list");
                        List<TutorInfo> list = new ArrayList<>();
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject jb = jarry.getJSONObject(i);
                            TutorInfo tutorInfo = new TutorInfo();
                            tutorInfo.setCourseId(jb.getString("CourseId"));
                            tutorInfo.setRcType(4);
                            tutorInfo.setTitle(jb.getString("title"));
                            tutorInfo.setImg(jb.getString("img"));
                            tutorInfo.setImportant(jb.getString("important"));
                            tutorInfo.setJoinnum(jb.getString("joinnum"));
                            tutorInfo.setTeacherId(jb.getString("TeacherId"));
                            tutorInfo.setName(jb.getString("name"));
                            tutorInfo.setType(jb.getString("type"));
                            tutorInfo.setHospital(jb.getString("hospital"));
                            tutorInfo.setWork(jb.getString("work"));
                            list.add(tutorInfo);
                        }
                        // As in the other loaders, page 1 keeps only the first two rows before the
                        // new page is added.
                        if (page == 1) {
                            int size = listNewsBean.size();
                            for (int i = 2; i < size; i++) {
                                listNewsBean.remove(2);
                            }
                        }
                        listNewsBean.addAll(list);
                        // Placeholder row for a course tab with no entries.
                        if (listNewsBean.size() == 2) {
                            TutorInfo tutorInfo1 = new TutorInfo();
                            tutorInfo1.setRcType(5);
                            list.add(tutorInfo1);
                            listNewsBean.add(tutorInfo1);
                        }
                        if (jdata.getString("totalpage").equals(page + "")) {
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        recyclerView.refreshComplete();
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.refreshComplete();
                        Toast.makeText(TutorActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    recyclerView.refreshComplete();
                }
            }
        });
        getCataLogRunnable.getDoctorInfo();
    }

    /**
     * Sets the status bar icon style by replacing the decor view's flags. With dark true, the
     * light-status-bar flag gives dark icons on a light bar; with false it returns to the
     * fullscreen-and-stable layout flags.
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and re-enables load-more but sends no request itself; pull-to-refresh is
        // disabled in initView.
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
    }

    @Override
    public void onLoadMore() {
        // Load-more requests the next page of the selected tab.
        page++;
        // Reads the selected tab from the tab row's chooseNum: 1 picks lives, 2 picks courses, and
        // any other value, including the initial 0, picks videos. The list must already hold the
        // two header rows, or get(1) throws IndexOutOfBoundsException.
        if (listNewsBean.get(1).getChooseNum() == 1) {
            getLive();
        } else if (listNewsBean.get(1).getChooseNum() == 2) {
            getCurriculum();
        } else {
            getVideo();
        }
    }
}
