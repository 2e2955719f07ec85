/*
 * Sends a like request for a course in the background. The course id, token and type given to the
 * constructor are put into a GET query that an AsyncTask runs when getDoctorInfo is called.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.easefun.polyvsdk.listener.CancelFollowListener;

public class ZanRunnable {
    private CancelFollowListener resultListener;
    private String CourseId;
    private String type;
    private String token;

    public ZanRunnable(String CourseId, String token, String type) {
        this.CourseId = CourseId;
        this.token = token;
        this.type = type;
    }

    public void setListener(CancelFollowListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Each call builds a new HttpTask, since an AsyncTask can be executed only once, so every call
     * issues a separate request.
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
            // Runs off the UI thread. For example, "5", "t" and "0" give
            // "Course/pushcoursezan?CourseId=5&token=t&type=0".
            return OkHttpClientRequest.get().GetRequest("Course/pushcoursezan?CourseId=" + CourseId + "&token=" + token + "&type=" + type);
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

}
