/*
 * Shows the paged comments for one video id, ten per request, with pull-to-refresh and load-more,
 * and lets a logged-in user post a comment. One GetCommentCurriculumRunnable serves every page:
 * its parameters are reset with setComment before each request. Its listener clears the list when
 * page is 1 and appends for later pages. A post is sent Base64-encoded and, once accepted, reloads
 * page 1 the same way onRefresh does. The token is read from the "loginUser" preferences and read
 * again in onResume; an empty token sends a "login" broadcast instead of opening the editor.
 * SetvId must be called before onActivityCreated.
 */
package com.easefun.polyvsdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.easefun.polyvsdk.runnable.CommentCurriculumRunnable;
import com.easefun.polyvsdk.runnable.GetCommentCurriculumRunnable;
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
public class CommentCurriculumFragment extends Fragment implements XRecyclerView.LoadingListener {

    private View view;
    private ImageView img_pinglun;
    private ImageButton img_fenxinag;
    private SharedPreferences tSharedPreferences;
    private String token = "";
    private XRecyclerView recyclerView;
    private CommentRecyclerAdapter commentRecyclerAdapter;
    private String vId = "";
    private GetCommentCurriculumRunnable getCommentRunnable;
    /**
     * Shared by reference with the adapter; the response listener clears and refills it, then
     * notifies the adapter.
     */
    private List<CommentInfo> huiYiBeanList = new ArrayList<>();
    /**
     * One-based page of the request in flight; onLoadMore raises it before asking.
     */
    private int page = 1;
    /**
     * These four are refreshed from every successful response.
     */
    private String img;
    private String url;
    private String important;
    private String title;
    private LinearLayout linearLayout;
    private TextView text;

    private void findIdAndNew() {
        img_pinglun = (ImageView) view.findViewById(R.id.img_pinglun);
        img_fenxinag = (ImageButton) view.findViewById(R.id.img_fenxinag);
        linearLayout=(LinearLayout) view.findViewById(R.id.lin_nopinglun);
    }

    private void initView() {
        commentRecyclerAdapter = new CommentRecyclerAdapter(getActivity(), huiYiBeanList);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(commentRecyclerAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // tSharedPreferences is set here, which onResume relies on to read the token again.
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        img_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no saved token, a broadcast with action "login" is sent and nothing is
                // posted.
                if("".equals(token)){
                    Intent intent = new Intent();
                    intent.setAction("login");
                    getActivity().sendBroadcast(intent);
                }else {
                    PopEditContentView popEditContentView = new PopEditContentView(getActivity(), getActivity());
                    popEditContentView.showMenuWindow(new PopEditContentView.PopwindowInterface() {
                        @Override
                        public void conchoose(String text) {
                            try {
                                // Base64.DEFAULT inserts line breaks into long output and ends
                                // with a newline, and the text is encoded with the platform's
                                // default charset.
                                CommentCurriculumRunnable commentCurriculum = new CommentCurriculumRunnable(vId, token, getBase64(text));
                                commentCurriculum.setListener(new CommentCurriculumRunnable.CommentOk() {
                                    @Override
                                    public void sendOk() {
                                        recyclerView.setLoadingMoreEnabled(true);
                                        page = 1;
                                        getCommentRunnable.setComment(vId, page + "", "10");
                                        getCommentRunnable.getDoctorInfo();
                                    }
                                });
                                commentCurriculum.getDoctorInfo();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

            }
        });
        // Built with the vId known at this point, for the first page of ten; later requests change
        // the parameters through setComment.
        getCommentRunnable = new GetCommentCurriculumRunnable(vId, page + "", "10");
        getCommentRunnable.setListener(new ResultListener() {
            @Override
            public void success(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("2000".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        img = data.getString("img");
                        url = data.getString("url");
                        important = data.getString("important");
                        title = data.getString("title");
                        // Rows are parsed into a separate list first, so a parse error here leaves
                        // the shown comments as they were.
                        List<CommentInfo> huiyibeanList = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject huiYiObj = list.getJSONObject(i);
                            CommentInfo huiYiBean = new CommentInfo();
                            huiYiBean.setC_u_name(huiYiObj.getString("c_u_name"));
                            huiYiBean.setCreate_date(huiYiObj.getString("create_date"));
                            huiYiBean.setReply_msg(huiYiObj.getString("reply_msg"));
                            huiYiBean.setUserimg(huiYiObj.getString("userimg"));
                            huiyibeanList.add(huiYiBean);
                        }
                        // Page 1 replaces the list (first load, refresh or after posting); later
                        // pages append to it.
                        if (page == 1) {
                            huiYiBeanList.clear();
                        }
                        String totalpage = data.getString("totalpage");
                        huiYiBeanList.addAll(huiyibeanList);
                        // Both values are compared as strings; with totalpage "3", load-more turns
                        // off once page 3 has loaded.
                        if (totalpage.equals(page + "")) {
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        recyclerView.refreshComplete();
                        commentRecyclerAdapter.notifyDataSetChanged();
                        // The empty-state layout shows only when no comment at all is held.
                        if (huiYiBeanList.size() == 0) {
                            linearLayout.setVisibility(View.VISIBLE);
                        } else {
                            linearLayout.setVisibility(View.GONE);
                        }
                        // After a reload the list jumps back to the top.
                        if (page == 1) {
                            recyclerView.scrollToPosition(0);
                        }
                    } else {
                        // Lowering page keeps the next load-more on the same page; page 1 is never
                        // lowered.
                        if (page > 1) {
                            page--;
                        }
                        recyclerView.refreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The refresh or loading indicator is stopped even when the reply cannot be
                    // parsed.
                    recyclerView.refreshComplete();
                }
            }
        });
        getCommentRunnable.getDoctorInfo();


        img_fenxinag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated once and reused; onDestroyView detaches it so it can be attached again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comment, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        findIdAndNew();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the cached view from its old parent so the next onCreateView can return it to a
        // new container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must be set before onActivityCreated, because the first request is built from this value
     * there.
     */
    public void SetvId(String vId) {
        this.vId = vId;
    }

    @Override
    public void onRefresh() {
        // Load-more is re-enabled because reaching the last page had turned it off.
        recyclerView.setLoadingMoreEnabled(true);
        page = 1;
        getCommentRunnable.setComment(vId, page + "", "10");
        getCommentRunnable.getDoctorInfo();
    }

    @Override
    public void onLoadMore() {
        // page goes up before the request and is rolled back only on a non-success code.
        page++;
        getCommentRunnable.setComment(vId, page + "", "10");
        getCommentRunnable.getDoctorInfo();
    }

    private String getBase64(String text) {
        // Used only for the posted comment text.
        String encodedString = Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
        return encodedString;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Picks up a login made while this fragment was paused, so the next tap can post instead
        // of asking to log in.
        token = tSharedPreferences.getString("token", "");
    }
}
