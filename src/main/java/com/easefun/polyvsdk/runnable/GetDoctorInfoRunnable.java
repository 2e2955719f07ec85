/*
 * Requests a teacher's profile from CourseVideos/teacherinfo and passes the raw reply string to
 * the shared ResultListener. The teacher id and token come from the constructor. getDoctorInfo
 * starts a new HttpTask on each call, because an AsyncTask instance runs only once. The reply is
 * delivered unparsed on the UI thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.easefun.polyvsdk.listener.ResultListener;

public class GetDoctorInfoRunnable {
    private ResultListener resultListener;
    private String vId;
    private String token;

    public GetDoctorInfoRunnable(String vId, String token) {
        this.vId = vId;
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
            // vId is sent as the TeacherId parameter, together with the token.
            String result = OkHttpClientRequest.get().GetRequest("CourseVideos/teacherinfo" + "?TeacherId=" + vId + "&token="+token);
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
            // The listener must be set before this runs.
            resultListener.success(result);
        }

    }
}
