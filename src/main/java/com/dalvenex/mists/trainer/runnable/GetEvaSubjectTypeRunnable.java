/*
 * Calls the same getEvaSubjectList endpoint as the list loader but keeps only examType and whether
 * a non-empty aliPlayUrl exists, passing both to the listener on the main thread; the listener
 * must be set before GetRes.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEvaSubjectTypeRunnable {

	private OnListener onListener;
	private String applyOrderId;
	private String evaluationId;
	private String type;
	public GetEvaSubjectTypeRunnable(String applyOrderId, String evaluationId, String type) {
		this.applyOrderId = applyOrderId;
		this.evaluationId = evaluationId;
		this.type = type;
	}

	public void setEvaSubjectListener(OnListener listener){
		this.onListener=listener;
	}
	public interface OnListener {
		void success(String type, boolean hasAliPlayUrl);
	}
	public void GetRes(){
		// Starts a fresh AsyncTask on each call, since one instance can execute only once.
		new HttpTask().execute();
	}
	
	private class HttpTask extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			Logs.logE("GetEvaSubjectTypeRunnable","GetEvaSubjectTypeRunnable");
			return OkHttpClientRequest.get().GetRequest("getEvaSubjectList?applyOrderId="+applyOrderId+"&evaluationId="+evaluationId+"&type="+type);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected  void onPostExecute(String result) {
			new ArrayList<>();
			try {
				JSONObject jsonObject=new JSONObject(result);
				String code = jsonObject.getString("code");
				String msg = jsonObject.getString("msg");
				// Only this branch reaches the listener for a parsed reply; a code other than
				// "2000" ends with no callback.
				if ("2000".equals(code)){
					JSONObject data = jsonObject.getJSONObject("data");
					boolean hasAliPlayUrl = true;
					// An absent key and an empty value both give false.
					if (!data.has("aliPlayUrl") || data.getString("aliPlayUrl").equals(""))
						hasAliPlayUrl = false;
					onListener.success(data.getString("examType"), hasAliPlayUrl);					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse error reports an empty type and false.
				onListener.success("",false);
			}
		}

		@Override
		protected void onCancelled() {
		}
	}
	
}
