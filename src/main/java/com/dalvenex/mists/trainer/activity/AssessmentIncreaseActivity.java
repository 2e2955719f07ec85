/*
 * Runs one evaluation in which each subject deducts points from a full score, either editable or
 * read-only depending on the intent's type extra. initData fetches the subjects with
 * GetEvaSubjectListRunnable behind a loading dialog. It then fills listAll, the title, full mark,
 * note and starting total. For type "2" it binds the preview adapter; otherwise it binds the edit
 * adapter, which also receives this activity. getAllScore recomputes the total from the deductions
 * held in the subjects. Leaving an editable run asks whether to save progress, and saving sends
 * setTi's form with isOver 0. Submit checks the required times and hands listAll to
 * AssessmentIncreasePreviewActivity.
 */
package com.dalvenex.mists.trainer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.AssessmentIncreasePreviewRecyclerAdapter;
import com.dalvenex.mists.trainer.adapter.AssessmentIncreaseRecyclerAdapter;
import com.dalvenex.mists.trainer.bean.AssessmentBean;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetEvaSubjectListRunnable;
import com.easefun.polyvsdk.runnable.SaveEvaluationPaperRunnable;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.dalvenex.mists.trainer.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 累积得分
 */
public class AssessmentIncreaseActivity extends Activity {

