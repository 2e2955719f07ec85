/*
 * Loads the evaluation subjects of one order once and shows them in a fixed list, then starts the
 * first subject's video in the host activity. The host hands over itself and the order id through
 * setData. onActivityCreated then reads the login token, sets up the list and starts one
 * GetEvaSubjectListSRunnable request. Its success callback fills the adapter and calls
 * ReportPlayerActivity.playVideo.
 */
package com.easefun.polyvsdk.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.adapter.AssessmentCurrencyDetailsSRecyclerAdapter;
import com.easefun.polyvsdk.bean.AssessmentBean;
import com.easefun.polyvsdk.runnable.GetEvaSubjectListSRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * Read-only report of an order that has no evaluation of its own (ReportPagerFragment picks it
 * for an empty evaluationId): the order's subjects are loaded with an empty evaluationId in view
 * mode "2" and the first row's video plays in the host. setData must run before
 * onActivityCreated.
 */
public class EDetailsJupianFragment extends Fragment {
    private View view;
    private XRecyclerView recyclerView;
    private TextView txt_empty;
    private Dialog mDialog;
    private String token = "";
    private String applyOrderId;
    private ReportPlayerActivity ePlayerActivity;

    public EDetailsJupianFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jupian_details, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        initData();
    }

    private void findIdAndNew() {
        // The token is read from the "loginUser" preferences, with "" when none is stored. The
        // request is sent with whatever value comes back.
        token = getActivity().getSharedPreferences("loginUser", Activity.MODE_PRIVATE).getString("token", "");
        txt_empty = (TextView) view.findViewById(R.id.txt_empty);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh and load-more are both off, so the list is filled only once for each
        // view.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    private void initData() {
        // The loading dialog opens before the request starts. It is closed first thing in success,
        // even when the fragment has been detached or the list is null.
        showDialog();
        GetEvaSubjectListSRunnable getEvaSubjectListRunnable = new GetEvaSubjectListSRunnable(applyOrderId, "", "2", token);
        getEvaSubjectListRunnable.setEvaSubjectListener(new GetEvaSubjectListSRunnable.OnListener() {
            @Override
            public void success(List<AssessmentBean> assessmentBeans) {
                closeDialog();
                // The reply can arrive after the fragment has left its activity, so isAdded is
                // checked before any view or getActivity call.
                if (!isAdded() || assessmentBeans == null) {
                    return;
                }
                // An empty list shows txt_empty and sets no adapter, so no video is played.
                if (assessmentBeans.size() == 0) {
                    txt_empty.setVisibility(View.VISIBLE);
                    return;
                }
                // Same trailing quality row as the view mode of EDetailsCurrencyFragment.
                AssessmentBean assessmentBean = new AssessmentBean();
                // A row of item type 11 is appended after the subjects, with the quality fields
                // copied from the first subject. For example, 3 subjects give 4 rows, and the row
                // at index 3 is the quality row.
                assessmentBean.setItemType(11);
                assessmentBean.setQualityComment(assessmentBeans.get(0).getQualityComment());
                assessmentBean.setQualityType(assessmentBeans.get(0).getQualityType());
                assessmentBean.setQualityName(assessmentBeans.get(0).getQualityName());
                assessmentBeans.add(assessmentBean);
                recyclerView.setAdapter(new AssessmentCurrencyDetailsSRecyclerAdapter(getActivity(), assessmentBeans));
                // The first subject's URL is played in the host, which relies on setData having
                // set ePlayerActivity before onActivityCreated ran.
                ePlayerActivity.playVideo(assessmentBeans.get(0).getAliPlayUrl());
            }
        });
        getEvaSubjectListRunnable.GetRes();
    }

    /**
     * Both values must be set before the fragment reaches onActivityCreated, because initData
     * sends applyOrderId in the request and the success path calls ePlayerActivity.
     */
    public void setData(ReportPlayerActivity ePlayerActivity, String applyOrderId) {
        this.ePlayerActivity = ePlayerActivity;
        this.applyOrderId = applyOrderId;
    }

    /**
     * Each call creates a new dialog and replaces mDialog, so closeDialog closes only the most
     * recent one.
     */
    public void showDialog() {
        mDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), "请稍等...");
    }

    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }
}
