/*
 * Fetches the info of one study video by its id, with the token, through a GET on a background
 * AsyncTask. The raw reply text goes to the shared ResultListener on the main thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.easefun.polyvsdk.listener.ResultListener;

public class GetStudentViedioInfoRunnable {
    private ResultListener resultListener;
    private String vId;
    private String token;

    public GetStudentViedioInfoRunnable(String vId, String token) {
        this.vId = vId;
        this.token = token;
    }


    public void setListener(ResultListener listener) {
        resultListener = listener;
    }

    /**
     * Each call starts a new task with the current vId and token. Set the listener first, since
     * the reply goes to it without a null check.
     */
    public void getViedioInfo() {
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
            String path = OkHttpClientRequest.get().GetRequest("StudyVideos/studyvideosinfo?StudyVideoId=" + vId+"&token="+token);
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
            // success receives the reply string as GetRequest returned it.
            resultListener.success(result);
        }

        @Override
        protected void onCancelled() {
        }
    }
}
