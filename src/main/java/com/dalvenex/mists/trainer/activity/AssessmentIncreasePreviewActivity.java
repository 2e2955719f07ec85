/*
 * Builds a preview of an evaluation from the list passed in the starting Intent and submits it as
 * a finished evaluation. initView reads the extras and derives listNew for the recycler adapter:
 * the two leading rows, every scored row, group title rows and an optional spacer. It then wires
 * the buttons. The modify button just finishes. The evaluate button sends the FormBody that setTi
 * builds from listAll, not from listNew, and on success finishes this activity and also
 * AssessmentIncreaseActivity and OrderDetailsActivity when their static instances are set.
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
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.AssessmentIncreasePreviewRecyclerAdapter;
import com.dalvenex.mists.trainer.bean.AssessmentBean;
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.runnable.SaveEvaluationPaperRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价预览
 *
 */
public class AssessmentIncreasePreviewActivity extends Activity {
    private Intent intent;
    /**
     * Identifiers read from the starting Intent; setTi sends both as form fields.
     */
    private String evaluationId,applyOrderId;
    private TextView txt_xiu, txt_ping;//修改,评价
    private XRecyclerView recyclerView;
    /**
     * Full list received from the Intent; setTi walks it to build the submitted payload.
     */
    private List<AssessmentBean> listAll = new ArrayList<>();
    /**
     * Rows actually shown: derived from listAll in initView and handed to the adapter.
     */
    private   List<AssessmentBean> listNew = new ArrayList<>();
    private ImageButton btn_back;//返回按钮、
    AssessmentIncreasePreviewRecyclerAdapter assessmentIncreasePreviewRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag together with a white bar colour gives dark status icons on a
        // white background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE);
        setContentView(R.layout.activity_assessmentincrease_preview);
        initView();
    }

    private void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        txt_xiu = (TextView) findViewById(R.id.txt_xiu);
        txt_ping = (TextView) findViewById(R.id.txt_ping);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(false);//true下拉刷新,false不能下拉刷新
        recyclerView.setLoadingMoreEnabled(false);//true上拉加载,false不加载
        intent = new Intent();
        intent = getIntent();
        // Replaces the empty list with the one from the Intent. The code below reads get(0) and
        // get(1) unconditionally, so the extra must be present and hold at least two entries.
        listAll = (List<AssessmentBean>) intent.getSerializableExtra("listAll");
        applyOrderId=intent.getStringExtra("applyOrderId");
        evaluationId=intent.getStringExtra("evaluationId");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first two entries are placed at the head of the preview whatever their deduction.
        listNew.add(listAll.get(0));
        listNew.add(listAll.get(1));

        for (int i = 0; i < listAll.size(); i++) {
            //没选中的就不需要add
            if(listAll.get(i).getKoufenStr()!=null&&(!"".equals(listAll.get(i).getKoufenStr()))){
                // Keeps a row only when its deduction parses to a positive number or to -100, the
                // value setTi turns into the 不符合 option for type 5. For example "1.5" and "-100"
                // are kept, while "0" and "-3" are not. A non-numeric string throws
                // NumberFormatException.
                if(Double.parseDouble(listAll.get(i).getKoufenStr())>0||Double.parseDouble(listAll.get(i).getKoufenStr())==-100){
                    listNew.add(listAll.get(i));
                    // From index 3 on, a row whose p2 differs from the entry before it in listNew
                    // starts a new group: it is taken off, a title row (type 102, text from its
                    // pTitle) is added, and the row goes back after it. Example: [a0, a1, a3] with
                    // a3.p2=5 unlike a1.p2 becomes [a0, a1, title, a3], and a later a4 with p2=5
                    // is appended with no title. Index 2 never gets a title.
                    if (i > 2) {
                        int p2 = listNew.get(listNew.size() - 2).getP2();
                        int p22 = listNew.get(listNew.size() - 1).getP2();
                        if (!(p2 == p22)) {
                            listNew.remove(listNew.size() - 1);
                            AssessmentBean itemTitle = new AssessmentBean();
                            itemTitle.setEvaSubjectTitle(listAll.get(i).getpTitle());
                            itemTitle.setItemType(102);
                            listNew.add(itemTitle);
                            listNew.add(listAll.get(i));
                        }
                    }
                }

            }
            //最后一条数据有备注就存
            if (i == listAll.size() - 1) {
                if (listAll.get(listAll.size() - 1).getNote() != null) {//有备注
                    if (!"".equals(listAll.get(listAll.size() - 1).getNote())) {//备注不为空
                        // listNew.get(0) is the same object as listAll.get(0), so the last row's
                        // note lands on the first entry of both lists. A spacer row of type 8 then
                        // closes the preview.
                        AssessmentBean bean = listNew.get(0);
                        bean.setNote(listAll.get(listAll.size() - 1).getNote());//加备注
                        AssessmentBean itemSpace = new AssessmentBean();//加空行
                        itemSpace.setItemType(8);
                        listNew.add(itemSpace);
                    }
                }
            }
        }

        // The adapter gets listNew plus the literal "1"; listNew is not changed after this point.
        assessmentIncreasePreviewRecyclerAdapter = new AssessmentIncreasePreviewRecyclerAdapter(this, listNew, "1");
        recyclerView.setAdapter(assessmentIncreasePreviewRecyclerAdapter);

        txt_xiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setTi chooses rows by isT(), independently of the preview filter above. If it
                // hits a JSONException it returns null, and that null is what the runnable
                // receives.
                SaveEvaluationPaperRunnable saveEvaluationPaperRunnable = new SaveEvaluationPaperRunnable(setTi());
                // The success callback is registered before GetRes is invoked. On success, the
                // evaluation and order details screens are closed through their static instance
                // fields, each null-checked, and then this activity finishes.
                saveEvaluationPaperRunnable.setReportDeviceIdListener(new SaveEvaluationPaperRunnable.OnListener() {
                    @Override
                    public void success(String res) {
                        if (AssessmentIncreaseActivity.instance != null) {
                            AssessmentIncreaseActivity.instance.finish();
                        }
                        if (OrderDetailsActivity.instance != null) {
                            OrderDetailsActivity.instance.finish();
                        }
                        finish();
                    }
                });
                saveEvaluationPaperRunnable.GetRes();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Returns "" for null, otherwise the Base64 of the string's default-charset bytes, with
     * NO_WRAP keeping the output on one line; for example "ab" becomes "YWI=".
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
     * Builds the submission form from listAll; only rows with isT() true go into the list array,
     * each as evaSubjectId plus a cutScoreResult object. The fields of cutScoreResult depend on
     * getCutScoreType(), which must be non-null. Types other than 1, 2, 3, 4, 5 and 7 send an
     * empty cutScoreResult. Returns null if a JSONException occurs.
     */
    private FormBody setTi() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < listAll.size(); i++) {
                if(listAll.get(i).isT()){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("evaSubjectId", listAll.get(i).getEvaSubjectId());
                    JSONObject jsonObject1 = new JSONObject();
                    // Type 1 sends the count and the deduction. With org.json, putting a null
                    // value removes the key, so a null deduction leaves realCutScore out.
                    if (listAll.get(i).getCutScoreType().equals("1")) {
                        jsonObject1.put("realCutTimes", listAll.get(i).getTIMES());
                        jsonObject1.put("realCutScore", listAll.get(i).getKoufenStr());
                    }
                    if (listAll.get(i).getCutScoreType().equals("2")) {
                       // Type 2 is a checkbox: isFail() maps to "1", otherwise "0".
                       if(listAll.get(i).isFail()){
                           jsonObject1.put("isChecked", "1");
                        }else{
                           jsonObject1.put("isChecked","0");
                        }
                    }
                    if (listAll.get(i).getCutScoreType().equals("3")) {
                        // Type 3 first puts the raw values, then replaces a null average time with
                        // "" and a null deduction with "0". Because putting null removes the key,
                        // the first puts add nothing for null values until these fallbacks add
                        // one.
                        jsonObject1.put("timeGroup", listAll.get(i).getNumStr());
                        jsonObject1.put("avgTime", listAll.get(i).getJunzhiStr());
                        jsonObject1.put("realCutScore", listAll.get(i).getKoufenStr());
                        if (listAll.get(i).getJunzhiStr() == null) {
                            jsonObject1.put("avgTime", "");
                        }
                        if (listAll.get(i).getKoufenStr() == null) {
                            jsonObject1.put("realCutScore", "0");
                        }
                        // This put runs again after the null check and keeps the "0" default for a
                        // null deduction.
                        jsonObject1.put("realCutScore", listAll.get(i).getKoufenStr() == null ? "0" : listAll.get(i).getKoufenStr());
                    }
                    if (listAll.get(i).getCutScoreType().equals("4")) {
                        jsonObject1.put("realTime", listAll.get(i).getAllTime());
                        jsonObject1.put("realCutScore", listAll.get(i).getKoufenStr());
                        // Type 4 without a total time sends both realTime and realCutScore as
                        // empty strings, even when a deduction exists.
                        if (listAll.get(i).getAllTime() == null) {
                            jsonObject1.put("realTime", "");
                            jsonObject1.put("realCutScore", "");
                        }
                    }
                    if(listAll.get(i).getCutScoreType().equals("5")){
                        // Type 5: the -100 deduction becomes the fixed 不符合 option with
                        // cutScoreType "1" and cutScore "0". Any other value sends the getFuHe()
                        // title with cutScoreType "0" and the deduction as cutScore. This inner
                        // cutScoreType field is separate from the row's own type.
                        if("-100".equals(listAll.get(i).getKoufenStr())){
                            jsonObject1.put("optionTitle", "不符合");
                            jsonObject1.put("cutScoreType","1");
                            jsonObject1.put("cutScore","0");
                        }else{
                            jsonObject1.put("optionTitle", listAll.get(i).getFuHe());
                            jsonObject1.put("cutScoreType","0");
                            jsonObject1.put("cutScore",listAll.get(i).getKoufenStr());
                        }
                    }
                    if (listAll.get(i).getCutScoreType().equals("7")) {
                        // Type 7 is only filled in when a deduction exists, and its free-text note
                        // is Base64-encoded (null becomes ""). Without a deduction the row sends
                        // an empty cutScoreResult.
                        if (listAll.get(i).getKoufenStr()!=null) {
                            jsonObject1.put("cutScoreTitle", getBase64(listAll.get(i).getOtherNote()));
                            Logs.logE("cutScoreTitle",getBase64(listAll.get(i).getOtherNote()));
                            jsonObject1.put("realCutScore", listAll.get(i).getKoufenStr());
                        }
                    }
                    jsonObject.put("cutScoreResult", jsonObject1);
                    jsonArray.put(jsonObject);
                }
            }
            Logs.logE("jsonArray.toString()",jsonArray.toString());
            // The total score comes from the first row and the Base64 note from the last, so
            // listAll must be non-empty. isOver is fixed at "1", the value
            // AssessmentIncreaseSActivity uses for a final submit.
            FormBody formBody = new FormBody.Builder()//
                    .add("applyOrderId", applyOrderId)//
                    .add("evaluationId", evaluationId)
                    .add("score", listAll.get(0).getAllFen())
                    .add("list", jsonArray.toString())
                    .add("note",getBase64(listAll.get(listAll.size()-1).getNote()))
                    .add("isOver","1")
                    .build();
            return formBody;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


}
