/*
 * Submits an exam paper. A caller-built FormBody is sent to PushExamPaper through SentRequest on
 * an AsyncTask worker thread, and the response string is passed unparsed to
 * AnswerCommitinterface.result on the UI thread. The body and the callback are both supplied
 * through methods, and both must be set before getCommitAnswer.
 */
package com.easefun.polyvsdk.runnable;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class CommitAnswerRunnable {

    private FormBody formBody;
    private AnswerCommitinterface answerCommitinterface;

    /**
     * An ordinary void method named after the class. Call it before getCommitAnswer, since
     * doInBackground sends whatever formBody holds at that moment.
     */
    public void CommitAnswerRunnable(FormBody formBody) {
        this.formBody = formBody;
    }

    public void setAnswerCommitinterface(AnswerCommitinterface res) {
        this.answerCommitinterface = res;
    }

    /**
     * A fresh task is created per call because an AsyncTask can run only once.
     */
    public void getCommitAnswer() {
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }

    public interface AnswerCommitinterface {
        void result(String result);
    }


    @SuppressLint("StaticFieldLeak")
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().SentRequest("PushExamPaper", formBody);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            answerCommitinterface.result(s);
        }

        @Override
        protected void onCancelled() {
        }
    }


}
