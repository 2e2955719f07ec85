package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

/**
 * 上报推送设备号: posts the logged-in token with the push device token to reportDeviceId and hands
 * the raw response to the listener.
 */
public class ReportDeviceIdRunnable {
	private OnListener onListener;

	public interface OnListener {
		void success(String response);
	}

	public void setReportDeviceIdListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The tokens are read again when the task runs, not when GetRes checked them.
			FormBody formBody = new FormBody.Builder()
					.add("token", TrainerApplication.TOKEN)
					.add("deviceToken", TrainerApplication.DEVICETOKEN)
					.build();
			return OkHttpClientRequest.get().SentRequest("reportDeviceId", formBody);
		}

		@Override
		protected void onPostExecute(String result) {
			// The listener is optional; without it the response is dropped.
			if (onListener != null) {
				onListener.success(result);
			}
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

	/**
	 * Nothing is sent while either token is empty: before login, or before the push service has
	 * registered the device.
	 */
	public void GetRes() {
		// This check runs on the caller's thread before any task is started.
		if ("".equals(TrainerApplication.TOKEN) || "".equals(TrainerApplication.DEVICETOKEN)) {
			return;
		}
		new HttpTask().execute();
	}
}
