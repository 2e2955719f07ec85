/*
 * Loads the details of one apply order and flattens them into a list of OrderBean rows, each
 * tagged with an item type. GetRes starts an AsyncTask that fetches applyOrderInfo for the stored
 * id in the background, and onPostExecute parses the JSON on the UI thread. The list is filled
 * only when code is 2000. It holds a summary row (type 0), a detail row (type 1), optional expert
 * (8) and expert-evaluation (9) rows, then comment rows (2, 3, 4) and track rows (5, 6, 7). The
 * listener receives the list both after normal parsing and after a caught JSONException.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 获取订单详情
public class GetApplyOrderInfoRunnable {
	
	/**
	 * This must be set through setReportDeviceIdListener before the task finishes, because
	 * onPostExecute calls it directly in both its normal and catch paths.
	 */
	private OnListener onListener;
	private String applyOrderId;
	
	public GetApplyOrderInfoRunnable(String applyOrderId){
		this.applyOrderId= applyOrderId;
	}
	
	public interface OnListener {
		/**
		 * This is the only callback. It is used for a parsed order, for a non-2000 code (empty
		 * list) and for a JSON error (the rows built so far).
		 */
		void success(List<OrderBean> dataList);
	}
	
	public void setReportDeviceIdListener(OnListener onListener) {
		this.onListener = onListener;
	}

	/**
	 * A new HttpTask is created per call because an AsyncTask can run only once. Each call sends
	 * its own request and delivers its own list.
	 */
	public void GetRes() {
		HttpTask task = new HttpTask();
		task.execute();
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {
			String res = "";
			final OkHttpClientRequest client = OkHttpClientRequest.get();
			res = client.GetRequest("applyOrderInfo?applyOrderId="+applyOrderId);
			return res;
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		protected void onCancelled(){
			
		}
		
		/**
		 * dataList is created before the try block so the catch block can still deliver whatever
		 * rows were added before a parse error.
		 */
		protected void onPostExecute(String result) {
			List<OrderBean> dataList = new ArrayList<OrderBean>();
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				jsonObject.getString("msg");
				// Any code other than 2000 skips all parsing, and the listener gets an empty list.
				if("2000".equals(code)){
					JSONObject data= jsonObject.getJSONObject("data");
					
					// Summary row. The plain getString, getInt and getLong calls here treat their
					// keys as required. If any of them is missing, a JSONException is thrown
					// before anything is added, so the listener gets an empty list.
					OrderBean orderBean= new OrderBean();
					orderBean.setApplyOrderId(data.getString("applyOrderId"));
					orderBean.setLearnerName(data.getString("learnerName"));
					orderBean.setTrainerName(data.getString("trainerName"));
					orderBean.setReformistTrainerName(data.getString("reformistTrainerName"));
					orderBean.setTrainCenterTitle(data.getString("trainCenterTitle"));
					orderBean.setTeachingStageTitle(data.getString("teachingStageTitle"));
					orderBean.setTrainItemTitle(data.getString("trainItemTitle"));
					orderBean.setApplyOrderTime(data.getString("applyOrderTime"));
					orderBean.setXyAccountTitle(data.getString("XyAccountTitle"));
					orderBean.setApplyOrderNote(data.getString("applyOrderNote"));
					orderBean.setApplyOrderCancelReason(data.getString("applyOrderCancelReason"));
					orderBean.setApplyOrderStatus(data.getString("applyOrderStatus"));
					orderBean.setLearnerLevel(data.getString("learnerLevel"));
					orderBean.setLearnerJob(data.getString("learnerJob"));
					orderBean.setUpdateTime(data.getString("updateTime"));
					// SurplusTime is seeded from the raw applyOrderTimestamp value, the same value
					// the detail row stores below.
					orderBean.setSurplusTime(data.getLong("applyOrderTimestamp"));
					orderBean.setEvaluationId(data.getInt("evaluationId"));
					orderBean.setIsExamStage(data.getInt("isExamStage"));
					orderBean.setPisExamStage(data.getInt("isExamStage"));
					// Keys checked with has are optional. When one is absent, its setter is simply
					// not called.
					if (data.has("examOverTimeStatus"))
					{
						orderBean.setExamOverTimeStatus(data.getInt("examOverTimeStatus"));
					}
					// Video URLs are read only for orders whose isExamStage is 0 and that carry
					// the array. In every case the row is given a list, possibly empty.
					List<String> videoPlayUrlList = new ArrayList<>();

					if (data.getInt("isExamStage") == 0 && data.has("videoPlayUrlList"))
					{
						JSONArray videoPlayUrlListJson = data.getJSONArray("videoPlayUrlList");
						for (int i = 0; i < videoPlayUrlListJson.length(); i++) {
							videoPlayUrlList.add(videoPlayUrlListJson.getString(i));
						}
					}

					orderBean.setVideoPlayUrlList(videoPlayUrlList);

					if (data.has("expertIndex")){
						orderBean.setExpertIndex(data.getInt("expertIndex"));
					}

					if (data.has("trainIsOver")){
						orderBean.setTrainIsOver(data.getInt("trainIsOver"));
					}

					if (data.has("learnerIsInRoom")){
						orderBean.setLearnerIsInRoom(data.getInt("learnerIsInRoom"));
					}

					if (data.has("orderAddType")){
						orderBean.setOrderAddType(data.getInt("orderAddType"));
					}

					if (data.has("applyOrderType")){
						orderBean.setApplyOrderType(data.getInt("applyOrderType"));
					}

					// AddType is set to 0 first, so a response without addType still gives a
					// defined 0 instead of the bean's own value.
					orderBean.setAddType(0);
					if (data.has("addType")){
						orderBean.setAddType(data.getInt("addType"));
					}

					if (data.has("overTimestamp")){
						orderBean.setOverTimestamp(data.getLong("overTimestamp"));
					}

					if (data.has("overTimeNote")){
						orderBean.setOverTimeNote(data.getString("overTimeNote"));
					}

					if (data.has("vodTitle")){
						orderBean.setVodTitle(data.getString("vodTitle"));
					}

					if (data.has("videoSaveOver")){
						orderBean.setVideoSaveOver(data.getInt("videoSaveOver"));
					}

					if (data.has("isOverrun")){
						orderBean.setIsOverrun(data.getInt("isOverrun"));
					}

					if (data.has("hasEvaluate")){
						orderBean.setHasEvaluate(data.getInt("hasEvaluate"));
					}

					if (data.has("overrunReason")){
						orderBean.setOverrunReason(data.getString("overrunReason"));
					}

					if (data.has("overrunName")){
						orderBean.setOverrunName(data.getString("overrunName"));
					}

					if (data.has("overrunRemark")){
						orderBean.setOverrunRemark(data.getString("overrunRemark"));
					}

					if (data.has("overrunTime")){
						orderBean.setOverrunTime(data.getString("overrunTime"));
					}

					if (data.has("teacherCanCancel")) {
						orderBean.setTeacherCanCancel(data.getInt("teacherCanCancel"));
					}

					if (data.has("expertIndex")){
						orderBean.setExpertIndex(data.getInt("expertIndex"));
					}

					if (data.has("videoPlayUrl")){
						orderBean.setVideoPlayUrl(data.getString("videoPlayUrl"));
					}

					// Type 0 is added before every other row, so in any non-empty result the
					// summary row is at index 0.
					orderBean.setItemType(0);
					dataList.add(orderBean);

					// Detail row. It repeats the shared fields and adds ids, titles, counts and
					// the timestamp, all read as required keys. If one is missing, parsing stops
					// after the summary row, and the listener gets a one-row list.
					OrderBean orderBean2= new OrderBean();
					orderBean2.setApplyOrderId(data.getString("applyOrderId"));
					orderBean2.setLearnerName(data.getString("learnerName"));
					orderBean2.setTrainerName(data.getString("trainerName"));
					orderBean2.setReformistTrainerName(data.getString("reformistTrainerName"));
					orderBean2.setTrainCenterTitle(data.getString("trainCenterTitle"));
					orderBean2.setTeachingStageTitle(data.getString("teachingStageTitle"));
					orderBean2.setTrainItemTitle(data.getString("trainItemTitle"));
					orderBean2.setApplyOrderTime(data.getString("applyOrderTime"));
					orderBean2.setXyAccountTitle(data.getString("XyAccountTitle"));
					orderBean2.setApplyOrderNote(data.getString("applyOrderNote"));
					orderBean2.setApplyOrderCancelReason(data.getString("applyOrderCancelReason"));
					orderBean2.setApplyOrderStatus(data.getString("applyOrderStatus"));
					orderBean2.setLearnerLevel(data.getString("learnerLevel"));
					orderBean2.setLearnerJob(data.getString("learnerJob"));
					orderBean2.setUpdateTime(data.getString("updateTime"));
					orderBean2.setApplyOrderTimeRes(data.getString("applyOrderTimeRes"));
					orderBean2.setDepartmentTitle(data.getString("departmentTitle"));
					orderBean2.setTrainStageTitle(data.getString("trainStageTitle"));
					orderBean2.setTrainCenterId(data.getString("trainCenterId"));
					orderBean2.setLearnerId(data.getString("learnerId"));
					orderBean2.setTeachingStageId(data.getString("teachingStageId"));
					orderBean2.setDepartmentId(data.getString("departmentId"));
					orderBean2.setTrainItemId(data.getString("trainItemId"));
					orderBean2.setTrainStageId(data.getString("trainStageId"));
					orderBean2.setApplyOrderTimestamp(data.getLong("applyOrderTimestamp"));
					orderBean2.setTrainUseTime(data.getString("trainUseTime"));
					orderBean2.setXyAccountId(data.getString("XyAccountId"));
					orderBean2.setApplyOrderIdCode(data.getString("applyOrderIdCode"));
					orderBean2.setSurplusTime(data.getLong("applyOrderTimestamp"));
					orderBean2.setIsExamStage(data.getInt("isExamStage"));
					orderBean2.setEvaluationCount(data.getInt("evaluationCount"));
					orderBean2.setEvaluationOverCount(data.getInt("evaluationOverCount"));
					orderBean2.setEvaluationId(data.getInt("evaluationId"));


					if (data.has("expertIndex")){
						orderBean2.setExpertIndex(data.getInt("expertIndex"));
					}

					if (data.has("trainIsOver")){
						orderBean2.setTrainIsOver(data.getInt("trainIsOver"));
					}

					if (data.has("meetingRoomNumber")){
						orderBean2.setMeetingRoomNumber(data.getString("meetingRoomNumber"));
					}


					if (data.has("learnerIsInRoom")){
						orderBean2.setLearnerIsInRoom(data.getInt("learnerIsInRoom"));
					}


					if (data.has("orderAddType")){
						orderBean2.setOrderAddType(data.getInt("orderAddType"));
					}

					if (data.has("applyOrderType")){
						orderBean2.setApplyOrderType(data.getInt("applyOrderType"));
					}

					// As in the summary row, a missing addType leaves AddType at 0.
					orderBean2.setAddType(0);
					if (data.has("addType")){
						orderBean2.setAddType(data.getInt("addType"));
					}

					if (data.has("isOverrun")){
						orderBean2.setIsOverrun(data.getInt("isOverrun"));
					}

					if (data.has("examOverTimeStatus")){
						orderBean2.setExamOverTimeStatus(data.getInt("examOverTimeStatus"));
					}

					if (data.has("hasEvaluate")){
						orderBean2.setHasEvaluate(data.getInt("hasEvaluate"));
					}

					if (data.has("overrunReason")){
						orderBean2.setOverrunReason(data.getString("overrunReason"));
					}

					if (data.has("overrunName")){
						orderBean2.setOverrunName(data.getString("overrunName"));
					}

					if (data.has("overrunRemark")){
						orderBean2.setOverrunRemark(data.getString("overrunRemark"));
					}

					if (data.has("overrunTime")){
						orderBean2.setOverrunTime(data.getString("overrunTime"));
					}

					if (data.has("teacherCanCancel")) {
						orderBean2.setTeacherCanCancel(data.getInt("teacherCanCancel"));
					}

					// Type 1 makes the detail row the second entry, right after the summary row.
					orderBean2.setItemType(1);
					dataList.add(orderBean2);

					// The expert row (type 8) is built only when expertList exists. In that case
					// guideComment and guideImg are read as required, so if either is missing an
					// exception drops this row and all later sections.
					if (data.has("expertList")){
						JSONArray expertListJsonArray= data.getJSONArray("expertList");
						List<String> expertList= new ArrayList<String>();
						if (expertListJsonArray.length()>0){
							for (int i = 0; i < expertListJsonArray.length(); i++) {
								expertList.add(expertListJsonArray.getString(i));
							}
						}
						OrderBean orderBean3= new OrderBean();
						orderBean3.setItemType(8);
						orderBean3.setExpertList(expertList);
						orderBean3.setGuideComment(data.getString("guideComment"));

						JSONArray guideImgList = data.getJSONArray("guideImg");
						List<String> list = new ArrayList<String>();
						if (guideImgList.length() > 0) {
							for (int i = 0; i < guideImgList.length(); i++) {
								list.add(guideImgList.getString(i));
							}
						}
						orderBean3.setGuideImgList(list);

						dataList.add(orderBean3);
					}

					// Each array element must be an object with string title and content fields.
					// The type 9 row is added only when at least one entry was read, so an empty
					// array adds no row.
					if (data.has("expertEvaluateList")){
						JSONArray expertEvaluateListJsonArray= data.getJSONArray("expertEvaluateList");
						List<HashMap<String, String>> expertEvaluateList= new ArrayList<HashMap<String, String>>();
						if (expertEvaluateListJsonArray.length()>0){
							for (int i = 0; i < expertEvaluateListJsonArray.length(); i++) {
								JSONObject expertEvaluateObject = expertEvaluateListJsonArray.getJSONObject(i);
								HashMap<String, String> hMap = new HashMap<String, String>();
								hMap.put("title", expertEvaluateObject.getString("title"));
								hMap.put("content", expertEvaluateObject.getString("content"));
								expertEvaluateList.add(hMap);
							}
						}
						if (expertEvaluateList.size() > 0){
							OrderBean expertEvaluateBean = new OrderBean();
							expertEvaluateBean .setItemType(9);
							expertEvaluateBean.setExpertEvaluateList(expertEvaluateList);
							dataList.add(expertEvaluateBean);
						}
					}

					// commentList is required. Without it parsing stops here, and the listener
					// gets the rows added so far, with no comment or track section.
					JSONArray commentList = data.getJSONArray("commentList");
					// A non-empty comment list adds a header row of type 2, then one row per
					// comment. For three comments the types come out as 2, 3, 4, 4.
					if(commentList.length()>0){
						OrderBean orderBean3= new OrderBean();
						orderBean3.setItemType(2);
						dataList.add(orderBean3);
						for (int i = 0; i < commentList.length(); i++) {
							JSONObject commentListJSON= commentList.getJSONObject(i);
							OrderBean orderBean4= new OrderBean();
							orderBean4.setCommentcommentContent(commentListJSON.getString("commentContent"));
							orderBean4.setCommentTime(commentListJSON.getString("commentTime"));
							orderBean4.setCommenttrainerName(commentListJSON.getString("trainerName"));
							orderBean4.setCommentteachingStageTitle(commentListJSON.getString("teachingStageTitle"));
							// Each comment row carries its index and the total count. For example,
							// the last of three comments has CommentX 2 and CommentSize 3.
							orderBean4.setCommentSize(commentList.length());
							orderBean4.setCommentX(i);
							orderBean4.setEvaluationId(commentListJSON.getInt("evaluationId"));
							orderBean4.setIsExamStage(commentListJSON.getInt("isExamStage"));
							orderBean4.setEvaluationCount(commentListJSON.getInt("evaluationCount"));
							orderBean4.setApplyOrderId(commentListJSON.getString("applyOrderId"));

							// Only the first comment is typed 3, so that row can be shown
							// differently from the later type 4 rows.
							if(i==0){
								orderBean4.setItemType(3);
							}else{
								orderBean4.setItemType(4);
							}
							dataList.add(orderBean4);
						}
					}

					// trackList is also required and follows the same layout: a header of type 5,
					// the first entry of type 6, and later entries of type 7. For example, two
					// tracks give 5, 6, 7.
					JSONArray trackList = data.getJSONArray("trackList");
					if(trackList.length()>0){
						OrderBean orderBean5= new OrderBean();
						orderBean5.setItemType(5);
						dataList.add(orderBean5);
						for (int i = 0; i < trackList.length(); i++) {
							JSONObject trackListJSON= trackList.getJSONObject(i);
							OrderBean orderBean6= new OrderBean();
							orderBean6.setTrackApplyOrderStatus(trackListJSON.getString("applyOrderStatus"));
							orderBean6.setTrackContent(trackListJSON.getString("trackContent"));
							orderBean6.setTrackTime(trackListJSON.getString("trackTime"));
							orderBean6.setTrackTitle(trackListJSON.getString("trackTitle"));
							// As with comments, TrackX is the index and TrackSize the total. The
							// second of two tracks has TrackX 1 and TrackSize 2.
							orderBean6.setTrackSize(trackList.length());
							orderBean6.setTrackX(i);
							if(i==0){
								orderBean6.setItemType(6);
							}else{
								orderBean6.setItemType(7);
							}
							dataList.add(orderBean6);
						}
					}
					
				}

				// This is reached both after a full parse and for a non-2000 code. In the second
				// case the list is empty.
				onListener.success(dataList);
				
			} catch (JSONException e) {
				// After a JSON error, the rows added before the failure are still delivered
				// through the same success callback.
				e.printStackTrace();
				onListener.success(dataList);
			}
		}

	}
}
