/*
 * Loads the assessment items for one order and shows them in a recycler view. It grades the timed
 * items against cut-score rules and posts the result as a form, either as a draft or as a final
 * submission. The host must call setData before onActivityCreated, because initData reads type,
 * the IDs and the player activity. GetEvaSubjectListSRunnable delivers the items, which
 * getAllScore copies into the static listAll. setTi turns listAll into the form, and initN writes
 * problem-status data into its first item. applyOrderId, token, listAll and the editable adapter
 * are static, so every instance and the static initN share them.
 */
package com.easefun.polyvsdk.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.AddToOverrunActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.adapter.AssessmentCurrencyDetailsSRecyclerAdapter;
import com.easefun.polyvsdk.adapter.AssessmentCurrencyRecyclerAdapter;
import com.easefun.polyvsdk.bean.AssessmentBean;
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.runnable.GetApplyOrderProblemStatusRunnable;
import com.easefun.polyvsdk.runnable.GetEvaSubjectListSRunnable;
import com.easefun.polyvsdk.runnable.SaveEvaluationPaperRunnable;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.easefun.polyvsdk.view.TipsTDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EDetailsCurrencyFragment extends Fragment {
    private TextView txt_chengji, txt_zancun, txt_tijiao;
    private RelativeLayout rel_ti;
    private XRecyclerView recyclerView;
    private View view;

    /**
     * Static so the static initN can read them. setData assigns applyOrderId through this, which
     * still writes the one shared value. findIdAndNew fills token from preferences.
     */
    private static String applyOrderId, token = "";

    private String evaluationId, type;
    /**
     * Static so initN can refresh it after a status update. It is only assigned on the non-"2"
     * path of initData, which calls initN after assigning it.
     */
    static AssessmentCurrencyRecyclerAdapter assessmentIncreaseSRecyclerAdapter;
    private SharedPreferences tSharedPreferences;
    /**
     * Points at the most recently set-up instance and is handed to the editable adapter as its
     * fragment.
     */
    public static EDetailsCurrencyFragment eDetailsCurrencyFragment;


    /**
     * Grade code sent as the form field "level": "1" 优秀, "2" 良好, "3" 及格, "4" 不及格. It stays empty
     * if getAllScore never reaches a grading branch.
     */
    private String level = "";
    AssessmentCurrencyDetailsSRecyclerAdapter assessmentCurrencyDetailsSRecyclerAdapter;

    private Dialog mDialog;
    private ReportPlayerActivity ePlayerActivity;

    /**
     * 1 for a final submit and 0 for a draft. setTi reads it, so each handler assigns it before
     * calling setTi.
     */
    private int isOver;

    /**
     * When 1, a successful save also opens AddToOverrunActivity with applyOrderId as "orderId".
     */
    private int isOverrun;

    /**
     * Reads the token saved under "loginUser", binds the views and wires the submit (txt_tijiao)
     * and draft (txt_zancun) buttons. It dereferences view, so it must run after onCreateView has
     * inflated it.
     */
    private void findIdAndNew() {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Activity.MODE_PRIVATE);
        token = tSharedPreferences.getString("token","");
        eDetailsCurrencyFragment = this;
        txt_chengji = (TextView) view.findViewById(R.id.txt_chengji);
        rel_ti = (RelativeLayout) view.findViewById(R.id.rel_ti);

        txt_tijiao = (TextView) view.findViewById(R.id.txt_tijiao);
        txt_zancun = (TextView) view.findViewById(R.id.txt_zancun);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The whole list comes from one request, so pull-to-refresh and load-more are turned off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        txt_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty listAll means nothing was loaded, so the submit stops with a toast and
                // no request is made.
                if (listAll.size() == 0) {
                    Toast.makeText(getActivity(), "请完善数据", Toast.LENGTH_LONG).show();

                    return;
                }
                // A lastLevel of 0 on item 0 counts as no final grade chosen, and the submit stops
                // with a toast instead of opening the confirmation.
                if (listAll.get(0).getDescribe() == null && "".equals(listAll.get(0).getDescribe()) || listAll.get(0).getLastLevel() == 0) {
                    Toast.makeText(getActivity(), "请您选择考核最终等级", Toast.LENGTH_SHORT).show();
                } else {
                    // Confirmation dialog. The left button does nothing, and only the right button
                    // goes on to validate and send.
                    TipsTDialog tipsTDialog = new TipsTDialog(getActivity(), "提示", R.color.select_blue, "提交评价后无法修改，您是否确认提交？", "否", R.color.tip_black, "是", R.color.tip_black);
                    tipsTDialog.setDialogClickListener(new TipsTDialog.TipsDialogListener() {
                        @Override
                        public void btnLeft() {

                        }

                        @Override
                        public void btnRight() {
                            // Re-checks that every timed item has a use time. One blank or null
                            // value aborts with a toast, and nothing is sent.
                            for (int i = 0; i < listAll.size(); i++) {
                                if (listAll.get(i).isUseTime()) {
                                    if (listAll.get(i).getUseTime() == null || "".equals(listAll.get(i).getUseTime())) {
                                        Toast.makeText(getActivity(), "请完善数据", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                            // Set before setTi() builds the form, so the request is marked as
                            // final.
                            isOver = 1;
                            SaveEvaluationPaperRunnable saveEvaluationPaperRunnable = new SaveEvaluationPaperRunnable(setTi());
                            saveEvaluationPaperRunnable.setReportDeviceIdListener(new SaveEvaluationPaperRunnable.OnListener() {

                                @Override
                                public void success(String s) {
                                    // The response can arrive after the fragment has left its
                                    // activity. getActivity() is then null, so the callback
                                    // returns early.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                        // Only the response code "2000" closes the screen; any
                                        // other code just shows the server's msg. Here finish() is
                                        // called before AddToOverrunActivity is started, the
                                        // reverse of the order in commitOK.
                                        if ("2000".equals(code)) {
                                            hideKeyBoard(getActivity(), txt_tijiao);
                                            getActivity().finish();
                                            if (isOverrun == 1) {
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), AddToOverrunActivity.class);
                                                intent.putExtra("orderId", applyOrderId);
                                                getActivity().startActivity(intent);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            saveEvaluationPaperRunnable.GetRes();
                        }

                    });
                    tipsTDialog.show();

                }

            }
        });
        // Draft save: no grade check and no confirmation, isOver 0, and nothing happens on an
        // empty list. Code "2000" or an unparsable response both finish the activity.
        txt_zancun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listAll.size() > 0) {
                    isOver = 0;
                    SaveEvaluationPaperRunnable saveEvaluationPaperRunnable = new SaveEvaluationPaperRunnable(setTi());
                    saveEvaluationPaperRunnable.setReportDeviceIdListener(new SaveEvaluationPaperRunnable.OnListener() {

                        @Override
                        public void success(String s) {

                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                if ("2000".equals(code)) {
                                    getActivity().finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getActivity().finish();
                            }
                        }
                    });
                    saveEvaluationPaperRunnable.GetRes();

                }

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            Logs.logE(",", "FFFFFFFFFFFFFFFFFFFFFFFFF1111111111111111111111");
        }
        // Inflates a new layout on every call, replacing any earlier view reference.
        view = inflater.inflate(R.layout.fragment_currency_details, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before initData, which uses rel_ti, recyclerView and the fields set by
        // setData.
        findIdAndNew();
        initData();

    }


    /**
     * Type "2" hides rel_ti and uses the details adapter. Other types use the editable adapter and
     * also fetch problem status. The loading dialog is shown before the request, and the success
     * callback closes it.
     */
    private void initData() {
        Logs.logE(",", "FFFFFFFFFFFFFFFFFFFFFFFFF");

        if (type.equals("2")) {
            rel_ti.setVisibility(View.GONE);
        }
        showDialog();

        GetEvaSubjectListSRunnable getEvaSubjectListRunnable = new GetEvaSubjectListSRunnable(applyOrderId, evaluationId, type, token);
        getEvaSubjectListRunnable.setEvaSubjectListener(new GetEvaSubjectListSRunnable.OnListener() {
            @Override
            public void success(List<AssessmentBean> assessmentBeans) {
                // A null result only closes the dialog, and the list stays empty.
                if (assessmentBeans == null) {
                    closeDialog();
                    return;
                }
                if (type.equals("2")) {
                    // For type "2", closing the dialog and everything after it run only for a
                    // non-empty list.
                    if (assessmentBeans.size() > 0) {
                        closeDialog();
                        // Appends one extra item of item type 11 that copies the quality comment,
                        // type and name from item 0. The list grows by one before scoring, and
                        // this item becomes the last one, whose note setTi sends.
                        AssessmentBean assessmentBean = new AssessmentBean();
                        assessmentBean.setItemType(11);
                        assessmentBean.setQualityComment(assessmentBeans.get(0).getQualityComment());
                        assessmentBean.setQualityType(assessmentBeans.get(0).getQualityType());
                        assessmentBean.setQualityName(assessmentBeans.get(0).getQualityName());
                        assessmentBeans.add(assessmentBean);
                        assessmentCurrencyDetailsSRecyclerAdapter = new AssessmentCurrencyDetailsSRecyclerAdapter(getActivity(), assessmentBeans);
                        recyclerView.setAdapter(assessmentCurrencyDetailsSRecyclerAdapter);
                        getAllScore(assessmentBeans);
                        // Plays item 0's URL through the host activity stored by setData.
                        ePlayerActivity.playVideo(assessmentBeans.get(0).getAliPlayUrl());
                    }
                } else {
                    closeDialog();
                    // The editable adapter receives this fragment along with the list.
                    assessmentIncreaseSRecyclerAdapter = new AssessmentCurrencyRecyclerAdapter(eDetailsCurrencyFragment, getActivity(), assessmentBeans);
                    recyclerView.setAdapter(assessmentIncreaseSRecyclerAdapter);
                    getAllScore(assessmentBeans);
                    // This path plays item 0 only when the list is not empty.
                    if (assessmentBeans.size() > 0) {
                        ePlayerActivity.playVideo(assessmentBeans.get(0).getAliPlayUrl());
                    }
                    // Runs only after assessmentIncreaseSRecyclerAdapter is assigned, which
                    // initN's callback needs for its refresh.
                    initN();

                }
            }
        });
        getEvaSubjectListRunnable.GetRes();
    }

    public EDetailsCurrencyFragment() {
    }

    /**
     * Must be called before the fragment reaches onActivityCreated. Because applyOrderId is
     * static, the value set here is seen by every instance.
     */
    public void setData(ReportPlayerActivity ePlayerActivity, String applyOrderId, String evaluationId, String type, int isOverrun) {
        this.ePlayerActivity = ePlayerActivity;
        this.applyOrderId = applyOrderId;
        this.evaluationId = evaluationId;
        this.type = type;
        this.isOverrun = isOverrun;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the view from its parent container when the fragment's view is torn down.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static working copy of the loaded items. getAllScore replaces its contents, the button
     * handlers and setTi read it, and initN writes into item 0. Item 0 carries the sheet-level
     * fields (last level, describe, teach-config flags), and the last item carries the note.
     */
    private static List<AssessmentBean> listAll = new ArrayList<>();

    /**
     * Copies the items into listAll, then derives level and the 成绩 label. Grading runs only when
     * every timed item has a use time and at least one timed item exists. Otherwise it returns
     * with level and the label unchanged.
     */
    public void getAllScore(List<AssessmentBean> assessmentBeans) {
        listAll.clear();
        listAll.addAll(assessmentBeans);
        List<Integer> listsum = new ArrayList<>();
        boolean isAllRight = true;
        // lastTimedIndex ends up as the index of the last timed item with a value. Its cut-score rules grade
        // the maximum time, even when that maximum came from a different item.
        int lastTimedIndex = 0;
        for (int i = 0; i < assessmentBeans.size(); i++) {
            if (assessmentBeans.get(i).isUseTime()) {
                if (assessmentBeans.get(i).getUseTime() == null || "".equals(assessmentBeans.get(i).getUseTime())) {
                    isAllRight = false;
                } else {
                    // Use times must be integer strings, because parseInt throws on anything else
                    // and nothing here catches it.
                    listsum.add(Integer.parseInt(assessmentBeans.get(i).getUseTime()));
                    lastTimedIndex = i;
                }
            }
        }
        if (isAllRight) {
            if (listsum.size() == 0) {
                return;
            }
            // Takes the largest time. For example, times 30, 45 and 40 give max 45, which becomes
            // zuida = "45".
            int max = listsum.get(0);
            for (int i = 0; i < listsum.size(); i++) {
                if (max < listsum.get(i)) {
                    max = listsum.get(i);
                }

            }
            String zuida = "" + max;
            Logs.logE("zuiDA", zuida + "");
            // getlevel is called again for each branch. If no rule range contains the time, or
            // the item at lastTimedIndex has no rules, it returns null and these branches are skipped.
            if (getlevel(zuida, assessmentBeans, lastTimedIndex) != null) {
            // Maps the matched rule's title to a level code: 优秀 gives 1, 良好 gives 2, 及格 gives 3
            // and 不及格 gives 4. Any other title leaves level as it was, but the label still shows
            // that title.
            if (getlevel(zuida, assessmentBeans, lastTimedIndex).getLevelTitle().equals("优秀")) {
                level = "1";
            } else if (getlevel(zuida, assessmentBeans, lastTimedIndex).getLevelTitle().equals("良好")) {
                level = "2";
            } else if (getlevel(zuida, assessmentBeans, lastTimedIndex).getLevelTitle().equals("及格")) {
                level = "3";
            } else if (getlevel(zuida, assessmentBeans, lastTimedIndex).getLevelTitle().equals("不及格")) {
                level = "4";
            }
            txt_chengji.setText("成绩：" + getlevel(zuida, assessmentBeans, lastTimedIndex).getLevelTitle());
            }
            // lastLevel is a 0-based grade index from 0 (优秀) to 3 (不及格), and the loop keeps the
            // worst per-item title. 不及格 always sets 3, 及格 sets 2 unless already 3, 良好 sets 1 only
            // from 0, and 优秀 never raises it. For example, titles 良好, 及格, 优秀 go 0 to 1 to 2, then
            // stay at 2, giving 及格 and level "3".
            int lastLevel = 0;
            for (int i = 0; i < listAll.size(); i++) {
                if (listAll.get(i).getTlevelTitle() != null) {
                    String data = listAll.get(i).getTlevelTitle();
                    if (data.equals("不及格")) {
                        lastLevel = 3;
                    }
                    if (data.equals("及格")) {
                        if (lastLevel <3) {
                            lastLevel = 2;
                        }

                    }
                    if (data.equals("良好")) {
                        if (lastLevel < 2 ) {
                            lastLevel = 1;
                        }
                    }
                    if (data.equals("优秀")) {
                        if (lastLevel < 1) {
                            lastLevel = 0;
                        }
                    }

                }
            }
         // A stored final level on item 0 is 1-based and overrides the computed one. level takes
         // it directly, and lastLevel becomes its 0-based index. For example, a stored 2 gives
         // lastLevel 1, which shows 良好.
         if (listAll.get(0).getLastLevel()!=0){
             level = "" + listAll.get(0).getLastLevel();
             lastLevel = listAll.get(0).getLastLevel() - 1;
         }

            // lastLevel is always 0 to 3 here unless item 0 stores a level outside 1 to 4. So one
            // of these branches runs and overwrites the label and level set from the cut-score
            // rule above.
            if (lastLevel == 0) {
                txt_chengji.setText("成绩：优秀");
                level = "1";
            }
            if (lastLevel == 1) {
                txt_chengji.setText("成绩：良好");
                level = "2";
            }
            if (lastLevel == 2) {
                txt_chengji.setText("成绩：及格");
                level = "3";
            }
            if (lastLevel == 3) {
                txt_chengji.setText("成绩：不及格");
                level = "4";
            }
        }
    }


    /**
     * Returns the first rule of the item at index whose inclusive range [smallTime, bigTime] holds
     * the value. It returns null when no range matches or the rule list is empty. For example,
     * with rules 0–30 and 31–60, the value 30 matches the first and 45 the second. All bounds must
     * parse as longs.
     */
    private AssessmentBean.CutScoreRule getlevel(String zhi, List<AssessmentBean> assessmentBeans, int index) {
        List<AssessmentBean.CutScoreRule> cutScoreRuleArray = assessmentBeans.get(index).getCutScoreRuleArray();
        for (int i = 0; i < cutScoreRuleArray.size(); i++) {
            long data = Long.parseLong(cutScoreRuleArray.get(i).getSmallTime());
            long dataBig = Long.parseLong(cutScoreRuleArray.get(i).getBigTime());
            long aZ = Long.parseLong(zhi);
            if (data <= aZ && aZ <= dataBig) {
                return cutScoreRuleArray.get(i);
            }

        }
        return null;
    }

    /**
     * Builds the POST form from listAll, reading isOver and level at the moment of the call. Only
     * timed items go into "list", each as evaSubjectId plus a cutScoreResult of realTime, cutScore
     * and levelTitle. listAll must be non-empty, since items 0 and last are read. It returns null
     * if a JSONException occurs.
     */
    private FormBody setTi() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < listAll.size(); i++) {
                if (listAll.get(i).isUseTime()) {

                    JSONObject ti = new JSONObject();
                    ti.put("evaSubjectId", listAll.get(i).getEvaSubjectId());
                    JSONObject jsonObjectTI = new JSONObject();
                    jsonObjectTI.put("realTime", listAll.get(i).getUseTime());
                    if (listAll.get(i).getUseTime() != null && !"".equals(listAll.get(i).getUseTime())) {
                        jsonObjectTI.put("cutScore", listAll.get(i).getTcutScore());
                        jsonObjectTI.put("levelTitle", listAll.get(i).getTlevelTitle());
                    } else {
                        // With a null use time, the earlier put of realTime removes that key in
                        // Android's JSONObject. So all three fields are put here as empty strings,
                        // which keeps the keys present.
                        jsonObjectTI.put("realTime", "");
                        jsonObjectTI.put("cutScore", "");
                        jsonObjectTI.put("levelTitle", "");
                    }

                    ti.put("cutScoreResult", jsonObjectTI);
                    jsonArray.put(ti);
                }
            }
            // "1" when item 0's radio flag is set and "0" otherwise. An item-0 getIsSetTeachConfig
            // of 1 overrides both and sends an empty string.
            String isSetTeachConfig = "0";
            if (listAll.get(0).isSetTeachConfigRB()) {
                isSetTeachConfig = "1";
            } else {
                isSetTeachConfig = "0";
            }
            if (listAll.get(0).getIsSetTeachConfig() == 1) {
                isSetTeachConfig = "";
            }
            // The note comes from the last item and describe from item 0, both Base64 encoded. For
            // type "2", the last item is the appended type-11 row.
            return new FormBody.Builder()
                    .add("token", token)
                    .add("applyOrderId", applyOrderId)
                    .add("evaluationId", evaluationId)
                    .add("lastLevel", listAll.get(0).getLastLevel() + "")
                    .add("level", level)
                    .add("list", jsonArray.toString())
                    .add("isSetTeachConfig", isSetTeachConfig + "")
                    .add("note", getBase64(listAll.get(listAll.size() - 1).getNote()))
                    .add("describe", getBase64(listAll.get(0).getDescribe()))
                    .add("isOver", isOver + "")
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Null becomes an empty string. Any other string is encoded from its bytes in the default
     * charset (UTF-8 on Android) as Base64 without line breaks.
     */
    private String getBase64(String s) {
        if (s == null) {
            return "";
        }
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Hides the soft keyboard of the window that holds the given view. It needs a live Context to
     * get the input method service.
     */
    public static void hideKeyBoard(Context mContext, View edit) {

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

    }

    /**
     * Keeps the dialog in mDialog so closeDialog closes this same instance.
     */
    public void showDialog() {
        mDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), "请稍等...");
    }

    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }

    /**
     * Saves as a draft (isOver 0) like the draft button. On code "2000", though, it starts
     * AddToOverrunActivity first when isOverrun is 1, then finishes. A JSON parse failure also
     * finishes the activity.
     */
    public void commitOK() {
        if (listAll.size() > 0) {
            isOver = 0;
            SaveEvaluationPaperRunnable saveEvaluationPaperRunnable = new SaveEvaluationPaperRunnable(setTi());
            saveEvaluationPaperRunnable.setReportDeviceIdListener(new SaveEvaluationPaperRunnable.OnListener() {

                @Override
                public void success(String s) {

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        if ("2000".equals(code)) {
                            if (isOverrun == 1) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), AddToOverrunActivity.class);
                                intent.putExtra("orderId", applyOrderId);
                                getActivity().startActivity(intent);
                            }
                            getActivity().finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getActivity().finish();
                    }

                }
            });
            saveEvaluationPaperRunnable.GetRes();

        }
    }

    /**
     * Requests the order's problem status with the static applyOrderId and token. It stores the
     * manager name, status and reply id on item 0 of listAll and redraws the editable adapter.
     * That adapter must already be assigned, as initData does before calling this. Failures are
     * ignored.
     */
    public static void initN() {
        //获取问题状态
        GetApplyOrderProblemStatusRunnable getApplyOrderProblemStatusRunnable = new GetApplyOrderProblemStatusRunnable();
        getApplyOrderProblemStatusRunnable.setLabelListener(new GetApplyOrderProblemStatusRunnable.OnListener() {
            @Override
            public void success(String manageName, int status, String trainerProblemReplyId) {
                // If listAll has been emptied before the reply arrives, nothing is written or
                // redrawn.
                if (listAll.size() > 0) {
                    listAll.get(0).setAdminList(manageName);
                    listAll.get(0).setStatus(status);
                    listAll.get(0).setTrainerProblemReplyId(trainerProblemReplyId);
                    assessmentIncreaseSRecyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail() {

            }
        });
        getApplyOrderProblemStatusRunnable.GetCenterList(applyOrderId, token);
    }

}
