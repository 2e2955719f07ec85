/*
 * Removes a collected course video. getDoctorInfo starts an AsyncTask that sends a GET to
 * CourseVideos/delvideoscollect with CourseVideoId, token and type on a worker thread. The raw
 * response string then reaches the CancelFollowListener's success on the UI thread.
 */
package com.easefun.polyvsdk.runnable;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.easefun.polyvsdk.listener.CancelFollowListener;

public class DelCollectRunnable {

    private String vId;
    private String token;
    private String type;

    public DelCollectRunnable(String vId, String token, String type) {
        this.vId = vId;
        this.token = token;
        this.type = type;
    }

    private CancelFollowListener resultListener;

    public void setListener(CancelFollowListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * A new task is created per call, since an AsyncTask instance can run only once.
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
            return OkHttpClientRequest.get().GetRequest("CourseVideos/delvideoscollect" + "?CourseVideoId=" + vId + "&token=" + token + "&type=" + type);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
           // The reply is passed unparsed, so the listener decides whether the removal worked. The
           // listener must be set before the task finishes.
           resultListener.success(s);
        }

        @Override
        protected void onCancelled() {
        }
    }


}
