/*
 * Shows a paged, pull-to-refresh list of problem items fetched from the "problemDealList"
 * endpoint, filtered by a deal-status tab and a reply-status popup. Resume, pull refresh, a tab
 * click and a popup choice each set page back to 1 and start an HttpTask, while load-more
 * increments page first. HttpTask reads the shared fields page, dealStatus and replyStatus when it
 * builds the request. On the main thread it parses the JSON page, replaces or extends
 * kechengBeanList, which the adapter shares by reference, and toggles load-more and the
 * empty-state view.
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.QCListRecyclerAdapter;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.view.LabelStudentChoosePopupWindow;
import com.easefun.polyvsdk.bean.OpinionListBean;
import com.dalvenex.mists.trainer.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题处理列表
 */
public class QuestionCListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private ImageButton img_back;
    private TextView txt_w,txt_y,txt_1;
    private ImageView img_w,img_y;
    private Intent      intent;
    private XRecyclerView recyclerView;
    /**
     * This list object is handed to the adapter in initView. Later code only clears it and appends
     * to it, so reassigning it after the adapter is built would leave the adapter showing a
     * different list.
     */
    private List<OpinionListBean> kechengBeanList = new ArrayList<>();
    /**
     * Sent as dealStatus; the two tabs set it to "0" or "1".
     */
    private String dealStatus = "0";//0未对 1以处理
    /**
     * Sent as replyStatus; it stays empty until the popup chooses "", "1" or "0".
     */
    private String replyStatus = "";//0未回复 1 已回复
    private LinearLayout linnodata;
    /**
     * A 1-based page number, sent with each request and compared with last_page in the response.
     */
    private int          page = 1;
    private QCListRecyclerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色和文字颜色
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_question_c);
        initView();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 and re-enables load-more, which reaching the last
        // page may have turned off.
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // page is incremented before the task starts, because doInBackground reads the field when
        // it builds the URL.
        page = page + 1;
        new HttpTask().execute();
    }

    private void initView() {
        intent = new Intent();
        intent = getIntent();
        txt_w =  ( TextView) findViewById(R.id.txt_w);
        txt_y =  ( TextView) findViewById(R.id.txt_y);
        img_w = (ImageView)findViewById(R.id.img_w);
        img_y = (ImageView)findViewById(R.id.img_y);
        txt_1 = (TextView) findViewById(R.id.txt_1);
        linnodata = (LinearLayout) findViewById(R.id.lin_nodata);
        kechengBeanList = new ArrayList<>();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QCListRecyclerAdapter(QuestionCListActivity.this, kechengBeanList);
        recyclerView.setAdapter(adapter);
        // Registering this activity as the loading listener routes pull and load-more gestures to
        // onRefresh and onLoadMore.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(QuestionCListActivity.this);
        img_back = (ImageButton) findViewById(R.id.btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popup entries are built in display order, and the chosen position indexes this
                // list to find the ID; for example, position 2 gives "0".
                List<HashMap<String, String>> Alllist = new ArrayList<>();
                HashMap<String, String> alldata = new HashMap<>();
                alldata.put("ID", "");
                alldata.put("TITLE", "全部数据");
                HashMap<String, String> curondata = new HashMap<>();
                curondata.put("ID", "1");
                curondata.put("TITLE", "已回复");
                HashMap<String, String> notdata = new HashMap<>();
                notdata.put("ID", "0");
                notdata.put("TITLE", "未回复");

                Alllist.add(alldata);
                Alllist.add(curondata);
                Alllist.add(notdata);

                LabelStudentChoosePopupWindow popupW = new LabelStudentChoosePopupWindow(QuestionCListActivity.this, QuestionCListActivity.this, Alllist,2);
                popupW.showMenuWindow(new LabelStudentChoosePopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(int postion, String data) {
                        // The chosen entry's ID becomes the filter, and the list restarts from
                        // page 1 with load-more re-enabled.
                        replyStatus =  Alllist.get(postion).get("ID");
                        txt_1.setText(data);
                        recyclerView.setLoadingMoreEnabled(true);
                        page = 1;
                        new HttpTask().execute();
                    }
                },txt_1);
            }
        });
        txt_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tab requests dealStatus "0", highlights itself, hides the other indicator
                // and turns adapter clicks off before reloading page 1.
                dealStatus = "0";
                txt_w.setTextColor(getResources().getColor(R.color.tip_black));
                txt_y.setTextColor(getResources().getColor(R.color.tab_select_gray));
                img_w.setVisibility(View.VISIBLE);
                img_y.setVisibility(View.GONE);
                adapter.setClickabble(false);
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                new HttpTask().execute();
            }
        });
        txt_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the other tab with dealStatus "1", but here adapter clicks are
                // turned on.
                dealStatus = "1";
                txt_w.setTextColor(getResources().getColor(R.color.tab_select_gray));
                txt_y.setTextColor(getResources().getColor(R.color.tip_black));
                img_y.setVisibility(View.VISIBLE);
                img_w.setVisibility(View.GONE);
                adapter.setClickabble(true);
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                new HttpTask().execute();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also performs the first load after onCreate, and it refreshes
        // the list when the user returns from another screen.
        recyclerView.setLoadingMoreEnabled(true);
        page = 1;
        new HttpTask().execute();
    }

    /**
     * Fetches one page off the main thread and applies it on the main thread. The request uses the
     * field values current at the moment doInBackground runs.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }

        /**
         * 主要是更新UI
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Only code "2000" takes the parsing path; any other code ends the refresh
                // animation and shows the server's msg.
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    // Items are parsed into a temporary list first, so a JSONException on any item
                    // leaves kechengBeanList untouched and the whole page is dropped.
                    List<OpinionListBean> list2 = new ArrayList<>();
                    for(int i = 0 ; i< list.length() ; i++){
                        JSONObject jsonObject1 = list.getJSONObject(i);
                        OpinionListBean opinionListBean = new OpinionListBean();
                        opinionListBean.setTrainerProblemReplyId(jsonObject1.getInt("trainerProblemReplyId"));
                        opinionListBean.setSubmitAdminName(jsonObject1.getString("submitAdminName"));
                        opinionListBean.setTrainCenterTitle(jsonObject1.getString("trainCenterTitle"));
                        opinionListBean.setProblemType(jsonObject1.getString("problemType"));
                        opinionListBean.setProblemContent(jsonObject1.getString("problemContent"));
                        opinionListBean.setSubmitTime(jsonObject1.getString("submitTime"));
                        opinionListBean.setReplyStatus(jsonObject1.getInt("replyStatus"));
                        opinionListBean.setReplyContent(jsonObject1.getString("replyContent"));
                        opinionListBean.setDealStatus(jsonObject1.getInt("dealStatus"));
                        opinionListBean.setDealContent(jsonObject1.getString("dealContent"));
                        JSONArray arrayVideos =    jsonObject1.getJSONArray("videoList");
                        List<OpinionListBean.OpinionListBeanItem> videolist = new ArrayList();
                        for (int j = 0 ; j < arrayVideos.length() ; j++){
                            JSONObject videoitem = arrayVideos.getJSONObject(j);
                            OpinionListBean.OpinionListBeanItem  opinionListBeanItem = new OpinionListBean.OpinionListBeanItem();
                            opinionListBeanItem.setType(videoitem.getInt("type"));
                            // Type 0 items take the picture from "img" with a fixed duration of
                            // "10". Any other type reads the cover, the play URL and the nested
                            // videoInfo.VideoBase.Duration.
                            if(videoitem.getInt("type") == 0){
                                opinionListBeanItem.setImg(videoitem.getString("img"));
                                opinionListBeanItem.setDuration("10");
                            }else{
                                opinionListBeanItem.setImg(videoitem.getString("videoCoverURL"));
                                opinionListBeanItem.setAliPlayUrl(videoitem.getString("aliPlayUrl"));
                                opinionListBeanItem.setDuration(videoitem.getJSONObject("videoInfo").getJSONObject("VideoBase").getString("Duration"));
                            }
                            videolist.add(opinionListBeanItem);
                        }
                        opinionListBean.setListBeanItems(videolist);
                        list2.add(opinionListBean);
                    }
                    // Page 1 replaces the list, while later pages append to it.
                    if (page == 1) {
                        kechengBeanList.clear();
                    }
                    String   total = data.getString("last_page");
                    kechengBeanList.addAll(list2);
                    // last_page is compared as text. For example, last_page "3" with page 3 gives
                    // "3" equals "3", so load-more is switched off on the final page.
                    if (total.equals("" + (page))) {
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    // refreshComplete is called on each handled outcome (success, a non-2000 code
                    // and a JSONException) to stop the header or footer spinner.
                    recyclerView.refreshComplete();

                    adapter.notifyDataSetChanged();
                    // The empty view replaces the list when no items remain after this page, for
                    // example page 1 with an empty "list" array.
                    if (kechengBeanList.size() == 0) {
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerView.refreshComplete();
                    Toast.makeText(QuestionCListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {

                e.printStackTrace();
                recyclerView.refreshComplete();

            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The query string is assembled from TOKEN and the three shared fields. With
            // replyStatus "" the parameter is sent with an empty value.
            String result = OkHttpClientRequest.get().GetRequest("problemDealList?token="+ TrainerApplication.TOKEN+"&dealStatus="+dealStatus+"&replyStatus="+replyStatus+"&page="+page);
            return result;
        }
    }
}
