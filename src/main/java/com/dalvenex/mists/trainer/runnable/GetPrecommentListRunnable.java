/*
 * Fetches the precomment list for one train item and hands it to a listener as Precomment beans.
 * The caller sets the listener and then calls GetRes, which starts a new HttpTask. The GET runs on
 * a background thread, and onPostExecute parses the JSON on the UI thread and calls the listener
 * there.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.bean.Precomment;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPrecommentListRunnable{
	/**
	 * Has to be set before GetRes, because onPostExecute calls it directly.
	 */
	private OnListener onListener;
	private String trainItemId;
	
	public interface OnListener{
		void success(List<Precomment> list);
	}
	
	public GetPrecommentListRunnable(String trainItemId) {
		this.trainItemId = trainItemId;
	}
	
	public void setPrecommentListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			
			String response=OkHttpClientRequest.get().GetRequest("getPrecommentList?trainItemId="+trainItemId);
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
				String msg=obj.getString("msg");
				// Created before the code check, so a reply whose code is not 2000 still reaches
				// success, with an empty list.
				List<Precomment> list = new ArrayList<>();
				if("2000".equals(code)){
					JSONObject objData=obj.getJSONObject("data");
					JSONArray arr=objData.getJSONArray("list");
					Precomment p;
					for(int i=0;i<arr.length();i++){
						JSONObject a=arr.getJSONObject(i);
						p = new Precomment();
						p.setPrecommentId(a.getString("precommentId"));
						p.setPrecommentTitle(a.getString("precommentTitle"));

						list.add(p);
					}
				}
				onListener.success(list);
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure passes null instead of an empty list.
				onListener.success(null);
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
	 * An AsyncTask instance can execute only once, so each call builds a new one.
	 */
	public void GetRes() {
		new HttpTask().execute();
	}
}
