/*
 * Posts a form built by the caller in the background and hands the raw response string to the
 * listener on the main thread; no parsing happens here.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

/**
 * 新增、修改预约: posts the order form (type "1" new, "2" edit) to saveApplyOrder and hands the raw
 * response to the listener.
 */
public class SaveApplyOrderRunnable {
	private OnListener onListener;
	private FormBody formBody;

	/**
	 * The form is kept and sent as it is by each SaveOrder call.
	 */
	public SaveApplyOrderRunnable(FormBody formBody) {
		this.formBody = formBody;
	}

	public interface OnListener {
		void success(String response);
	}

	public void setListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return OkHttpClientRequest.get().SentRequest("saveApplyOrder", formBody);
		}

		@Override
		protected void onPostExecute(String result) {
			// Called unchecked, so setListener must come before SaveOrder.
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

	public void SaveOrder() {
		// Each call starts its own request.
		new HttpTask().execute();
	}
}
