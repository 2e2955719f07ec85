/*
 * Shows the paged comment list for one video and lets a logged-in user post a new comment.
 * onActivityCreated calls findIdAndNew and then initView, which binds the views and reads the
 * token from the "loginUser" preferences. initView also builds a single GetStudyCommentRunnable
 * for page 1 with page size "10" and starts the first load. Pull-to-refresh, load-more and a
 * successful post all reuse that runnable: they call setComment with the current page, then
 * getDoctorInfo. Its success callback merges the parsed comments into huiYiBeanList, which is the
 * list the adapter shows.
 */
package com.easefun.polyvsdk.fragment;

import android.content.Context;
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
import com.easefun.polyvsdk.runnable.GetStudyCommentRunnable;
import com.easefun.polyvsdk.runnable.StudyCommentRunnable;
import com.easefun.polyvsdk.view.PopEditContentView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频评论
 */
public class StudyCommentFragment extends Fragment implements XRecyclerView.LoadingListener {
    /**
     * Inflated once and kept across onCreateView calls; onDestroyView detaches it from its parent
     * so it can be returned again later.
     */
    private View view;
    private XRecyclerView  recyclerView;
    private CommentRecyclerAdapter commentRecyclerAdapter;
    private String url;
    private TextView text;
    private ImageView  img_pinglun;
    private ImageButton img_fenxinag;
    private String  img, title, important;
    private String vId="";
    /**
     * Same list instance the adapter was built with; the load callback clears and appends to it in
     * place and then notifies the adapter, so it must not be reassigned.
     */
    private List<CommentInfo> huiYiBeanList = new ArrayList<>();
    /**
     * 1-based number of the page last requested; 1 means the response replaces the list, higher
     * values append to it.
     */
    private int page=1;
    private GetStudyCommentRunnable getCommentRunnable;
    private SharedPreferences tSharedPreferences;
    /**
     * An empty string means no logged-in user; the comment button uses this to choose between the
     * login broadcast and the comment popup.
     */
    private String token="";
    private LinearLayout linearLayout;

    /**
     * Must run before initView, which attaches listeners to these views and toggles linearLayout.
     */
    private void findIdAndNew() {
        img_pinglun = (ImageView) view.findViewById(R.id.img_pinglun);
        img_fenxinag = (ImageButton) view.findViewById(R.id.img_fenxinag);
        linearLayout = (LinearLayout) view.findViewById(R.id.lin_nopinglun);
    }

    private void initView() {
        commentRecyclerAdapter = new CommentRecyclerAdapter(getActivity(), huiYiBeanList);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(commentRecyclerAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token=tSharedPreferences.getString("token","");

        img_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a token no popup opens; instead a broadcast with action "login" is sent
                // for whatever receiver handles it.
                if ("".equals(token)){
                    Intent intent=new Intent();
                    intent.setAction("login");
                    getActivity().sendBroadcast(intent);
                }else {
                    new PopEditContentView(getActivity(), getActivity()).showMenuWindow(new PopEditContentView.PopwindowInterface() {
                        @Override
                        public void conchoose(String result) {
                            try {
                                // The typed text is Base64-encoded before being sent together with
                                // the video id and the current token.
                                StudyCommentRunnable postCommentRunnable = new StudyCommentRunnable(vId,token, getBase64(result));
                                postCommentRunnable.setListener(new StudyCommentRunnable.CommentOk() {
                                    @Override
                                    public void sendOk() {
                                        // After a successful post the list reloads from page 1 so
                                        // the new comment appears; load-more is re-enabled because
                                        // reaching the last page earlier may have turned it off.
                                        recyclerView.setLoadingMoreEnabled(true);
                                        page = 1;
                                        getCommentRunnable.setComment(vId, page + "", "10");
                                        getCommentRunnable.getDoctorInfo();
                                    }
                                });
                                postCommentRunnable.getDoctorInfo();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });


        // Built with vId as it is at this moment, so SetvId must be called before
        // onActivityCreated; later requests change their parameters through setComment.
        getCommentRunnable = new GetStudyCommentRunnable(vId, page + "", "10");
        getCommentRunnable.setListener(new ResultListener() {
            @Override
            public void success(String response) {
                try {
                    JSONObject commentObject = new JSONObject(response);
                    String code = commentObject.getString("code");
                    String msg = commentObject.getString("msg");
                    // Only code "2000" updates the list; any other code just ends the refresh
                    // indicator and leaves the data unchanged.
                    if ("2000".equals(code)) {
                        JSONObject commentObject1 = commentObject.getJSONObject("data");
                        JSONArray array = commentObject1.getJSONArray("list");
                        List<CommentInfo> beens = new ArrayList<CommentInfo>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject childJSONObj = array.getJSONObject(i);
                            CommentInfo commentBean = new CommentInfo();
                            commentBean.setC_u_name(childJSONObj.getString("c_u_name"));
                            commentBean.setCreate_date(childJSONObj.getString("create_date"));
                            commentBean.setReply_msg(childJSONObj.getString("reply_msg"));
                            commentBean.setUserimg(childJSONObj.getString("userimg"));
                            beens.add(commentBean);
                        }
                        // On page 1 the old items are dropped first, so a refresh replaces the
                        // list instead of duplicating it.
                        if (page == 1) {
                            huiYiBeanList.clear();
                        }
                        String totalpage = commentObject1.getString("totalpage");
                        huiYiBeanList.addAll(beens);
                        // String comparison: with totalpage "3" and page 3, "3".equals("3") turns
                        // load-more off; only an exact match disables it.
                        if (totalpage.equals(page + "")) {
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        recyclerView.refreshComplete();
                        commentRecyclerAdapter.notifyDataSetChanged();
                        // The empty placeholder depends on the merged list, so it shows only when
                        // no page has returned any comment.
                        if (huiYiBeanList.size()==0){
                            linearLayout.setVisibility(View.VISIBLE);
                        }else {
                            linearLayout.setVisibility(View.GONE);
                        }
                        // Only a first-page load jumps back to the top; appended pages keep the
                        // user's scroll position.
                        if (page == 1) {
                            recyclerView.scrollToPosition(0);
                        }
                    } else {
                        recyclerView.refreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response still ends the refresh indicator so it does not stay on
                    // screen.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_studycomment, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached view from its old parent lets the next onCreateView return it;
        // Android rejects adding a view that already has a parent.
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
     * Must be called before onActivityCreated, because the loader is built with this id there;
     * posting and reloading also read it.
     */
    public void SetvId(String vId) {
        this.vId = vId;
    }


    @Override
    public void onRefresh() {
        // Re-enabled because the previous load may have reached the last page and turned load-more
        // off.
        recyclerView.setLoadingMoreEnabled(true);
        page = 1;
        getCommentRunnable.setComment(vId, page + "", "10");
        getCommentRunnable.getDoctorInfo();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the callback appends this page's items
        // rather than replacing the list.
        page++;
        getCommentRunnable.setComment(vId, page + "", "10");
        getCommentRunnable.getDoctorInfo();
    }

    private String getBase64(String s) {
        // getBytes uses the platform default charset, and the DEFAULT flag wraps the Base64 output
        // with line breaks.
        return Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token is read again on resume, so a login finished on another screen takes effect on
        // the next comment click.
        token=tSharedPreferences.getString("token","");
    }
}
