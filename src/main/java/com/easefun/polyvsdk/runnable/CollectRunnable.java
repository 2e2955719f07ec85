/*
 * Marks a course video as collected. getDoctorInfo runs an AsyncTask that sends a GET to
 * CourseVideos/pushvideoscollect on a worker thread, carrying the video id and token.
 */
package com.easefun.polyvsdk.runnable;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.easefun.polyvsdk.listener.ResultListener;

public class CollectRunnable {

    /**
     * Video id, sent as the CourseVideoId query parameter.
     */
    private String vId;
    private String token;

    public CollectRunnable(String vId, String token) {
        this.vId = vId;
        this.token = token;
    }

    private ResultListener resultListener;

    public void setListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * A new task is created per call because an AsyncTask runs only once, so repeated calls repeat
     * the request.
     */
    public void getDoctorInfo() {
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }


    @SuppressLint("StaticFieldLeak")
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("CourseVideos/pushvideoscollect" + "?CourseVideoId=" + vId + "&token=" + token);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onCancelled() {
        }
    }


}
