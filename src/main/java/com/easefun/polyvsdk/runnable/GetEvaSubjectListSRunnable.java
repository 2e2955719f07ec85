/*
 * Loads the evaluation subjects for one apply order and evaluation with a GET on a background
 * AsyncTask. On the main thread it turns the JSON reply into a flat list of AssessmentBean rows in
 * a fixed order: one header row (item type 100), one title row (101), one row per entry of
 * data.list whose item type is its cutScoreType, and, unless type is "2", a closing row of type 8.
 * The constructor fixes the query values. The listener must be set before the reply arrives, and
 * each GetRes call sends one request.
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

public class GetEvaSubjectListSRunnable {
    private OnListener onListener;
    private String applyOrderId;
    private String evaluationId;
    /**
     * Sent as a query value and also checked in onPostExecute: any value other than "2" adds the
     * closing type-8 row.
     */
    private String type;
    private String token;

    public GetEvaSubjectListSRunnable(String applyOrderId, String evaluationId, String type, String token) {
        this.applyOrderId = applyOrderId;
        this.evaluationId = evaluationId;
        this.type = type;
        this.token = token;
    }

    public interface OnListener {
        void success(List<AssessmentBean> datas);
    }

    public void setEvaSubjectListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * Builds a new HttpTask on every call, since an AsyncTask instance can be executed only once,
     * so GetRes may be called repeatedly on the same object.
     */
    public void GetRes() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // The four fields are appended to the query as given, with no encoding here, so
            // callers must pass values the query string can carry.
            String path = OkHttpClientRequest.get().GetRequest("getEvaSubjectList?applyOrderId=" + applyOrderId + "&evaluationId=" + evaluationId + "&type=" + type + "&token=" + token);
            return path;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
        }

        @Override
        protected void onPostExecute(String result) {

            // The listener receives this list, or null when the answer can't be read, so a list cut
            // short by an error is never shown.
            List<AssessmentBean> datas =new ArrayList<>();
            try {
                JSONObject objAll = new JSONObject(result);
                // code and msg are both required; if either is missing, getString throws and the
                // catch sends null.
                String code = objAll.getString("code");
                String msg =objAll.getString("msg");
                // Only code "2000" builds rows; any other code leaves the list empty apart from
                // the possible type-8 row added after this block.
                if ("2000".equals(code)){
                    JSONObject obj =objAll.getJSONObject("data");


                    // The header row takes its two ids from this object's fields and the rest from
                    // data. Each field read with getString here is required, and a missing one
                    // throws and turns the whole result into null.
                    AssessmentBean resultBean =new AssessmentBean();
                    resultBean.setApplyOrderId(applyOrderId);
                    resultBean.setEvaluationId(evaluationId);
                    resultBean.setLearnerName(obj.getString("learnerName"));
                    resultBean.setTrainCenterTitle(obj.getString("trainCenterTitle"));
                    resultBean.setApplyOrderTime(obj.getString("examTime"));
                    resultBean.setTrainingTarget(obj.getString("trainingTarget"));
                    resultBean.setExamType(obj.getString("examType"));
                    resultBean.setLevelNote(obj.getString("levelNote"));
                    resultBean.setEvaluationTitle(obj.getString("evaluationTitle"));
                    resultBean.setApplyOrderIdCode(obj.getString("applyOrderIdCode"));
                    // Optional header fields are copied only when present, so their absence leaves
                    // the bean's default instead of failing the parse.
                    if (obj.has("level")){
                        resultBean.setLevel(obj.getString("level"));
                    }
                    if (obj.has("aliPlayUrl")){
                        resultBean.setAliPlayUrl(obj.getString("aliPlayUrl"));
                    }
                    if (obj.has("note")){
                        resultBean.setNote(obj.getString("note"));
                    }
                    if (obj.has("trainerName")){
                        resultBean.setTrainerName(obj.getString("trainerName"));
                    }
                    if (obj.has("qualityComment")){
                        resultBean.setQualityComment(obj.getString("qualityComment"));
                    }
                    if (obj.has("qualityName")){
                        resultBean.setQualityName(obj.getString("qualityName"));
                    }
                    if (obj.has("qualityType")){
                        resultBean.setQualityType(obj.getString("qualityType"));
                    }

                    resultBean.setEvaluationTitle(obj.getString("evaluationTitle"));

                    if (obj.has("describe")){
                        resultBean.setDescribe(obj.getString("describe"));
                    }
                    if (obj.has("lastLevel")){
                        resultBean.setLastLevel(obj.getInt("lastLevel"));
                    }
                    resultBean.setItemType(100);

                    datas.add(resultBean);

                    // The second row carries trainingTarget as its subject title, with item type
                    // 101.
                    AssessmentBean evaBean =new AssessmentBean();
                    evaBean.setEvaSubjectTitle(obj.getString("trainingTarget"));
                    evaBean.setEvaluationTitle(obj.getString("evaluationTitle"));
                    evaBean.setItemType(101);

                    datas.add(evaBean);

                    // list is required. An empty array yields no subject rows, so the result is
                    // just the two header rows plus any closing row.
                    JSONArray array =obj.getJSONArray("list");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item =array.getJSONObject(i);
                        AssessmentBean bean =new AssessmentBean();
                        bean.setId(item.getString("id"));
                        bean.setEvaSubjectFuTitle(item.getString("evaSubjectFuTitle"));
                        bean.setEvaSubjectTitle(item.getString("evaSubjectTitle"));
                        bean.setEvaSubjectLevelType(item.getString("evaSubjectLevelType"));
                        bean.setEvaSubjectLevel(item.getString("evaSubjectLevel"));
                        bean.setPid(item.getString("pid"));
                        bean.setCutScoreType(item.getString("cutScoreType"));
                        bean.setHyperlinks(item.getString("hyperlinks"));
                        // getString on a JSON object value gives its text form, so an empty
                        // hyperlinks object reads as "{}". Start time, end time and urls are read
                        // only when it has content; the raw text is stored in either case.
                        if (!"{}".equals(item.getString("hyperlinks"))){
                            bean.setStartTime(item.getJSONObject("hyperlinks").getString("startTime"));
                            bean.setEndTime(item.getJSONObject("hyperlinks").getString("endTime"));
                            bean.setUrls(item.getJSONObject("hyperlinks").getString("urls"));
                        }
                        bean.setEvaSubjectNote(item.getString("evaSubjectNote")+"  ");
                        bean.setTimeTitle(item.getString("timeTitle"));
                        // cutScoreRuleArray is required for every item, but each rule copies only
                        // the keys it has.
                        JSONArray array1 = item.getJSONArray("cutScoreRuleArray");
                        List<AssessmentBean.CutScoreRule> datas1 =new ArrayList<>();

                        for (int j = 0; j < array1.length(); j++) {
                            JSONObject obj1 =array1.getJSONObject(j);
                            AssessmentBean.CutScoreRule bean1 =new AssessmentBean.CutScoreRule();
                            if (obj1.has("smallTime")){
                                bean1.setSmallTime(obj1.getString("smallTime"));
                            }
                            if (obj1.has("bigTime")){
                                bean1.setBigTime(obj1.getString("bigTime"));
                            }
                            if (obj1.has("cutScore")){
                                bean1.setCutScore(obj1.getString("cutScore"));
                            }
                            if (obj1.has("optionTitle")){
                                bean1.setOptionTitle(obj1.getString("optionTitle"));
                            }
                            if (obj1.has("cutScoreType")){
                                bean1.setCutScoreType(obj1.getString("cutScoreType"));
                            }
                            if (obj1.has("levelTitle")){
                                bean1.setLevelTitle(obj1.getString("levelTitle"));
                            }
                            datas1.add(bean1);
                        }
                        bean.setCutScoreRuleArray(datas1);


                        // A CutScoreRule is always attached, even when cutScoreRuleObj is "{}", so
                        // rows built here never carry a null rule. Its numeric fields are read
                        // with getInt.
                        AssessmentBean.CutScoreRule ruleBean =new AssessmentBean.CutScoreRule();
                        if (!"{}".equals(item.getString("cutScoreRuleObj"))){
                            JSONObject obj1 =item.getJSONObject("cutScoreRuleObj");
                            if (obj1.has("cutTimesType")){
                                ruleBean.setCutTimesType(obj1.getInt("cutTimesType"));
                            }
                            if (obj1.has("cutScore")){
                                ruleBean.setCutScore(obj1.getString("cutScore"));
                            }
                            if (obj1.has("startTime")){
                                ruleBean.setStartTime(obj1.getInt("startTime"));
                            }
                            if (obj1.has("addTime")){
                                ruleBean.setAddTime(obj1.getInt("addTime"));
                            }
                            if (obj1.has("levelTitle")){
                                ruleBean.setLevelTitle(obj1.getString("levelTitle"));
                            }
                        }
                        bean.setCutScoreRule(ruleBean);
                        if (item.has("timeNums")){
                            bean.setTimeNums(item.getInt("timeNums"));
                        }
                        bean.setEvaSubjectFuTitle(item.getString("evaSubjectFuTitle"));
                        bean.setEvaSubjectId(item.getString("evaSubjectId"));
                        bean.setEvaSubjectPid(item.getString("evaSubjectPid"));
                        // The row's item type is the item's cutScoreType read as an int; a value
                        // that is not a number throws, and the whole result becomes null.
                        bean.setItemType(item.getInt("cutScoreType"));
                        // Every subject row starts from these fixed values; a cutScoreResult below
                        // may overwrite useTime and the level fields.
                        bean.setKoufenStr("0");
                        bean.setTIMES(0);
                        bean.setFail(false);
                        bean.setFenTime(0);
                        bean.setMiaoTime(0);
                        bean.setUseTime(true);
                        if (item.has("cutScoreResult")){
                            JSONObject object =item.getJSONObject("cutScoreResult");
                            if (object.has("realTime")){

                            }
                                // Result fields are copied only when levelTitle is present.
                                // realTime and cutScore are then read with getString, so a result
                                // that has levelTitle but lacks either one throws, and the
                                // listener gets null.
                                if (object.has("levelTitle")){
                                bean.setLevelTitle(object.getString("levelTitle"));
                                bean.setUseTime(object.getString("realTime"));
                                bean.setRealTime(object.getString("realTime"));
                                bean.setTcutScore(object.getString("cutScore"));
                                bean.setTlevelTitle(object.getString("levelTitle"));
                            }
                        }
                        datas.add(bean);
                    }
                }

                // Runs for any code, including non-2000, as long as nothing threw above. Example:
                // code "2000", three list items and type "1" give six rows: 100, 101, three
                // subject rows, then 8. With type "2" the same reply gives five rows.
                if (!type.equals("2")) {
                    AssessmentBean bean2 =new AssessmentBean();
                    bean2.setItemType(8);
                    datas.add(bean2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                datas = null;
            }
            // Called on the main thread; datas is null only after a JSONException.
            onListener.success(datas);
        }

        @Override
        protected void onCancelled() {

        }
    }
}
