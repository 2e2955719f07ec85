/*
 * Loads the evaluation paper for one apply order, evaluation and type. A background AsyncTask
 * fetches the getEvaSubjectList response, and onPostExecute flattens it on the main thread into
 * one ordered list of AssessmentBean rows for the listener. The list holds a header row of item
 * type 100 and a title row of item type 101. After them comes one row per entry of data.list,
 * whose item type is that entry's cutScoreType, and then a closing row of item type 8. Set the
 * listener through setEvaSubjectListener before calling GetRes, because onPostExecute calls it
 * unconditionally.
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

public class GetEvaSubjectListSRunnable {

	private OnListener onListener;
	/**
	 * Query values, concatenated as given into the request path by doInBackground.
	 */
	private String applyOrderId;
	private String evaluationId;
	private String type;
	public GetEvaSubjectListSRunnable(String applyOrderId, String evaluationId, String type) {
		this.applyOrderId = applyOrderId;
		this.evaluationId = evaluationId;
		this.type = type;
	}

	public void setEvaSubjectListener(OnListener listener){
		this.onListener=listener;
	}
	public interface OnListener {
		void success(List<AssessmentBean> beans);
	}
	/**
	 * Each call starts a fresh HttpTask, since an AsyncTask instance can execute only once;
	 * overlapping calls each deliver their own list to the same listener.
	 */
	public void GetRes(){
		new HttpTask().execute();
	}
	
	private class HttpTask extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			Logs.logE("GetEvaSubjectListSRunnable","GetEvaSubjectListSRunnable");
			// Runs on the worker thread; the body string returned here is handed unchanged to
			// onPostExecute.
			return OkHttpClientRequest.get().GetRequest("getEvaSubjectList?applyOrderId="+applyOrderId+"&evaluationId="+evaluationId+"&type="+type);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected  void onPostExecute(String result) {
			// On a non-"2000" code the list still reaches the listener holding only the closing
			// itemType 8 row; on a JSON error the listener gets null, so rows built before the
			// failure are never shown as the whole paper.
			List<AssessmentBean> list=new ArrayList<>();
			try {
				JSONObject jsonObject=new JSONObject(result);
				// code and msg are required, so a reply missing either throws JSONException before
				// any row is built.
				String code = jsonObject.getString("code");
				String msg = jsonObject.getString("msg");
				if ("2000".equals(code)){
					JSONObject data = jsonObject.getJSONObject("data");
					// Header row built from data; every key read with getString or getInt without
					// a has check is required, and a missing one sends control to the catch.
					AssessmentBean bean=new AssessmentBean();
					bean.setLearnerName(data.getString("learnerName"));
					bean.setTrainCenterTitle(data.getString("trainCenterTitle"));
					bean.setApplyOrderTime(data.getString("examTime"));
					bean.setTrainingTarget(data.getString("trainingTarget"));
					bean.setExamType(data.getString("examType"));
					bean.setLevelNote(data.getString("levelNote"));
					bean.setEvaluationTitle(data.getString("evaluationTitle"));
					// level, note and trainerName are optional; an absent key leaves that property
					// at the bean default.
					if(data.has("level"))bean.setLevel(data.getString("level"));
					bean.setTotalScore(data.getInt("totalScore"));
					if(data.has("note"))bean.setNote(data.getString("note"));
					if(data.has("trainerName"))bean.setTrainerName(data.getString("trainerName"));
					bean.setEvaluationTitle(data.getString("evaluationTitle"));
					bean.setItemType(100);
					list.add(bean);
					// The title row reuses trainingTarget as its subject title.
					AssessmentBean assessmentBean=new AssessmentBean();
					assessmentBean.setEvaSubjectTitle(data.getString("trainingTarget"));
					assessmentBean.setEvaluationTitle(data.getString("evaluationTitle"));
					assessmentBean.setItemType(101);
					list.add(assessmentBean);
					JSONArray jsonArray = data.getJSONArray("list");
					// An empty data.list still yields the header, title and closing rows.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						AssessmentBean bean1=new AssessmentBean();
						bean1.setId(jsonObject1.getString("id"));
						bean1.setEvaSubjectFuTitle(jsonObject1.getString("evaSubjectFuTitle"));
						bean1.setEvaSubjectTitle(jsonObject1.getString("evaSubjectTitle"));
						bean1.setEvaSubjectLevelType(jsonObject1.getString("evaSubjectLevelType"));
						bean1.setEvaSubjectLevel(jsonObject1.getString("evaSubjectLevel"));
						bean1.setPid(jsonObject1.getString("pid"));
						bean1.setCutScoreType(jsonObject1.getString("cutScoreType"));
						// hyperlinks is first stored in its string form; only when that string is
						// not exactly "{}" is it read again as an object for startTime, endTime
						// and urls, and all three are then required.
						bean1.setHyperlinks(jsonObject1.getString("hyperlinks"));
						if (!"{}".equals(jsonObject1.getString("hyperlinks"))){
							bean1.setStartTime(jsonObject1.getJSONObject("hyperlinks").getString("startTime"));
							bean1.setEndTime(jsonObject1.getJSONObject("hyperlinks").getString("endTime"));
							bean1.setUrls(jsonObject1.getJSONObject("hyperlinks").getString("urls"));
						}
						// Two spaces are appended to the note text.
						bean1.setEvaSubjectNote(jsonObject1.getString("evaSubjectNote")+"  ");
						bean1.setTimeTitle(jsonObject1.getString("timeTitle"));

						// Every key of a rule object is optional, so an entry like
						// {"cutScore":"2"} gives a rule with only cutScore set; rules keep the
						// server's order.
						JSONArray jsonArray1 = jsonObject1.getJSONArray("cutScoreRuleArray");
						List<AssessmentBean.CutScoreRule> listCutScoreRule=new ArrayList<>();
						for (int j = 0; j < jsonArray1.length(); j++) {
							JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
							AssessmentBean.CutScoreRule cutScoreRule=new AssessmentBean.CutScoreRule();
							if (jsonObject2.has("smallTime"))cutScoreRule.setSmallTime(jsonObject2.getString("smallTime"));
							if (jsonObject2.has("bigTime"))cutScoreRule.setBigTime(jsonObject2.getString("bigTime"));
							if (jsonObject2.has("cutScore"))cutScoreRule.setCutScore(jsonObject2.getString("cutScore"));
							if (jsonObject2.has("optionTitle"))cutScoreRule.setOptionTitle(jsonObject2.getString("optionTitle"));
							if (jsonObject2.has("cutScoreType"))cutScoreRule.setCutScoreType(jsonObject2.getString("cutScoreType"));
							if (jsonObject2.has("levelTitle"))cutScoreRule.setLevelTitle(jsonObject2.getString("levelTitle"));
							listCutScoreRule.add(cutScoreRule);
						}
						bean1.setCutScoreRuleArray(listCutScoreRule);
						
						// A rule object is created even when cutScoreRuleObj is "{}", so every
						// subject row gets a non-null rule, possibly with no fields set.
						AssessmentBean.CutScoreRule cutScoreRule=new AssessmentBean.CutScoreRule();
						if (!"{}".equals(jsonObject1.getString("cutScoreRuleObj"))){
							JSONObject jsonObject2 = jsonObject1.getJSONObject("cutScoreRuleObj");
							if (jsonObject2.has("cutTimesType"))cutScoreRule.setCutTimesType(jsonObject2.getString("cutTimesType"));
							if (jsonObject2.has("cutScore"))cutScoreRule.setCutScore(jsonObject2.getString("cutScore"));
							if (jsonObject2.has("startTime"))cutScoreRule.setStartTime(jsonObject2.getInt("startTime"));
							if (jsonObject2.has("addTime"))cutScoreRule.setAddTime(jsonObject2.getInt("addTime"));
							if (jsonObject2.has("levelTitle"))cutScoreRule.setLevelTitle(jsonObject2.getString("levelTitle"));
						}
						bean1.setCutScoreRule(cutScoreRule);
						
						if (jsonObject1.has("timeNums"))bean1.setTimeNums(jsonObject1.getInt("timeNums"));
						bean1.setEvaSubjectFuTitle(jsonObject1.getString("evaSubjectFuTitle"));
						bean1.setEvaSubjectId(jsonObject1.getString("evaSubjectId"));
						bean1.setEvaSubjectPid(jsonObject1.getString("evaSubjectPid"));
						// The row's item type is cutScoreType parsed as an int, so "3" gives item
						// type 3 and a non-numeric value throws.
						bean1.setItemType(jsonObject1.getInt("cutScoreType"));
						// Per-row scoring state starts at zero or false, with useTime true, before
						// any stored result is applied.
						bean1.setKoufenStr("0");
						bean1.setTIMES(0);
						bean1.setFail(false);
						bean1.setFenTime(0);
						bean1.setMiaoTime(0);
						bean1.setUseTime(true);

						// A stored result is copied only when cutScoreResult exists and has
						// levelTitle; in that case realTime and cutScore are also required.
						if (jsonObject1.has("cutScoreResult")){
							JSONObject resultobj = jsonObject1.getJSONObject("cutScoreResult");
							if (resultobj.has("realTime")){

							}
							if (resultobj.has("levelTitle")){
								bean1.setLevelTitle(resultobj.getString("levelTitle"));
								bean1.setUseTime(resultobj.getString("realTime"));
								bean1.setRealTime(resultobj.getString("realTime"));
								bean1.setTcutScore(resultobj.getString("cutScore"));
								bean1.setTlevelTitle(resultobj.getString("levelTitle"));
							}
						}
						list.add(bean1);
					}

				}
				AssessmentBean ab=new AssessmentBean();
				ab.setItemType(8);
				list.add(ab);
				// Runs on the main thread, so the listener may update views directly.
				onListener.success(list);
			} catch (JSONException e) {
				e.printStackTrace();
				onListener.success(null);
			}
		}

		@Override
		protected void onCancelled() {
		}
	}
	
}
