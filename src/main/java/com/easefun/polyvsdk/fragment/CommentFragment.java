/*
 * Shows a paged list of comments for one video id and lets a logged-in user post a new one.
 * Pull-to-refresh and load-more set `page` and reuse one GetCommentRunnable. Its shared success
 * listener either replaces the list (page 1) or appends to it, and turns load-more off once the
 * last page arrives. Posting needs the token stored in the "loginUser" preferences. The text is
 * Base64-encoded and sent through CommentRunnable, and page 1 is reloaded after a successful send.
 * SetvId must come before onActivityCreated, because the first request is built there from the
 * current vId.
 */
package com.easefun.polyvsdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.CommentRecyclerAdapter;
import com.easefun.polyvsdk.bean.CommentInfo;
import com.easefun.polyvsdk.listener.ResultListener;
import com.easefun.polyvsdk.runnable.CommentRunnable;
import com.easefun.polyvsdk.runnable.GetCommentRunnable;
import com.easefun.polyvsdk.view.PopEditContentView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class CommentFragment extends Fragment implements XRecyclerView.LoadingListener {

    /**
     * Inflated once and kept across onCreateView calls, so the same view tree and widgets are
     * reused when the fragment's view is recreated.
     */
    private View view; //跟fragment的UI绑定
    private TextView text;

    // 对象
    private List<CommentInfo> huiYiBeanList = new ArrayList<>();
    /**
     * Wraps huiYiBeanList itself, so the listener changes that list in place and then calls
     * notifyDataSetChanged.
     */
    private CommentRecyclerAdapter commentRecyclerAdapter;
    //View
    private XRecyclerView recyclerView;
    private ImageView img_pinglun; //评论
    private ImageButton img_fenxinag; //分享
    private LinearLayout linearLayout; //当评论为空时
    /**
     * Stays empty until SetvId is called; every comment request and post reads it at call time.
     */
    private String vId = "";
    /**
     * Overwritten from the data object of each successful response, on every page.
     */
    private String title, url, important, img; //分享消息
    /**
     * An empty string is treated as not logged in; onResume reads it again from preferences.
     */
    private String token = "";
    //功能工具
    private int page = 1;
    /**
     * Assigned in initView, which runs from onActivityCreated before onResume reads it.
     */
    private SharedPreferences tSharedPreferences;
    /**
     * One instance serves every page request: setComment changes its parameters before each
     * getDoctorInfo. Once it is non-null, onActivityCreated skips setup.
     */
    private GetCommentRunnable getCommentRunnable;

    // 找ID
    private void findIdAndNew() {
        img_pinglun = (ImageView) view.findViewById(R.id.img_pinglun);
        img_fenxinag = (ImageButton) view.findViewById(R.id.img_fenxinag);
        linearLayout= (LinearLayout) view.findViewById(R.id.lin_nopinglun);
    }

    private void initView() {

        // The adapter gets the live list, not a copy made here, so clearing or appending below is
        // what it displays.
        commentRecyclerAdapter = new CommentRecyclerAdapter(getActivity(), huiYiBeanList);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(commentRecyclerAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // Routes pull-down to onRefresh and scroll-to-end to onLoadMore on this fragment.
        recyclerView.setLoadingListener(this);

        //获得tSharedPreferences
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Activity.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");

        //评论按钮
        img_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a token, the editor is not shown; a broadcast with action "login" is
                // sent instead.
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setAction("login");
                    getActivity().sendBroadcast(intent);
                } else {
                    PopEditContentView popEditContentView = new PopEditContentView(
                            getActivity(), getActivity());
                    popEditContentView.showMenuWindow(new PopEditContentView.PopwindowInterface() {
                        @Override
                        public void conchoose(String content) {
                            try {
                                // Before sending, the content is Base64-encoded by getBase64.
                                CommentRunnable commentRunnable = new CommentRunnable(vId, token, getBase64(content));
                                commentRunnable.setListener(new CommentRunnable.CommentOk() {
                                    @Override
                                    public void sendOk() {
                                        // After a successful post the list restarts like
                                        // onRefresh: page 1, load-more re-enabled, so the new
                                        // comment can appear at the top.
                                        recyclerView.setLoadingMoreEnabled(true);
                                        page = 1;
                                        getCommentRunnable.setComment(vId, page + "", "10");
                                        getCommentRunnable.getDoctorInfo();
                                    }
                                });
                                commentRunnable.getDoctorInfo();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        // 获取评论
        getCommentRunnable = new GetCommentRunnable(vId, page + "", "10");
        // Handles responses for the first load, refresh, load-more and the reload after posting.
        // The value of `page` when the response arrives decides whether to clear or append.
        getCommentRunnable.setListener(new ResultListener() {
            @Override
            public void success(String data) {
                try {
                    JSONObject jsonObject1 = new JSONObject(data);
                    String code = jsonObject1.getString("code");
                    // A missing "msg" key still throws JSONException here, which ends in the catch
                    // branch.
                    jsonObject1.getString("msg");
                    // Only code "2000" updates the list. Any other code stops the indicators and
                    // steps a load-more page back.
                    if ("2000".equals(code)) {
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");
                        JSONArray result = jsonObject.getJSONArray("list");
                        img = jsonObject.getString("img");
                        url = jsonObject.getString("url");
                        important = jsonObject.getString("important");
                        title = jsonObject.getString("title");
                        List<CommentInfo> dataList = new ArrayList<>();
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject object = result.getJSONObject(i);
                            CommentInfo commentInfo = new CommentInfo();
                            commentInfo.setC_u_name(object.getString("c_u_name"));
                            commentInfo.setCreate_date(object.getString("create_date"));
                            commentInfo.setReply_msg(object.getString("reply_msg"));
                            commentInfo.setUserimg(object.getString("userimg"));
                            dataList.add(commentInfo);
                        }

                        // Page 1 replaces the whole list; later pages append to it.
                        if (page == 1) {
                            huiYiBeanList.clear();
                        }
                        String totalpage = jsonObject.getString("totalpage");
                        huiYiBeanList.addAll(dataList);
                        // Compared as strings. For example, totalpage "3" with page 3 turns
                        // load-more off; onRefresh or a new post turns it back on.
                        if (totalpage.equals(page + "")) {
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        recyclerView.refreshComplete();
                        commentRecyclerAdapter.notifyDataSetChanged();
                        //当评论为空时显示内容
                        if (huiYiBeanList.size() == 0) {
                            // The lin_nopinglun layout is shown only when the list holds no
                            // comments after this response.
                            linearLayout.setVisibility(View.VISIBLE);
                        } else {
                            linearLayout.setVisibility(View.GONE);
                        }
                        if (page == 1) {
                            // After a refresh, the view jumps back to the newest items at the top.
                            recyclerView.scrollToPosition(0);
                        }

                    } else {
                        // For example, a failed request for page 3 sets page back to 2, so the
                        // next onLoadMore asks for page 3 again.
                        if (page > 1) {
                            page--;
                        }
                        recyclerView.refreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure ends the indicator but does not roll `page` back.
                    recyclerView.refreshComplete();
                }
            }
        });
        // The first request uses page 1 and the vId set before initView.
        getCommentRunnable.getDoctorInfo();

        img_fenxinag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    //生命周期

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only the first time; later calls return the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comment, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Using the runnable as the marker keeps listeners and requests from being set up twice
        // when the activity is recreated around this instance.
        if (getCommentRunnable == null) {
            findIdAndNew();
            initView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its old container, so the next onCreateView can return it
        // into a new one.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    //功能函数

    //为vId 赋值
    public void SetvId(String vId) {
        // Later requests pick up the new value; the first load has already used whatever vId was
        // set before initView.
        this.vId = vId;
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 with load-more re-enabled. The success listener then clears the list
        // because page is 1.
        recyclerView.setLoadingMoreEnabled(true);
        page = 1;
        getCommentRunnable.setComment(vId, page + "", "10");
        getCommentRunnable.getDoctorInfo();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; the listener steps it back if the server answers with a
        // code other than "2000".
        page++;
        getCommentRunnable.setComment(vId, page + "", "10");
        getCommentRunnable.getDoctorInfo();
    }

    // Base64编码
    private String getBase64(String str) {
        // Encodes the platform-default charset bytes. Base64.DEFAULT wraps lines at 76 characters
        // and ends with a newline.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a token saved while another screen was in front, so the comment button works
        // after login without recreating the fragment.
        token = tSharedPreferences.getString("token", "");
    }
}
