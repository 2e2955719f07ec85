/*
 * Fetches one page of apply orders from the applyOrderList endpoint on a background thread and
 * hands the parsed list to a listener on the main thread. A caller builds the object with the
 * query values, registers an OnListener through setReportDeviceIdListener, then calls GetRes;
 * onPostExecute calls the listener on every path, so it must be set before the response arrives. A
 * successful response also writes the message counters and isUpdate into static fields of
 * TrainerApplication, state that other parts of the app share. The boolean given to the listener
 * is true only when the requested page equals the server's last_page.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约列表
 */
public class GetApplyOrderList_rRunnable {

	/**
	 * Receives the parsed result on the UI thread; it stays null until setReportDeviceIdListener
	 * is called.
	 */
	private OnListener onListener;

	public void setReportDeviceIdListener(OnListener onListener){

		this.onListener = onListener;
	}

	/**
	 * boo is true when the delivered page is the last page, and false for other pages and for
	 * every failure.
	 */
	public interface OnListener {

		void success(List<OrderBean> orderBeanList,boolean boo);

	}

	/**
	 * These values are joined into the request URL as given, with no encoding done here.
	 */
	private String messageSendType,page,limit,applyOrderType;
	public GetApplyOrderList_rRunnable(String messageSendType ,String applyOrderType, String page, String limit) {
		this.messageSendType = messageSendType;
		this.applyOrderType = applyOrderType;
		this.page = page;
		this.limit = limit;
	}

