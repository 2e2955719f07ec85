/*
 * Loads the train stage list, with no query parameters, and gives the listener one map per stage
 * holding ID, TITLE and TAG. GetRes starts a new HttpTask; the GET runs in the background and
 * onPostExecute parses the reply on the UI thread.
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

public class GetTrainStageListRunnable{
	private OnListener onListener;
	
	public interface OnListener{
		void success(List<HashMap<String, String>> stages);
	}
	
	/**
	 * Takes no arguments because the request carries no parameters.
	 */
	public GetTrainStageListRunnable() {
		
	}
	
	public void setReportDeviceIdListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			
			String response=OkHttpClientRequest.get().GetRequest("getTrainStageList?");
			return  response;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// Declared outside the try so the catch can still hand over whatever was parsed.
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
						m.put("ID", a.getString("trainStageId"));
						m.put("TITLE", a.getString("trainStageTitle"));
						// TAG inverts the flag: true gives "0", false gives "1".
						if(a.getBoolean("trainStageIsDepartment")){
							m.put("TAG", "0");//可以为部分的教学阶段
						}else{
							m.put("TAG", "1");
						}
						
						list.add(m);
					}
					// A code other than 2000 leaves the listener uncalled; a JSON error calls it
					// with the stages parsed so far.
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
	
	public void GetRes() {
		new HttpTask().execute();
	}
}
