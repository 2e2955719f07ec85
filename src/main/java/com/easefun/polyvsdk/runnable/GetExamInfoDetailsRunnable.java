/*
 * Fetches the details of one exam with a GET on a background AsyncTask and passes the raw response
 * text, unparsed, to the listener on the main thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

public class GetExamInfoDetailsRunnable {
    private OnListener resultListener;
    private String examId;
    private String token;

    public GetExamInfoDetailsRunnable (String examId, String token){
        this.examId =examId;
        this.token =token;
    }

    public interface OnListener{
        void success(String obj);
    }

    public void setListener(OnListener listener){
        this.resultListener =listener;
    }



    /**
     * Each call builds and starts a new task, so this can be called again. The listener must be
     * set first, because onPostExecute calls it directly.
     */
    public void getCheckDetails(){
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            // 第一个执行方法
        }

        @Override
        protected String doInBackground(String... params) {
            // 第二个执行方法,onPreExecute()执行完后执行
            String path = OkHttpClientRequest.get().GetRequest("getExamInfo?token="+token+"&examId="+examId);
            // The response text goes to onPostExecute untouched; nothing is parsed in this class.
            return path;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
            // 这个函数在doInBackground调用publishProgress时触发，虽然调用时只有一个参数
            // 但是这里取到的是一个数组,所以要用progesses[0]来取值
            // 第n个参数就用progresses[n]来取值
        }

        @Override
        protected void onPostExecute(String result) {
            resultListener.success(result);
        }

        @Override
        protected void onCancelled() {
        }
    }
}
