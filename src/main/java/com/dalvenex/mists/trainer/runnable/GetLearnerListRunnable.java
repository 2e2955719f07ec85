/*
 * Fetches the learners of one train center and maps each to a HashMap whose key "ID" holds
 * learnerId and whose key "TITLE" holds learnerName. The maps go as a list to the listener on the
 * main thread, once the listener is set and GetRes is called.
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

public class GetLearnerListRunnable {

	private OnListener onListener;
	private String trainCenterId;
	public GetLearnerListRunnable(String trainCenterId) {
		this.trainCenterId = trainCenterId;
	}

	public void setReportDeviceIdListener(OnListener listener){
		this.onListener=listener;
	}
	public interface OnListener {
		void success(List<HashMap<String, String>> list);
	}
	public void GetRes(){
		new HttpTask().execute();
	}
	
	private class HttpTask extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// trainCenterId is concatenated into the query as given.
			return OkHttpClientRequest.get().GetRequest("getLearnerList?trainCenterId="+trainCenterId);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected  void onPostExecute(String result) {
			List<HashMap<String,String>> list=new ArrayList<>();
			try {
				JSONObject jsonObject=new JSONObject(result);
				String code = jsonObject.getString("code");
				String msg = jsonObject.getString("msg");
				if ("2000".equals(code)){
					JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						HashMap<String, String> hm=new HashMap<>();
						hm.put("ID", jsonObject1.getString("learnerId"));
						hm.put("TITLE", jsonObject1.getString("learnerName"));
						list.add(hm);
					}
					// success is called here only for a "2000" code; any other code ends with no
					// callback.
					onListener.success(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse error partway through the array still delivers the maps built before it,
				// for example two entries if the third lacks learnerName.
				onListener.success(list);
			}
		}

		@Override
		protected void onCancelled() {
		}
	}
	
}
