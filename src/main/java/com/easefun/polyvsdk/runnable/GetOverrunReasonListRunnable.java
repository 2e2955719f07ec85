/*
 * Fetches the list of overrun reasons with a parameterless GET on a background AsyncTask. On the
 * main thread it turns each entry of data.list into a map with "ID" taken from reasonId and
 * "TITLE" taken from reason. The listener always gets a list, never null: filled on code "2000",
 * empty for other codes, and partial after a JSONException.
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

public class GetOverrunReasonListRunnable {
    private OnListener onListener;

    public interface OnListener {
        void success(List<HashMap<String,String>> datas);
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * Each call starts a new task; the listener must be set first.
     */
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
            String path = OkHttpClientRequest.get().GetRequest("getOverrunReason?");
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

            // All three callback paths share this list, so the listener always receives a list
            // object.
            List<HashMap<String,String>> datas =new ArrayList<>();

            try {
                JSONObject objAll =new JSONObject(result);
                String code =objAll.getString("code");
                String msg =objAll.getString("msg");
                // With a code other than "2000" and no parse error, the listener is called
                // with an empty list.
                if ("2000".equals(code)){
                    JSONObject obj =objAll.getJSONObject("data");
                    JSONArray array =obj.getJSONArray("list");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj1 =array.getJSONObject(i);
                        // If reasonId or reason is missing from any entry, getString throws and
                        // the loop ends there.
                        HashMap<String,String> data =new HashMap<>();
                        data.put("ID",obj1.getString("reasonId"));
                        data.put("TITLE",obj1.getString("reason"));
                        datas.add(data);
                    }
                    onListener.success(datas);
                } else {
                    onListener.success(datas);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // datas may already hold the entries parsed before the failing one, so if the
                // third entry is bad the listener gets the first two.
                onListener.success(datas);
            }

        }

        @Override
        protected void onCancelled() {
        }
    }

}
