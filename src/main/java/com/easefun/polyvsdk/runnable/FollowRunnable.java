/*
 * Follows a teacher. getDoctorInfo starts an AsyncTask that sends a GET to
 * CourseVideos/pushteacherinterest with TeacherId, token and type on a worker thread. The raw
 * response string then reaches the CancelFollowListener's success on the UI thread, the same
 * listener type that DelCollectRunnable uses.
 */
package com.easefun.polyvsdk.runnable;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.easefun.polyvsdk.listener.CancelFollowListener;

public class FollowRunnable {

    private String teacherId;
    private String token;
    private String type;

    public FollowRunnable(String teacherId, String token, String type) {
        this.teacherId = teacherId;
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
            return OkHttpClientRequest.get().GetRequest("CourseVideos/pushteacherinterest" + "?TeacherId=" + teacherId + "&token=" + token + "&type=" + type);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
           // The reply is passed unparsed, and the listener must be set before the task finishes.
           resultListener.success(s);
        }

        @Override
        protected void onCancelled() {
        }
    }


}
