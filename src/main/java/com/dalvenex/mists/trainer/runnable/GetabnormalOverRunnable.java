package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

/**
 * 待处理数量: loads whether the overrun, abnormal and problem cards apply to the user and how many
 * of each are open, and hands the raw response to the listener.
 */
public class GetabnormalOverRunnable {
	private OnListener onListener;
	private String token;

	/**
	 * The token is sent as a query parameter.
	 */
	public GetabnormalOverRunnable(String token) {
		this.token = token;
	}

	public interface OnListener {
		void success(String response);
	}

	/**
	 * Must be set before GetRes, because the response is delivered without a null check.
	 */
	public void setListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return OkHttpClientRequest.get().GetRequest("getAbnormalOver?token=" + token);
		}

		@Override
		protected void onPostExecute(String result) {
			// Unparsed: the caller reads code and the data counters.
			onListener.success(result);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	public void GetRes() {
		new HttpTask().execute();
	}
}
