/*
 * Fetches one page of live sessions for a teacher with a GET on a background AsyncTask, with type
 * fixed at 3 and limit fixed at 10. The raw reply text goes to the listener on the main thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

public class GetLiveRunnable {
    private ResultListener resultListener;
    private String TeacherId;
    private String page;

    /**
     * No setter changes page, so loading another page means building a new instance with the next
     * page value.
     */
    public GetLiveRunnable (String TeacherId,String page){
        this.TeacherId =TeacherId;
        this.page =page;
    }

    public interface ResultListener{
        void success(String str);
    }

    public void setListener(ResultListener listener){
        resultListener =listener;
    }



    /**
     * Each call starts a new task with the stored teacher id and page.
     */
    public void getDoctorInfo(){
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
            String path = OkHttpClientRequest.get().GetRequest("OperationLive/OperationLiveList?type=3&TeacherId="+TeacherId+"&page="+page+"&limit=10");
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
