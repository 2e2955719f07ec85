/*
 * Fetches one page of comments for a study video with a GET on a background AsyncTask and passes
 * the raw reply text to the ResultListener on the main thread. setComment replaces the video id,
 * page and limit, so one instance can load further pages by calling setComment and then
 * getDoctorInfo again.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.easefun.polyvsdk.listener.ResultListener;

public class GetStudyCommentRunnable {
    private ResultListener resultListener;
    private String vId;
    private String page;
    private String limit;

    public GetStudyCommentRunnable (String vId, String page, String limit){
        this.vId =vId;
        this.page =page;
        this.limit =limit;
    }

    public void setComment(String vId, String page, String limit){
        this.vId =vId;
        this.page =page;
        this.limit =limit;
    }

    public void setListener(ResultListener listener){
        this.resultListener =listener;
    }



    /**
     * Starts a new task on each call, using the fields as they are when the background step runs;
     * no token is sent.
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
            String path = OkHttpClientRequest.get().GetRequest("StudyVideos/studyvideoscomment?StudyVideoId="+vId+"&page="+page+"&limit="+limit);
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
