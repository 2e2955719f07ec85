/*
 * Loads the abnormal items under one abnormal id. GetRes starts an AsyncTask that sends a GET to
 * getabnormal with abnormalId, then on the UI thread maps each entry of data.list to an ID and
 * TITLE pair. Callers must handle two outcomes besides a filled list. A code other than "2000"
 * gives an empty list, while any JSON failure gives null.
 */
package com.easefun.polyvsdk.runnable;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAbnormalRunnable {

    private String abnormalId;

    public GetAbnormalRunnable(String abnormalId) {
        this.abnormalId = abnormalId;
    }

    private OnListener onListener;

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void GetRes() {
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("getabnormal" + "?abnormalId=" + abnormalId);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            // Created before the try, so a code other than "2000" still reaches the listener as an
            // empty list rather than null.
            List<HashMap<String, String>> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                // The result is unused. The call only enforces that msg is present, and its
                // absence leads to the null result below.
                jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject jo = jsonObject.getJSONObject("data");
                    JSONArray ja = jo.getJSONArray("list");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject object = ja.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        // abnormalId is read with getString, so a numeric id such as 12 is stored
                        // as "12".
                        hashMap.put("ID", object.getString("abnormalId"));
                        hashMap.put("TITLE", object.getString("abnormal"));
                        list.add(hashMap);
                    }
                }
                onListener.success(list);
            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike a bad code, a parse failure discards any entries already built and passes
                // null.
                onListener.success(null);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    public interface OnListener {
        void success(List<HashMap<String, String>> list);
    }
}
