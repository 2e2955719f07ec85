/*
 * Requests one page of a teacher's course videos, ten per page, and passes the raw response string
 * to the ResultListener without parsing it. getDoctorInfo starts a new AsyncTask each time. The
 * listener from setListener must be in place before that task finishes.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

public class GetVideoRunnable {
    private String TeacherId;
    private String page;
    private ResultListener resultListener;

    public GetVideoRunnable(String TeacherId, String page) {
        this.TeacherId = TeacherId;
        this.page = page;
    }

    public void setListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }


    public void getDoctorInfo() {
        new GetVideoRunnable.HttpTask().execute();
    }

    public interface ResultListener {
        void success(String str);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // TeacherId and page are concatenated into the query as given, e.g. TeacherId 5 and
            // page 2 give ...TeacherId=5&page=2&limit=10.
            return OkHttpClientRequest.get().GetRequest("CourseVideos/CourseVideolist?&TeacherId=" + TeacherId + "&page=" + page + "&limit=10");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // The listener gets the body exactly as returned; success is the only callback, so
            // callers detect errors themselves.
            resultListener.success(result);
        }

        @Override
        protected void onCancelled() {

        }
    }
}
