/*
 * Requests one feedback record by id with a GET on a background AsyncTask and hands the raw reply
 * text to the listener on the main thread; no token is sent with this request.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

public class GetFeedBack_TDetailsRunnable {
    private OnListener resultListener;
    private String Id;

    public GetFeedBack_TDetailsRunnable (String Id){
        this.Id =Id;
    }

    public interface OnListener{
        void success(String str);
    }

    public void setListener(OnListener listener){
        resultListener =listener;
    }



    /**
     * Starts a new task on each call. Set the listener beforehand, since the result is handed to
     * it without a null check.
     */
    public void getFeedBack_T(){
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
            String path = OkHttpClientRequest.get().GetRequest("study/getfeedbackinfo?id="+Id);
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
            // Runs on the main thread and passes on the unparsed reply.
            resultListener.success(result);
        }

        @Override
        protected void onCancelled() {
        }
    }
}
