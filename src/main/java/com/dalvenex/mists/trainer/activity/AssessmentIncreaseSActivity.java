/*
 * Runs a timed evaluation: it loads the subject list for the order and evaluation ids in the
 * Intent, shows it in a recycler, derives a grade from the longest recorded time, and saves or
 * submits the results. initData fetches the list behind a loading dialog and passes it to
 * getAllScore, which copies it into listAll and sets level and the grade text. setTi later turns
 * listAll, level and isOver into the form that SaveEvaluationPaperRunnable sends. Submitting takes
 * two clicks, the second sending with isOver=1. Leaving through the back button or the Back key
 * offers to exit or to save progress with isOver=0.
 */
package com.dalvenex.mists.trainer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.AssessmentIncreaseSRecyclerAdapter;
import com.dalvenex.mists.trainer.bean.AssessmentBean;
import com.dalvenex.mists.trainer.runnable.GetEvaSubjectListSRunnable;
import com.easefun.polyvsdk.runnable.SaveEvaluationPaperRunnable;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.dalvenex.mists.trainer.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentIncreaseSActivity extends Activity {
    private Intent intent;
    /**
     * Read from the starting Intent in initView; used both for loading the list and in every
     * submitted form.
     */
    private String applyOrderId,evaluationId;

    private TextView txt_xiugai, txt_tijiao, txt_chengji;//修改评价成绩
    private TextView txt_title;
    private XRecyclerView recyclerView;
    private ImageButton btn_back;   //返回
    AssessmentIncreaseSRecyclerAdapter assessmentIncreaseSRecyclerAdapter;
    /**
     * Filled by getAllScore and empty until a load succeeds; the save and submit paths check its
     * size before calling setTi.
     */
    private List<AssessmentBean> listAll = new ArrayList<>();
    /**
     * Grade code "1" to "4" set by getAllScore and sent as the level field; it stays "" while no
     * grade has been derived.
     */
    private String level="";//成绩
    /**
     * False until the first valid submit click; that click only arms the button, and the next one
     * sends.
     */
    private boolean  isCommit=false;
    private Dialog mDialog;
    /**
     * 0 when saving progress, 1 when submitting; it must be set before setTi runs, since setTi
     * reads it.
     */
    private int isOver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE);
        setContentView(R.layout.activity_assessmentincreases_details);
        initView();
        // initView must run first: initData uses the ids and the recycler that initView sets up.
        initData();
    }

    private void initData() {
        showDialog();
        GetEvaSubjectListSRunnable getEvaSubjectListSRunnable = new GetEvaSubjectListSRunnable(applyOrderId, evaluationId,"1");
        getEvaSubjectListSRunnable.setEvaSubjectListener(new GetEvaSubjectListSRunnable.OnListener() {
            @Override
            public void success(List<AssessmentBean> listAll) {
                // The loading dialog is closed before the null check, so a null list only leaves
                // the screen empty and listAll unchanged.
                closeDialog();
                if (listAll == null) {
                    return;
                }
                // getAllScore adds the same bean objects to listAll, so listAll and the list given
                // to the adapter share their entries.
                assessmentIncreaseSRecyclerAdapter = new AssessmentIncreaseSRecyclerAdapter(AssessmentIncreaseSActivity.this, AssessmentIncreaseSActivity.this, listAll);
                recyclerView.setAdapter(assessmentIncreaseSRecyclerAdapter);
                getAllScore(listAll);
            }
        });
        getEvaSubjectListSRunnable.GetRes();
    }

    private void initView() {
        intent = new Intent();
        intent = getIntent();
        txt_title = (TextView) findViewById(R.id.txt_title);
        applyOrderId = intent.getStringExtra("applyOrderId");
        evaluationId = intent.getStringExtra("evaluationId");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_chengji = (TextView) findViewById(R.id.txt_chengji);
        txt_tijiao = (TextView) findViewById(R.id.txt_tijiao);
        txt_xiugai = (TextView) findViewById(R.id.txt_xiugai);
        //返回
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button exits without saving. The right one saves progress and finishes
                // once the save succeeds.
                TipsDialog restartTipsDialog = new TipsDialog(AssessmentIncreaseSActivity.this, "评价进度", R.color.tip_blue, "当前评价未完成，是否要保存进度", "直接退出", R.color.tip_black, "保存评价", R.color.tip_black);
                restartTipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {
                        hideKeyBoard(AssessmentIncreaseSActivity.this,btn_back);
                        finish();
                    }

                    @Override
                    public void btnRight() {
                        // The size check guards setTi, which reads the last entry of listAll for
                        // the note; with an empty list the right button sends nothing.
                        if (listAll.size() > 0) {
                            isOver=0;
                            SaveEvaluationPaperRunnable saveEvaluationPaperRunnable = new SaveEvaluationPaperRunnable(setTi());
                            saveEvaluationPaperRunnable.setReportDeviceIdListener(new SaveEvaluationPaperRunnable.OnListener() {
                                @Override
                                public void success(String res) {
                                    hideKeyBoard(AssessmentIncreaseSActivity.this,btn_back);
                                    finish();
                                }
                            });
                            saveEvaluationPaperRunnable.GetRes();
                        }
                    }
                });
                restartTipsDialog.show();
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(false);//true下拉刷新,false不能下拉刷新
        recyclerView.setLoadingMoreEnabled(false);//true上拉加载,false不加载
        //提交评价
        txt_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list, or any timed row (isUseTime) without a recorded time, shows the
                // toast and stops before either click step.
                if(listAll.size()==0){
                    Toast.makeText(AssessmentIncreaseSActivity.this,"请完善数据",Toast.LENGTH_LONG).show();
                    return;
                }else{
                    for(int i=0;i<listAll.size();i++){
                        if(listAll.get(i).isUseTime()&&(listAll.get(i).getUseTime()==null||("".equals(listAll.get(i).getUseTime())))){
                            Toast.makeText(AssessmentIncreaseSActivity.this,"请完善数据",Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

                // The first pass changes no data, only the look of the submit button and the
                // modify button's visibility.
                if (!isCommit) {
                    isCommit=true;
                    txt_tijiao.setBackground(getDrawable(R.drawable.blue_dian));
                    txt_tijiao.setTextColor(getResources().getColor(R.color.white));
                    txt_xiugai.setVisibility(View.VISIBLE);
                }else{
                    // Final submission; unlike saving progress, what happens on success depends on
                    // the response body.
                    isOver=1;
                    SaveEvaluationPaperRunnable saveEvaluationPaperRunnable = new SaveEvaluationPaperRunnable(setTi());
                    saveEvaluationPaperRunnable.setReportDeviceIdListener(new SaveEvaluationPaperRunnable.OnListener() {
                        @Override
                        public void success(String res) {
                            try {
                                // Only code "2000" acts. An operationStatus of 0 just finishes
                                // this screen; any other value also closes the order details and
                                // evaluation list screens when their static instances are set.
                                // Other codes leave the screen open. A response missing code, msg
                                // or data throws a JSONException, which is only printed.
                                JSONObject jsonObject = new JSONObject(res);
                                String code=jsonObject.getString("code");
                                String msg =jsonObject.getString("msg");
                                if("2000".equals(code)){
                                    hideKeyBoard(AssessmentIncreaseSActivity.this,txt_xiugai);//收起键盘
                                    JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                    int operationStatus=jsonObject1.getInt("operationStatus");
                                    if(operationStatus==0){
                                        finish();
                                    }else{
                                        if (OrderDetailsActivity.instance != null) {//关闭工单
                                            OrderDetailsActivity.instance.finish();
                                        }
                                        if (AssessmentListActivity.instance != null) {//关闭评价
                                            AssessmentListActivity.instance.finish();
                                        }
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    saveEvaluationPaperRunnable.GetRes();
                }
            }
        });
    }
    /**
     * Replaces listAll's contents with the given list and, when every timed row has a time, grades
     * the longest one. If any timed row lacks a time, or no row is timed, level and the grade text
     * keep their old values. position ends on the last timed row with a time, and that row's rules
     * are used. Example: times "45", "80" and "60" give 80, and a rule 61-90 titled 良好 yields
     * level "2" and shows 成绩：良好.
     */
    public void getAllScore(List<AssessmentBean> listAll) {//按最长用时计算成绩等级
        this.listAll.clear();
        this.listAll.addAll(listAll);
        int mTime;
        List<Integer> intTimeList=new ArrayList<>() ;
        boolean isScore=true;
        int position=0;
        for (int j = 0; j < listAll.size(); j++) {
            if(listAll.get(j).isUseTime()){
                if(listAll.get(j).getUseTime()!=null &&(!"".equals(listAll.get(j).getUseTime()))){
                    intTimeList.add(Integer.parseInt(listAll.get(j).getUseTime()));
                    position=j;
                }else{
                    isScore=false;
                }
            }
        }
        if(isScore){
            if(intTimeList.size()==0){
                return;
            }
            // Takes the largest recorded time; times must parse as int or Integer.parseInt above
            // throws.
            mTime=intTimeList.get(0);
            for(int i=0;i<intTimeList.size();i++){
                if(mTime<intTimeList.get(i)){
                    mTime=intTimeList.get(i);
                }
            }
            String  allTitme= mTime+"";
            // When no rule range contains the time, getlevel returns null and no grade is set.
            // Only the four listed titles set level, so any other title leaves the
            // previous value in place.
            if(getlevel(allTitme, listAll,position)==null){
                return;
            }
            // getlevel is called again for each comparison; every call scans the same rules and
            // returns the same rule.
            if(getlevel(allTitme, listAll,position).getLevelTitle().equals("优秀")){
                level="1";
            }else if(getlevel(allTitme, listAll,position).getLevelTitle().equals("良好")){
                level="2";
            }else if(getlevel(allTitme, listAll,position).getLevelTitle().equals("及格")){
                level="3";
            }else if(getlevel(allTitme, listAll,position).getLevelTitle().equals("不及格")){
                level="4";
            }
            txt_chengji.setText("成绩：" + getlevel(allTitme, listAll,position).getLevelTitle());
        }
    }

    /**
     * Returns the first rule whose inclusive range smallTime..bigTime contains the time, or null
     * if none does. The bounds and the time are parsed as long, so a non-numeric bound throws
     * NumberFormatException. Overlapping ranges resolve to the earlier rule: 60 with rules 0-60
     * and 60-90 picks 0-60.
     */
    private AssessmentBean.CutScoreRule getlevel(String allTitme, List<AssessmentBean> listAll,int j) {//查找用时所在区间的规则
        List<AssessmentBean.CutScoreRule> cutScoreRuleArray =  listAll.get(j).getCutScoreRuleArray();
        for (int i = 0; i < cutScoreRuleArray.size(); i++) {
            if (Long.parseLong(cutScoreRuleArray.get(i).getSmallTime())<=Long.parseLong(allTitme)&&Long.parseLong(allTitme)<=Long.parseLong(cutScoreRuleArray.get(i).getBigTime())) {
                return cutScoreRuleArray.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the save or submit form from listAll; only timed rows go into the list array.
     * realTime is put as is, while cutScore and levelTitle are added only when a time is recorded.
     * listAll must be non-empty because the note comes from its last row. Returns null on
     * JSONException.
     */
    private FormBody setTi() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < listAll.size(); i++) {
                if(listAll.get(i).isUseTime()){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("evaSubjectId", listAll.get(i).getEvaSubjectId());
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("realTime", listAll.get(i).getUseTime());
                    if(listAll.get(i).getUseTime()!=null&&!"".equals(listAll.get(i).getUseTime())){
                        jsonObject1.put("cutScore", listAll.get(i).getTcutScore());
                        jsonObject1.put("levelTitle", listAll.get(i).getTlevelTitle());
                    }
                    jsonObject.put("cutScoreResult", jsonObject1);
                    jsonArray.put(jsonObject);
                }
            }
            // level is whatever getAllScore last set, or "" if it never graded; isOver is sent as
            // "0" or "1".
            FormBody formBody = new FormBody.Builder()//
                    .add("applyOrderId", applyOrderId)//
                    .add("evaluationId", evaluationId)
                    .add("level", level)
                    .add("list", jsonArray.toString())
                    .add("note",getBase64(listAll.get(listAll.size()-1).getNote()))
                    .add("isOver",isOver+"")
                    .build();
            return formBody;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Null gives "", anything else the NO_WRAP Base64 of its default-charset bytes, as on the
     * preview screen.
     */
    private String getBase64(String str){
        String base64=null;
        if(str==null){
            return "";
        }else{
            base64=Base64.encodeToString(str.getBytes(),Base64.NO_WRAP);
        }
        return base64;
    }
    /**
     * Hides the soft keyboard for the window that holds paramView; the view only supplies the
     * window token.
     */
    public static void hideKeyBoard(Context paramContext, View paramView) {
        InputMethodManager imm = (InputMethodManager) paramContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the same exit-or-save dialog as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TipsDialog restartTipsDialog = new TipsDialog(this, "评价进度", R.color.tip_blue, "当前评价未完成，是否要保存进度", "直接退出", R.color.tip_black, "保存评价", R.color.tip_black);
            restartTipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                @Override
                public void btnLeft() {
                    finish();
                }
                @Override
                public void btnRight() {
                    if (listAll.size() > 0) {
                        isOver=0;
                        SaveEvaluationPaperRunnable saveEvaluationPaperRunnable = new SaveEvaluationPaperRunnable(setTi());
                        saveEvaluationPaperRunnable.setReportDeviceIdListener(new SaveEvaluationPaperRunnable.OnListener() {
                            @Override
                            public void success(String res) {
                                finish();
                            }
                        });
                        saveEvaluationPaperRunnable.GetRes();
                    }
                }
            });
            restartTipsDialog.show();
        }
        // Returns true for every key code, so no key event reaches the default handling, and Back
        // never finishes the activity on its own.
        return true;
    }
    /**
     * Keeps the created dialog in mDialog, which closeDialog passes to LoadingDialogUtils.
     */
    public void showDialog(){
        mDialog= LoadingDialogUtils.createLoadingDialog(this,"请稍等...");
    }

    public void closeDialog(){
        LoadingDialogUtils.closeDialog(mDialog);
    }
}
