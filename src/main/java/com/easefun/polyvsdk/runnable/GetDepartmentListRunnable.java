/*
 * Loads the departments of a training stage from getDepartmentList and passes them to a listener
 * as a list of small maps. GetRes starts a new HttpTask that sends the stage id on a background
 * thread. onPostExecute builds the list on the UI thread and calls success exactly once, whatever
 * the outcome. Because a parse failure also produces success, callers cannot tell an error from an
 * empty result.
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
 * 科室列表
 */
public class GetDepartmentListRunnable {
    /**
     * The stage id is the only request parameter, and no token is sent.
     */
    private String trainStageId;

    public GetDepartmentListRunnable(String trainStageId) {
        this.trainStageId = trainStageId;
    }

    public void GetRes() {
        HttpTask ht = new HttpTask();
        ht.execute();
    }

    public interface OnListener {
        void success(List<HashMap<String, String>> labelList);
    }

    private OnListener onListener;

    /**
     * This must be called before GetRes's task finishes, because onPostExecute calls the listener
     * without a check.
     */
    public void setReportDeviceIdListener(OnListener onListener) {
        this.onListener = onListener;
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {



        @Override
        protected String doInBackground(String... params) {
            String result = OkHttpClientRequest.get().GetRequest("getDepartmentList?trainStageId=" + trainStageId);
            return result;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // The list is created before parsing so the catch block can still pass it on. If one
            // item fails midway, the maps added before it are kept and delivered.
            List<HashMap<String, String>> list = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // When the code is not "2000" the listener is called with an empty list.
                if ("2000".equals(code)) {

                    JSONArray labelsArray = jsonObject.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < labelsArray.length(); i++) {
                        JSONObject object = labelsArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        String departmentId = object.getString("departmentId");
                        String departmentTitle = object.getString("departmentTitle");
                        // Each map holds exactly two keys. For example, an item with departmentId
                        // "5" and departmentTitle "Surgery" becomes {ID=5, TITLE=Surgery}.
                        map.put("ID", departmentId);
                        map.put("TITLE", departmentTitle);
                        list.add(map);

                    }
                }
                // An empty list here means success with no departments, or a refused request.
                onListener.success(list);
            } catch (JSONException e) {
                // The listener receives whatever was collected before the exception, which may be
                // an empty or partial list.
                e.printStackTrace();
                onListener.success(list);
            }

        }

    }
}
