/*
 * Loads four time strings from getApplyTime in the background and stores them in the "loginUser"
 * SharedPreferences under the same key names as in the response. The class calls no listener, so
 * callers read the stored values from preferences once the request has finished. A code other than
 * "2000", or a JSON error, leaves the stored values unchanged.
 */
package com.dalvenex.mists.trainer.runnable;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.jalrovik.uisdk.bean.OrderBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取开始结束时间
 */
public class GetApplyTimeRunnable {

    /**
     * Used to open SharedPreferences in onPostExecute, so it has to stay valid until the task
     * completes.
     */
    private Context context;
    public GetApplyTimeRunnable(Context context) {
        this.context = context;
    }

    /**
     * Each call starts a new request; the only result is the change to preferences.
     */
    public void GetRes(){
        HttpTask task = new HttpTask();
        task.execute();
    }

    public interface OnListener {

        void success(OrderBean orderBean);

    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            // The request carries no query values and no token.
            String result = OkHttpClientRequest.get().GetRequest("getApplyTime?");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)){

                    JSONObject data = jsonObject.getJSONObject("data");//获取data对应的对象
                    // All four strings are read before the editor is opened, so a missing key
                    // throws first and nothing is written; no partial set of times is stored.
                    String applyStartTime = data.getString("applyStartTime");
                    String applyEndTime = data.getString("applyEndTime");
                    String orderStartTime = data.getString("orderStartTime");
                    String orderEndTime = data.getString("orderEndTime");

                    // The editor puts only these four keys, so other entries in "loginUser" are
                    // kept.
                    SharedPreferences trainer = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = trainer.edit();
                    editor.putString("applyStartTime", applyStartTime);
                    editor.putString("applyEndTime", applyEndTime);
                    editor.putString("orderStartTime", orderStartTime);
                    editor.putString("orderEndTime", orderEndTime);
                    // commit writes to storage synchronously on the UI thread and returns a
                    // success flag.
                    editor.commit();

                }

            } catch (JSONException e) {
                // Only logs the error; nothing is stored and the caller is not told.
                e.printStackTrace();
            }

        }

        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onCancelled() {
        }
    }

}
