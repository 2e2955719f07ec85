/*
 * Sends applyOrderId and orderDealType to getApplyOrderStatus in the background and reports the
 * outcome to a listener as a boolean. A caller sets the listener and then calls GetRes. A "2000"
 * code reports true; any other code reports false and shows the server's msg in a long Toast
 * through the stored Context.
 */
package com.dalvenex.mists.trainer.runnable;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取接收消息状态
 */
public class GetApplyOrderStatusRunnable {

	private OnListener onListener;

	public void setReportDeviceIdListener(OnListener onListener){

		this.onListener = onListener;
	}

	public interface OnListener {

		void success(boolean boo);
	}

	private String applyOrderId,orderDealType;
	/**
	 * Used only for the failure Toast, and kept until the task finishes.
	 */
	private Context context;
	public GetApplyOrderStatusRunnable(Context context, String applyOrderId, String orderDealType) {
		this.context = context;
		this.applyOrderId = applyOrderId;
		this.orderDealType = orderDealType;
	}

	public void GetRes(){

		HttpTask task = new HttpTask();
		task.execute();
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			String result = OkHttpClientRequest.get().GetRequest("getApplyOrderStatus?applyOrderId="+applyOrderId+"&orderDealType="+orderDealType);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				String msg = jsonObject.getString("msg");
				if ("2000".equals(code)){
					onListener.success(true);
				}else {
					onListener.success(false);
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				// A parse failure reports false without a Toast.
				e.printStackTrace();
				onListener.success(false);
			}

		}

		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onCancelled() {
		}
	}
}
