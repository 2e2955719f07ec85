/*
 * Loads the XyAccount list for a train center, train stage and isExamStage value, and gives the
 * listener one map per entry with ID and TITLE keys. After setReportDeviceIdListener, GetRes
 * starts a new HttpTask whose GET runs in the background. onPostExecute then parses the reply on
 * the UI thread.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetXyAccountListRunnable{
	private OnListener onListener;
	private String trainCenterId;
	private String trainStageId;
	private String isExamStage;
	
	public interface OnListener{
		void success(List<HashMap<String, String>> list);
	}
	
	/**
	 * isExamStage is taken as text and sent unchanged, so "1" gives &isExamStage=1.
	 */
	public GetXyAccountListRunnable(String trainCenterId,String trainStageId,String isExamStage) {
		this.trainCenterId = trainCenterId;
		this.isExamStage = isExamStage;
		this.trainStageId = trainStageId;
	}
	
	public void setReportDeviceIdListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			
			String response=OkHttpClientRequest.get().GetRequest("getXyAccountList?trainCenterId="+trainCenterId+"&isExamStage="+isExamStage+"&trainStageId="+trainStageId);
			return  response;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// Created before the try so a JSON error still returns the entries parsed up to that
			// point.
			List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			try {			
				JSONObject obj=new JSONObject(result);
				String code = obj.getString("code");
				String msg=obj.getString("msg");
				if("2000".equals(code)){
					JSONObject objData=obj.getJSONObject("data");
					JSONArray arr=objData.getJSONArray("list");
					for(int i=0;i<arr.length();i++){
						JSONObject a=arr.getJSONObject(i);
						HashMap<String, String> m = new HashMap<String, String>();
						m.put("ID", a.getString("XyAccountId"));
						m.put("TITLE", a.getString("XyAccountTitle"));
						
						list.add(m);
					}
					// Codes other than 2000 end here with no callback.
					onListener.success(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onListener.success(list);
			}
		}
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		

		}			
	}
	
	/**
	 * Runs a new HttpTask per call, as an AsyncTask can execute only once.
	 */
	public void GetRes() {
		new HttpTask().execute();
	}
}
