/*
 * Fetches one page of the received message list from applyOrderMessageList on a background thread
 * and passes the parsed OrderBeans to a listener. A caller sets the listener with
 * setReportDeviceIdListener and then calls GetRes. Only twelve fields of each entry are read. When
 * code is not "2000" the listener is not called at all, while a JSON error calls it with false.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收消息列表
 */
public class GetApplyOrderMessageListRunnable {

	private OnListener onListener;

	public void setReportDeviceIdListener(OnListener onListener){

		this.onListener = onListener;
	}

	public interface OnListener {

		/**
		 * boo is true when page equals the server's last_page.
		 */
		void success(List<OrderBean> orderBeanList,boolean boo);

	}

	private String page,limit;
	/**
	 * Only page and limit are stored; the request takes its token from TrainerApplication.TOKEN.
	 */
	public GetApplyOrderMessageListRunnable(String sign , String token, String page, String limit) {
		this.page = page;
		this.limit = limit;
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

			// Runs on the background thread; page and limit go into the URL as given.
			String result = OkHttpClientRequest.get().GetRequest("applyOrderMessageList?token="+ TrainerApplication.TOKEN+"&page="+page+"&limit="+limit);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Declared before the try so that the catch can deliver the beans built before an
			// error.
			List<OrderBean> orderBeanList = new ArrayList<OrderBean>();
			try {

				JSONObject jsonObject = new JSONObject(result);

				String code = jsonObject.getString("code");
				String msg = jsonObject.getString("msg");
				if ("2000".equals(code)){
					JSONObject data = jsonObject.getJSONObject("data");//获取data对应的对象

					JSONArray list = data.getJSONArray("list");//获取data中的list数组
					for (int i=0;i<list.length();i++){

						JSONObject o = list.getJSONObject(i);//获取数组中的对象
						OrderBean orderBean = new OrderBean();
						orderBean.setApplyOrderId(o.getString("applyOrderId"));
						orderBean.setLearnerName(o.getString("learnerName"));
						orderBean.setTrainerName(o.getString("trainerName"));
						orderBean.setReformistTrainerName(o.getString("reformistTrainerName"));
						orderBean.setTrainCenterTitle(o.getString("trainCenterTitle"));
						orderBean.setTeachingStageTitle(o.getString("teachingStageTitle"));
						orderBean.setTrainItemTitle(o.getString("trainItemTitle"));
						orderBean.setApplyOrderTime(o.getString("applyOrderTime"));
						orderBean.setXyAccountTitle(o.getString("XyAccountTitle"));
						orderBean.setApplyOrderNote(o.getString("applyOrderNote"));
						orderBean.setApplyOrderCancelReason(o.getString("applyOrderCancelReason"));
						// A missing key in any entry throws, so the listener receives only the
						// earlier entries, with false.
						orderBean.setApplyOrderStatus(o.getString("applyOrderStatus"));
						orderBeanList.add(orderBean);
					}
					// last_page is compared as text, so last_page 2 with page "2" gives true.
					if (data.getString("last_page").equals(page+"")){
						onListener.success(orderBeanList,true);

					}else {
						onListener.success(orderBeanList,false);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				onListener.success(orderBeanList,false);
			}

		}

		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onCancelled() {
		}
	}
}
