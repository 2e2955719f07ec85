/*
 * Requests the chapter list of a course from Course/courselessenlist and passes the raw reply
 * string to a listener. getDoctorInfo starts a new HttpTask on each call, which sends the course
 * id and token on a background thread. The reply is delivered unparsed on the UI thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

/**
 * 课程章节
 */
public class GetCurriculumRunnable {
    private ResultListener resultListener;
    private String token;
    private String CourseId;


    /**
     * The token comes first here, while GetCataLogDetailsRunnable takes the course id first.
     * Swapping the arguments sends each value under the wrong parameter.
     */
    public GetCurriculumRunnable(String token, String CourseId) {
        this.token = token;
        this.CourseId = CourseId;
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
            String result = OkHttpClientRequest.get().GetRequest("Course/courselessenlist" + "?&CourseId=" + CourseId + "&token=" + token);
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
            // The listener must be set before the task finishes.
            resultListener.success(result);
        }

    }

    public interface ResultListener {
        void success(String Result);
    }
}
