/*
 * Posts a caller-built form to getUserInfo through OkHttpClientRequest.SentRequest on a background
 * thread and passes the raw response string to the listener unparsed. Set the listener before
 * GetUserInfo, which starts a new HttpTask.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

/**
 * 获取用户信息
 *
 */
public class GetUserInfoRunnable{
	private OnListener onListener;
	private FormBody formBody;
	
	public interface OnListener{
		void success(String response);
	}
	
	public GetUserInfoRunnable(FormBody formBody) {
		this.formBody = formBody;
	}


	public void setGetUserInfoListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			
			String response=OkHttpClientRequest.get().SentRequest("getUserInfo",formBody);
			return  response;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// No JSON parsing or code check happens here; the listener gets the reply exactly as
			// returned.
			onListener.success(result);
		}
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		

		}			
	}
	
	public void GetUserInfo() {
		new HttpTask().execute();
	}
}
