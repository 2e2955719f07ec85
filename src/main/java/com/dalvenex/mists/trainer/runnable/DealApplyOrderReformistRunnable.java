/*
 * Sends the reformist handling of one apply order to the server. The constructor stores the
 * trainer id, order id and update time, and GetRes starts a background AsyncTask that puts them
 * into a dealApplyOrder query. The raw response string is then passed to the listener's success on
 * the UI thread.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

// 处理申请订单（reformist）
public class DealApplyOrderReformistRunnable {

	private OnListener onListener;
	private String reformistTrainerId;
	private String applyOrderId;
	private String updateTime;
	
	public DealApplyOrderReformistRunnable(String reformistTrainerId,String applyOrderId,String updateTime){
		this.reformistTrainerId= reformistTrainerId;
		this.applyOrderId= applyOrderId;
		this.updateTime= updateTime;
	}

	public interface OnListener {
		void success(String responseJson);
	}

	/**
	 * The listener must be set before GetRes's task finishes, because onPostExecute calls it
	 * directly.
	 */
	public void setReportDeviceIdListener(OnListener onListener) {
		this.onListener = onListener;
	}

	/**
	 * A new HttpTask is built on each call, because an AsyncTask instance can be executed only
	 * once.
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
			// The values are concatenated into the query as they are, with dealType fixed to
			// reformist. For example, trainer 7, order 42 and time t give
			// dealApplyOrder?reformistTrainerId=7&applyOrderId=42&dealType=reformist&updateTime=t.
			res = client.GetRequest("dealApplyOrder?reformistTrainerId="+reformistTrainerId+"&applyOrderId="+applyOrderId+"&dealType=reformist&updateTime="+updateTime);
			return res;
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		protected void onCancelled(){
			
		}
		
		protected void onPostExecute(String result) {
			onListener.success(result);
		}

	}
}
