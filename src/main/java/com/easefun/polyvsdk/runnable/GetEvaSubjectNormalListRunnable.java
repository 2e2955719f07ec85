/*
 * Fetches an evaluation's subject tree from the server on a background thread and flattens it, on
 * the main thread, into one ordered list of AssessmentBean rows. GetRes starts a fresh HttpTask:
 * doInBackground sends a GET built from the four constructor values, and onPostExecute parses the
 * reply. The list starts with a header row (item type 100), followed by each group (101), its subs
 * (102) and their scored items (typed by their cutScoreType), in reply order, so the tree can be
 * shown as flat rows. Fixed trailing rows may follow. The header stays at list.get(0) and also
 * collects timing values found deep inside the items.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.bean.AssessmentBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课题列表-2，含设置教学实施
 */
public class GetEvaSubjectNormalListRunnable {
    /**
     * Set only by the constructor and read again in onPostExecute, where it is copied onto the
     * header row.
     */
    private String applyOrderId;
    private String evaluationId;
    /**
     * Sent as a query value and also compared with "2" after parsing; equal to "2" means no
     * type-10 trailing row is added.
     */
    private String type;
    private String token;
    /**
     * Must be set before the task reaches onPostExecute, because every path there calls it without
     * a null check.
     */
    private OnListener onListener;

    /**
     * Values are stored as given. Java string concatenation in doInBackground turns a null value
     * into the text "null" in the query.
     */
    public GetEvaSubjectNormalListRunnable(String applyOrderId, String evaluationId, String type, String token) {
        this.applyOrderId = applyOrderId;
        this.evaluationId = evaluationId;
        this.type = type;
        this.token = token;
    }


    /**
     * Can be set after GetRes, because the listener is first read in onPostExecute, which runs on
     * the main thread after the request returns.
     */
    public void setEvaSubjectListener(OnListener l) {
        onListener = l;
    }

    /**
     * An AsyncTask instance can execute only once, so each call builds a new task. Two calls send
     * two requests, and the listener is called once for each of them.
     */
    public void GetRes() {
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }

    /**
     * Called exactly once per request, on the main thread, with a list that may be empty, or
     * with null when the answer can't be read.
     */
    public interface OnListener {
        /**
         * Rows arrive in display order: the header at index 0, then groups, subs and items, then
         * any trailing rows.
         */
        void success(List<AssessmentBean> list);

    }

    /**
     * A non-static inner class, so both the request and the parser read the enclosing object's
     * fields directly and not through params.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * The params array is ignored because GetRes calls execute() with no arguments; all inputs
         * come from the outer fields.
         */
        @Override
        protected String doInBackground(String... params) {

            // The values are joined into the query as they are, with no encoding. Whatever string
            // GetRequest returns is handed unchanged to onPostExecute.
            return OkHttpClientRequest.get().GetRequest("getEvaSubjectList" + "?applyOrderId=" + applyOrderId + "&evaluationId=" + evaluationId + "&type=" + type + "&token=" + token);
        }

