/*
 * Loads the learners of one train center and returns them as TrainCenterBean objects, or signals
 * fail. setLabelListener must come before GetModuleList, which starts a new HttpTask. The request
 * runs in the background, and onPostExecute parses the reply on the UI thread and calls one of the
 * listener's two methods.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.bean.TrainCenterBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStudentListRunnable{
	/**
	 * Package-private, unlike the other fields, so code in the same package can assign it
	 * directly.
	 */
	OnListener onListener;
	private String trainCenterId;

	public interface OnListener{
		void success(ArrayList<TrainCenterBean> list);
		void fail();
	}

	public GetStudentListRunnable(String trainCenterId) {
	this.trainCenterId = trainCenterId;
}

	public void setLabelListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String response= OkHttpClientRequest.get().GetRequest("getLearnerList?trainCenterId="+trainCenterId);
			return  response;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Logs.logE("result","result");
				JSONObject obj=new JSONObject(result);
				String code = obj.getString("code");
				String msg=obj.getString("msg");
				if("2000".equals(code)){
					JSONObject objData=obj.getJSONObject("data");
					JSONArray arr=objData.getJSONArray("list");

					ArrayList<TrainCenterBean> list=new ArrayList<>();
					for(int i=0;i<arr.length();i++){
						JSONObject a=arr.getJSONObject(i);
						TrainCenterBean bean=new TrainCenterBean();
						// Learner records reuse TrainCenterBean: learnerId fills the id field and
						// learnerName the title.
						bean.setTrainCenterId(a.getString("learnerId"));
						bean.setTrainCenterTitle(a.getString("learnerName"));
						list.add(bean);
					}
					onListener.success(list);
				}else{
					// Any code other than 2000, and any parse error in the block above, ends in
					// fail with no arguments.
					onListener.fail();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onListener.fail();
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {


		}
	}

	/**
	 * Each call runs a new HttpTask, since an AsyncTask executes only once.
	 */
	public void GetModuleList() {
		new HttpTask().execute();
	}
}
