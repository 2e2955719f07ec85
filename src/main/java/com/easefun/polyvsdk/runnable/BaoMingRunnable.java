/*
 * Enrolls in a course. getDoctorInfo starts an AsyncTask whose worker thread sends a GET to
 * Course/coursejoincourse with CourseId, token and type. The raw response string is then handed to
 * the OnListener on the UI thread.
 */
package com.easefun.polyvsdk.runnable;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

public class BaoMingRunnable {

    private String CourseId;
    private String token;
    private String type;

    public BaoMingRunnable(String courseId, String token, String type) {
        this.CourseId = courseId;
        this.token = token;
        this.type = type;
    }

    private OnListener resultListener;

    public void setListener(OnListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Each call builds a fresh task because an AsyncTask instance can be executed only once, so
     * calling this twice sends two requests.
     */
    public void getDoctorInfo() {
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }


    public interface OnListener {
        void success(String result);
    }

    @SuppressLint("StaticFieldLeak")
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("Course/coursejoincourse" + "?CourseId=" + CourseId + "&token=" + token + "&type=" + type);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            // The reply arrives unparsed and the listener is called with no null check, so
            // setListener must run before the task finishes.
            resultListener.success(s);
        }

        @Override
        protected void onCancelled() {
        }
    }


}
