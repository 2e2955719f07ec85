/*
 * Sends a cancel request for one apply order on a background thread and discards the reply. The
 * order id and token given to the constructor go into the query, with dealType fixed to cancel and
 * messageSendType fixed to 3.
 */
package com.jalrovik.uisdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

public class CancellApplyOrderConfirmRunnable {

    private String applyOrderId="";

    private String token="";

    public CancellApplyOrderConfirmRunnable(String applyOrderId, String token) {
        this.applyOrderId = applyOrderId;
        this.token = token;
    }


    /**
     * Each call builds a new HttpTask because an AsyncTask instance can be executed only once, so
     * this method may be called more than once.
     */
    public void GetRes(){
        new HttpTask().execute();
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().GetRequest("dealApplyOrder?token="+token+"&applyOrderId="+applyOrderId+"&dealType=cancel&messageSendType=3");
        }

        @Override
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
