/*
 * Loads the trainer list using the stored TrainerApplication.TOKEN and gives the listener one map
 * per trainer with ID and TITLE keys. GetRes starts a new HttpTask; the GET runs in the background
 * and onPostExecute parses the reply on the UI thread.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTrainerListRunnable{
	private OnListener onListener;
	
	public interface OnListener{
		void success(List<HashMap<String, String>> trainers);
	}
	
	public GetTrainerListRunnable() {
		
	}
	
	public void setReportDeviceIdListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			
			// The token is read when the task runs, not when this object is built, so it must be
			// set by then.
			String response=OkHttpClientRequest.get().GetRequest("getTrainerList?token="+TrainerApplication.TOKEN);
			return  response;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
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
						// These keys start with a capital letter, unlike the keys read in the
						// other list replies here.
						m.put("ID", a.getString("TrainerId"));
						m.put("TITLE", a.getString("TrainerName"));
						
						list.add(m);
					}
					// Only code 2000 calls success here; a JSON error calls it with the trainers
					// parsed before the error.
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
