/*
 * Fetches the video list of one account on a background thread and parses it on the main thread in
 * onPostExecute. Each entry of data.list becomes a map with vodId under "ID" and vodTitle under
 * "TITLE", in server order. The listener must be set before GetRes, since the result goes to it
 * unchecked.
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
 * 小鱼账号的考核视频: loads the recorded videos of one video-meeting account as rows with the keys
 * "ID" (vodId) and "TITLE".
 */
public class GetXyVideosListRunnable {
	private OnListener onListener;
	private String XyAccountId;

	public GetXyVideosListRunnable(String XyAccountId) {
		this.XyAccountId = XyAccountId;
	}

	public interface OnListener {
		void success(List<HashMap<String, String>> list);
	}

	public void setXyVideosListListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return OkHttpClientRequest.get().GetRequest("getXyVideosList?XyAccountId=" + XyAccountId);
		}

		@Override
		protected void onPostExecute(String result) {
			List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			try {
				JSONObject obj = new JSONObject(result);
				String code = obj.getString("code");
				// Only code "2000" counts as success; any other code logs the server's msg and
				// leaves the list empty.
				if ("2000".equals(code)) {
					JSONArray arr = obj.getJSONObject("data").getJSONArray("list");
					// A missing vodId or vodTitle throws JSONException and ends the loop; entries
					// parsed before it are still delivered.
					for (int i = 0; i < arr.length(); i++) {
						JSONObject a = arr.getJSONObject(i);
						HashMap<String, String> m = new HashMap<String, String>();
						m.put("ID", a.getString("vodId"));
						m.put("TITLE", a.getString("vodTitle"));
						list.add(m);
					}
				} else {
					Logs.logE("getXyVideosList", obj.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Called on every outcome; a failure gives an empty list.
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
		// Each call starts a new task, so two calls make two requests and two callbacks.
		new HttpTask().execute();
	}
}
