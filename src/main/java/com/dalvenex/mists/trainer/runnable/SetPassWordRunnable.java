package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

/**
 * 设置新密码: posts the form to setPassWord and hands the raw response text to the listener.
 */
public class SetPassWordRunnable {

	private OnListener onListener;
	private FormBody formBody;

	public SetPassWordRunnable(FormBody formBody) {
		this.formBody = formBody;
	}

	/**
	 * Must be set before setPassWord, because the response is delivered without a null check.
	 */
	public void setPassWordSListener(OnListener listener) {
		this.onListener = listener;
	}

	public interface OnListener {
		void success(String result);
	}

	public void setPassWord() {
		// Each call starts a new task, since an AsyncTask can be executed only once.
		new HttpTask().execute();
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			return OkHttpClientRequest.get().SentRequest("setPassWord", formBody);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Unparsed: the screen reads code, msg and data.token itself.
			onListener.success(result);
		}

		@Override
		protected void onCancelled() {
		}
	}
}
