/*
 * Asks the server to open the frig given by frigId for a token and openType. It then reports
 * either a FrigBean built from data or a failure message to the listener on the main thread. The
 * listener must be set before GetRes.
 */
package com.dalvenex.mists.trainer.runnable;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvenex.mists.trainer.bean.FrigBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFrigAskOpenRunnable {

	private OnListener onListener;
	private String token;
	private String frigId;
	private String openType;
	private Context context;

	public GetFrigAskOpenRunnable(String token,String frigId,String openType) {
		this.token = token;
		this.frigId = frigId;
		this.openType =openType;
	}

	public void setFrigAskOpenListener(OnListener listener){
		this.onListener=listener;
	}
	
	public interface OnListener {
		void success(FrigBean bean);
		void fail(String msg);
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
			// token, frigId and openType are concatenated into the query as given.
			return OkHttpClientRequest.get().GetRequest("askOpen?token="+token+"&frigId="+frigId+"&openType="+openType);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		@Override
		protected  void onPostExecute(String result) {
			try {
				JSONObject jsonObject=new JSONObject(result);
				String code = jsonObject.getString("code");
				String msg = jsonObject.getString("msg");
				// A "2000" code leads to success; any other code passes the server's msg to fail.
				if ("2000".equals(code)){
					JSONObject data = jsonObject.getJSONObject("data");
					// All four data keys are required; a missing one throws and is reported
					// through fail with the exception message instead of success.
					String frigId = data.getString("frigId");
					String frigTitle = data.getString("frigTitle");
					String frigType = data.getString("frigType");
					String orderNo = data.getString("orderNo");
					FrigBean fb=new FrigBean();
					fb.setFrigId(frigId);
					fb.setFrigTitle(frigTitle);
					fb.setFrigType(frigType);
					fb.setOrderNo(orderNo);
					onListener.success(fb);
				}else{
					onListener.fail(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onListener.fail(e.getMessage());
			}
		}

		@Override
		protected void onCancelled() {
		}
	}
	
}
