/*
 * Sends the trainer's stop-teach request for one apply order with an overStatus value and reports
 * the server's msg to a listener. GetRes starts a new HttpTask whose GET runs in the background.
 * onPostExecute runs on the UI thread and calls success for code 2000 and fail otherwise.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTainerStopTeachRunnable{
	private OnListener onListener;
	private String applyOrderId;
	private int overStatus;
	
	public interface OnListener{
		void success(String msg);
		void fail(String msg);
	}

	public GetTainerStopTeachRunnable(String applyOrderId, int overStatus) {
		this.applyOrderId = applyOrderId;
		this.overStatus = overStatus;
	}
	
	public void setGetTainerStopTeachListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			
			// overStatus is concatenated as a decimal number, so 2 becomes &overStatus=2.
			String response=OkHttpClientRequest.get().GetRequest("trainerStopTeach?applyOrderId="+applyOrderId+"&overStatus="+overStatus);
			return  response;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			try {			
				JSONObject obj=new JSONObject(result);
				String code = obj.getString("code");
				// msg is read before the code is checked, so a reply without msg goes to fail even
				// when the code is 2000.
				String msg=obj.getString("msg");
				if("2000".equals(code)){
					//返回成功msg
					onListener.success(msg);
				}else{
					onListener.fail(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// On a parse error, fail gets the exception's message, not a server msg.
				onListener.fail(e.getMessage());
			}
		}
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		

		}			
	}
	
	public void GetRes() {
		new HttpTask().execute();
	}
}
