/*
 * A scoring form fragment that sits beside a video player activity and turns timed observations
 * into a score and a level. setData must run before the view is created, because onActivityCreated
 * calls findIdAndNew and then initData, and these use the stored ids, type and activity to load
 * items into the static listAll. Edits such as start and end marks, spot deductions and H5
 * adjustment JSON change fields on those items, and getAllScore then recomputes the total and
 * level and writes them back to the first item. Draft and final saves both serialize listAll
 * through setTi and post it with SaveEvaluationPaperRunnable. When type is "2" the submit bar is
 * hidden and the scoring callbacks do nothing.
 */
package com.easefun.polyvsdk.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.adapter.AssessmentNormalIncreaseRecyclerAdapter;
import com.easefun.polyvsdk.bean.AssessmentBean;
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.runnable.GetApplyOrderProblemStatusRunnable;
import com.easefun.polyvsdk.runnable.GetEvaSubjectNormalListRunnable;
import com.easefun.polyvsdk.runnable.SaveEvaluationPaperRunnable;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.easefun.polyvsdk.util.PolyvTimeUtils;
import com.easefun.polyvsdk.view.AdditionalView;
import com.easefun.polyvsdk.view.AdjustmentView;
import com.easefun.polyvsdk.view.TipsTDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EDetailsNormalFragment  extends Fragment {
    /**
     * Static self reference set in findIdAndNew. Listener callbacks and the adapter constructor
     * use it, so it points to the most recently set-up instance.
     */
    public static EDetailsNormalFragment eDetailsNormalFragment;

    private SharedPreferences tSharedPreferences;
    /**
     * Static so that the static initN can send it; it is read from the "loginUser" preferences in
     * findIdAndNew.
     */
    private static String token = "";

    private Dialog mDialog;

    /**
     * Sent as the "isOver" form field by setTi. The submit path sets it to 1 before building the
     * body, while the draft path and commitOK set it to 0.
     */
    private int isOver =0; // 是否提交 0否1是

    //试卷id
    private static String applyOrderId;
    private String evaluationId;
    private String type = "";


    /**
     * Static because initN refreshes it; initData replaces it on every successful load.
     */
    static AssessmentNormalIncreaseRecyclerAdapter assessmentNormalIncreaseRecyclerAdapter;

    /**
     * Starting score taken from the first item's total score. getAllScore uses it when no flagged
     * item has set its switch; otherwise it uses optionScore.
     */
    private float ALLSROCE = 0.0f;
    private float optionScore = 0.0f;
    /**
     * String form of the last score computed by getAllScore, sent as the "score" field.
     */
    private String ALLFEN = "";
    private boolean isJIGE = false;

    private Handler handler = new Handler( );
    /**
     * Level title chosen by getlevel for the last score, sent as the "level" field.
     */
    private String level = "";
    /**
     * isOverrun
     * 0 不超量
     * 1 超量
     */
    private int isOverrun = 0;
    private  RelativeLayout rel_ti;
    private TextView txt_tijiao,txt_zancun,txt_zongfen,txt_manfen,txt_note,txt_title;
    private XRecyclerView recyclerView;
    private XRecyclerView recyclerView1;
    private AdditionalView additionalView;
    private AdjustmentView adjustmentView;
    private View view;
    /**
     * Positions in listAll of items with item type 3, in list order. saveH5 pairs element i of an
     * incoming JSON array with position h5List.get(i), so this order must match the order toH5
     * used to build the array.
     */
    private List<Integer> h5List = new ArrayList<>();
    private int videoOverTime = 0;

    /**
     * Shared static list of all items. Element 0 also carries sheet-wide values: start and end
     * marks, total time, note, level rules and the formatted score.
     */
    private static List<AssessmentBean> listAll = new ArrayList<>();

    /**
     * Needs the view inflated in onCreateView and an attached activity. It loads the token, binds
     * the views and registers every click listener.
     */
    private void findIdAndNew() {

        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");

        eDetailsNormalFragment = this ;
        adjustmentView = (AdjustmentView) view.findViewById(R.id.adjustmentView);
        additionalView = (AdditionalView) view.findViewById(R.id.additionalView);
        additionalView.setReOnClickLListener(new AdditionalView.ReItemOnclick() {
            @Override
            public void setOnClick() {
                // After the overlay changes spot data, the list is redrawn and the total is
                // recomputed so the score label stays in step.
                assessmentNormalIncreaseRecyclerAdapter.notifyDataSetChanged();
                getAllScore();
            }

            @Override
            public void seekTo(int time) {
                ePlayerActivity.seekTO(time);
                // Spot markers on the player are rebuilt only in scoring mode; in type "2" they
                // are left as they were.
                if (!type.equals("2")){
                    eDetailsNormalFragment.setAllPoint();
                }

            }
        });
        adjustmentView.setReOnClickLListener(new AdjustmentView.ReItemOnclick() {
            @Override
            public void setOnClick(String json) {
                // The overlay returns a JSON array string in h5List order, and saveH5 applies it
                // to the type-3 items.
                saveH5(json);
            }

        });

        rel_ti = (RelativeLayout)view.findViewById(R.id.rel_ti);
        txt_tijiao = (TextView)view.findViewById(R.id.txt_tijiao);
        txt_zancun = (TextView)view.findViewById(R.id.txt_zancun);

        recyclerView = (XRecyclerView)view.findViewById(R.id.recyclerview);
        txt_zongfen = (TextView)view.findViewById(R.id.txt_zongfen);
        txt_manfen = (TextView)view.findViewById(R.id.txt_manfen);
        txt_note = (TextView)view.findViewById(R.id.txt_note);
        txt_tijiao = (TextView)view.findViewById(R.id.txt_tijiao);
        txt_title = (TextView)view.findViewById(R.id.txt_title);

        // A plain vertical list; pull-to-refresh and load-more are switched off because all items
        // arrive in one request.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        txt_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is loaded yet, so the confirm dialog is not shown.
                if (listAll.size() == 0){
                    Toast.makeText(getActivity(), "请完善数据", Toast.LENGTH_LONG).show();

                    return;
                }

                final TipsTDialog tipsTDialog = new TipsTDialog(getActivity(), "提示", R.color.select_blue,
                        "提交评价后无法修改，您是否确认提交？", "否", R.color.tip_black, "是", R.color.tip_black);
                tipsTDialog.setDialogClickListener(new TipsTDialog.TipsDialogListener() {
                    @Override
                    public void btnRight() {
                        // Checked only after the user confirms. Any item flagged isUseTime with a
                        // null or empty useTime stops the submission before isOver changes or a
                        // request is sent.
                        for (int i = 0;i<listAll.size();i++){
                            if (listAll.get(i).isUseTime()){

                                if (listAll.get(i).getUseTime() == null || "".equals(listAll.get(i).getUseTime())){
                                    Toast.makeText(getActivity(), "请完善数据", Toast.LENGTH_LONG).show();
                                    return;
                                }

                            }
                        }
                        // Set before setTi runs, because setTi reads isOver into the form body.
                        isOver = 1;

                        SaveEvaluationPaperRunnable saveEvaluationPaperRunnable= new SaveEvaluationPaperRunnable(setTi());
                        saveEvaluationPaperRunnable.setReportDeviceIdListener(new SaveEvaluationPaperRunnable.OnListener() {
                            @Override
                            public void success(String content) {
                                JSONObject jSONObject;
                                try {
                                    jSONObject = new JSONObject(content);

                                    String code = jSONObject.getString("code");
                                    String msg = jSONObject.getString("msg");
                                    Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                                    // Only code "2000" counts as success. The keyboard is hidden,
                                    // the activity is finished, and for an overrun order the next
                                    // activity is started with the same applyOrderId; finish only
                                    // schedules the close, so the activity is still usable for
                                    // startActivity.
                                    if ("2000".equals(code)){
                                        hideKeyBoard(getActivity(),txt_tijiao);
                                        getActivity().finish();
                                        if(isOverrun == 1) {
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
                        // Starts the request; the result arrives in the success callback
                        // registered above.
                        saveEvaluationPaperRunnable.GetRes();
                    }

                    @Override
                    public void btnLeft() {

                    }
                });

                tipsTDialog.show();



            }



        });

        txt_zancun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A draft is saved only when items exist. The loading dialog opened here is closed
                // first thing in the callback.
                if (listAll.size() >0) {
                    showDialog();
                    isOver = 0;
                    SaveEvaluationPaperRunnable saveEvaluationPaperRunnable = new SaveEvaluationPaperRunnable(setTi());
                    saveEvaluationPaperRunnable.setReportDeviceIdListener(new SaveEvaluationPaperRunnable.OnListener() {
                        @Override
                        public void success(String content) {
                            closeDialog();
                            JSONObject jSONObject;
                            try {
                                jSONObject = new JSONObject(content);
                                String code = jSONObject.getString("code");
                                String msg = jSONObject.getString("msg");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                // The activity closes on code "2000" and also when the reply is
                                // not parsable JSON; any other code leaves the form open with the
                                // message shown.
                                if ("2000".equals(code)) getActivity().finish();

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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if(view == null){
            Logs.logE("1111111111,","1111111FFFFFFFFFFFFFFFFFFFFFFFFF1111111111111111111111");
        }
        // A new view is inflated on every call, even when an earlier one exists.
        view = inflater.inflate(
                R.layout.fragment_normal_details, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findIdAndNew must come first, since initData uses the bound views, the token and the
        // self reference.
        this.findIdAndNew();
        this.initData();
    }

    /**
     * Fetches problem status for the static applyOrderId and token, then stores the admin list,
     * status and reply id on the first item and redraws. It does nothing when listAll is empty.
     */
    public static void initN(){

        GetApplyOrderProblemStatusRunnable getApplyOrderProblemStatusRunnable = new GetApplyOrderProblemStatusRunnable();
        getApplyOrderProblemStatusRunnable.setLabelListener(new GetApplyOrderProblemStatusRunnable.OnListener() {
            @Override
            public void success(String adminList, int status, String trainerProblemReplyId) {
                if (listAll.size() >0) {
                    listAll.get(0).setAdminList(adminList);
                    listAll.get(0).setStatus(status);
                    listAll.get(0).setTrainerProblemReplyId(trainerProblemReplyId);
                    assessmentNormalIncreaseRecyclerAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void fail() {

            }

        });
        getApplyOrderProblemStatusRunnable.GetCenterList(applyOrderId,token);
    }


    private void initData() {
        Logs.logE(",", "FFFFFFFFFFFFFFFFFFFFFFFFF");
        // In type "2" the submit and draft bar is hidden.
        if (type.equals("2")){
            rel_ti.setVisibility(View.GONE);

        }
        showDialog();
        GetEvaSubjectNormalListRunnable listRunnable = new GetEvaSubjectNormalListRunnable(applyOrderId,evaluationId,type,token);
        listRunnable.setEvaSubjectListener(new GetEvaSubjectNormalListRunnable.OnListener() {
            @Override
            public void success(List<AssessmentBean> list) {
                // A null result only closes the loading dialog and leaves the list untouched.
                if (list == null) {
                    closeDialog();
                    return;
                }
                // In type "2" the server items are copied and playback starts from the first
                // item's URL. An extra item of type 11 carrying the first item's quality fields is
                // appended. If exactly one item came back, an item of type 9 is also appended, so
                // a one-item reply gives three rows.
                if (type.equals("2")){
                    closeDialog();
                    listAll.clear();
                    listAll.addAll(list);
                    if (listAll.size() > 0){
                        ePlayerActivity.goPlay(listAll.get(0).getAliPlayUrl());
                        // The player range is drawn only when the first item already has a total
                        // time.
                        if (list.get(0).getAllTime() != null){
                            ePlayerActivity.refreshQi(listAll.get(0).getTimeK(),listAll.get(0).getTimeJ(),useTimeList);

                        }
                    }

                    if(list.size() > 0){

                        AssessmentBean assessmentBean2 = new AssessmentBean();
                        assessmentBean2.setItemType(11);
                        assessmentBean2.setQualityComment(list.get(0).getQualityComment());
                        assessmentBean2.setQualityType(list.get(0).getQualityType());
                        assessmentBean2.setQualityName(list.get(0).getQualityName());
                        listAll.add(assessmentBean2);
                    }
                    if(list.size() == 1){

                        AssessmentBean assessmentBean2 = new AssessmentBean();
                        assessmentBean2.setItemType(9);
                        listAll.add(assessmentBean2);


                    }

                    // The adapter runs in mode "2". Only seek and play requests act; mark and H5
                    // requests are ignored.
                    assessmentNormalIncreaseRecyclerAdapter = new AssessmentNormalIncreaseRecyclerAdapter(eDetailsNormalFragment,getActivity(),listAll,"2");
                    recyclerView.setAdapter(assessmentNormalIncreaseRecyclerAdapter);
                    assessmentNormalIncreaseRecyclerAdapter.setReOnClickLListener(new AssessmentNormalIncreaseRecyclerAdapter.ReItemOnclick() {
                        @Override
                        public void setOnClick(int pos, boolean isStart) {

                        }

                        @Override
                        public void seekTo(int time) {
                            ePlayerActivity.seekTO(time);
                        }

                        @Override
                        public void toH5(boolean isNew) {

                        }

                        @Override
                        public void toPlay(boolean isPlay) {
                            ePlayerActivity.videoPlay(isPlay);
                        }
                    });
                    assessmentNormalIncreaseRecyclerAdapter.notifyDataSetChanged();

                }else {

                    closeDialog();
                    listAll.clear();

                    listAll.addAll(list);

                    // An empty reply returns after clearing listAll, so the old adapter and labels
                    // stay as they were.
                    if (list.size() == 0){
                        return;
                    }
                    // The total score is parsed through string concatenation so any numeric type
                    // reaches a float.
                    ALLSROCE = Float.parseFloat(""+list.get(0).getTotalScore());
                    optionScore = (float)list.get(0).getOptionScore();
                    txt_zongfen.setText("总分："+list.get(0).getTotalScore());
                    txt_manfen.setText("起始分"+list.get(0).getTotalScore()+"分");


                    txt_note.setText(list.get(0).getLevelNote());
                    ePlayerActivity.goPlay(listAll.get(0).getAliPlayUrl());

                    // Records each type-3 position for toH5 and saveH5.
                    for (int i =0;i<listAll.size();i++){
                        if (listAll.get(i).getItemType() == 3){
                            h5List.add(i);
                        }

                    }

                    if (list.get(0).getAllTime() != null){
                        ePlayerActivity.refreshQi(listAll.get(0).getTimeK(),listAll.get(0).getTimeJ(),useTimeList);

                    }

                    assessmentNormalIncreaseRecyclerAdapter = new AssessmentNormalIncreaseRecyclerAdapter(eDetailsNormalFragment,getActivity(),listAll,"1");
                    recyclerView.setAdapter(assessmentNormalIncreaseRecyclerAdapter);
                    assessmentNormalIncreaseRecyclerAdapter.setReOnClickLListener(new AssessmentNormalIncreaseRecyclerAdapter.ReItemOnclick() {
                        @Override
                        public void setOnClick(int pos, boolean isStart) {


                            // A start mark takes the current player position unless it lies after
                            // the end mark. An end mark is rejected if it lies before the start
                            // mark. After a mark is accepted, the range is redrawn, duration
                            // deductions are recomputed and the total is rescored.
                            if (isStart){
                                if (ePlayerActivity.getProgeress() >listAll.get(0).getTimeJ()){
                                    Toast.makeText(getActivity(), "时间有误", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                listAll.get(0).setTimeK(ePlayerActivity.getProgeress());

                            }else {
                                if (ePlayerActivity.getProgeress() <listAll.get(0).getTimeK()){
                                    Toast.makeText(getActivity(), "时间有误", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                listAll.get(0).setTimeJ(ePlayerActivity.getProgeress());
                            }

                            ePlayerActivity.refreshQi(listAll.get(0).getTimeK(),listAll.get(0).getTimeJ(),useTimeList);
                            refreshFenzhong();
                            assessmentNormalIncreaseRecyclerAdapter.notifyDataSetChanged();
                            getAllScore();
                        }

                        @Override
                        public void seekTo(int time) {
                            ePlayerActivity.seekTO(time);
                        }

                        @Override
                        public void toH5(boolean isNew) {
                            // Builds an array from each type-3 item's stored request JSON in
                            // h5List order; an entry that fails to parse is skipped. isNew sends
                            // it to the activity's H5 page, otherwise the in-fragment adjustment
                            // view shows it.
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0;i<h5List.size();i++){
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(listAll.get(h5List.get(i)).getH5JsonReq());
                                    jsonArray.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (isNew){
                                ePlayerActivity.showH5(jsonArray.toString());
                            }else {
                                showAdjustmentView(jsonArray.toString());
                            }

                        }

                        @Override
                        public void toPlay(boolean isPlay) {
                            ePlayerActivity.videoPlay(isPlay);

                        }
                    });
                    /**
                     * 设置总分数
                     */
                    getAllScore();
                    recyclerView1.setAdapter(assessmentNormalIncreaseRecyclerAdapter);

                    // Status is fetched only after listAll and the adapter exist, because the
                    // callback writes into item 0 and notifies the adapter.
                    initN();

                }
            }

        });
        listRunnable.GetRes();

    }

    /**
     * Must be called before onActivityCreated. applyOrderId is stored statically for initN, and
     * isOverrun decides whether a successful submit opens the overrun activity.
     */
    public void setData(EPlayerActivity ePlayerActivity,String applyOrderId, String evaluationId,String type,XRecyclerView recyclerView1,int isOverrun) {
        this.ePlayerActivity = ePlayerActivity;
        EDetailsNormalFragment.applyOrderId = applyOrderId;
        this.evaluationId = evaluationId;
        this.type = type;
        this.recyclerView1 = recyclerView1;
        this.isOverrun = isOverrun;
        Logs.logE("type11111111111",""+ type);

    }

    EPlayerActivity ePlayerActivity;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the inflated view from its parent container.
        if(null != view){
            ((ViewGroup)view.getParent()).removeView(view);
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
     * 减分
     */
    public void setItemKou(int pos) {

        if (listAll.get(pos).getItemType() == 1 || listAll.get(pos).getItemType() == 8){
            if (listAll.get(pos).getCutScoreRule().getCutScoreAllStatus() == 1){
                if (listAll.get(pos).getUseTimeList().size() * Double.parseDouble(listAll.get(pos).getCutScoreRule().getCutScore()) >  listAll.get(pos).getCutScoreRule().getCutScoreAll() ){

                    listAll.get(pos).setKoufenStr("" + listAll.get(pos).getCutScoreRule().getCutScoreAll()); //扣分
                }else {
                    listAll.get(pos).setKoufenStr("" + listAll.get(pos).getUseTimeList().size() * Double.parseDouble(listAll.get(pos).getCutScoreRule().getCutScore())); //扣分
                }
            }else {
                listAll.get(pos).setKoufenStr("" + listAll.get(pos).getUseTimeList().size() * Double.parseDouble(listAll.get(pos).getCutScoreRule().getCutScore())); //扣分

            }


        }



        assessmentNormalIncreaseRecyclerAdapter.notifyDataSetChanged();
        getAllScore();

    }


    /**
     * 设置总分数
     */
    public void getAllScore() {
        float allK = 0;
        int k = 0;
        for (int i = 0; i < listAll.size(); i++) {

            if (listAll.get(i).getKoufenStr() == null || "".equals(listAll.get(i).getKoufenStr()))continue;
            allK += Float.parseFloat(listAll.get(i).getKoufenStr());
            if (listAll.get(i).getItemType() == 8) {

                if ("0.0".equals(listAll.get(i).getKoufenStr()) || "0.00".equals(listAll.get(i).getKoufenStr()) || "0".equals(listAll.get(i).getKoufenStr())) {


                } else {
                    k = 1;
                }
                if (listAll.get(i).getUseTimeList().size() > 0) {
                    k = 1;
                }
            }
            if (listAll.get(i).getItemType() == 5){
                if (listAll.get(i).isJiGeTYPE5()){
                    k = 1;
                }
            }
        }

        float strScore;

        if (k == 1) {
            strScore = (optionScore - allK);
            txt_manfen.setText("起始分" + optionScore + "分");
            txt_manfen.setTextColor(getActivity().getResources().getColor(R.color.center_right_text_color_red));

        } else {
            txt_manfen.setText("起始分" + ALLSROCE + "分");
            strScore = (ALLSROCE - allK);
            txt_manfen.setTextColor(getActivity().getResources().getColor(R.color.center_right_text_color_gray));

        }

        if (strScore <= 0) {
            strScore = 0;
        }

        ALLFEN = "" + strScore;


        txt_zongfen.setText("总分：" + String.format("%.2f", strScore));
        // The level comes from the first item's rule array, matched against the unformatted score
        // string.
        level = getlevel("" + strScore,listAll,0).getLevelTitle();
        Logs.logE("strScore", "" + strScore+"LLLL" +getlevel("" + strScore,listAll,0).getLevelTitle());
        // Item 0 keeps the score formatted to two decimals for the adapter.
        listAll.get(0).setAllFen(String.format("%.2f", strScore));
    }


    /**
     * 获取等级
     */
    private AssessmentBean.CutScoreRule getlevel(String strScore, List<AssessmentBean> listAll, int c) {
        List<AssessmentBean.CutScoreRule> listLevle = listAll.get(c).getCutScoreRuleArray();
        for (int i = 0; i < listLevle.size(); i++) {

            float smallTime = Float.parseFloat(listLevle.get(i).getSmallTime());
            float bigTime = Float.parseFloat(listLevle.get(i).getBigTime());
            float pro = Float.parseFloat(strScore);

            if (smallTime <= pro && pro <= bigTime) {

                return listLevle.get(i);
            }


        }

        return null;
    }

    /**
     * 提交、暂存 数据
     */

    private FormBody setTi() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < listAll.size(); j++) {
                if (listAll.get(j).isT()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("evaSubjectId", listAll.get(j).getEvaSubjectId());
                    JSONObject jsonObjectCutScoreResult = new JSONObject();
                    // Types 1 and 8 send each spot's formatted time, whole seconds and Base64
                    // remark, plus the spot count and the deduction string.
                    if (listAll.get(j).getItemType() == 1 || listAll.get(j).getItemType() == 8) {
                        JSONArray jsonArrayIt = new JSONArray();
                        for (int i = 0; i < listAll.get(j).getUseTimeList().size(); i++) {
                            JSONObject jsonObjectIt = new JSONObject();
                            jsonObjectIt.put("spotTime", PolyvTimeUtils.generateTime(listAll.get(j).getUseTimeList().get(i).getUseTime()));
                            // Integer division drops milliseconds, so 12345 ms becomes 12.
                            jsonObjectIt.put("spotTimeSecond", listAll.get(j).getUseTimeList().get(i).getUseTime() / 1000);
                            jsonObjectIt.put("spotRemarks", getBase64(listAll.get(j).getUseTimeList().get(i).getContent()));
                            jsonArrayIt.put(jsonObjectIt);
                        }
                        jsonObjectCutScoreResult.put("spotlList", jsonArrayIt);
                        jsonObjectCutScoreResult.put("realCutTimes", listAll.get(j).getUseTimeList().size());
                        jsonObjectCutScoreResult.put("realCutScore", listAll.get(j).getKoufenStr());
                    }

                    // Type 7 sends a per-spot deduction and a Base64 title for each spot, with no
                    // overall deduction.
                    if (listAll.get(j).getItemType() == 7) {
                        JSONArray jsonArrayIt = new JSONArray();
                        for (int i = 0; i < listAll.get(j).getUseTimeList().size(); i++) {
                            JSONObject jsonObjectIt = new JSONObject();
                            jsonObjectIt.put("spotTime", PolyvTimeUtils.generateTime(listAll.get(j).getUseTimeList().get(i).getUseTime()));
                            jsonObjectIt.put("spotTimeSecond", listAll.get(j).getUseTimeList().get(i).getUseTime() / 1000);
                            jsonObjectIt.put("realCutScore", listAll.get(j).getUseTimeList().get(i).getKouFen());
                            jsonObjectIt.put("cutScoreTitle", getBase64(listAll.get(j).getUseTimeList().get(i).getContent()));
                            jsonArrayIt.put(jsonObjectIt);
                        }
                        jsonObjectCutScoreResult.put("spotlList", jsonArrayIt);

                    }
                    if (listAll.get(j).getItemType() == 4) {
                        // Type-4 items always send the sheet-wide times from item 0, not their
                        // own. An empty total time is sent as "0".
                        jsonObjectCutScoreResult.put("realTime", listAll.get(0).getAllTime());
                        if ("".equals(listAll.get(0).getAllTime())){
                            jsonObjectCutScoreResult.put("realTime",  "0");
                        }

                        jsonObjectCutScoreResult.put("startTime", PolyvTimeUtils.generateTime(listAll.get(0).getTimeK()));
                        jsonObjectCutScoreResult.put("startTimeSecond", (listAll.get(0).getTimeK() / 1000));
                        jsonObjectCutScoreResult.put("endTime", PolyvTimeUtils.generateTime(listAll.get(0).getTimeJ()));
                        jsonObjectCutScoreResult.put("endTimeSecond", listAll.get(0).getTimeJ() / 1000);
                        jsonObjectCutScoreResult.put("realCutScore", listAll.get(j).getKoufenStr());
                    }
                    if (listAll.get(j).getItemType() == 5) {
                        jsonObjectCutScoreResult.put("optionTitle", listAll.get(j).getFuHe());

                        if (listAll.get(j).isJiGeTYPE5()) {
                            jsonObjectCutScoreResult.put("cutScoreType", 1);
                        } else {
                            jsonObjectCutScoreResult.put("cutScoreType", 0);
                        }
                        jsonObjectCutScoreResult.put("cutScore", listAll.get(j).getKoufenStr());

                    }
                    if (listAll.get(j).getItemType() == 3) {
                        JSONObject jsonObjectTempH5 = new JSONObject(listAll.get(j).getH5JsonReq());
                        jsonObject.put("cutScoreResult", jsonObjectTempH5.getJSONObject("cutScoreResult"));
                    }else {
                        jsonObject.put("cutScoreResult", jsonObjectCutScoreResult);

                    }
                    jsonArray.put(jsonObject);
                }
            }
            Logs.logE("jsonArray.toString()", jsonArray.toString());

            // The flag is "1" or "0" from the first item's radio state, but becomes empty when the
            // first item reports getIsSetTeachConfig() equal to 1.
            String isSetTeachConfigStr = listAll.get(0).isSetTeachConfigRB()?"1":"0";
            if (listAll.get(0).getIsSetTeachConfig() == 1) isSetTeachConfigStr = "";

            return new FormBody.Builder()
                    .add("token", token)
                    .add("applyOrderId", applyOrderId)
                    .add("evaluationId", evaluationId)
                    .add("level", level)
                    .add("score", ALLFEN)
                    .add("isSetTeachConfig", "" + isSetTeachConfigStr)
                    .add("list", jsonArray.toString())
                    .add("note", getBase64(listAll.get(0).getNote()))
                    .add("isOver", "" + isOver)
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Null becomes an empty string. Other text is encoded with the platform default charset, and
     * NO_WRAP keeps the Base64 on one line.
     */
    private String getBase64(String str) {
        if (str == null)return "";
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }



    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Each call replaces mDialog, so closeDialog closes only the newest loading dialog.
     */
    public void showDialog() {
        mDialog = LoadingDialogUtils.createLoadingDialog(getActivity(),
                "请稍等...");
    }

    /**
     * 显示微调针布局
     *
     * @param h5Json
     */
    private void showAdjustmentView(String h5Json) {
        adjustmentView.setVisibility(View.VISIBLE);
        Logs.logE("h5Json", h5Json);
        adjustmentView.show(h5Json);

    }

    /**
     * isMinmum hands the items and the K and J values to the activity. Otherwise the local overlay
     * opens with the current player position.
     */
    public void showAdditionalView(int K,int J,boolean isMinmum) {
        if(isMinmum) ePlayerActivity.showFu(listAll,K,J);
        else{
            additionalView.setVisibility(View.VISIBLE);
            additionalView.show(listAll,K,J,ePlayerActivity.getProgeress());
        }

    }

    public void closeDialog()
    {
        LoadingDialogUtils.closeDialog(mDialog);
    }

    /**
     * Acts only in scoring mode, with items loaded and no total time yet, so only the first call
     * after loading sets the end. The total is stored in whole seconds, for example 5000 to 65000
     * ms gives "60". The range, duration deduction and total are then refreshed.
     */
    public void setJ(int progeress) {

        if (!type.equals("2")){
            if (listAll.size() >0) {
                if (listAll.get(0).getAllTime() == null) {
                    listAll.get(0).setTimeJ(progeress);
                    int allTIME = (listAll.get(0).getTimeJ() - listAll.get(0).getTimeK()) / 1000;
                    listAll.get(0).setAllTime("" + allTIME);
                    ePlayerActivity.refreshQi(listAll.get(0).getTimeK(), listAll.get(0).getTimeJ(),useTimeList);
                    refreshFenzhong();
                    assessmentNormalIncreaseRecyclerAdapter.notifyDataSetChanged();
                    getAllScore();
                }
            }
        }
    }

    /**
     * Does nothing before the adapter exists. Otherwise it passes the orientation flag on and
     * hides both overlays.
     */
    public void setHeng(boolean isHeng) {

        if (assessmentNormalIncreaseRecyclerAdapter != null){
            assessmentNormalIncreaseRecyclerAdapter.setHeng(isHeng);
            assessmentNormalIncreaseRecyclerAdapter.notifyDataSetChanged();
            additionalView.hide();
            adjustmentView.hide();
        }

    }

    public int getProgress() {
        return ePlayerActivity.getProgeress();
    }

    /**
     * Saves a draft like the draft button, but without a loading dialog or an empty-spot check.
     * The activity closes on code "2000" or on an unparsable reply.
     */
    public void commitOK() {

        if (listAll.size() == 0){
            return;
        }

        isOver = 0;

        SaveEvaluationPaperRunnable saveEvaluationPaperRunnable= new SaveEvaluationPaperRunnable(setTi());
        saveEvaluationPaperRunnable.setReportDeviceIdListener(new SaveEvaluationPaperRunnable.OnListener() {
            @Override
            public void success(String content) {
                JSONObject jSONObject;
                try {
                    jSONObject = new JSONObject(content);

                    String code = jSONObject.getString("code");
                    String msg = jSONObject.getString("msg");
                    Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                    if ("2000".equals(code)){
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

    /**
     * For each type-4 item, the duration is taken from item 0 with each mark truncated to whole
     * seconds. Time beyond startTime is charged per started addTime block, with at least one
     * block. For example, marks at 1500 and 95700 ms give 94 s; with startTime 60 and addTime 30
     * the overrun is 34, which makes 2 blocks, and at cutScore "1.5" that is "3.00". No overrun
     * gives "0.00". addTime must be nonzero because it is a divisor.
     */
    private void refreshFenzhong() {

        for (int i =0;i<listAll.size();i++){
            if (listAll.get(i).getItemType() == 4) {



                int jishu = listAll.get(i).getCutScoreRule().getStartTime();
                int fenzhong = listAll.get(i).getCutScoreRule().getAddTime();

                float koufenf = Float.parseFloat(listAll.get(i).getCutScoreRule().getCutScore());

                int Alltime = (listAll.get(0).getTimeJ()/1000 *1000  - listAll.get(0).getTimeK()/1000 *1000 ) / 1000;
                int temp = Alltime - jishu;
                String kouStr = null;

                if (temp > 0) {

                    Logs.logE("ALLTIME",""+ Alltime);

                    int duo = temp / fenzhong;

                    if (duo == 0){
                        Logs.logE("duo00000000000",""+ duo);
                        duo = 1;
                    }else if (temp % fenzhong > 0) {
                        if (duo != 0) duo++;
                    }
                    kouStr =  String.format("%.2f", duo * koufenf);

                } else {
                    kouStr = "0.00";

                }

                // Overwrites item 0's total time with the truncated duration.
                listAll.get(0).setAllTime(""+Alltime);
                listAll.get(i).setKoufenStr(kouStr);
                Logs.logE("kou",kouStr);

            }


        }






    }

    public void setRecyclerViewNotify() {
        assessmentNormalIncreaseRecyclerAdapter.notifyDataSetChanged();
        getAllScore();

    }

    /**
     * Stores the overrun time and forwards it, so the adapter must already exist.
     */
    public void setVideoOverTime(int overTime) {
        videoOverTime = overTime;
        assessmentNormalIncreaseRecyclerAdapter.setVideoOverTime(overTime);
    }

    /**
     * All spots from every item, gathered by setAllPoint for the player's marker drawing; it stays
     * empty until setAllPoint runs.
     */
    List<AssessmentBean.UseTime> useTimeList = new ArrayList<>();

    /**
     * Rebuilds the marker list from scratch so removed spots disappear. Items with a null or empty
     * spot list add nothing. Item 0 must exist for the range.
     */
    public void setAllPoint() {

        useTimeList.clear();
        for (int i = 0;i< listAll.size();i++){
            if (listAll.get(i).getUseTimeList() != null){
                if (listAll.get(i).getUseTimeList().size() > 0){
                    useTimeList.addAll(listAll.get(i).getUseTimeList());
                }
            }

        }


        Logs.logE("getUseTimeList",""+useTimeList.size());
        ePlayerActivity.refreshQi(listAll.get(0).getTimeK(),listAll.get(0).getTimeJ(),useTimeList);

    }

    public void saveAdjustableNeedleData(String h5String) {
        saveH5(h5String);
    }
    /**
     * Element i of the array is stored on the item at h5List.get(i), and its
     * cutScoreResult.realCutScore becomes that item's deduction. A shorter array or a missing
     * field throws JSONException partway through, and earlier items keep their updates.
     */
    private void saveH5(String s){

        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < h5List.size(); i++) {
                listAll.get(h5List.get(i)).setH5JsonReq(jsonArray.getJSONObject(i).toString());
                JSONObject jsonObjec = new JSONObject(jsonArray.getJSONObject(i).toString());
                JSONObject jsonObjecT = jsonObjec.getJSONObject("cutScoreResult");
                listAll.get(h5List.get(i)).setKoufenStr(jsonObjecT.getString("realCutScore"));
            }
            // In both the success and failure paths, the redraw and rescore are posted through the
            // fragment's handler so they run on that handler's thread.
            new Thread(){
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            assessmentNormalIncreaseRecyclerAdapter.notifyDataSetChanged();
                            getAllScore();
                        }
                    });
                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
            new Thread(){
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            assessmentNormalIncreaseRecyclerAdapter.notifyDataSetChanged();
                            getAllScore();
                        }
                    });
                }
            }.start();
        }
    }

}
