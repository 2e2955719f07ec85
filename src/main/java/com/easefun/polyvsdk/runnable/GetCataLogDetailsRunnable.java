/*
 * Requests a course's details from Course/courseinfo, using the course id and token given to the
 * constructor, and passes the raw reply string to a listener. getDoctorInfo starts a new HttpTask
 * on each call, because an AsyncTask instance can run only once. The request runs on a background
 * thread and the reply is delivered on the UI thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

/**
 * 目录详情
 */
public class GetCataLogDetailsRunnable {
    private ResultListener resultListener;
    private String CourseId;
    private String token;

    public GetCataLogDetailsRunnable(String CourseId, String token) {
        this.CourseId = CourseId;
        this.token = token;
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
            String result = OkHttpClientRequest.get().GetRequest("Course/courseinfo" + "?&CourseId=" + CourseId + "&token=" + token);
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
            // The reply is passed on unparsed, so the listener handles whatever GetRequest
            // returned. setListener must be called before this runs.
            resultListener.success(result);
        }

    }

    public interface ResultListener {
        void success(String Result);
    }
}
