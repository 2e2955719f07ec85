/*
 * Requests one page of a teacher's course list from Course/Courselist and passes the raw reply
 * string to a listener. getDoctorInfo starts a new HttpTask on each call. The request runs on a
 * background thread and the result is delivered unparsed on the UI thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

/**
 * 目录列表
 */
public class GetCataLogRunnable {
    private ResultListener resultListener;
    private String TeacherId;
    private String page;


    public GetCataLogRunnable(String TeacherId , String page) {
        this.TeacherId = TeacherId;
        this.page = page;
    }

    public void setListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void getDoctorInfo() {
        HttpTask ht = new HttpTask();
        ht.execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // The page size is fixed at 10. Only the teacher id and page number, both set in the
            // constructor, vary between instances.
            String result = OkHttpClientRequest.get().GetRequest("Course/Courselist" + "?&TeacherId=" + TeacherId + "&page=" + page+"&limit=10");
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
            // The listener must already be set, because it is called without a check.
            resultListener.success(result);
        }

    }

    public interface ResultListener {
        void success(String Result);
    }
}
