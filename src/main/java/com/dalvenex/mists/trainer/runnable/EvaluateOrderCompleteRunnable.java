/*
 * Submits a completion comment for an apply order. GetRes starts an AsyncTask whose background
 * step sends the form built by setcomplete to dealApplyOrder through
 * OkHttpClientRequest.SentRequest. The raw response string is then given, unparsed, to the
 * listener's success on the UI thread.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

// 提交评价
public class EvaluateOrderCompleteRunnable {

	private OnListener onListener;
	private String applyOrderComment;
	private String applyOrderId;
	
	public EvaluateOrderCompleteRunnable(String applyOrderId,String applyOrderComment){
		this.applyOrderId= applyOrderId;
		this.applyOrderComment= applyOrderComment;
	}

	public interface OnListener {
		void success(String responeJson);
	}

	/**
	 * This must be called before GetRes, because onPostExecute calls the stored listener directly
	 * when the request ends.
	 */
	public void setReportDeviceIdListener(OnListener onListener) {
		this.onListener = onListener;
	}

	/**
	 * Each call creates a fresh task, since an AsyncTask instance cannot be executed twice, so
	 * repeated calls send separate requests.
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
			res = client.SentRequest("dealApplyOrder", setcomplete());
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
	
	/**
	 * The form takes its comment and order id from the constructor and fixes dealType to complete.
	 * This is the value that separates this request from other dealApplyOrder calls in the
	 * package.
	 */
	private FormBody setcomplete(){
		FormBody add = new FormBody.Builder()
				.add("applyOrderComment", applyOrderComment)
				.add("applyOrderId", applyOrderId)
				.add("dealType", "complete")
				.build();
		return add;
	}
}
