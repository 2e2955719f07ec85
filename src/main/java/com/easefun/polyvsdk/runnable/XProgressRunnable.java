/*
 * Sends a lesson progress report to the server without blocking the caller. The constructor stores
 * the id, token and type. getDoctorInfo then starts an AsyncTask that issues a GET built from
 * those fields on a worker thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

public class XProgressRunnable {
    private OnListener resultListener;
    private String CourseId;
    private String type;
    private String token;

    public XProgressRunnable(String CourseId, String token, String type) {
        this.CourseId = CourseId;
        this.token = token;
        this.type = type;
    }

    public void setListener(OnListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * A fresh HttpTask is made per call because an AsyncTask instance can execute only once, so
     * each call sends its own request.
     */
    public void getDoctorInfo() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The fields are concatenated unchanged, e.g. "7", "t" and "1" give
            // "Course/pushcoursespeed?CourseLessenId=7&token=t&isover=1".
            return OkHttpClientRequest.get().GetRequest("Course/pushcoursespeed?CourseLessenId=" + CourseId + "&token=" + token + "&isover=" + type);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onCancelled() {
        }
    }


    public interface OnListener {
        void success(String state);
    }

}
