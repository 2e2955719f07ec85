/*
 * Loads the departments of one training stage in the background and returns them as maps keyed
 * "ID" and "TITLE". The constructor fixes the stage id, which is appended to the getDepartmentList
 * query. GetRes starts a new HttpTask, and onPostExecute parses the reply on the UI thread. The
 * listener has only success(), so failure appears as an empty or partial list rather than as a
 * separate callback.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDepartmentListRunnable {
    /**
     * Called without a null check in onPostExecute, so setReportDeviceIdListener must run before
     * the reply arrives.
     */
    private OnListener onListener;


    private String trainStageId;


    public GetDepartmentListRunnable(String trainStageId) {
        this.trainStageId = trainStageId;
    }

    /**
     * 设置回调接口
     *
     * @param onListener
     */
    public void setReportDeviceIdListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void GetRes() {
        // Each call creates its own task, because an AsyncTask instance may be executed only once.
        new HttpTask().execute();
    }

    public interface OnListener {

        void success(List<HashMap<String, String>> list);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {
            // The id is concatenated as is, with no URL encoding; a null id becomes the text
            // "null" in the query.
            String result = OkHttpClientRequest.get().GetRequest("getDepartmentList?trainStageId="+ trainStageId);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Declared before the try so the catch block can deliver the same list. If the third
            // element lacks "departmentTitle", the two maps already added are still passed on.
            List<HashMap<String, String>> resultList = new ArrayList<>();
            try {
                JSONObject jobj = new JSONObject(result);
                String code = jobj.getString("code");
                String msg = jobj.getString("msg");

                // When code is not "2000" the listener is called with an empty list.
                if (("2000").equals(code)) {
                    JSONObject Obj = jobj.getJSONObject("data");
                    JSONArray energyArray = Obj.getJSONArray("list");

                    for (int i = 0; i < energyArray.length(); i++) {
                        JSONObject childObj = energyArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ID", childObj.getString("departmentId"));
                        map.put("TITLE", childObj.getString("departmentTitle"));
                        resultList.add(map);
                    }
                }
                onListener.success(resultList);
            } catch (JSONException e) {

                e.printStackTrace();
                onListener.success(resultList);
            }
        }

        /**
         * On cancellation AsyncTask calls this instead of onPostExecute, so success() is not
         * called.
         */
        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPreExecute() {

        }
    }
}
