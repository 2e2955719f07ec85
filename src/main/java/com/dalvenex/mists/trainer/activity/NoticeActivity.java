/*
 * Shows a paged list of apply-order notices for the signed-in trainer and keeps it current while
 * the screen is open. Pull-to-refresh, tapping the "new message" banner and load-more all start an
 * HttpTask, which reads the shared page field to build the request and again when the reply
 * arrives. Page 1 replaces the list and any later page appends to it. A push handler registered in
 * onCreate watches incoming push payloads and only reveals the banner; the user's tap on it
 * triggers the reload.
 */
package com.dalvenex.mists.trainer.activity;

import android.app.Notification;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.NoticeRecyclerAdapter;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Backing list shared with the adapter, so it is changed in place (clear/addAll) rather than
     * replaced, and the adapter is notified afterwards.
     */
    private List<OrderBean> list;
    private XRecyclerView recyclerView;
    private LinearLayout lin_nodata;
    private LinearLayout layout_new;
    private TextView txt_nodata, txt_new;
    private NoticeRecyclerAdapter adapter;
    /**
     * One-based page number sent to the server; the background task reads it when it runs, not
     * when it is created.
     */
    private int page = 1;
    private ImageButton img_back;


    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_noticelist);
        initView();
        // First load runs with page 1; the push handler is only registered after the task is
        // started.
        HttpTask task = new HttpTask();
        task.execute();
        getNewS();


    }

    private void initView() {
        list = new ArrayList<OrderBean>();

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        txt_nodata = (TextView) findViewById(R.id.txt_nodata);
        txt_nodata.setText("暂无申请通知");

        layout_new = (LinearLayout) findViewById(R.id.layout_new);
        txt_new = (TextView) findViewById(R.id.txt_new);
        txt_new.setText("您有新的消息");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new NoticeRecyclerAdapter(this, list);

        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        img_back = (ImageButton) findViewById(R.id.btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the banner hides it and reloads from page 1, and re-enables load-more in case an
        // earlier reply had reached the last page.
        txt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_new.setVisibility(View.GONE);
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                HttpTask task = new HttpTask();
                task.execute();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 and turns load-more back on, because reaching the last page
        // switches it off in onPostExecute.
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        HttpTask task = new HttpTask();
        task.execute();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request is sent; the counter is rolled back if the
        // response cannot be read.
        page++;
        HttpTask task = new HttpTask();
        task.execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
        }

        //在该方法中处理异步任务
        @Override
        protected String doInBackground(String... params) {
            // The query is the fixed path, the stored token, then page and limit from getData;
            // with page 2 this ends in "&page=2&limit=15".
            String result = OkHttpClientRequest.get().GetRequest("applyOrderMessageList?token=" + TrainerApplication.TOKEN + getData(page + "", 15 + ""));
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        //返回数据处理，实体主线程中
        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);

                // Both "code" and "msg" are read before the success check, so a reply missing
                // either goes to the JSONException branch.
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");

                // Only the string "2000" counts as success; any other code leaves the list
                // untouched and shows the server's msg.
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray array = data.getJSONArray("list");

                    List<OrderBean> newlist = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        OrderBean bean = new OrderBean();

                        // Every field is read with getString, so a single item missing any of
                        // these keys aborts parsing of the whole page.
                        bean.setApplyOrderId(object.getString("applyOrderId"));
                        bean.setLearnerName(object.getString("learnerName"));
                        bean.setTrainerName(object.getString("trainerName"));
                        bean.setReformistTrainerName(object.getString("reformistTrainerName"));
                        bean.setTrainCenterTitle(object.getString("trainCenterTitle"));
                        bean.setTeachingStageTitle(object.getString("teachingStageTitle"));
                        bean.setTrainItemTitle(object.getString("trainItemTitle"));
                        bean.setApplyOrderTime(object.getString("applyOrderTime"));
                        bean.setXyAccountTitle(object.getString("XyAccountTitle"));
                        bean.setApplyOrderNote(object.getString("applyOrderNote"));
                        bean.setApplyOrderCancelReason(object.getString("applyOrderCancelReason"));
                        bean.setApplyOrderStatus(object.getString("applyOrderStatus"));

                        bean.setMessageTitle(object.getString("messageTitle"));
                        bean.setMessageIsNew(object.getString("messageIsNew"));
                        bean.setMessageTime(object.getString("messageTime"));
                        bean.setTrainStageTitle(object.getString("trainStageTitle"));
                        bean.setLearnerJob(object.getString("learnerJob"));
                        bean.setLearnerLevel(object.getString("learnerLevel"));

                        newlist.add(bean);
                    }
                    // "last_page" is compared as text with the current page, e.g. last_page "3"
                    // with page 3 disables further load-more.
                    String last_page = data.getString("last_page");
                    // A first-page reply clears earlier rows and hides the banner, since the fresh
                    // list already includes any new notice.
                    if (page == 1) {
                        layout_new.setVisibility(View.GONE);
                        list.clear();
                    }
                    if (last_page.equals(page + "")) {
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    list.addAll(newlist);
                    // refreshComplete ends whichever spinner (refresh or load-more) the list is
                    // showing, before the data change is announced.
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();

                    // The empty view depends only on this reply's batch, not on the accumulated
                    // list.
                    if (newlist.size() == 0) {
                        lin_nodata.setVisibility(View.VISIBLE);
                    } else {
                        lin_nodata.setVisibility(View.GONE);
                    }

                } else {
                    // On a non-success code the page counter is left as it is; only a parse
                    // failure below steps it back.
                    recyclerView.refreshComplete();

                    Toast.makeText(NoticeActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Page 1 is never decremented, so the counter stays at least 1.
                if (page > 1) {
                    page--;
                }
                recyclerView.refreshComplete();
            }


        }

        //当任务被取消时候被调用
        @Override
        protected void onCancelled() {

        }
    }

    private String getData(String page, String limit) {
        // Produces the trailing query part, e.g. getData("1", "15") gives "&page=1&limit=15".
        String result = "&page=" + page + "&limit=" + limit;
        return result;
    }

    private void getNewS() {
        PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Logs.logE("UMessageToBeConfirmedFragment", msg.extra.get("data"));
                // Work that touches views is posted to the main looper, as getNotice changes the
                // banner's visibility.
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getNotice(msg.extra.get("data"));
                    }
                });
                // Returning the superclass result keeps the library's default notification for the
                // message.
                return super.getNotification(context, msg);
            }
        });
    }

    /**
     * Parses the push "data" extra; only websocketType 0 with messageType "2" shows the banner,
     * and unparsable data is logged and ignored.
     */
    private void getNotice(String data) {
        try {
            JSONObject object = new JSONObject(data);
            int websocketType = object.getInt("websocketType");
            if (websocketType == 0) {
                String messageType = object.getString("messageType");
                if ("2".equals(messageType)) {
                    layout_new.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
