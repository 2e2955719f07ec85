/*
 * Posts a caller-built form to saveEvaluationPaper on an AsyncTask and passes the raw reply string
 * to OnListener.success without checking any code. Callers parse the outcome themselves, and the
 * listener must be set through setReportDeviceIdListener before GetRes's task finishes.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class SaveEvaluationPaperRunnable {
    private FormBody formBody;
    private OnListener onListener;

    public SaveEvaluationPaperRunnable(FormBody formBody) {
        this.formBody = formBody;
    }

    public void setReportDeviceIdListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void GetRes() {
        new SaveEvaluationPaperRunnable.HttpTask().execute();
    }

    public interface OnListener {
        void success(String result);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Only the caller's form is sent; no token or other field is added here.
            return OkHttpClientRequest.get().SentRequest("saveEvaluationPaper", formBody);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // success is the only callback, so a failure reply also arrives here and the caller
            // decides what it means.
            onListener.success(result);
        }

        @Override
        protected void onCancelled() {

        }
    }
}
