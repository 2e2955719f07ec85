/*
 * Fetches the centre list with no parameters on a background thread and parses it on the main
 * thread. Each entry of data.list becomes a map with trainCenterId under "ID" and trainCenterTitle
 * under "TITLE". The listener, set before GetRes, receives the list.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 培训中心列表: loads the user's training centres as rows with the keys "ID" and "TITLE".
 */
public class TrainCenterListRunnable {
	private OnListener onListener;

	public interface OnListener {
		void success(List<HashMap<String, String>> list);
	}

	public void setReportDeviceIdListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return OkHttpClientRequest.get().GetRequest("getCenterList?");
		}

		@Override
		protected void onPostExecute(String result) {
			List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			try {
				JSONObject obj = new JSONObject(result);
				String code = obj.getString("code");
				// Any code other than "2000" logs the server's msg and delivers an empty list.
				if ("2000".equals(code)) {
					JSONArray arr = obj.getJSONObject("data").getJSONArray("list");
					// If an entry lacks either field, JSONException ends the loop and only the
					// entries before it are delivered.
					for (int i = 0; i < arr.length(); i++) {
						JSONObject a = arr.getJSONObject(i);
						HashMap<String, String> m = new HashMap<String, String>();
						m.put("ID", a.getString("trainCenterId"));
						m.put("TITLE", a.getString("trainCenterTitle"));
						list.add(m);
					}
				} else {
					Logs.logE("getCenterList", obj.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Called on every outcome, so the caller's waiting dialog always closes; a failure
			// gives an empty list.
			onListener.success(list);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	public void GetRes() {
		// Each call runs a fresh task and request.
		new HttpTask().execute();
	}
}
