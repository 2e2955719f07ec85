/*
 * Fetches the evaluations of one apply order and turns data.list into EvaluationBean rows, passing
 * them with data.trainItemTitle to the listener on the main thread. The listener must be set
 * before GetRes. Both the normal path and the JSONException path end in a success call.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.bean.EvaluationBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetEvaluationListRunnable {

	private OnListener onListener;
	private String applyOrderId;
	public GetEvaluationListRunnable(String applyOrderId) {
		this.applyOrderId = applyOrderId;
		
	}

	public void setEvaluationListListener(OnListener listener){
		this.onListener=listener;
	}
	public interface OnListener {
		void success(List<EvaluationBean> beans, String title);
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
			return OkHttpClientRequest.get().GetRequest("getEvaluationList?applyOrderId="+applyOrderId);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected  void onPostExecute(String result) {
			List<EvaluationBean> list=new ArrayList<>();
			try {
				JSONObject jsonObject=new JSONObject(result);
				String code = jsonObject.getString("code");
				String msg = jsonObject.getString("msg");
				// The title is read before the code check, so a reply without data.trainItemTitle
				// throws whatever the code is and falls to the catch.
				String title = jsonObject.getJSONObject("data").getString("trainItemTitle");
				if ("2000".equals(code)){
					JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
					// Each element's four keys are required; if element 3 lacks one, the catch
					// passes on the beans already built for elements 0 to 2.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						EvaluationBean bean=new EvaluationBean();
						bean.setEvaluationId(jsonObject1.getString("evaluationId"));
						bean.setEvaluationTitle(jsonObject1.getString("evaluationTitle"));
						bean.setIsEvaluationEnd(jsonObject1.getString("isEvaluationEnd"));
						bean.setEvaluationLevel(jsonObject1.getString("evaluationLevel"));
						list.add(bean);
					}
				}
				// For a code other than "2000" the list is empty, but the title is still
				// delivered.
				onListener.success(list, title);
			} catch (JSONException e) {
				e.printStackTrace();
				// The catch keeps any beans added so far but replaces the title with "".
				onListener.success(list, "");
			}
		}

		@Override
		protected void onCancelled() {
		}
	}
	
}
