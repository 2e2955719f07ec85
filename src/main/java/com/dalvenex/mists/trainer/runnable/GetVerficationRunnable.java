/*
 * Posts a caller-built form to checkSms through OkHttpClientRequest.SentRequest on a background
 * thread and passes the raw response string to the listener. Set the listener before
 * GetVerfication, which starts a new HttpTask.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class GetVerficationRunnable{
	private OnListener onListener;
	private FormBody formBody;
	
	public interface OnListener{
		void success(String response);
	}
	
	public GetVerficationRunnable(FormBody formBody) {
		this.formBody = formBody;
	}


	public void setGetVerficationListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			
			String response=OkHttpClientRequest.get().SentRequest("checkSms",formBody);
			return  response;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// The reply is not parsed or checked, so deciding whether verification passed is left
			// to the listener.
			onListener.success(result);
		}
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		

		}			
	}
	
	public void GetVerfication() {
		new HttpTask().execute();
	}
}