        /**
         * Nothing publishes progress, so this never has work to do.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * This runs on the main thread with the raw response. A response that is not JSON throws
         * JSONException, and the listener gets null.
         */
        @Override
        protected void onPostExecute(String s) {
            // Stays empty when code is not "2000". The trailing rows below are still appended, so
            // with type "1" the listener gets one type-10 row, and with type "2" it gets an empty
            // list.
            List<AssessmentBean> list = new ArrayList<AssessmentBean>();
            try {
                JSONObject jsonObject = new JSONObject(s);
                // getString turns a numeric value into its text, so a code sent as 2000 or as
                // "2000" both match below.
                String code = jsonObject.getString("code");
                // The value is discarded, but getString throws when "msg" is absent, so a reply
                // without it reaches the outer catch and the listener gets null.
                jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    // Fields read with getString or getInt here and in the group loops are
                    // required: a missing one throws and the whole result becomes null. Fields
                    // behind has() are optional and keep the bean's defaults.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // The header row. It must be added to the list before the group loop because
                    // later steps write timing into list.get(0).
                    AssessmentBean assessmentBean = new AssessmentBean();
                    assessmentBean.setApplyOrderId(applyOrderId);
                    assessmentBean.setEvaluationId(evaluationId);
                    assessmentBean.setLearnerName(jsonObject1.getString("learnerName"));
                    assessmentBean.setTrainCenterTitle(jsonObject1.getString("trainCenterTitle"));
                    assessmentBean.setApplyOrderTime(jsonObject1.getString("examTime"));
                    assessmentBean.setApplyOrderIdCode(jsonObject1.getString("applyOrderIdCode"));
                    assessmentBean.setTrainingTarget(jsonObject1.getString("trainingTarget"));
                    assessmentBean.setExamType(jsonObject1.getString("examType"));
                    assessmentBean.setLevelNote(jsonObject1.getString("levelNote"));
                    // getInt also accepts numeric strings, for example "85", but throws on text
                    // that is not a number.
                    if (jsonObject1.has("totalScore")) {
                        assessmentBean.setTotalScore(jsonObject1.getInt("totalScore"));
                    }
                    assessmentBean.setAliPlayUrl(jsonObject1.getString("aliPlayUrl"));
                    if (jsonObject1.has("optionScore")) {
                        //操作得分
                        assessmentBean.setOptionScore(jsonObject1.getDouble("optionScore"));
                    }
                    if (jsonObject1.has("qualityComment")) {
                        //质量点评
                        assessmentBean.setQualityComment(jsonObject1.getString("qualityComment"));
                    }
                    if (jsonObject1.has("qualityName")) {
                        assessmentBean.setQualityName(jsonObject1.getString("qualityName"));
                    }
                    if (jsonObject1.has("qualityType")) {
                        assessmentBean.setQualityType(jsonObject1.getString("qualityType"));
                    }

                    if (jsonObject1.has("isSetTeachConfig")) {
                        assessmentBean.setIsSetTeachConfig(jsonObject1.getInt("isSetTeachConfig"));
                    }
                    if (jsonObject1.has("setTeachConfigTime")) {
                        assessmentBean.setSetTeachConfigTime(jsonObject1.getString("setTeachConfigTime"));
                    }
                    if (jsonObject1.has("teachTimesAfterSet")) {
                        //--设置过后额外的时间
                        assessmentBean.setTeachTimesAfterSet(jsonObject1.getString("teachTimesAfterSet"));
                    }

                    // Defaults that any item's cutScoreResult may overwrite below. Each overwrite
                    // replaces the previous one, so the last item with start or end seconds
                    // decides the value.
                    assessmentBean.setTimeK(0);
                    assessmentBean.setTimeJ(0);

                    assessmentBean.setEvaluationTitle(jsonObject1.getString("evaluationTitle"));
                    // Required, unlike the optional fields around it. A missing or non-numeric
                    // isHistory makes the whole result null.
                    assessmentBean.setIsHistory(jsonObject1.getInt("isHistory"));
                    if (jsonObject1.has("note")) {
                        assessmentBean.setNote(jsonObject1.getString("note"));
                    }
                    if (jsonObject1.has("score")) {
                        assessmentBean.setScore(jsonObject1.getString("score"));
                    }
                    if (jsonObject1.has("trainerName")) {
                        assessmentBean.setTrainerName(jsonObject1.getString("trainerName"));
                    }
                    if (jsonObject1.has("level")) {
                        assessmentBean.setLevel(jsonObject1.getString("level"));
                    }
                    // The header's level bands are read from smallScore and bigScore, yet stored
                    // through setSmallTime and setBigTime, the same setters the groups use for
                    // their time bounds.
                    JSONArray levelSet = jsonObject1.getJSONArray("levelSet");
                    List<AssessmentBean.CutScoreRule> groupLevelSet = new ArrayList<>();
                    for (int i = 0; i < levelSet.length(); i++) {
                        // The catch sits inside the loop so a bad entry returns at once. A return
                        // from onPostExecute also skips the trailing rows.
                        try {
                            JSONObject cutScoreRule = levelSet.getJSONObject(i);
                            AssessmentBean.CutScoreRule cutScoreRule1 = new AssessmentBean.CutScoreRule();
                            if (cutScoreRule.has("smallScore")) {
                                cutScoreRule1.setSmallTime(cutScoreRule.getString("smallScore"));
                            }
                            if (cutScoreRule.has("bigScore")) {
                                cutScoreRule1.setBigTime(cutScoreRule.getString("bigScore"));
                            }
                            if (cutScoreRule.has("title")) {
                                cutScoreRule1.setLevelTitle(cutScoreRule.getString("title"));
                            }
                            groupLevelSet.add(cutScoreRule1);
                        } catch (JSONException e) {
                            // Every parse failure hands the listener null, so a list cut short
                            // is never shown as the whole paper.
                            e.printStackTrace();
                            onListener.success(null);
                            return;
                        }
                    }
                    assessmentBean.setCutScoreRuleArray(groupLevelSet);
                    // Row types tell the rows apart: 100 header, 101 group, 102 sub, the item's
                    // cutScoreType for items, 10 and 9 for trailing rows.
                    assessmentBean.setItemType(100);
                    list.add(assessmentBean);
                    // Required even when empty. An empty array yields a list holding only the
                    // header before the trailing rows are added.
                    JSONArray evaList = jsonObject1.getJSONArray("list");

                    for (int k = 0; k < evaList.length(); k++) {
                        JSONObject group = evaList.getJSONObject(k);
                        AssessmentBean group1 = new AssessmentBean();
                        // The same "id" is kept twice: as text in id and as a number in P1. A
                        // non-numeric id throws and nulls the result.
                        group1.setId(group.getString("id"));
                        group1.setP1(group.getInt("id"));
                        group1.setEvaSubjectFuTitle(group.getString("evaSubjectFuTitle"));
                        group1.setEvaSubjectTitle(group.getString("evaSubjectTitle"));
                        group1.setEvaSubjectLevelType(group.getString("evaSubjectLevelType"));
                        group1.setEvaSubjectLevel(group.getString("evaSubjectLevel"));
                        group1.setPid(group.getString("pid"));
                        group1.setCutScoreType(group.getString("cutScoreType"));
                        // hyperlinks is kept as its raw JSON text. When it is not the empty object
                        // it must contain startTime, endTime and urls, or the parse fails.
                        group1.setHyperlinks(group.getString("hyperlinks"));
                        // Unlike the sub and item levels, this reads hyperlinks as an object
                        // first, so a group's hyperlinks must be a JSON object and not plain text.
                        if (!"{}".equals(group.getJSONObject("hyperlinks").toString())) {
                            group1.setStartTime(group.getJSONObject("hyperlinks").getString("startTime"));
                            group1.setEndTime(group.getJSONObject("hyperlinks").getString("endTime"));
                            group1.setUrls(group.getJSONObject("hyperlinks").getString("urls"));
                        }
                        group1.setEvaSubjectNote(group.getString("evaSubjectNote"));
                        group1.setTimeTitle(group.getString("timeTitle"));
                        // Group rules need smallTime, cutScore and bigTime on every entry. There
                        // is no has() guard, so one missing key nulls the whole result.
                        JSONArray groupLevelSetArray = group.getJSONArray("cutScoreRuleArray");
                        List<AssessmentBean.CutScoreRule> groupLevelSetArray1 = new ArrayList<>();
                        for (int i = 0; i < groupLevelSetArray.length(); i++) {
                            try {
                                JSONObject cutScoreRule = groupLevelSetArray.getJSONObject(i);
                                AssessmentBean.CutScoreRule cutScoreRule1 = new AssessmentBean.CutScoreRule();
                                cutScoreRule1.setSmallTime(cutScoreRule.getString("smallTime"));
                                cutScoreRule1.setCutScore(cutScoreRule.getString("cutScore"));
                                cutScoreRule1.setBigTime(cutScoreRule.getString("bigTime"));
                                groupLevelSetArray1.add(cutScoreRule1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onListener.success(null);
                                return;
                            }
                        }
                        group1.setCutScoreRuleArray(groupLevelSetArray1);
                        // An empty cutScoreRuleObj still gives the row a non-null CutScoreRule
                        // with the bean's default values, so readers of getCutScoreRule never
                        // receive null from this path.
                        AssessmentBean.CutScoreRule cutScoreRule = new AssessmentBean.CutScoreRule();
                        // getString renders the object as compact JSON, so only an exactly empty
                        // object matches "{}". Any content requires all three keys.
                        if (!"{}".equals(group.getString("cutScoreRuleObj"))) {
                            cutScoreRule.setBigTime(group.getJSONObject("cutScoreRuleObj").getString("bigTime"));
                            cutScoreRule.setCutScore(group.getJSONObject("cutScoreRuleObj").getString("cutScore"));
                            cutScoreRule.setSmallTime(group.getJSONObject("cutScoreRuleObj").getString("smallTime"));
                        }

                        group1.setCutScoreRule(cutScoreRule);
                        group1.setEvaSubjectFuTitle(group.getString("evaSubjectFuTitle"));
                        group1.setEvaSubjectId(group.getString("evaSubjectId"));
                        group1.setEvaSubjectPid(group.getString("evaSubjectPid"));
                        group1.setItemType(101);
                        list.add(group1);

                        // Each group must carry a "list" array, even when it is empty.
                        JSONArray subList = group.getJSONArray("list");
                        for (int j = 0; j < subList.length(); j++) {
                            JSONObject sub = subList.getJSONObject(j);
                            AssessmentBean sub1 = new AssessmentBean();
                            sub1.setId(sub.getString("id"));
                            sub1.setP2(sub.getInt("id"));
                            sub1.setEvaSubjectFuTitle(sub.getString("evaSubjectFuTitle"));
                            sub1.setEvaSubjectTitle(sub.getString("evaSubjectTitle"));
                            sub1.setEvaSubjectLevelType(sub.getString("evaSubjectLevelType"));
                            sub1.setEvaSubjectLevel(sub.getString("evaSubjectLevel"));
                            sub1.setPid(sub.getString("pid"));
                            sub1.setCutScoreType(sub.getString("cutScoreType"));
                            sub1.setHyperlinks(sub.getString("hyperlinks"));
                            sub1.setItemType(102);
                            // Compares the raw text. For an empty object getString gives "{}", so
                            // the time and link fields are left unset.
                            if (!"{}".equals(sub.getString("hyperlinks"))) {
                                sub1.setStartTime(sub.getJSONObject("hyperlinks").getString("startTime"));
                                sub1.setEndTime(sub.getJSONObject("hyperlinks").getString("endTime"));
                                sub1.setUrls(sub.getJSONObject("hyperlinks").getString("urls"));
                            }
                            sub1.setEvaSubjectNote(sub.getString("evaSubjectNote"));
                            sub1.setTimeTitle(sub.getString("timeTitle"));
                            JSONArray groupLevelSetArray2 = sub.getJSONArray("cutScoreRuleArray");
                            List<AssessmentBean.CutScoreRule> groupLevelSetArray3 = new ArrayList<>();
                            for (int i = 0; i < groupLevelSetArray2.length(); i++) {
                                try {
                                    JSONObject cutScoreRule22 = groupLevelSetArray2.getJSONObject(i);
                                    AssessmentBean.CutScoreRule cutScoreRule33 = new AssessmentBean.CutScoreRule();
                                    cutScoreRule33.setSmallTime(cutScoreRule22.getString("smallTime"));
                                    cutScoreRule33.setCutScore(cutScoreRule22.getString("cutScore"));
                                    cutScoreRule33.setBigTime(cutScoreRule22.getString("bigTime"));
                                    groupLevelSetArray3.add(cutScoreRule33);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onListener.success(null);
                                    return;
                                }
                            }
                            sub1.setCutScoreRuleArray(groupLevelSetArray3);
                            AssessmentBean.CutScoreRule cutScoreRule2 = new AssessmentBean.CutScoreRule();
                            // A non-empty sub rule must carry all four keys. Unlike the item level
                            // below, none of them is guarded by has().
                            if (!"{}".equals(sub.getString("cutScoreRuleObj"))) {
                                cutScoreRule2.setCutScore(sub.getJSONObject("cutScoreRuleObj").getString("cutScore"));
                                cutScoreRule2.setCutTimesType(sub.getJSONObject("cutScoreRuleObj").getInt("cutTimesType"));
                                cutScoreRule2.setCutScoreAllStatus(sub.getJSONObject("cutScoreRuleObj").getInt("cutScoreAllStatus"));
                                cutScoreRule2.setCutScoreAll(sub.getJSONObject("cutScoreRuleObj").getDouble("cutScoreAll"));
                            }
                            sub1.setCutScoreRule(cutScoreRule2);
                            sub1.setEvaSubjectFuTitle(sub.getString("evaSubjectFuTitle"));
                            sub1.setEvaSubjectId(sub.getString("evaSubjectId"));
                            sub1.setEvaSubjectPid(sub.getString("evaSubjectPid"));
                            sub1.setItemType(102);
                            // A sub with an empty title is left out of the list, but the loop
                            // below still adds its items, so they appear directly under the group
                            // row.
                            if (!"".equals(sub1.getEvaSubjectTitle())) {
                                list.add(sub1);
                            }

                            // The item level, the deepest one. Each item gets its own row right
                            // after its sub, or after the group when the sub was skipped.
                            JSONArray subList2 = sub.getJSONArray("list");
                            for (int l = 0; l < subList2.length(); l++) {
                                JSONObject sub2 = subList2.getJSONObject(l);
                                AssessmentBean sub3 = new AssessmentBean();
                                // Starts with an empty list so rows with no spotlList still hold a
                                // non-null list.
                                sub3.setUseTimeList(new ArrayList<>());
                                // h5答案
                                if (sub2.getString("cutScoreType").equals("3")) {
                                    // Keeps the whole item as JSON text so type-3 rows carry every
                                    // field of the reply, not just the ones copied below.
                                    sub3.setH5JsonReq(subList2.get(l).toString());
                                }
                                sub3.setId(sub2.getString("id"));
                                // P3 is the item's own numeric id and P2 its parent's, which match
                                // the P2 set on the sub row above.
                                sub3.setP3(sub2.getInt("id"));
                                sub3.setP2(sub2.getInt("pid"));
                                sub3.setpTitle(sub2.getString("pTitle"));
                                sub3.setEvaSubjectFuTitle(sub2.getString("evaSubjectFuTitle"));
                                sub3.setEvaSubjectTitle(sub2.getString("evaSubjectTitle"));
                                sub3.setEvaSubjectLevelType(sub2.getString("evaSubjectLevelType"));
                                sub3.setEvaSubjectLevel(sub2.getString("evaSubjectLevel"));
                                sub3.setPid(sub2.getString("pid"));
                                sub3.setCutScoreType(sub2.getString("cutScoreType"));
                                sub3.setHyperlinks(sub2.getString("hyperlinks"));
                                if (!"{}".equals(sub2.getString("hyperlinks"))) {
                                    sub3.setStartTime(sub2.getJSONObject("hyperlinks").getString("startTime"));
                                    sub3.setEndTime(sub2.getJSONObject("hyperlinks").getString("endTime"));
                                    sub3.setUrls(sub2.getJSONObject("hyperlinks").getString("urls"));
                                }
                                // Two spaces are appended to every item note, so the stored note
                                // is never equal to the text sent.
                                sub3.setEvaSubjectNote(sub2.getString("evaSubjectNote") + "  ");
                                sub3.setTimeTitle(sub2.getString("timeTitle"));

                                JSONArray groupLevelSetArray4 = sub2.getJSONArray("cutScoreRuleArray");
                                List<AssessmentBean.CutScoreRule> groupLevelSetArray5 = new ArrayList<>();
                                // Every key is optional at this level, so a rule may hold only
                                // some fields and still be added.
                                for (int i = 0; i < groupLevelSetArray4.length(); i++) {
                                    try {
                                        JSONObject cutScoreRule22 = groupLevelSetArray4.getJSONObject(i);
                                        AssessmentBean.CutScoreRule cutScoreRule33 = new AssessmentBean.CutScoreRule();
                                        if (cutScoreRule22.has("smallTime")) {
                                            cutScoreRule33.setSmallTime(cutScoreRule22.getString("smallTime"));
                                        }
                                        if (cutScoreRule22.has("bigTime")) {
                                            cutScoreRule33.setBigTime(cutScoreRule22.getString("bigTime"));
                                        }
                                        if (cutScoreRule22.has("cutScore")) {
                                            cutScoreRule33.setCutScore(cutScoreRule22.getString("cutScore"));
                                        }
                                        if (cutScoreRule22.has("cutScoreAllStatus")) {
                                            cutScoreRule33.setCutScoreAllStatus(cutScoreRule22.getInt("cutScoreAllStatus"));
                                        }
                                        if (cutScoreRule22.has("cutScoreAll")) {
                                            cutScoreRule33.setCutScoreAll(cutScoreRule22.getDouble("cutScoreAll"));
                                        }
                                        if (cutScoreRule22.has("optionTitle")) {
                                            // 第一条规则的选项作为默认符合项
                                            if (i == 0) {
                                                sub3.setFuHe(cutScoreRule22.getString("optionTitle"));
                                            }
                                            cutScoreRule33.setOptionTitle(cutScoreRule22.getString("optionTitle"));
                                        }
                                        if (cutScoreRule22.has("cutScoreType")) {
                                            cutScoreRule33.setCutScoreType(cutScoreRule22.getString("cutScoreType"));
                                        }
                                        groupLevelSetArray5.add(cutScoreRule33);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        onListener.success(null);
                                        return;
                                    }
                                }
                                sub3.setCutScoreRuleArray(groupLevelSetArray5);
                                AssessmentBean.CutScoreRule cutScoreRule3 = new AssessmentBean.CutScoreRule();

                                // Unlike the sub level, each key here is optional, and startTime
                                // and addTime are read as integers.
                                if (!"{}".equals(sub2.getString("cutScoreRuleObj"))) {
                                    JSONObject cutScoreRuleObj = sub2.getJSONObject("cutScoreRuleObj");
                                    if (cutScoreRuleObj.has("cutTimesType")) {
                                        cutScoreRule3.setCutTimesType(cutScoreRuleObj.getInt("cutTimesType"));
                                    }
                                    if (cutScoreRuleObj.has("cutScore")) {
                                        cutScoreRule3.setCutScore(cutScoreRuleObj.getString("cutScore"));
                                    }

                                    //开始扣分时间
                                    if (cutScoreRuleObj.has("startTime")) {
                                        cutScoreRule3.setStartTime(cutScoreRuleObj.getInt("startTime"));
                                    }
                                    if (cutScoreRuleObj.has("addTime")) {
                                        cutScoreRule3.setAddTime(cutScoreRuleObj.getInt("addTime"));
                                    }

                                    if (cutScoreRuleObj.has("cutScoreAllStatus")) {
                                        cutScoreRule3.setCutScoreAllStatus(cutScoreRuleObj.getInt("cutScoreAllStatus"));
                                    }
                                    if (cutScoreRuleObj.has("cutScoreAll")) {
                                        cutScoreRule3.setCutScoreAll(cutScoreRuleObj.getDouble("cutScoreAll"));
                                    }
                                }
                                sub3.setCutScoreRule(cutScoreRule3);

                                // Optional. Without it the row keeps the bean's own timeNums
                                // default.
                                if (sub2.has("timeNums")) {
                                    sub3.setTimeNums(sub2.getInt("timeNums"));
                                }
                                // Reset before the score result is read so a row with no
                                // cutScoreResult shows no failure, zero times and zero time parts.
                                sub3.setFail(false);
                                sub3.setTIMES(0);
                                sub3.setFenTime(0);
                                sub3.setMiaoTime(0);

                                if (sub2.has("cutScoreResult")) {
                                    // koufenStr may be overwritten up to three times: by
                                    // realCutScore, then by the optionTitle branch, then by the
                                    // spot sum for type 7. The last one that applies wins.
                                    sub3.setKoufenStr("0");
                                    JSONObject sub4 = sub2.getJSONObject("cutScoreResult");
                                    // 次数与时间只在有实际扣分时读取
                                    if (sub4.has("realCutScore")) {
                                        sub3.setKoufenStr(sub4.getString("realCutScore"));
                                        if (sub4.has("realCutTimes")) {
                                            sub3.setTIMES(sub4.getInt("realCutTimes"));
                                        }

                                        //用时平均时间
                                        if (sub4.has("timeGroup")) {
                                            // When timeGroup is not empty, avgTime is required. A
                                            // value of "3.5" is stored as "3.50".
                                            if (!"".equals(sub4.getString("timeGroup"))) {
                                                sub3.setNumStr(sub4.getString("timeGroup"));
                                                String avgStr = String.format("%.2f", Float.parseFloat(sub4.getString("avgTime")));
                                                sub3.setJunzhiStr(avgStr);
                                            }
                                        }

                                        if (sub4.has("realTime")) {
                                            if (!"".equals(sub4.getString("realTime"))) {
                                                // A result-level time is written onto the header
                                                // row, not the item, so it reflects the last item
                                                // that carries one.
                                                list.get(0).setAllTime(sub4.getString("realTime"));
                                            }
                                        }

                                        if (sub4.has("startTimeSecond")) {
                                            // Seconds become milliseconds: "90" is stored as 90000
                                            // on the header.
                                            list.get(0).setTimeK(Integer.parseInt(sub4.getString("startTimeSecond")) * 1000);
                                        }

                                        if (sub4.has("endTimeSecond")) {
                                            list.get(0).setTimeJ(Integer.parseInt(sub4.getString("endTimeSecond")) * 1000);
                                        }
                                    }

                                    // optionTitle replaces the default fuHe taken from the first
                                    // rule. Its presence also makes cutScoreType in the result
                                    // required.
                                    if (sub4.has("optionTitle")) {
                                        sub3.setFuHe(sub4.getString("optionTitle"));
                                        sub3.setOptionTitle(sub4.getString("optionTitle"));
                                        // Result type "1" needs cutScore present, because it is
                                        // read with no has() guard, and it also marks the row with
                                        // jiGeTYPE5.
                                        if (sub4.getString("cutScoreType").equals("1")) {
                                            sub3.setKoufenStr(sub4.getString("cutScore"));
                                            sub3.setJiGeTYPE5(true);
                                        } else {
                                            if (sub4.has("cutScore")) {
                                                sub3.setKoufenStr(sub4.getString("cutScore"));
                                            } else {
                                                sub3.setKoufenStr("0");
                                            }
                                        }

                                    }

                                    if (sub4.has("cutScoreTitle")) {
                                        sub3.setCutScoreTitle(sub4.getString("cutScoreTitle"));
                                    }

                                    // Only the exact text "1" marks the row failed. Any other
                                    // value clears failure, but an earlier jiGeTYPE5 set by type
                                    // "1" is kept.
                                    if (sub4.has("isChecked")) {
                                        if (sub4.getString("isChecked").equals("1")) {
                                            sub3.setFail(true);
                                            sub3.setJiGeTYPE5(true);
                                        }else {
                                            sub3.setFail(false);
                                        }
                                    }

                                    // Each spot becomes one UseTime entry, replacing the empty
                                    // list set earlier.
                                    if (sub4.has("spotlList")) {
                                        JSONArray spotlList = sub4.getJSONArray("spotlList");
                                        List<AssessmentBean.UseTime> useTimeList = new ArrayList<>();
                                        // The running total of the spots' realCutScore values. It
                                        // is used only for type-7 items below.
                                        double koufen = 0;
                                        for (int i = 0; i < spotlList.length(); i++) {

                                            JSONObject spotlList1 = spotlList.getJSONObject(i);
                                            AssessmentBean.UseTime useTime = new AssessmentBean.UseTime();
                                            // Spot seconds become milliseconds, the same as the
                                            // header times: 12 becomes 12000.
                                            if (spotlList1.has("spotTimeSecond")) {
                                                useTime.setUseTime(spotlList1.getInt("spotTimeSecond") * 1000);
                                            }

                                            if (spotlList1.has("spotRemarks")) {
                                                useTime.setContent(spotlList1.getString("spotRemarks"));
                                            }

                                            if (spotlList1.has("realCutScore")) {
                                                useTime.setKouFen(spotlList1.getString("realCutScore"));
                                                // Empty values are skipped. For example spots "1.5",
                                                // "" and "2" add up to 3.5.
                                                if (!"".equals(spotlList1.getString("realCutScore")) && spotlList1.getString("realCutScore") != null) {
                                                    koufen += Double.parseDouble(spotlList1.getString("realCutScore"));
                                                }
                                            }
                                            // When both keys exist, cutScoreTitle replaces
                                            // spotRemarks as the entry's content, since it is set
                                            // second.
                                            if (spotlList1.has("cutScoreTitle")) {
                                                useTime.setContent(spotlList1.getString("cutScoreTitle"));
                                            }

                                            useTimeList.add(useTime);
                                        }
                                        sub3.setUseTimeList(useTimeList);

                                        // Reads the item's own cutScoreType, not the result's. For
                                        // type 7 the sum replaces koufenStr, so 3.0 is stored as
                                        // "3.0".
                                        if (sub2.getInt("cutScoreType") == 7) {
                                            sub3.setKoufenStr(koufen+"");
                                        }

                                    }
                                }
                                sub3.setEvaSubjectFuTitle(sub2.getString("evaSubjectFuTitle"));
                                sub3.setEvaSubjectId(sub2.getString("evaSubjectId"));
                                sub3.setEvaSubjectPid(sub2.getString("evaSubjectPid"));
                                // The row type is the item's score type as a number, so item rows
                                // use the cutScoreType values and not a fixed type.
                                sub3.setItemType(sub2.getInt("cutScoreType"));
                                if (sub2.has("timeTitle")) {
                                    sub3.setTimeTitle(sub2.getString("timeTitle"));
                                }
                                // Only item rows get this flag. Header, group and sub rows keep
                                // the bean's default.
                                sub3.setT(true);
                                list.add(sub3);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.success(null);
                return;
            }
            // 追加列表尾部的固定项
            if (!type.equals("2")) {
                AssessmentBean assessmentBean1 = new AssessmentBean();
                assessmentBean1.setItemType(10);
                list.add(assessmentBean1);
            }

            // Runs after the type-10 step, so that row counts toward the size. With type "1" and
            // no groups, header plus type 10 makes 2, so a type-9 row follows. With type "2",
            // header plus one empty group also makes 2.
            if (list.size() == 2) {
                AssessmentBean assessmentBean1 = new AssessmentBean();
                assessmentBean1.setItemType(9);
                list.add(assessmentBean1);
            }
            // Reached only when no JSONException occurred. Every failure path has already returned
            // after passing null.
            onListener.success(list);
        }

        /**
         * When the task is cancelled, AsyncTask skips onPostExecute, and since this method is
         * empty the listener is never called for that request.
         */
        @Override
        protected void onCancelled() {

        }
    }

}
