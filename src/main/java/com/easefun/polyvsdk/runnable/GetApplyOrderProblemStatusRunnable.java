/*
 * Fetches the questionnaire status of an apply order from getApplyOrderProblemStatus and passes
 * the parsed fields to a listener. GetCenterList stores the order id and token in fields and
 * starts a new HttpTask. The task reads those fields on a background thread, and onPostExecute
 * parses the JSON reply on the UI thread. setLabelListener must be called before the reply
 * arrives, because success and fail are called on the listener without a check.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取问卷调查状态
 */
public class GetApplyOrderProblemStatusRunnable {
    /**
     * The fields are overwritten before the task starts, so a second call made while a task is
     * still running can change the values that the first task reads.
     */
    public void GetCenterList(String applyOrderId, String token) {
        this.applyOrderId = applyOrderId;
        this.token = token;
        HttpTask ht = new HttpTask();
        ht.execute();
    }

    private String applyOrderId = "";
    private String token = "";

    public interface OnListener {
        void success(String adminList, int status, String trainerProblemReplyId);
        void fail();
    }

    /**
     * Called exactly once per task, with either success or fail.
     */
    OnListener onListener;

    public void setLabelListener(OnListener onListener) {
        this.onListener = onListener;
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {
            String result = OkHttpClientRequest.get().GetRequest("getApplyOrderProblemStatus" + "?token=" + token + "&applyOrderId=" + applyOrderId);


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
            String adminList = "";
            int status = 2;
            String trainerProblemReplyId = "";
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Only code "2000" counts as success. Any other code goes to fail, and so does a
                // reply that lacks code, msg, data or any of the three data fields, because
                // getString or getInt throws.
                if ("2000".equals(code)) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    adminList = jsonObject1.getString("adminList");
                    status = jsonObject1.getInt("status");
                    trainerProblemReplyId = jsonObject1.getString("trainerProblemReplyId");

                    onListener.success(adminList, status, trainerProblemReplyId);
                } else {
                    onListener.fail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail();
            }
        }

    }

}