	/**
	 * Each call starts a new AsyncTask and its own request; the result comes back only through the
	 * listener, never as a return value.
	 */
	public void GetRes(){

		HttpTask task = new HttpTask();
		task.execute();
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {


		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the main thread. The token is read from TrainerApplication.TOKEN when the
			// request is sent, and examStage=1 is always appended.
			String result = OkHttpClientRequest.get().GetRequest("applyOrderList?messageSendType="+messageSendType+"&applyOrderType="+applyOrderType+"&token="+TrainerApplication.TOKEN+"&page="+page+"&limit="+limit+"&examStage=1");
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			// Created before the try so that the catch block can still hand the listener whatever
			// beans were built before a parse error.
			List<OrderBean> orderBeanList = new ArrayList<OrderBean>();
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				String msg = jsonObject.getString("msg");
				// Any code other than "2000" hands the listener an empty list and false.
				if (!"2000".equals(code)){
					onListener.success(orderBeanList,false);
					return;
				}
				JSONObject data = jsonObject.getJSONObject("data");//获取data对应的对象
				// getInt throws if a key is absent, so the catch reports false, and any counters
				// assigned before the missing key keep their new values.
				TrainerApplication.sendNewMessageWait = data.getInt("sendNewMessageWait");
				TrainerApplication.sendNewMessageConfirm = data.getInt("sendNewMessageConfirm");
				TrainerApplication.sendNewMessageComplete = data.getInt("sendNewMessageComplete");
				TrainerApplication.sendNewMessageCancel = data.getInt("sendNewMessageCancel");
				TrainerApplication.receiveNewMessageWait = data.getInt("receiveNewMessageWait");
				TrainerApplication.receiveNewMessageConfirm = data.getInt("receiveNewMessageConfirm");
				TrainerApplication.receiveNewMessageComplete = data.getInt("receiveNewMessageComplete");
				TrainerApplication.receiveNewMessageCancel = data.getInt("receiveNewMessageCancel");
				TrainerApplication.localNewMessageConfirm = data.getInt("localNewMessageConfirm");
				TrainerApplication.localNewMessageConfirm = data.getInt("localNewMessageConfirm");
				TrainerApplication.isUpdate = false;

				JSONArray list = data.getJSONArray("list");//获取data中的list数组
				// Running count of entries with status "6" seen so far, so each bean stores a
				// cumulative total: statuses 6, 2, 6 give isP values 1, 1, 2.
				int isP=0;
				for (int i=0;i<list.length();i++){

					JSONObject o = list.getJSONObject(i);//获取数组中的对象
					OrderBean orderBean = new OrderBean();
					// getString and getLong throw on a missing key, so one entry lacking a
					// required field stops parsing for the rest of the page and the listener gets
					// only the earlier beans, with false.
					orderBean.setApplyOrderId(o.getString("applyOrderId"));
					orderBean.setLearnerName(o.getString("learnerName"));
					orderBean.setTrainerName(o.getString("trainerName"));
					orderBean.setReformistTrainerName(o.getString("reformistTrainerName"));
					orderBean.setTrainCenterTitle(o.getString("trainCenterTitle"));
					orderBean.setTeachingStageTitle(o.getString("teachingStageTitle"));
					orderBean.setTrainItemTitle(o.getString("trainItemTitle"));
					orderBean.setApplyOrderTime(o.getString("applyOrderTime"));
					orderBean.setXyAccountTitle(o.getString("XyAccountTitle"));
					orderBean.setApplyOrderNote(o.getString("applyOrderNote"));
					orderBean.setApplyOrderCancelReason(o.getString("applyOrderCancelReason"));
					orderBean.setApplyOrderStatus(o.getString("applyOrderStatus"));
					orderBean.setLearnerLevel(o.getString("learnerLevel"));
					orderBean.setLearnerJob(o.getString("learnerJob"));
					orderBean.setUpdateTime(o.getString("updateTime"));
					orderBean.setApplyOrderTimestamp(o.getLong("applyOrderTimestamp"));
					orderBean.setSurplusTime(o.getLong("applyOrderTimestamp"));
					orderBean.setTrainUseTime(o.getString("trainUseTime"));
					orderBean.setApplyOrderComment(o.getString("applyOrderComment"));
					orderBean.setApplyOrderCancelReason(o.getString("applyOrderCancelReason"));
					orderBean.setApplyOrderStatus(o.getString("applyOrderStatus"));
					Logs.logE("applyOrderStatus",orderBean.getApplyOrderStatus());
					if (orderBean.getApplyOrderStatus().equals("6")){
						isP++;
					}
					orderBean.setIsP(isP);
					orderBean.setLearnerLevel(o.getString("learnerLevel"));
					orderBean.setLearnerJob(o.getString("learnerJob"));
					orderBean.setUpdateTime(o.getString("updateTime"));
					orderBean.setApplyOrderTimeRes(o.getString("applyOrderTimeRes"));
					orderBean.setDepartmentTitle(o.getString("departmentTitle"));
					orderBean.setTrainStageTitle(o.getString("trainStageTitle"));

					orderBean.setTrainCenterId(o.getString("trainCenterId"));
					orderBean.setLearnerId(o.getString("learnerId"));
					orderBean.setTeachingStageId(o.getString("teachingStageId"));
					orderBean.setDepartmentId(o.getString("departmentId"));
					orderBean.setTrainItemId(o.getString("trainItemId"));
					orderBean.setTrainStageId(o.getString("trainStageId"));
					orderBean.setApplyOrderTimestamp(o.getLong("applyOrderTimestamp"));
					orderBean.setXyAccountId(o.getString("XyAccountId"));
					orderBean.setApplyOrderIdCode(o.getString("applyOrderIdCode"));
					orderBean.setSurplusTime(o.getLong("applyOrderTimestamp"));
					orderBean.setMessageSendType(o.getString("messageSendType"));
					orderBean.setApplyStartTime(o.getString("applyStartTime"));
					orderBean.setApplyOrderPush(o.getString("applyOrderPush"));
					// Optional keys are read only when present; when absent the bean keeps its own
					// default.
					if (o.has("orderAddType"))
					{
						orderBean.setOrderAddType(o.getInt("orderAddType"));
					}
					if (o.has("trainIsOver"))
					{
						orderBean.setTrainIsOver(o.getInt("trainIsOver"));
					}
					if (o.has("learnerIsInRoom"))
					{
						orderBean.setLearnerIsInRoom(o.getInt("learnerIsInRoom"));
					}
					if (o.has("meetingRoomNumber"))
					{
						orderBean.setMeetingRoomNumber(o.getString("meetingRoomNumber"));
					}
					if (o.has("isExamStage"))
					{
						orderBean.setIsExamStage(o.getInt("isExamStage"));
					}
					if (o.has("evaluationCount"))
					{
						orderBean.setEvaluationCount(o.getInt("evaluationCount"));
					}
					if (o.has("evaluationOverCount"))
					{
						orderBean.setEvaluationOverCount(o.getInt("evaluationOverCount"));
					}
					if (o.has("evaluationId"))
					{
						orderBean.setEvaluationId(o.getInt("evaluationId"));
					}
					// videoSaveOver is preset to 1 so that a missing key still yields 1 rather
					// than the bean's default.
					orderBean.setVideoSaveOver(1);
					if (o.has("videoSaveOver"))
					{
						orderBean.setVideoSaveOver(o.getInt("videoSaveOver"));
					}
					if (o.has("overTimestamp"))
					{
						orderBean.setOverTimestamp(o.getLong("overTimestamp"));
					}
					if (o.has("overTimeNote"))
					{
						orderBean.setOverTimeNote(o.getString("overTimeNote"));
					}
					if (o.has("vodTitle"))
					{
						orderBean.setVodTitle(o.getString("vodTitle"));
					}
					// addType is likewise preset to 0 before the optional read.
					orderBean.setAddType(0);
					if (o.has("addType"))
					{
						orderBean.setAddType(o.getInt("addType"));
					}
					orderBeanList.add(orderBean);
				}

				// getString also returns a numeric last_page as text, so page "3" and last_page 3
				// compare as "3".equals("3") and report true; a page written as "03" would not
				// match.
				if (data.getString("last_page").equals(page+"")){
					onListener.success(orderBeanList,true);

				}else {
					onListener.success(orderBeanList,false);
				}


			} catch (JSONException e) {
				// Malformed JSON or a missing required key ends here, and the listener still
				// receives the partial list with false.
				e.printStackTrace();
				onListener.success(orderBeanList,false);
			}

		}

		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onCancelled() {
		}
	}
}
