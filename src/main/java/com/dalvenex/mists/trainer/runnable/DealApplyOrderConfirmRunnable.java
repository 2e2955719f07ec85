/*
 * Sends a "confirm" action for one apply order to the "dealApplyOrder" endpoint by GET. The query
 * string carries TrainerApplication.TOKEN, updateTime and the order id. GetRes starts an
 * AsyncTask, and the raw reply string is handed, unparsed, to the listener's single success
 * callback.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

public class DealApplyOrderConfirmRunnable {
    private OnListener onListener;
    private String applyOrderId;
    private String updateTime;

    public DealApplyOrderConfirmRunnable(String applyOrderId , String updateTime) {
        this.applyOrderId = applyOrderId;
        this.updateTime = updateTime;
    }

    public interface OnListener {
        void success(String result);
    }


    /**
     * Must be set before GetRes's task finishes, because onPostExecute calls it with no null
     * check.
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
            // TOKEN is read when the request runs, not when the object is constructed. All values
            // are concatenated into the query with no URL encoding, so each must already be
            // URL-safe.
            String res = OkHttpClientRequest.get().GetRequest("dealApplyOrder?token="+ TrainerApplication.TOKEN +"&updateTime="+updateTime+"&applyOrderId="+applyOrderId+"&dealType=confirm");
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
