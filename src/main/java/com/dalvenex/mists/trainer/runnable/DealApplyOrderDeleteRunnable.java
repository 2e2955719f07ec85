/*
 * Sends a "delete" action for one apply order to the "dealApplyOrder" endpoint by GET, with
 * TrainerApplication.TOKEN and the order id in the query string. GetRes starts an AsyncTask, and
 * the raw reply string goes, unparsed, to the listener's single success callback.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

public class DealApplyOrderDeleteRunnable {
    private OnListener onListener;
    private String applyOrderId;

    public DealApplyOrderDeleteRunnable(String applyOrderId) {
        this.applyOrderId = applyOrderId;
    }

    public interface OnListener {
        void success(String result);
    }


    /**
     * Must be set before the reply arrives, because the callback is made with no null check.
     */
    public void setReportDeviceIdListener(OnListener listener) {
        this.onListener = listener;
    }

    public void GetRes(){
        new HttpTask().execute();
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Values are joined into the query as given, with no URL encoding. TOKEN is read at
            // request time on the worker thread.
            String res = OkHttpClientRequest.get().GetRequest("dealApplyOrder?token="+ TrainerApplication.TOKEN + "&applyOrderId="+applyOrderId+"&dealType=delete");
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            onListener.success(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {

        }

    }
}
