/*
 * Fetches the training items for a stage, department and apply order type with a GET on a
 * background AsyncTask. On the main thread it maps each entry of data.list to a map with "ID" from
 * trainItemId and "TITLE" from trainItemTitle. The listener gets the full list when code is
 * "2000", the entries read so far after a JSONException, and no call at all for any other code.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取培训项目
 */
public class GetTrainItemListRunnable {
    private OnListener onListener;
    private String trainStageId;
    private String departmentId;
    private String applyOrderType;
    private String token;

    public GetTrainItemListRunnable(String trainStageId,String departmentId,String applyOrderType,String token) {
        this.trainStageId = trainStageId;
        this.departmentId = departmentId;
        this.applyOrderType = applyOrderType;
        this.token = token;
    }

    public interface OnListener {
        void success(List<HashMap<String,String>> datas);
    }

    /**
     * Sets the listener that receives the item list. It must be set before the reply arrives,
     * since it is called without a null check.
     */
    public void setReportDeviceIdListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void GetRes() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            // 第一个执行方法
        }

        @Override
        protected String doInBackground(String... params) {
            // 第二个执行方法,onPreExecute()执行完后执行
            String path = OkHttpClientRequest.get().GetRequest("getTrainItemList?trainStageId="+trainStageId+"&departmentId="+departmentId+"&applyOrderType="+applyOrderType+"&token="+token);
            // The four values were appended to the query as given, without encoding here.
            return path;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
            // 这个函数在doInBackground调用publishProgress时触发，虽然调用时只有一个参数
            // 但是这里取到的是一个数组,所以要用progesses[0]来取值
            // 第n个参数就用progresses[n]来取值
        }

        @Override
        protected void onPostExecute(String result) {
            List<HashMap<String,String>> datas =new ArrayList<>();

            try {
                JSONObject object =new JSONObject(result);
                String code =object.getString("code");
                String msg =object.getString("msg");
                // For any other code, a readable body ends here without calling the listener, so
                // the caller gets no callback.
                if ("2000".equals(code)){
                    JSONObject obj =object.getJSONObject("data");
                    JSONArray array =obj.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj2 = array.getJSONObject(i);
                        HashMap<String,String> data =new HashMap<>();
                        data.put("ID",obj2.getString("trainItemId"));
                        data.put("TITLE",obj2.getString("trainItemTitle"));
                        datas.add(data);
                    }
                    onListener.success(datas);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // datas holds the entries parsed before the failure, so a bad second entry yields
                // a one-entry list, and a failure before the loop yields an empty one.
                onListener.success(datas);
            }

        }

        @Override
        protected void onCancelled() {
        }
    }
}
