/*
 * Sends a confirm request for one apply order on a background thread and passes the raw response
 * string to the registered listener on the main thread. The caller must set the listener through
 * setReportDeviceIdListener before calling GetRes, because onPostExecute calls it without a null
 * check.
 */
package com.jalrovik.uisdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

public class DealApplyOrderConfirmRunnable {
    public void setReportDeviceIdListener(OnListener onListener) {
        this.onListener = onListener;
    }

    private OnListener onListener;


    public interface OnListener {
        void success(String ss);
    }


    private String applyOrderId="";
    private String updateTime="";

    private String token="";

    public DealApplyOrderConfirmRunnable(String applyOrderId, String updateTime, String token) {
        this.applyOrderId = applyOrderId;
        this.updateTime = updateTime;
        this.token = token;
    }


    /**
     * A new task is made per call since an AsyncTask runs only once. The listener field is read
     * only when the task finishes, so replacing it in between changes who receives the reply.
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
            return OkHttpClientRequest.get().GetRequest("dealApplyOrder?token="+token+"&updateTime="+updateTime+"&applyOrderId="+applyOrderId+"&dealType=confirm");
        }

        @Override
        protected void onPostExecute(String s) {
            onListener.success(s);
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
