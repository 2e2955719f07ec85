/*
 * Posts a comment on a course video. getDoctorInfo starts an AsyncTask that builds a form from the
 * video id, token and reply_msg on a worker thread and sends it to CourseVideos/pushvideoscomment
 * through SentRequest. When the task ends, CommentOk.sendOk runs on the UI thread.
 */
package com.easefun.polyvsdk.runnable;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class CommentRunnable {

    private String vId;
    private String token;
    private String reply_msg;

    public CommentRunnable(String vId, String token, String reply_msg) {
        this.vId = vId;
        this.token = token;
        this.reply_msg = reply_msg;
    }

    private CommentOk commentOk;

    public void setListener(CommentOk commentOk) {
        this.commentOk = commentOk;
    }

    public void getDoctorInfo() {
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }

    /**
     * Builds the form at send time from the constructor's fields, and vId goes out under the key
     * CourseVideoId.
     */
    private FormBody getPinglun() {
        return new FormBody.Builder()
                .add("CourseVideoId", vId)
                .add("token", token)
                .add("reply_msg", reply_msg)
                .build();
    }

    public interface CommentOk {
        void sendOk();
    }


    @SuppressLint("StaticFieldLeak")
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().SentRequest("CourseVideos/pushvideoscomment", getPinglun());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            // The response string s is not inspected, so sendOk marks completion of the request,
            // not a confirmed result.
            commentOk.sendOk();
        }

        @Override
        protected void onCancelled() {
        }
    }


}
