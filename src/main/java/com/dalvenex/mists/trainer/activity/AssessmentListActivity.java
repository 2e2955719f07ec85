/*
 * Lists the evaluations of one apply order and opens a player screen for the one the user taps.
 * The order id and an overrun flag come in through the launching intent. Each onResume fetches the
 * list again and installs a fresh adapter. A tap picks a type from the item's end flag, asks for
 * the subject type, and then starts ReportPlayerActivity when the subject type is "2"; otherwise
 * it starts EPlayerActivity, but only once the video is ready. The overrun flag is passed on only
 * when exactly one evaluation in the list still has an end flag of "0".
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.AssessmentListAdapter;
import com.dalvenex.mists.trainer.bean.EvaluationBean;
import com.dalvenex.mists.trainer.runnable.GetEvaSubjectTypeRunnable;
import com.dalvenex.mists.trainer.runnable.GetEvaluationListRunnable;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class AssessmentListActivity extends BaseActivity{
    private TextView txt_title;
    private ImageButton btn_back;
    private XRecyclerView recyclerView;
    private String title;
    private Intent intent;
    private String applyOrderId;
    /**
     * Read from the launching intent with 0 as the default and forwarded unchanged to the player
     * screens.
     */
    private int isOverrun;
    /**
     * Holds the most recently created instance; it is assigned in onCreate.
     */
    public static AssessmentListActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_assessmentlist);
        initView();
    }

    private void initData() {
        // The request is keyed by the order id read in initView, so initView must run before this,
        // as onCreate and then onResume ensure.
        GetEvaluationListRunnable getEvaluationListRunnable = new GetEvaluationListRunnable(applyOrderId);
        getEvaluationListRunnable.setEvaluationListListener(new GetEvaluationListRunnable.OnListener() {
            @Override
            public void success(List<EvaluationBean> evaluationBeen,String title) {
                // The title shown comes from the list response, replacing whatever initView set.
                txt_title.setText(title);
                AssessmentListAdapter assessmentListAdapter = new AssessmentListAdapter(AssessmentListActivity.this, evaluationBeen);
                recyclerView.setAdapter(assessmentListAdapter);
                assessmentListAdapter.setReOnClickLListener(new AssessmentListAdapter.ReItemOnclick() {
                    @Override
                    public void setOnClick(int position) {
                        String TYPE;
                        // An item whose end flag is "0" opens with type "1"; any other value,
                        // including null, opens with type "2".
                        if ("0".equals(evaluationBeen.get(position).getIsEvaluationEnd())){
                            TYPE = "1";
                        }else {
                            TYPE = "2";
                        }
                        // The progress dialog opened here is closed at the start of the success
                        // callback below.
                        showDialog();
                        GetEvaSubjectTypeRunnable getEvaSubjectTypeRunnable = new GetEvaSubjectTypeRunnable(applyOrderId,evaluationBeen.get(position).getEvaluationId(),TYPE);
                        getEvaSubjectTypeRunnable.setEvaSubjectListener(new GetEvaSubjectTypeRunnable.OnListener() {
                            @Override
                            public void success(String subjectType,boolean isReady) {
                                closeDialog();
                                // Subject type "2" goes to ReportPlayerActivity whether or not
                                // isReady is set; every other subject type goes to EPlayerActivity
                                // and needs isReady.
                                if ("2".equals(subjectType)){
                                    if ("1".equals(TYPE)){
                                        Intent intent = new Intent();
                                        intent.setClass(AssessmentListActivity.this,ReportPlayerActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isVlmsOnline", true);
                                        intent.putExtra("applyOrderId", applyOrderId);
                                        // Concatenating with the empty string turns the id into a
                                        // String extra whatever its declared type is.
                                        intent.putExtra("evaluationId", "" + evaluationBeen.get(position).getEvaluationId());
                                        intent.putExtra("aliPlayUrl", "");
                                        intent.putExtra("type", "1");
                                        // Counts the evaluations whose end flag is not "0". A null
                                        // end flag counts as not "0", as in the type choice above.
                                        int a = 0;
                                        for (int i = 0; i < evaluationBeen.size(); i++) {
                                            if (!"0".equals(evaluationBeen.get(i).getIsEvaluationEnd())) {
                                                a++;
                                            }
                                        }
                                        // For example, with 4 evaluations of which 3 have an end
                                        // flag other than "0", a is 3 and 3+1 equals 4, so
                                        // isOverrun is attached. With only 2 such evaluations, 2+1
                                        // is not 4 and the extra is left off.
                                        if (a+1 == evaluationBeen.size()) {
                                            intent.putExtra("isOverrun",isOverrun);
                                        }
                                        // The bundle holding isVlmsOnline is merged into the
                                        // extras after the individual putExtra calls.
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }else {
                                        Intent intent = new Intent();
                                        intent.setClass(AssessmentListActivity.this,ReportPlayerActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isVlmsOnline", true);
                                        intent.putExtra("applyOrderId", applyOrderId);
                                        intent.putExtra("evaluationId", "" + evaluationBeen.get(position).getEvaluationId());
                                        intent.putExtra("aliPlayUrl", "");
                                        intent.putExtra("type", "2");
                                        // Same count and overrun test as in the type "1" branch
                                        // above.
                                        int a = 0;
                                        for (int i = 0; i < evaluationBeen.size(); i++) {
                                            if (!"0".equals(evaluationBeen.get(i).getIsEvaluationEnd())) {
                                                a++;
                                            }
                                        }
                                        if (a+1 == evaluationBeen.size()) {
                                            intent.putExtra("isOverrun",isOverrun);
                                        }
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }

                                }else {
                                    // When the video is not ready, the user gets a toast and no
                                    // screen is opened.
                                    if (!isReady){
                                        Toast.makeText(AssessmentListActivity.this,"视频转存中，暂时无法评价",Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(AssessmentListActivity.this,EPlayerActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isVlmsOnline", true);
                                    // The type extra repeats the TYPE chosen from the tapped
                                    // item's end flag.
                                    if ("1".equals(TYPE)){
                                        intent.putExtra("type", "1");
                                    }else {
                                        intent.putExtra("type", "2");
                                    }
                                    intent.putExtra("applyOrderId", applyOrderId);
                                    intent.putExtra("evaluationId", "" + evaluationBeen.get(position).getEvaluationId());
                                    // Same count as above; the overrun extra follows the same
                                    // one-remaining rule.
                                    int a = 0;
                                    for (int i = 0; i < evaluationBeen.size(); i++) {
                                        if (!"0".equals(evaluationBeen.get(i).getIsEvaluationEnd())) {
                                            a++;
                                        }
                                    }
                                    if (a+1 == evaluationBeen.size()) {
                                        intent.putExtra("isOverrun",isOverrun);
                                    }
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        });
                        // The listener is attached before GetRes starts the request, so the result
                        // has somewhere to go.
                        getEvaSubjectTypeRunnable.GetRes();
                    }
                });
            }
        });
        // The listener must be set before this call, which it is.
        getEvaluationListRunnable.GetRes();
    }

    private void initView() {
        intent = new Intent();
        intent = getIntent();
        applyOrderId = intent.getStringExtra("applyOrderId");
        isOverrun = intent.getIntExtra("isOverrun",0);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(title);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are both off, so the list reloads only through onResume.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here rebuilds the list each time the screen returns to the foreground, for
        // example after a player screen closes, so the end flags stay current.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
