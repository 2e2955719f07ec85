/*
 * Fetches a token for a phone number on a background thread and hands the raw, unparsed response
 * body to the listener on the main thread; set the listener before calling GetLoginPS.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

public class GetLoginBYTOKENRunnable {

	private OnListener onListener;
	private String phoneNum;
	public GetLoginBYTOKENRunnable(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setGetMSListener(OnListener listener){
		this.onListener=listener;
	}
	public interface OnListener {
		void success(String result);
	}
	public void GetLoginPS(){
		new HttpTask().execute();
	}
	
	private class HttpTask extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// phoneNum goes into the query string as given.
			return OkHttpClientRequest.get().GetRequest("getTokenByuserPhone?userPhone="+phoneNum);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected  void onPostExecute(String result) {
			// Parsing and error handling are left to the listener.
			onListener.success(result);
		}

		@Override
		protected void onCancelled() {
		}
	}
	
}
