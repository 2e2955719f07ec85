/*
 * Posts the caller's form body to the "login/index" endpoint on a background thread and hands the
 * raw response string to the listener on the main thread; the listener must be set before GetMS.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class GetLoginRunnable {

	private OnListener onListener;
	private FormBody formBody;
	public GetLoginRunnable(FormBody formBody) {
		this.formBody = formBody;
	}

	public void setGetMSListener(OnListener listener){
		this.onListener=listener;
	}
	public interface OnListener {
		void success(String result);
	}
	public void GetMS(){
		new HttpTask().execute();
	}
	
	private class HttpTask extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// The same FormBody instance is sent on every call of GetMS.
			return OkHttpClientRequest.get().SentRequest("login/index", formBody);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected  void onPostExecute(String result) {
			// No parsing happens here; the listener interprets the response.
			onListener.success(result);
		}

		@Override
		protected void onCancelled() {
		}
	}
	
}
