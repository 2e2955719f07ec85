/*
 * Reports a view of the item with the given Id to pushViewNumAdd, with type fixed at 1. The GET
 * fires on an AsyncTask and its reply is ignored, so callers get no result or error.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

public class PushViewNumRunnable {
    private String Id;
    public PushViewNumRunnable(String Id) {
        this.Id = Id;
    }
    public void getDoctorInfo() {
        new PushViewNumRunnable.HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Id is appended as given; type=1 is constant for every call.
            return OkHttpClientRequest.get().GetRequest("pushViewNumAdd?id=" + Id+"&type=1");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * The response is discarded; nothing runs once the request returns.
         */
        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onCancelled() {

        }
    }
}
