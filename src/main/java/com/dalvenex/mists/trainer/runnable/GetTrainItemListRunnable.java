/*
 * Loads the train items for a train stage, department and apply order type, and gives them to a
 * listener as maps with ID and TITLE keys. After setReportDeviceIdListener, GetRes starts a new
 * HttpTask whose GET runs in the background. onPostExecute then parses the reply on the UI thread.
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

public class GetTrainItemListRunnable{
	private OnListener onListener;
	private String trainStageId;
	private String departmentId;
	private String applyOrderType;
	
	public interface OnListener{
		void success(List<HashMap<String, String>> itemList);
	}
	
	public GetTrainItemListRunnable(String trainStageId, String departmentId, String applyOrderType){
		this.trainStageId = trainStageId;
		this.departmentId = departmentId;
		this.applyOrderType = applyOrderType;
	}
	
	public void setReportDeviceIdListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			
			// All three values are joined into the query string as given; a null field is written
			// as the text null.
			String response=OkHttpClientRequest.get().GetRequest("getTrainItemList?trainStageId="+trainStageId+"&departmentId="+departmentId+"&applyOrderType="+applyOrderType);
			return  response;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// Kept outside the try so the catch can pass on the items parsed before a JSON error,
			// or an empty list.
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
						m.put("ID", a.getString("trainItemId"));
						m.put("TITLE", a.getString("trainItemTitle"));
						
						list.add(m);
					}
					// Only code 2000 reaches this call; other codes return with no callback.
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
	 * Starts a new HttpTask each time, since an AsyncTask instance executes only once.
	 */
	public void GetRes() {
		new HttpTask().execute();
	}
}