    private ImageButton btn_back;
    private XRecyclerView recyclerView;
    private Intent intent;
    AssessmentIncreaseRecyclerAdapter assessmentIncreaseRecyclerAdapter;
    private String applyOrderId;
    private String evaluationId;
    /**
     * Full mark taken from the first subject's total score; getAllScore subtracts the deductions
     * from it.
     */
    private float ALLSROCE = 0;
    /**
     * Working copy of the subjects, replaced both by the server response and by each getAllScore
     * call. Its first element also carries the computed total through setAllFen.
     */
    private List<AssessmentBean> listAll = new ArrayList<>();
    private TextView txt_zongfen, txt_manfen, txt_note, txt_tijiao, txt_title;
    private String type = "";//1:编辑 2:预览
    private RelativeLayout rel_ti;
    /**
     * Public static handle to the most recently created instance, set in onCreate.
     */
    public static AssessmentIncreaseActivity instance;
    private AssessmentIncreasePreviewRecyclerAdapter assessmentIncreasePreviewRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE);
        setContentView(R.layout.activity_assessmentincrease_details);
        initView();
        initData();
    }

    private void initData() {
        Logs.logE("2222", "22222");
        // The loading dialog is closed only in the success callback.
        showDialog();
        GetEvaSubjectListRunnable getEvaSubjectListRunnable = new GetEvaSubjectListRunnable(applyOrderId, evaluationId, type);
        getEvaSubjectListRunnable.setEvaSubjectListener(new GetEvaSubjectListRunnable.OnListener() {
            @Override
            public void success(List<AssessmentBean> result) {
                closeDialog();
                listAll.clear();
                // The success path reads result.get(0) throughout, so it needs at least one
                // subject.
                listAll.addAll(result);
                txt_title.setText(result.get(0).getEvaluationTitle());
                // Appending "" turns the total into a string before parsing, whatever type
                // getTotalScore returns.
                ALLSROCE = Float.parseFloat(result.get(0).getTotalScore() + "");
                if ("2".equals(type)) {
                    assessmentIncreasePreviewRecyclerAdapter = new AssessmentIncreasePreviewRecyclerAdapter(AssessmentIncreaseActivity.this, result, type);
                    recyclerView.setAdapter(assessmentIncreasePreviewRecyclerAdapter);
                } else {
                    assessmentIncreaseRecyclerAdapter = new AssessmentIncreaseRecyclerAdapter(AssessmentIncreaseActivity.this, AssessmentIncreaseActivity.this, result, type);
                    recyclerView.setAdapter(assessmentIncreaseRecyclerAdapter);
                }
                txt_zongfen.setText("总分：" + result.get(0).getTotalScore());
                txt_manfen.setText("满分" + result.get(0).getTotalScore() + "分");
                txt_note.setText(result.get(0).getLevelNote());
                // When a stored score is present, it replaces the full mark both as the shown
                // total and as ALLFEN.
                if (!"".equals(result.get(0).getScore())) {
                    txt_zongfen.setText("总分：" + Float.parseFloat(result.get(0).getScore()));
                    ALLFEN = result.get(0).getScore();
                    listAll.get(0).setAllFen(ALLFEN);
                }
                // This check runs last, so when getIsHistory() is 0 the full mark wins over any
                // stored score. For example, total 100 with score "85" still shows 100.0.
                if (result.get(0).getIsHistory() == 0) {
                    txt_zongfen.setText("总分：" + ALLSROCE);
                    ALLFEN = ALLSROCE + "";
                    listAll.get(0).setAllFen(ALLFEN);
                }
            }
        });
        getEvaSubjectListRunnable.GetRes();
    }

    private void initView() {
        intent = new Intent();
        intent = getIntent();
        applyOrderId = intent.getStringExtra("applyOrderId");
        evaluationId = intent.getStringExtra("evaluationId");
        type = intent.getStringExtra("type");
        rel_ti = findViewById(R.id.rel_ti);
        // Type "2" hides the rel_ti row. The same value also makes back leave at once and picks
        // the preview adapter.
        if ("2".equals(type)) {
            rel_ti.setVisibility(View.GONE);
        }
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_zongfen = findViewById(R.id.txt_zongfen);
        txt_manfen = findViewById(R.id.txt_manfen);
        txt_note = findViewById(R.id.txt_note);
        txt_tijiao = findViewById(R.id.txt_tijiao);
        txt_title = findViewById(R.id.txt_title);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(type)) {
                    finish();
                } else {
                    // For any other type, leaving goes through this dialog. The left button exits
                    // without saving, and the right one saves progress first.
                    final TipsDialog dialog = new TipsDialog(AssessmentIncreaseActivity.this, "评价进度", R.color.tip_blue, "当前评价未完成，是否要保存进度", "直接退出", R.color.tip_black, "保存评价", R.color.tip_black);
                    dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                        @Override
                        public void btnLeft() {
                            finish();
                        }

                        @Override
                        public void btnRight() {
                            // With no subjects loaded there is nothing to send, so it just exits.
                            // Otherwise the screen closes only after the save reports success.
                            if (listAll.size() > 0) {
                                // 调接口
                                isOver = 0;
                                SaveEvaluationPaperRunnable saveEvaluationPaperRunnable = new SaveEvaluationPaperRunnable(setTi());
                                saveEvaluationPaperRunnable.setReportDeviceIdListener(new SaveEvaluationPaperRunnable.OnListener() {
                                    @Override
                                    public void success(String result) {
                                        finish();
                                    }
                                });
                                saveEvaluationPaperRunnable.GetRes();
                            } else {
                                finish();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        txt_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when listAll is empty.
                if (listAll.size() > 0) {
                    for (int i = 0; i < listAll.size(); i++) {
                        // Each type "3" subject needs numStr and each type "4" subject needs
                        // allTime. The first one missing stops submission with a toast.
                        if ("3".equals(listAll.get(i).getCutScoreType())) {
                            if (listAll.get(i).getNumStr() == null || "".equals(listAll.get(i).getNumStr())) {
                                Toast.makeText(AssessmentIncreaseActivity.this, "请填写时间", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        if ("4".equals(listAll.get(i).getCutScoreType())) {
                            if (listAll.get(i).getAllTime() == null || "".equals(listAll.get(i).getAllTime())) {
                                Toast.makeText(AssessmentIncreaseActivity.this, "请填写时间", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }

                    Intent intent = new Intent();
                    intent.setClass(AssessmentIncreaseActivity.this, AssessmentIncreasePreviewActivity.class);
                    // listAll travels as a Serializable extra, so the list and every
                    // AssessmentBean in it must be serializable.
                    intent.putExtra("listAll", (Serializable) listAll);
                    intent.putExtra("applyOrderId", applyOrderId);
                    intent.putExtra("evaluationId", evaluationId);
                    startActivity(intent);
                }
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    /**
     * Total score text that setTi sends as "score"; both initData and getAllScore set it.
     */
    private String ALLFEN = "";

    /**
     * Sums every non-empty koufenStr and subtracts the sum from ALLSROCE, with a floor of 0, and
     * any koufenStr of exactly "-100" forces 0. For example, full mark 100 with deductions "5" and
     * "2.5" gives 92.5, shown as "92.50".
     */
    public void getAllScore(List<AssessmentBean> listOne) {
        listAll.clear();
        listAll.addAll(listOne);
        boolean isAll = true;
        float allTime = 0;
        boolean isE = false;
        for (int i = 0; i < listOne.size(); i++) {
            if (listOne.get(i).getKoufenStr() != null && !"".equals(listOne.get(i).getKoufenStr())) {
                allTime = allTime + Float.parseFloat(listOne.get(i).getKoufenStr());
                // "-100" is also parsed and added to the sum, but isE overrides the result below.
                if ("-100".equals(listOne.get(i).getKoufenStr())) {
                    isE = true;
                }
            }
        }
        float fen = ALLSROCE - allTime;
        if (fen <= 0) {
            fen = 0;
        }
        if (isE == true) {
            fen = 0;
        }
        // ALLFEN keeps the unrounded text, such as "92.5", while the first subject gets the
        // two-decimal form. String.format follows the default locale, so its decimal separator can
        // differ.
        ALLFEN = fen + "";
        txt_zongfen.setText("总分：" + String.format("%.2f", fen));
        Logs.logE("strScore", fen + "");
        listAll.get(0).setAllFen(String.format("%.2f", fen));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Builds the save form from listAll, including only subjects whose isT() is true. Each becomes
     * its evaSubjectId plus a cutScoreResult object whose keys depend on cutScoreType, and a type
     * not handled below sends an empty object. Returns null if a JSONException is thrown.
     */
    private FormBody setTi() {
        FormBody formBody = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < listAll.size(); i++) {
                if (listAll.get(i).isT()) {
                    JSONObject obj = new JSONObject();
                    obj.put("evaSubjectId", listAll.get(i).getEvaSubjectId());
                    JSONObject obj2 = new JSONObject();
                    // getCutScoreType() must be non-null for these equals calls.
                    if (listAll.get(i).getCutScoreType().equals("1")) {
                        obj2.put("realCutTimes", listAll.get(i).getTIMES());
                        obj2.put("realCutScore", listAll.get(i).getKoufenStr());
                    }
                    if (listAll.get(i).getCutScoreType().equals("2")) {
                        // isFail maps to isChecked "1"; otherwise isChecked is "0".
                        if (listAll.get(i).isFail()) {
                            obj2.put("isChecked", "1");
                        } else {
                            obj2.put("isChecked", "0");
                        }
                    }
                    if (listAll.get(i).getCutScoreType().equals("3")) {
                        obj2.put("timeGroup", listAll.get(i).getNumStr());
                        obj2.put("avgTime", listAll.get(i).getJunzhiStr());
                        obj2.put("realCutScore", listAll.get(i).getKoufenStr());
                        // These null fallbacks are followed by a final put of realCutScore, which
                        // keeps the "0" default when koufenStr is null.
                        if (listAll.get(i).getJunzhiStr()==null){
                            // org.json's put with a null value removes the key, so a null
                            // junzhiStr would drop avgTime; this puts it back as an empty string.
                            obj2.put("avgTime", "");
                        }
                        if (listAll.get(i).getKoufenStr()==null){
                            obj2.put("realCutScore","0");
                        }
                        obj2.put("realCutScore", listAll.get(i).getKoufenStr() == null ? "0" : listAll.get(i).getKoufenStr());
                    }
                    if (listAll.get(i).getCutScoreType().equals("4")) {
                        obj2.put("realTime", listAll.get(i).getAllTime());
                        obj2.put("realCutScore", listAll.get(i).getKoufenStr());
                        // With no time entered, both fields are sent as empty strings instead of
                        // being left out.
                        if (listAll.get(i).getAllTime()==null){
                            obj2.put("realTime", "");
                            obj2.put("realCutScore", "");
                        }
                    }
                    if (listAll.get(i).getCutScoreType().equals("5")) {
                        // A "-100" deduction is sent as the fixed non-compliant option with
                        // cutScoreType "1" and cutScore "0". Any other value sends the chosen fuHe
                        // title with cutScoreType "0" and the deduction as cutScore.
                        if ("-100".equals(listAll.get(i).getKoufenStr())){
                            obj2.put("optionTitle", "不符合");
                            obj2.put("cutScoreType", "1");
                            obj2.put("cutScore", "0");
                        }else {
                            obj2.put("optionTitle", listAll.get(i).getFuHe());
                            obj2.put("cutScoreType", "0");
                            obj2.put("cutScore", listAll.get(i).getKoufenStr());
                        }

                    }
                    if (listAll.get(i).getCutScoreType().equals("7")) {
                        // Type "7" fields are written only once a deduction exists, and otherNote
                        // is sent Base64 encoded.
                        if (listAll.get(i).getKoufenStr() != null) {
                            obj2.put("cutScoreTitle", getBase64(listAll.get(i).getOtherNote()));
                            Logs.logE("cutScoreTitle", getBase64(listAll.get(i).getOtherNote()));
                            obj2.put("realCutScore", listAll.get(i).getKoufenStr());
                        }
                    }
                    obj.put("cutScoreResult", obj2);
                    jsonArray.put(obj);
                }
            }
            Logs.logE("jsonArray.toString()", jsonArray.toString());
            // The note is read from the last subject, so listAll must not be empty here; the
            // callers in this class check its size first.
            formBody = new FormBody.Builder()
                    .add("applyOrderId", applyOrderId)
                    .add("evaluationId", evaluationId)
                    .add("score", ALLFEN + "")
                    .add("list", jsonArray.toString())
                    .add("note", getBase64(listAll.get(listAll.size() - 1).getNote()))
                    .add("isOver", isOver + "")
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return formBody;
    }

    /**
     * Sent as isOver; the save paths in this class set it to 0 before building the form.
     */
    private int isOver = 0;

    private String getBase64(String str) {
        if (str == null) {
            return "";
        }
        // NO_WRAP keeps the encoding on one line with no trailing newline, and null input gives an
        // empty string.
        String s = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        return s;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the on-screen back button: type "2" closes the
        // screen, and any other type opens the save-progress dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("2".equals(type)) {
                finish();
            } else {
                final TipsDialog dialog = new TipsDialog(AssessmentIncreaseActivity.this, "评价进度", R.color.tip_blue, "当前评价未完成，是否要保存进度", "直接退出", R.color.tip_black, "保存评价", R.color.tip_black);
                dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {
                        finish();
                    }

                    @Override
                    public void btnRight() {
                        if (listAll.size() > 0) {
                            // 调接口
                            isOver = 0;
                            SaveEvaluationPaperRunnable saveEvaluationPaperRunnable = new SaveEvaluationPaperRunnable(setTi());
                            saveEvaluationPaperRunnable.setReportDeviceIdListener(new SaveEvaluationPaperRunnable.OnListener() {
                                @Override
                                public void success(String result) {
                                    finish();
                                }
                            });
                            saveEvaluationPaperRunnable.GetRes();
                        } else {
                            finish();
                        }
                    }
                });
                dialog.show();
            }
            return true;
        }
        // true is returned for every key, so no key event falls through to the default handling.
        return true;
    }

    /**
     * Loading dialog opened by showDialog; closeDialog closes it once the subject list arrives.
     */
    private Dialog mDialog;

    public void showDialog() {
        mDialog = LoadingDialogUtils.createLoadingDialog(this, "请稍等...");
    }

    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }


}
