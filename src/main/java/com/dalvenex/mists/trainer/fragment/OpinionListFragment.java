/*
 * Paged list of the user's submitted questions with their replies and attached images or videos,
 * shown in a pull-to-refresh XRecyclerView. onResume, onRefresh and being shown all reset the page
 * to 1 and start an HttpTask; onLoadMore advances the page first. Each task fetches one page of
 * ten in the background, parses it on the main thread, replaces or extends kechengBeanList, and
 * switches between the list and a no-data view. The token and page fields are shared by every
 * task.
 */
package com.dalvenex.mists.trainer.fragment;

import android.content.Context;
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
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.OpinionListRecyclerAdapter;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.utils.OutOffLogin;
import com.easefun.polyvsdk.bean.OpinionListBean;
import com.dalvenex.mists.trainer.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpinionListFragment extends Fragment implements XRecyclerView.LoadingListener{

    private SharedPreferences tSharedPreferences;
    private String token;
    private XRecyclerView recyclerView;
    private List<OpinionListBean> kechengBeanList = new ArrayList<>();
    private OpinionListRecyclerAdapter keChengListRecyclerAdapter;
    private LinearLayout linnodata;
    /**
     * 1-based page number. Each task reads it when it builds the request and again when it applies
     * the response, to decide whether to clear the list.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opinionlist, container, false);
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // Read once here, then reread in onResume and onHiddenChanged before each reload.
        token = tSharedPreferences.getString("token", "");
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        linnodata = view.findViewById(R.id.linnodata);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        keChengListRecyclerAdapter = new OpinionListRecyclerAdapter(getActivity(), kechengBeanList);
        recyclerView.setAdapter(keChengListRecyclerAdapter);
        // With this fragment as listener, pulling down calls onRefresh and reaching the end calls
        // onLoadMore.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        keChengListRecyclerAdapter.setReOnClickLListener(new OpinionListRecyclerAdapter.ReItemOnclick() {

            @Override
            public void setOnClick(int position) {
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The token is reread on both hide and show; only showing resets to page 1 and reloads.
        token = tSharedPreferences.getString("token", "");
        if (hidden) {
            Logs.logE("onHiddenChanged", "onHiddenChanged");
        } else {
            page = 1;
            new HttpTask().execute();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // The next page is requested before the response arrives; the counter is rolled back if
        // the response cannot be read.
        page++;
        new HttpTask().execute();

    }
    @Override
    public void onResume() {
        super.onResume();
        token = tSharedPreferences.getString("token", "");
        page = 1;
        new HttpTask().execute();
    }

    /**
     * Builds the query string by plain concatenation. Example: token abc, page 2, limit 10 gives
     * token=abc&page=2&limit=10.
     */
    private String getData(String page,String limit) {
        return "token=" + token + "&page=" + page + "&limit=" + limit;
    }

    /**
     * doInBackground runs off the main thread and onPostExecute back on it, so views are touched
     * only in onPostExecute. An AsyncTask instance runs once, so every load creates a new task.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            OkHttpClientRequest clientRequest = OkHttpClientRequest.get();
            // Requests problemSubmitList with ten items per page; the raw result string is passed
            // unchanged to onPostExecute.
            String s = clientRequest.GetRequest("problemSubmitList?" + getData(page+"","10"));
            return s;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result", "result");
                // A result that is not valid JSON throws here and goes to the catch, which rolls
                // back the page.
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("list");
                    List<OpinionListBean>  beans = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        OpinionListBean bean = new OpinionListBean();
                        bean.setQuestion(jsonObject1.getString("problemContent"));
                        bean.setQuestionTime(jsonObject1.getString("submitTime"));
                        bean.setAnswer(jsonObject1.getString("replyContent"));
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("videoList");
                        List<OpinionListBean.OpinionListBeanItem> listBeanItems = new ArrayList<>();
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                            OpinionListBean.OpinionListBeanItem item = new OpinionListBean.OpinionListBeanItem();
                            item.setType(jsonObject2.getInt("type"));
                            // Type 0 is an image with a fixed duration of "10". Any other type is
                            // a video; its cover, play URL and Duration come from
                            // videoInfo.VideoBase.
                            if (jsonObject2.getInt("type")==0){
                                item.setImg(jsonObject2.getString("img"));
                                item.setDuration("10");
                            }else {
                                item.setImg(jsonObject2.getString("videoCoverURL"));
                                item.setAliPlayUrl(jsonObject2.getString("aliPlayUrl"));
                                item.setDuration(jsonObject2.getJSONObject("videoInfo").getJSONObject("VideoBase").getString("Duration"));
                            }
                            listBeanItems.add(item);
                        }
                        bean.setListBeanItems(listBeanItems);
                        beans.add(bean);
                    }
                    // Page 1 replaces the list and later pages append. Example: a refresh shows 10
                    // items; load more sets page 2 and adds 10 more, for 20 in total.
                    if (page == 1) {
                        kechengBeanList.clear();
                    }
                    // A missing last_page throws before addAll, so a partly valid response adds
                    // nothing.
                    String last_page = data.getString("last_page");
                    kechengBeanList.addAll(beans);
                    if (last_page.equals(page + "")) {
                    }
                    // Ends the spinner for either a pull-refresh or a load-more.
                    recyclerView.refreshComplete();
                    keChengListRecyclerAdapter.notifyDataSetChanged();
                    // An empty result on page 1 shows the no-data view instead of the list; once
                    // any item exists, the list is shown again.
                    if (kechengBeanList.size() == 0) {
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any code other than "2000" leaves the list untouched and passes the code to
                    // OutOffLogin.isLoginOut.
                    OutOffLogin.isLoginOut(getActivity(), code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Page 1 is never decremented. Example: page 3 fails to parse and drops back to 2,
                // so the next load more asks for 3 again.
                if (page > 1) {
                    page--;
                }
                recyclerView.refreshComplete();
                if (getActivity() == null) {
                    return;
                }
                // The toast sits at the bottom, raised by a fifth of the display height; for
                // example, a 1920 px display gives a 384 px offset.
                int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
}
