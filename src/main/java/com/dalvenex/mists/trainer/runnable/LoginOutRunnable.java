package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

/**
 * 退出登录: tells the server to forget the current token and hands the raw response to the
 * listener.
 */
public class LoginOutRunnable {
	private OnListener onListener;
	/**
	 * Taken when the runnable is built, because the logout screen clears TrainerApplication.TOKEN
	 * right after starting it.
	 */
	private String token;

	public LoginOutRunnable() {
		this.token = TrainerApplication.TOKEN;
	}

	public interface OnListener {
		void success(String response);
	}

	public void setReportDeviceIdListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Sends the token taken at construction, not the current TrainerApplication.TOKEN.
			return OkHttpClientRequest.get().GetRequest("loginOut?token=" + token);
		}

		@Override
		protected void onPostExecute(String result) {
			// The listener is optional here; without it the response is dropped.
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

	public void GetRes() {
		new HttpTask().execute();
	}
}
