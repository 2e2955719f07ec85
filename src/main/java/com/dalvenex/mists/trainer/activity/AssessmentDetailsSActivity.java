/*
 * Shows one evaluation's subjects as a list and lets the user submit them. initView reads
 * applyOrderId and evaluationId from the launching intent. initData then fetches the subjects with
 * GetEvaSubjectListSRunnable (fixed argument "2"), sets the title from the first subject and binds
 * the result to AssessmentDetailsSRecyclerAdapter. getAllScore is public and takes the whole
 * subject list: it copies the list into listAll and shows a grade based on the longest recorded
 * time. The submit button turns listAll into a form through setTi and posts it with
 * SaveEvaluationPaperRunnable.
 */
package com.dalvenex.mists.trainer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.AssessmentDetailsSRecyclerAdapter;
import com.dalvenex.mists.trainer.bean.AssessmentBean;
import com.dalvenex.mists.trainer.runnable.GetEvaSubjectListSRunnable;
import com.easefun.polyvsdk.runnable.SaveEvaluationPaperRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentDetailsSActivity extends Activity {

    private ImageButton btn_back;
    private XRecyclerView recyclerView;
    private Intent intent;
    AssessmentDetailsSRecyclerAdapter assessmentDetailsSRecyclerAdapter;
    private String applyOrderId;
    private String evaluationId;
    /**
     * Snapshot of the subjects taken by getAllScore. setTi reads it, so it stays empty until
     * getAllScore has run at least once.
     */
    private List<AssessmentBean> listAll = new ArrayList<>();
    private TextView txt_title, txt_chengji, txt_tijiao;
    private RelativeLayout rel_ti;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons on a white status bar. setStatusBarColor needs API 21 and the
        // light flag needs API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE);
        setContentView(R.layout.activity_assessmentincreases_details);
        // initView must run first, because it reads the two ids from the intent that initData
        // passes to the request.
        initView();
        initData();
    }

    private void initData() {
        GetEvaSubjectListSRunnable getEvaSubjectListSRunnable = new GetEvaSubjectListSRunnable(applyOrderId, evaluationId, "2");
        getEvaSubjectListSRunnable.setEvaSubjectListener(new GetEvaSubjectListSRunnable.OnListener() {
            @Override
            public void success(List<AssessmentBean> result) {
                // A null result leaves the list without an adapter and the title unchanged.
                if (result == null) {
                    return;
                }
                // Takes the title from the first subject, if there is one.
                if (!result.isEmpty()) {
                    txt_title.setText(result.get(0).getEvaluationTitle());
                }
                // The adapter is rebuilt for each response rather than updated in place.
                assessmentDetailsSRecyclerAdapter = new AssessmentDetailsSRecyclerAdapter(AssessmentDetailsSActivity.this, result);
                recyclerView.setAdapter(assessmentDetailsSRecyclerAdapter);
            }
        });
        getEvaSubjectListSRunnable.GetRes();
    }

    private void initView() {
        intent=new Intent();
        intent=getIntent();
        applyOrderId=intent.getStringExtra("applyOrderId");
        evaluationId=intent.getStringExtra("evaluationId");
        txt_title = findViewById(R.id.txt_title);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_chengji = findViewById(R.id.txt_chengji);
        txt_tijiao = findViewById(R.id.txt_tijiao);
        rel_ti = findViewById(R.id.rel_ti);
        // The rel_ti row is hidden from the start on this screen.
        rel_ti.setVisibility(View.GONE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        txt_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setTi needs listAll to hold at least one subject, because it reads the note from
                // the last one, and only getAllScore fills listAll.
                SaveEvaluationPaperRunnable saveEvaluationPaperRunnable = new SaveEvaluationPaperRunnable(setTi());
                saveEvaluationPaperRunnable.setReportDeviceIdListener(new SaveEvaluationPaperRunnable.OnListener() {
                    // The save reply is not used, and the screen stays open after submitting.
                    @Override
                    public void success(String result) {

                    }
                });
                saveEvaluationPaperRunnable.GetRes();
            }
        });
    }

    public void getAllScore(List<AssessmentBean> listOne) {
        List<Integer> listTime = new ArrayList<>();
        listAll.clear();
        listAll.addAll(listOne);
        // isAll turns false when any subject flagged isUseTime has no time yet. index ends on the
        // last flagged subject that has one, and that subject's rules grade the result.
        boolean isAll = true;
        int index = 0;
        for (int i = 0; i < listOne.size(); i++) {
            if (listOne.get(i).isUseTime()) {
                if (listOne.get(i).getUseTime() != null && !"".equals(listOne.get(i).getUseTime())) {
                    listTime.add(Integer.parseInt(listOne.get(i).getUseTime()));
                    index = i;
                } else {
                    isAll = false;
                }
            }
        }
        // If no subject is flagged isUseTime, listTime is empty and no grade is shown.
        if (isAll && !listTime.isEmpty()) {
            // Takes the largest time; for example, times 30, 45 and 40 give 45.
            int max = listTime.get(0);
            for (int i = 0; i < listTime.size(); i++) {
                if (max < listTime.get(i)) {
                    max = listTime.get(i);
                }
            }
            String strScore = max + "";
            try {
                // When no band holds the value, getlevel returns null and the resulting exception
                // is swallowed, so the grade text stays as it was.
                txt_chengji.setText("成绩：" + getlevel(strScore, listOne, index).getLevelTitle());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Scans the rule bands of the subject at position and returns the first whose smallTime to
     * bigTime range holds the score, both ends included. For example, score 45 with bands 0-30 and
     * 31-60 picks the second band; no match returns null.
     */
    private AssessmentBean.CutScoreRule getlevel(String strScore, List<AssessmentBean> listOne, int position) {
        List<AssessmentBean.CutScoreRule> arrAssessmentScoreLevelMap = listOne.get(position).getCutScoreRuleArray();
        for (int i = 0; i < arrAssessmentScoreLevelMap.size(); i++) {
            int start = Integer.parseInt(arrAssessmentScoreLevelMap.get(i).getSmallTime());
            int end = Integer.parseInt(arrAssessmentScoreLevelMap.get(i).getBigTime());
            int s = Integer.parseInt(strScore);
            if (start <= s && s <= end) {
                return arrAssessmentScoreLevelMap.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private FormBody setTi() {
        // Stays null if building the JSON throws.
        FormBody formBody = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < listAll.size(); i++) {
                // Only subjects flagged isUseTime are sent. Each carries its own time plus fixed
                // cutScore and levelTitle values.
                if (listAll.get(i).isUseTime()) {
                    JSONObject obj = new JSONObject();
                    obj.put("realTime", listAll.get(i).getUseTime());
                    obj.put("cutScore", "1");
                    obj.put("levelTitle", "优秀");
                    jsonArray.put(obj);
                }
            }

            formBody = new FormBody.Builder()
                    .add("applyOrderId", applyOrderId)
                    .add("evaluationId",evaluationId)
                    .add("level", "1")
                    .add("list", jsonArray.toString())
                    .add("note", getBase64(listAll.get(listAll.size() - 1).getNote()))
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return formBody;
    }

    private String getBase64(String str) {
        // Base64.DEFAULT wraps long output and ends it with a newline. getBytes uses the platform
        // default charset.
        String s = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        return s;
    }


}
