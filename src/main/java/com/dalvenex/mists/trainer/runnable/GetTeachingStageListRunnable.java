/*
 * Loads the teaching stages for one learner and train item, returns them to a listener, and also
 * rebuilds the static TrainerApplication.TeachingStageList. GetRes starts a new HttpTask; the GET
 * runs in the background and onPostExecute parses the reply on the UI thread. Each stage becomes a
 * map with ID, TITLE and PisExamStage keys.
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

public class GetTeachingStageListRunnable{
	private OnListener onListener;
	private String learnerId;
	private String trainItemId;
	
	public interface OnListener{
		void success(List<HashMap<String, String>> list);
	}
	
	/**
	 * Arguments come as train item then learner, the reverse of their order in the query string.
	 */
	public GetTeachingStageListRunnable(final String trainItemId,final String learnerId) {
		this.learnerId = learnerId;
		this.trainItemId = trainItemId;
	}
	
	public void setReportDeviceIdListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			
			String response=OkHttpClientRequest.get().GetRequest("getTeachingStageList?learnerId="+learnerId+"&trainItemId="+trainItemId);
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
					// Replaced only on code 2000. Its first entry has an empty ID and the title
					// 全部, and the listener's list does not get that entry.
					TrainerApplication.TeachingStageList = new  ArrayList<HashMap<String, String>>();
					HashMap<String, String> mm = new HashMap<String, String>();
					mm.put("ID", "");
					mm.put("TITLE", "全部");
					TrainerApplication.TeachingStageList.add(mm);

					JSONObject objData=obj.getJSONObject("data");
					JSONArray arr=objData.getJSONArray("list");

					for(int i=0;i<arr.length();i++){
						JSONObject a=arr.getJSONObject(i);
						HashMap<String, String> m = new HashMap<String, String>();
						m.put("ID", a.getString("teachingStageId"));
						m.put("TITLE", a.getString("teachingStageTitle"));
						// isExamStage is read as an int and stored as text, so 1 becomes "1".
						m.put("PisExamStage", a.getInt("isExamStage")+"");

						list.add(m);
						// The same map object goes into both lists, so a change to one entry shows
						// in both.
						TrainerApplication.TeachingStageList.add(m);
					}
					// For any other code neither list is filled and no callback runs; a JSON error
					// passes on the stages parsed so far.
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
