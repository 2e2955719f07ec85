/*
 * Requests one item from Eschool/ExpertsInfo and passes the raw reply string to the shared
 * ResultListener. getEViedioInfo starts a new HttpTask, which sends the id from the constructor on
 * a background thread. The reply is delivered unparsed on the UI thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.easefun.polyvsdk.listener.ResultListener;

/*
线上课堂
 */
public class GetEViedioInfoRunnable {
    private ResultListener resultListener;
    private String vId;

    public GetEViedioInfoRunnable(String vId) {
        this.vId = vId;
    }

    public void setListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void getEViedioInfo() {
        HttpTask ht = new HttpTask();
        ht.execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {
            // Only the id is sent, and no token.
            String result = OkHttpClientRequest.get().GetRequest("Eschool/ExpertsInfo" + "?id=" + vId);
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

            // setListener must have been called before the task ends.
            resultListener.success(result);
        }

    }
}
