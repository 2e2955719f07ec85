/*
 * Requests the details of one answered evaluation from Evaluation/EvaluationInfo and passes the
 * raw reply string to a listener. getCheckDetails starts a new HttpTask on each call, because an
 * AsyncTask instance runs only once. The id and token come from the constructor. The reply is
 * delivered unparsed on the UI thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

/**
 * 答题详情
 */
public class GetCheckDetailsRunnable {
    private OnListener resultListener;
    private String UserEvaluationId;
    private String token;

    public GetCheckDetailsRunnable(String UserEvaluationId, String token) {
        this.UserEvaluationId = UserEvaluationId;
        this.token = token;
    }

    public void setListener(OnListener resultListener) {
        this.resultListener = resultListener;
    }

    public void getCheckDetails() {
        HttpTask ht = new HttpTask();
        ht.execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = OkHttpClientRequest.get().GetRequest("Evaluation/EvaluationInfo" + "?UserEvaluationId=" + UserEvaluationId+"&token=" + token);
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
            // setListener must have been called before the task ends, because the listener is used
            // without a check.
            resultListener.success(result);
        }

    }

    public interface OnListener {
        void success(String Result);
    }
}
