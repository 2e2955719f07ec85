/*
 * Posts a comment on a study video to pushstudyvideoscomment and then signals the CommentOk
 * listener. getDoctorInfo starts a fresh AsyncTask, and its background step sends the form that
 * getPinglun builds from StudyVideoId, token and reply_msg.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class StudyCommentRunnable {
    private String vId;
    private String token;
    private String reply_msg;
    private CommentOk commentOk;

    public StudyCommentRunnable(String vId, String token, String reply_msg) {
        this.vId = vId;
        this.token = token;
        this.reply_msg = reply_msg;
    }

    public void setListener(CommentOk commentOk) {
        this.commentOk = commentOk;
    }


    public void getDoctorInfo() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // The form is built here on the background thread, from the values fixed at
            // construction.
            return OkHttpClientRequest.get().SentRequest("StudyVideos/pushstudyvideoscomment", getPinglun());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // sendOk fires whenever the request returns, whatever the response says; the result
            // string is not examined.
            commentOk.sendOk();
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Puts vId under StudyVideoId alongside token and reply_msg, e.g. vId 12 gives
     * StudyVideoId=12.
     */
    private FormBody getPinglun() {
        return new FormBody.Builder()
                .add("StudyVideoId",vId)
                .add("token",token)
                .add("reply_msg",reply_msg)
                .build();
    }
    /**
     * Callback with no arguments, so receivers learn only that the request finished.
     */
    public interface CommentOk{
        void sendOk();
    }
}
