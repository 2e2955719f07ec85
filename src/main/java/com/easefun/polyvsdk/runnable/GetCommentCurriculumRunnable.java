/*
 * Requests one page of a course's comments from Course/coursecomment and passes the raw reply
 * string to the shared ResultListener. The constructor or setComment supplies the course id, page
 * and limit. Each getDoctorInfo call starts a new HttpTask, which reads those fields on a
 * background thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.easefun.polyvsdk.listener.ResultListener;

/**
 * 课程点评
 */
public class GetCommentCurriculumRunnable {
    private ResultListener resultListener;
    private String vId;
    private String page;
    private String limit;

    public GetCommentCurriculumRunnable(String vId, String page, String limit) {
        this.vId = vId;
        this.page = page;
        this.limit = limit;
    }

    /**
     * Replaces the query values so that one instance can fetch another page or course. The next
     * getDoctorInfo call picks them up.
     */
    public void setComment(String vId, String page, String limit) {
        this.vId = vId;
        this.page = page;
        this.limit = limit;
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
            // vId is sent as the CourseId parameter. No token is added to this request.
            String result = OkHttpClientRequest.get().GetRequest("Course/coursecomment" + "?CourseId=" + vId + "&page=" + page + "&limit=" + limit);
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
            // The reply is not parsed here, and the listener must be set beforehand.
            resultListener.success(result);
        }

    }
}
