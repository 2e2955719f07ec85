/*
 * Fetches the training-stage list from the getTrainStageList endpoint and gives it to the caller
 * as a list of string maps. GetRes starts a fresh AsyncTask. Its background step performs the GET,
 * and onPostExecute then parses the JSON envelope on the main thread and calls the OnListener
 * stored by setReportDeviceIdListener. That setter must therefore run before the task finishes.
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

public class GetTrainStageListRunnable {
    /**
     * Callback read directly in onPostExecute, so it must be set before the request returns.
     */
    private OnListener onListener;

    public void setReportDeviceIdListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void GetRes() {
        new GetTrainStageListRunnable.HttpTask().execute();
    }

    public interface OnListener {
        void success(List<HashMap<String, String>> list);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().GetRequest("getTrainStageList?");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            List<HashMap<String, String>> data = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // msg is read only so that a reply missing it throws and takes the catch path.
                jsonObject.getString("msg");
                // Only code "2000" builds and delivers the list; any other code returns without
                // calling the listener.
                if ("2000".equals(code)) {
                    JSONObject jo = jsonObject.getJSONObject("data");
                    JSONArray ja = jo.getJSONArray("list");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject j = ja.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ID", j.getString("trainStageId"));
                        map.put("TITLE", j.getString("trainStageTitle"));
                        // TAG is the inverse of the flag: trainStageIsDepartment true gives "0",
                        // false gives "1".
                        if (j.getBoolean("trainStageIsDepartment")) {
                            map.put("TAG", "0");
                        } else {
                            map.put("TAG", "1");
                        }
                        data.add(map);
                    }
                    onListener.success(data);
                }
            } catch (JSONException e) {
                // A parse failure still calls success, with the maps built before the failing
                // entry; e.g. if the third entry lacks trainStageTitle the listener gets the first
                // two maps, or an empty list if the envelope itself is bad.
                e.printStackTrace();
                onListener.success(data);
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
}
