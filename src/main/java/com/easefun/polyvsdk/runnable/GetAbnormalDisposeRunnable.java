/*
 * Fetches disposal options for an abnormal type. GetRes starts an AsyncTask that sends a GET to
 * getabnormaldispose with abnormalType, then on the UI thread turns each entry of data.list into a
 * map with keys ID, TITLE and TYPE. The listener is never passed null. The list is filled when
 * code is "2000", empty for other codes, and holds whatever was built so far when parsing throws.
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

public class GetAbnormalDisposeRunnable {

    private String abnormalType;

    public GetAbnormalDisposeRunnable(String abnormalType) {
        this.abnormalType = abnormalType;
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
            return OkHttpClientRequest.get().GetRequest("getabnormaldispose" + "?abnormalType=" + abnormalType);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            List<HashMap<String, String>> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                // The value is unused, but a reply without msg throws here and reaches the catch
                // path with an empty list.
                jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject jo = jsonObject.getJSONObject("data");
                    JSONArray ja = jo.getJSONArray("list");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject object = ja.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        // disposeId and disposeType are read as ints and stored as decimal
                        // strings, so disposeId 7 becomes "7".
                        hashMap.put("ID", "" + object.getInt("disposeId"));
                        hashMap.put("TITLE", object.getString("dispose"));
                        hashMap.put("TYPE", "" + object.getInt("disposeType"));
                        list.add(hashMap);
                    }
                }
                onListener.success(list);
            } catch (JSONException e) {
                // Entries parsed before the failure stay in the list. If the third entry lacks
                // dispose, the listener gets the first two.
                e.printStackTrace();
                onListener.success(list);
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
