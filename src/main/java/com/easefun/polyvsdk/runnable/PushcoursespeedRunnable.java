/*
 * Sends playback progress for one course video to PushVideoSpeed as a GET on an AsyncTask. The
 * progress consists of the video id, the user's token, a completion flag and a time value.
 * getDoctorInfo starts a new task on each call, so each call sends a separate report.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

public class PushcoursespeedRunnable {
    private String CourseVideoId;
    private String token;
    private String isover;
    private String overtime;
    private OnListener resultListener;
    /**
     * All four values are kept as strings and inserted into the query unchanged.
     */
    public PushcoursespeedRunnable(String CourseVideoId, String token, String isover, String overtime) {
        this.CourseVideoId = CourseVideoId;
        this.token = token;
        this.isover = isover;
        this.overtime = overtime;
    }

    public void setListener(OnListener resultListener) {
        this.resultListener = resultListener;
    }


    public void getDoctorInfo() {
        new PushcoursespeedRunnable.HttpTask().execute();
    }

    public interface OnListener {
        void success(String str);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // CourseVideoId is sent as videoId; isover and overtime pass through under their own
            // names, e.g. ...&isover=1&overtime=30 for those inputs.
            return OkHttpClientRequest.get().GetRequest("PushVideoSpeed?videoId=" + CourseVideoId + "&token=" + token + "&isover=" + isover + "&overtime=" + overtime);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * Nothing is done with the response string.
         */
        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onCancelled() {

        }
    }
}
