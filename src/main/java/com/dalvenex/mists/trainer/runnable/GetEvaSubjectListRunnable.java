/*
 * Fetches one evaluation's subject tree from the server on a background thread and flattens it
 * into an ordered list of AssessmentBean rows, each tagged with an item type. GetRes starts an
 * AsyncTask: doInBackground issues a GET built from the three constructor values, and
 * onPostExecute parses the JSON reply on the main thread. The parser walks the data depth first,
 * emitting a header row (type 100), then each first-level subject (101), its second-level subjects
 * (102) and their third-level subjects (typed by their own cutScoreType), and ends with a type-8
 * row. The registered listener receives the list, including whatever was parsed before a failure.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.bean.AssessmentBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the request parameters and the listener for one kind of request; every GetRes call starts
 * a fresh task, so one instance can be reused for repeated fetches with the same parameters.
 */
public class GetEvaSubjectListRunnable {
    /**
     * Sent as the applyOrderId query parameter exactly as given, with no encoding.
     */
    private String applyOrderId;
    /**
     * Sent as the evaluationId query parameter exactly as given.
     */
    private String evaluationId;
    /**
     * Sent as the type query parameter exactly as given.
     */
    private String type;
    /**
     * Called from onPostExecute on both the success and the failure path, so it must be set before
     * the task finishes.
     */
    private OnListener onListener;

    /**
     * Only stores the values; no request is made until GetRes is called.
     */
    public GetEvaSubjectListRunnable(String applyOrderId, String evaluationId,String type){
        this.applyOrderId = applyOrderId;
        this.evaluationId = evaluationId;
        this.type = type;
    }

    /**
     * Replaces any earlier listener; a task already running reads this field only when it
     * finishes, so the latest listener set by then receives the result.
     */
    public void setEvaSubjectListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * Creates a new HttpTask on each call because an AsyncTask instance can be executed only once.
     * Calls made in quick succession run independent requests, and each one calls the listener
     * when its reply is parsed.
     */
    public void GetRes() {
        new HttpTask().execute();
    }

    /**
     * Single callback for both full and partial results; no separate error callback exists, so
     * callers cannot tell a failed parse from a short list except by its contents.
     */
    public interface OnListener {
        /**
         * The list is never null; it holds at least the rows parsed before any failure, in display
         * order.
         */
        void success(List<AssessmentBean> list);
    }

