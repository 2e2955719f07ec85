/*
 * Asks the server to start teaching for one apply order and reports back through a listener.
 * GetRes starts a new HttpTask whose GET runs in the background. On the UI thread, onPostExecute
 * passes msg and data.noticeTitle to success on code 2000, or msg to fail otherwise.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教员获取开启教学
 *
 */
public class GetTrainerStartTeachRunnable{
	private OnListener onListener;
	private String applyOrderId;

	public interface OnListener{
		void success(String msg,String noticeTitle);
		void fail(String msg);
	}

	public GetTrainerStartTeachRunnable(String applyOrderId) {
		this.applyOrderId = applyOrderId;
	}

	public void setTrainerStartTeachListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			String response= OkHttpClientRequest.get().GetRequest("trainerStartTeach?applyOrderId="+applyOrderId);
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
				if("2000".equals(code)){
					//返回成功msg
					JSONObject objData=obj.getJSONObject("data");
					// If data or noticeTitle is missing, the JSONException sends the call to fail
					// even though the code was 2000.
					String noticeTitle=objData.getString("noticeTitle");
					onListener.success(msg,noticeTitle);
				}else{
					onListener.fail(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// fail gets the exception's message here rather than a server msg.
				onListener.fail(e.getMessage());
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