    /**
     * Inner class, so it reads the outer instance's fields when it runs rather than copying them
     * at creation.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        /**
         * No setup is needed before the request starts.
         */
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Logs only the class name, not the request parameters or the reply.
            Logs.logE("GetEvaSubjectListRunnable", "GetEvaSubjectListRunnable");
            // Runs off the main thread. The reply text is handed unchanged to onPostExecute, which
            // does all of the parsing.
            String GetLoginRes = OkHttpClientRequest.get().GetRequest("getEvaSubjectList?applyOrderId="+applyOrderId+"&evaluationId="+evaluationId+"&type="+type);
            return GetLoginRes;
        }

        @Override
        protected void onPostExecute(String result) {
            // Created outside the try so the catch block can still deliver the rows added before a
            // failure.
            List<AssessmentBean> list = new ArrayList<>();
            try {
                // Text that is not valid JSON throws JSONException here, and the catch then
                // delivers an empty list.
                JSONObject jsonObject = new JSONObject(result);
                // Both code and msg are required keys; a reply missing either one ends up in the
                // catch block with an empty list.
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");

                // Only code "2000" leads to parsing of data; any other code skips straight to the
                // type-8 row, so the listener gets a one-row list.
                if ("2000".equals(code)) {
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    // The header row built from the top level of data; its required fields throw
                    // JSONException when missing, which stops parsing before any row has been
                    // added.
                    AssessmentBean bean = new AssessmentBean();
                    bean.setLearnerName(jsonObjectData.getString("learnerName"));
                    bean.setTrainCenterTitle(jsonObjectData.getString("trainCenterTitle"));
                    bean.setApplyOrderTime(jsonObjectData.getString("applyOrderTime"));
                    bean.setTrainingTarget(jsonObjectData.getString("trainingTarget"));
                    bean.setExamType(jsonObjectData.getString("examType"));
                    bean.setLevelNote(jsonObjectData.getString("levelNote"));
                    bean.setTotalScore(jsonObjectData.getInt("totalScore"));
                    bean.setEvaluationTitle(jsonObjectData.getString("evaluationTitle"));
                    // isHistory must be an integer or a value that org.json can convert to one.
                    bean.setIsHistory(jsonObjectData.getInt("isHistory"));
                    // note, score, trainerName and level are optional; when absent, their setters
                    // are not called and the bean keeps its defaults.
                    if(jsonObjectData.has("note")){
                        bean.setNote(jsonObjectData.getString("note"));
                    }
                    if(jsonObjectData.has("score")){
                        bean.setScore(jsonObjectData.getString("score"));
                    }
                    if(jsonObjectData.has("trainerName")){
                        bean.setTrainerName(jsonObjectData.getString("trainerName"));
                    }
                    if(jsonObjectData.has("level")){
                        bean.setLevel(jsonObjectData.getString("level"));
                    }

                    // Type 100 marks the header, which is always the first row when code is
                    // "2000".
                    bean.setItemType(100);
                    list.add(bean);

                    // First-level subjects; each one is followed in the list by its second-level
                    // subjects and their children before the next first-level subject starts.
                    JSONArray dataListJSONArray = jsonObjectData.getJSONArray("list");
                    for(int i=0;i<dataListJSONArray.length();i++){
                        JSONObject dataListJSONObject = dataListJSONArray.getJSONObject(i);
                        AssessmentBean beanP1 = new AssessmentBean();
                        beanP1.setId(dataListJSONObject.getString("id"));
                        // The id is read both as text and as an integer, so a non-numeric id
                        // throws JSONException and ends parsing at this subject.
                        beanP1.setP1(dataListJSONObject.getInt("id"));
                        beanP1.setEvaSubjectFuTitle(dataListJSONObject.getString("evaSubjectFuTitle"));
                        beanP1.setEvaSubjectTitle(dataListJSONObject.getString("evaSubjectTitle"));
                        beanP1.setEvaSubjectLevelType(dataListJSONObject.getString("evaSubjectLevelType"));
                        beanP1.setEvaSubjectLevel(dataListJSONObject.getString("evaSubjectLevel"));
                        beanP1.setPid(dataListJSONObject.getString("pid"));
                        beanP1.setCutScoreType(dataListJSONObject.getString("cutScoreType"));
                        // The raw hyperlinks JSON is stored as text in addition to its parsed
                        // parts.
                        beanP1.setHyperlinks(dataListJSONObject.getString("hyperlinks"));
                        // An empty hyperlinks object leaves startTime, endTime and urls unset; any
                        // other object must contain all three keys.
                        if(!("{}".equals(dataListJSONObject.getJSONObject("hyperlinks").toString()))){
                            beanP1.setStartTime(dataListJSONObject.getJSONObject("hyperlinks").getString("startTime"));
                            beanP1.setEndTime(dataListJSONObject.getJSONObject("hyperlinks").getString("endTime"));
                            beanP1.setUrls(dataListJSONObject.getJSONObject("hyperlinks").getString("urls"));
                        }
                        beanP1.setEvaSubjectNote(dataListJSONObject.getString("evaSubjectNote"));
                        beanP1.setTimeTitle(dataListJSONObject.getString("timeTitle"));

                        // Every rule entry at this level requires smallTime, cutScore and bigTime.
                        JSONArray cutScoreRuleArrayJSONArray = dataListJSONObject.getJSONArray("cutScoreRuleArray");
                        List<AssessmentBean.CutScoreRule> cutScoreRuleArrayCutScoreRuleList = new ArrayList<>();
                        for(int q=0;q<cutScoreRuleArrayJSONArray.length();q++){
                            JSONObject cutScoreRuleArrayJSONObject = cutScoreRuleArrayJSONArray.getJSONObject(q);
                            AssessmentBean.CutScoreRule cutScoreRuleBean = new AssessmentBean.CutScoreRule();
                            cutScoreRuleBean.setSmallTime(cutScoreRuleArrayJSONObject.getString("smallTime"));
                            cutScoreRuleBean.setCutScore(cutScoreRuleArrayJSONObject.getString("cutScore"));
                            cutScoreRuleBean.setBigTime(cutScoreRuleArrayJSONObject.getString("bigTime"));
                            cutScoreRuleArrayCutScoreRuleList.add(cutScoreRuleBean);
                        }
                        beanP1.setCutScoreRuleArray(cutScoreRuleArrayCutScoreRuleList);

                        AssessmentBean.CutScoreRule cutScoreRule = new AssessmentBean.CutScoreRule();
                        // The rule object is compared through its text form; "{}" leaves a
                        // CutScoreRule with no fields set, while any other object must hold
                        // bigTime, cutScore and smallTime.
                        if(!"{}".equals(dataListJSONObject.getString("cutScoreRuleObj"))){
                            cutScoreRule.setBigTime(dataListJSONObject.getJSONObject("cutScoreRuleObj").getString("bigTime"));
                            cutScoreRule.setCutScore(dataListJSONObject.getJSONObject("cutScoreRuleObj").getString("cutScore"));
                            cutScoreRule.setSmallTime(dataListJSONObject.getJSONObject("cutScoreRuleObj").getString("smallTime"));
                        }
                        beanP1.setCutScoreRule(cutScoreRule);
                        beanP1.setEvaSubjectFuTitle(dataListJSONObject.getString("evaSubjectFuTitle"));
                        beanP1.setEvaSubjectId(dataListJSONObject.getString("evaSubjectId"));
                        beanP1.setEvaSubjectPid(dataListJSONObject.getString("evaSubjectPid"));
                        // Type 101 marks a first-level subject row, added unconditionally.
                        beanP1.setItemType(101);
                        list.add(beanP1);

                        // Second-level subjects of this first-level subject.
                        JSONArray dataListP2JSONArray = dataListJSONObject.getJSONArray("list");
                        for(int e=0;e<dataListP2JSONArray.length();e++){
                            JSONObject dataListP2JSONObject = dataListP2JSONArray.getJSONObject(e);
                            AssessmentBean beanP2 = new AssessmentBean();
                            beanP2.setId(dataListP2JSONObject.getString("id"));
                            beanP2.setP2(dataListP2JSONObject.getInt("id"));
                            beanP2.setEvaSubjectFuTitle(dataListP2JSONObject.getString("evaSubjectFuTitle"));
                            beanP2.setEvaSubjectTitle(dataListP2JSONObject.getString("evaSubjectTitle"));
                            beanP2.setEvaSubjectLevelType(dataListP2JSONObject.getString("evaSubjectLevelType"));
                            beanP2.setEvaSubjectLevel(dataListP2JSONObject.getString("evaSubjectLevel"));
                            beanP2.setPid(dataListP2JSONObject.getString("pid"));
                            beanP2.setCutScoreType(dataListP2JSONObject.getString("cutScoreType"));
                            beanP2.setHyperlinks(dataListP2JSONObject.getString("hyperlinks"));
                            beanP2.setItemType(102);
                            // Same rule as the first level: an empty hyperlinks object skips the
                            // three time and link fields.
                            if(!"{}".equals(dataListP2JSONObject.getString("hyperlinks"))){
                                beanP2.setStartTime(dataListP2JSONObject.getJSONObject("hyperlinks").getString("startTime"));
                                beanP2.setEndTime(dataListP2JSONObject.getJSONObject("hyperlinks").getString("endTime"));
                                beanP2.setUrls(dataListP2JSONObject.getJSONObject("hyperlinks").getString("urls"));
                            }

                            beanP2.setEvaSubjectNote(dataListP2JSONObject.getString("evaSubjectNote"));
                            beanP2.setTimeTitle(dataListP2JSONObject.getString("timeTitle"));


                            JSONArray cutScoreRuleArrayP2JSONArray = dataListP2JSONObject.getJSONArray("cutScoreRuleArray");
                            List<AssessmentBean.CutScoreRule> cutScoreRuleArrayListP2 = new ArrayList<>();
                            for(int h=0;h<cutScoreRuleArrayP2JSONArray.length();h++){
                                JSONObject cutScoreRuleArrayP2JSONObject = cutScoreRuleArrayP2JSONArray.getJSONObject(h);
                                AssessmentBean.CutScoreRule  cutScoreRuleP2Bean = new AssessmentBean.CutScoreRule();
                                cutScoreRuleP2Bean.setSmallTime(cutScoreRuleArrayP2JSONObject.getString("smallTime"));
                                cutScoreRuleP2Bean.setCutScore(cutScoreRuleArrayP2JSONObject.getString("cutScore"));
                                cutScoreRuleP2Bean.setBigTime(cutScoreRuleArrayP2JSONObject.getString("bigTime"));
                                cutScoreRuleArrayListP2.add(cutScoreRuleP2Bean);
                            }
                            beanP2.setCutScoreRuleArray(cutScoreRuleArrayListP2);



                            AssessmentBean.CutScoreRule cutScoreRuleP2Obj = new AssessmentBean.CutScoreRule();
                            // At this level the rule object needs cutScore, cutTimesType,
                            // cutScoreAllStatus and cutScoreAll; cutScoreAll is read as a double.
                            if(!"{}".equals(dataListP2JSONObject.getString("cutScoreRuleObj"))){
                                cutScoreRuleP2Obj.setCutScore(dataListP2JSONObject.getJSONObject("cutScoreRuleObj").getString("cutScore"));
                                cutScoreRuleP2Obj.setCutTimesType(dataListP2JSONObject.getJSONObject("cutScoreRuleObj").getString("cutTimesType"));
                                cutScoreRuleP2Obj.setCutScoreAllStatus(dataListP2JSONObject.getJSONObject("cutScoreRuleObj").getInt("cutScoreAllStatus"));
                                cutScoreRuleP2Obj.setCutScoreAll(dataListP2JSONObject.getJSONObject("cutScoreRuleObj").getDouble("cutScoreAll"));

                            }
                            beanP2.setCutScoreRule(cutScoreRuleP2Obj);
                            beanP2.setEvaSubjectFuTitle(dataListP2JSONObject.getString("evaSubjectFuTitle"));
                            beanP2.setEvaSubjectId(dataListP2JSONObject.getString("evaSubjectId"));
                            beanP2.setEvaSubjectPid(dataListP2JSONObject.getString("evaSubjectPid"));
                            beanP2.setItemType(102);

                            // A second-level subject with an empty title gets no row of its own,
                            // but its third-level children below are still parsed and added, so
                            // they appear directly after the previous row.
                            if(!("".equals(beanP2.getEvaSubjectTitle())))
                                list.add(beanP2);

                            // Third-level subjects carry the scoring results and become the rows
                            // with the most state.
                            JSONArray dataListP3JSONArray = dataListP2JSONObject.getJSONArray("list");
                            for(int r=0;r<dataListP3JSONArray.length();r++){
                                JSONObject dataListP3JSONObject = dataListP3JSONArray.getJSONObject(r);
                                AssessmentBean beanP3 = new AssessmentBean();
                                beanP3.setId(dataListP3JSONObject.getString("id"));
                                // P3 takes this row's id and P2 takes its pid, so each third-level
                                // row records the id of its second-level parent.
                                beanP3.setP3(dataListP3JSONObject.getInt("id"));
                                beanP3.setP2(dataListP3JSONObject.getInt("pid"));
                                beanP3.setpTitle(dataListP3JSONObject.getString("pTitle"));
                                beanP3.setEvaSubjectFuTitle(dataListP3JSONObject.getString("evaSubjectFuTitle"));
                                beanP3.setEvaSubjectTitle(dataListP3JSONObject.getString("evaSubjectTitle"));
                                beanP3.setEvaSubjectLevelType(dataListP3JSONObject.getString("evaSubjectLevelType"));
                                beanP3.setEvaSubjectLevel(dataListP3JSONObject.getString("evaSubjectLevel"));
                                beanP3.setPid(dataListP3JSONObject.getString("pid"));
                                beanP3.setCutScoreType(dataListP3JSONObject.getString("cutScoreType"));
                                beanP3.setHyperlinks(dataListP3JSONObject.getString("hyperlinks"));
                                if(!"{}".equals(dataListP3JSONObject.getString("hyperlinks"))){
                                    beanP3.setStartTime(dataListP3JSONObject.getJSONObject("hyperlinks").getString("startTime"));
                                    beanP3.setEndTime(dataListP3JSONObject.getJSONObject("hyperlinks").getString("endTime"));
                                    beanP3.setUrls(dataListP3JSONObject.getJSONObject("hyperlinks").getString("urls"));
                                }

                                // Two spaces are appended to the note text before it is stored.
                                beanP3.setEvaSubjectNote(dataListP3JSONObject.getString("evaSubjectNote")+"  ");
                                beanP3.setTimeTitle(dataListP3JSONObject.getString("timeTitle"));


                                // Unlike the upper levels, each rule field here is optional and is
                                // set only when present.
                                JSONArray cutScoreRuleArrayP3JSONArray = dataListP3JSONObject.getJSONArray("cutScoreRuleArray");
                                List<AssessmentBean.CutScoreRule> cutScoreRuleArrayListP3 = new ArrayList<>();
                                for(int p=0;p<cutScoreRuleArrayP3JSONArray.length();p++){
                                    JSONObject cutScoreRuleArrayP3JSONObject = cutScoreRuleArrayP3JSONArray.getJSONObject(p);
                                    AssessmentBean.CutScoreRule  cutScoreRuleArrayP3Bean = new AssessmentBean.CutScoreRule();

                                    if(cutScoreRuleArrayP3JSONObject.has("smallTime"))
                                    cutScoreRuleArrayP3Bean.setSmallTime(cutScoreRuleArrayP3JSONObject.getString("smallTime"));

                                    if(cutScoreRuleArrayP3JSONObject.has("bigTime"))
                                        cutScoreRuleArrayP3Bean.setBigTime(cutScoreRuleArrayP3JSONObject.getString("bigTime"));

                                    if(cutScoreRuleArrayP3JSONObject.has("cutScore"))
                                        cutScoreRuleArrayP3Bean.setCutScore(cutScoreRuleArrayP3JSONObject.getString("cutScore"));

                                    if(cutScoreRuleArrayP3JSONObject.has("cutScoreAllStatus"))
                                        cutScoreRuleArrayP3Bean.setCutScoreAllStatus(cutScoreRuleArrayP3JSONObject.getInt("cutScoreAllStatus"));

                                    if(cutScoreRuleArrayP3JSONObject.has("cutScoreAll"))
                                        cutScoreRuleArrayP3Bean.setCutScoreAll(cutScoreRuleArrayP3JSONObject.getDouble("cutScoreAll"));


                                    if(cutScoreRuleArrayP3JSONObject.has("optionTitle")) {
                                        // Only the first rule's optionTitle is copied to FuHe; a
                                        // later optionTitle in cutScoreResult overwrites it.
                                        if(p == 0) {
                                            beanP3.setFuHe(cutScoreRuleArrayP3JSONObject.getString("optionTitle"));
                                        }
                                        cutScoreRuleArrayP3Bean.setOptionTitle(cutScoreRuleArrayP3JSONObject.getString("optionTitle"));
                                    }


                                    if(cutScoreRuleArrayP3JSONObject.has("cutScoreType"))
                                        cutScoreRuleArrayP3Bean.setCutScoreType(cutScoreRuleArrayP3JSONObject.getString("cutScoreType"));

                                    cutScoreRuleArrayListP3.add(cutScoreRuleArrayP3Bean);
                                }
                                beanP3.setCutScoreRuleArray(cutScoreRuleArrayListP3);



                                // An empty rule object leaves all fields unset; otherwise each of
                                // the six keys is applied only if present.
                                AssessmentBean.CutScoreRule cutScoreRuleP3Obj = new AssessmentBean.CutScoreRule();
                                if(!"{}".equals(dataListP3JSONObject.getString("cutScoreRuleObj"))){
                                    JSONObject cutScoreRuleObj = dataListP3JSONObject.getJSONObject("cutScoreRuleObj");

                                    if(cutScoreRuleObj.has("cutTimesType"))
                                        cutScoreRuleP3Obj.setCutTimesType(cutScoreRuleObj.getString("cutTimesType"));

                                    if(cutScoreRuleObj.has("cutScore"))
                                        cutScoreRuleP3Obj.setCutScore(cutScoreRuleObj.getString("cutScore"));

                                    if(cutScoreRuleObj.has("startTime"))
                                        cutScoreRuleP3Obj.setStartTime(cutScoreRuleObj.getInt("startTime"));

                                    if(cutScoreRuleObj.has("addTime"))
                                        cutScoreRuleP3Obj.setAddTime(cutScoreRuleObj.getInt("addTime"));

                                    if(cutScoreRuleObj.has("cutScoreAllStatus"))
                                        cutScoreRuleP3Obj.setCutScoreAllStatus(cutScoreRuleObj.getInt("cutScoreAllStatus"));

                                    if(cutScoreRuleObj.has("cutScoreAll"))
                                        cutScoreRuleP3Obj.setCutScoreAll(cutScoreRuleObj.getDouble("cutScoreAll"));
                                }
                                beanP3.setCutScoreRule(cutScoreRuleP3Obj);

                                // timeNums is optional; when absent the setter is not called.
                                if(dataListP3JSONObject.has("timeNums"))
                                beanP3.setTimeNums(dataListP3JSONObject.getInt("timeNums"));

                                // Result fields start at these defaults and are overwritten only
                                // by the matching keys in cutScoreResult below.
                                beanP3.setFail(false);
                                beanP3.setTIMES(0);
                                beanP3.setFenTime(0);
                                beanP3.setMiaoTime(0);

                                // The KoufenStr value is decided in steps, with later steps
                                // winning: "0", then realCutScore, then the optionTitle branch,
                                // then isChecked. For example, realCutScore "5", optionTitle
                                // present with cutScoreType "2" and cutScore "3" gives "3", and
                                // isChecked "1" then turns it into "-100".
                                if(dataListP3JSONObject.has("cutScoreResult")){
                                    beanP3.setKoufenStr("0");
                                    JSONObject cutScoreResult = dataListP3JSONObject.getJSONObject("cutScoreResult");

                                    // The count, time group and time fields are read only when
                                    // realCutScore is present.
                                    if(cutScoreResult.has("realCutScore")){
                                        beanP3.setKoufenStr(cutScoreResult.getString("realCutScore"));

                                        if(cutScoreResult.has("realCutTimes"))
                                        beanP3.setTIMES(cutScoreResult.getInt("realCutTimes"));

                                        if(cutScoreResult.has("timeGroup")){
                                            if(!"".equals(cutScoreResult.getString("timeGroup"))){
                                                beanP3.setNumStr(cutScoreResult.getString("timeGroup"));
                                                // avgTime is read only when timeGroup is non-empty.
                                                // A missing avgTime then throws JSONException, and
                                                // an empty or non-numeric one throws
                                                // NumberFormatException, which the catch below also
                                                // handles. The value is formatted to two decimals,
                                                // for example "3.456" becomes "3.46" (the locale may
                                                // change the decimal separator).
                                                beanP3.setJunzhiStr(String.format("%.2f",Float.parseFloat(cutScoreResult.getString("avgTime"))));
                                            }
                                        }


                                        // An empty realTime leaves RealTime, AllTime and the two
                                        // time parts unset, so FenTime and MiaoTime stay 0.
                                        if(cutScoreResult.has("realTime")) {
                                            if (!"".equals(cutScoreResult.getString("realTime"))) {
                                                beanP3.setRealTime(cutScoreResult.getString("realTime"));
                                                beanP3.setAllTime(cutScoreResult.getString("realTime"));
                                                // realTime is whole seconds split into minutes and
                                                // remaining seconds, for example 135 becomes 2 and
                                                // 15. A decimal value such as "135.0" is truncated
                                                // to whole seconds first.
                                                beanP3.setFenTime((int) Float.parseFloat(cutScoreResult.getString("realTime")) / 60);
                                                beanP3.setMiaoTime((int) Float.parseFloat(cutScoreResult.getString("realTime")) % 60);

                                                // The full time in minutes to two decimals, without
                                                // truncation: realTime "135" gives "2.25".
                                                beanP3.setFen(""+String.format("%.2f",Float.parseFloat(cutScoreResult.getString("realTime")) / 60f));
                                            }
                                        }
                                    }

                                    // When optionTitle is present, cutScoreType must also be
                                    // present in cutScoreResult, or JSONException ends parsing
                                    // here.
                                    if(cutScoreResult.has("optionTitle")) {
                                        beanP3.setFuHe(cutScoreResult.getString("optionTitle"));

                                        beanP3.setOptionTitle(cutScoreResult.getString("optionTitle"));
                                        // cutScoreType "1" forces KoufenStr to "-100" whatever
                                        // realCutScore set earlier.
                                        if(cutScoreResult.getString("cutScoreType").equals("1")){
                                            beanP3.setKoufenStr("-100");
                                        }else{
                                            // Any other cutScoreType uses cutScore if given, else
                                            // "0", again replacing the realCutScore value.
                                            if(cutScoreResult.has("cutScore")){
                                                beanP3.setKoufenStr(cutScoreResult.getString("cutScore"));
                                            }else{
                                                beanP3.setKoufenStr("0");
                                            }
                                        }


                                    }

                                    // Optional; when absent the setter is not called.
                                    if(cutScoreResult.has("cutScoreTitle"))
                                    beanP3.setCutScoreTitle(cutScoreResult.getString("cutScoreTitle"));

                                    //isChecked 1 跪了
                                    if(cutScoreResult.has("isChecked")){
                                        // isChecked "1" takes priority over every earlier step,
                                        // setting Fail and KoufenStr "-100"; any other value only
                                        // clears Fail and leaves KoufenStr as it was.
                                        if(cutScoreResult.getString("isChecked").equals("1")){
                                            beanP3.setFail(true);
                                            beanP3.setKoufenStr("-100");
                                        }else{
                                            beanP3.setFail(false);
                                        }
                                    }
                                }



                                beanP3.setEvaSubjectFuTitle(dataListP3JSONObject.getString("evaSubjectFuTitle"));
                                beanP3.setEvaSubjectId(dataListP3JSONObject.getString("evaSubjectId"));
                                beanP3.setEvaSubjectPid(dataListP3JSONObject.getString("evaSubjectPid"));
                                // The row type for a third-level subject comes from the data
                                // rather than a constant, so a non-numeric cutScoreType throws
                                // JSONException and stops parsing.
                                int itemType = dataListP3JSONObject.getInt("cutScoreType");
                                beanP3.setItemType(itemType);
                                // timeTitle was already required above, so this re-reads the same
                                // value.
                                if(dataListP3JSONObject.has("timeTitle")){
                                    beanP3.setTimeTitle(dataListP3JSONObject.getString("timeTitle"));
                                }

                                beanP3.setT(true);
                                // Third-level rows are always added, whatever their title.
                                list.add(beanP3);

                            }
                        }
                    }
                }
                // The type-8 row is added after all subjects, whether or not code was "2000", but
                // only when nothing threw.
                AssessmentBean beanButton = new AssessmentBean();
                beanButton.setItemType(8);
                list.add(beanButton);

                // A size of exactly two occurs when the header and the type-8 row are the only
                // rows, that is when data held no first-level subjects; a row with item type 9 is
                // then appended after them.
                if(list.size() == 2){
                    AssessmentBean bean = new AssessmentBean();
                    bean.setItemType(9);
                    list.add(bean);
                }

                // Runs on the main thread, as AsyncTask calls onPostExecute there.
                onListener.success(list);

            } catch (JSONException | NumberFormatException e) {
                // Only the stack trace is printed; msg and the failure details are not passed to
                // the listener.
                e.printStackTrace();
                // On any JSONException or NumberFormatException the listener still gets the rows parsed so far, in the
                // order they were added. The type-8 and type-9 rows are then not added, so a
                // failure partway through a subject drops the rest of the response without notice.
                onListener.success(list);
            }

        }

        /**
         * Receives nothing, since doInBackground does not publish progress.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * If the task is cancelled, AsyncTask calls this instead of onPostExecute, so the listener
         * is not called at all.
         */
        @Override
        protected void onCancelled() {

        }
    }


}
