/*
 * Sends an "auth" action for one apply order to the "dealApplyOrder" endpoint as a POST form with
 * the order id and trainUseTime. GetRes starts an AsyncTask that builds the form on the worker
 * thread. The raw reply string goes to the listener's single success callback without being
 * parsed, so the caller must read the result code itself.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;
import android.util.Base64;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class DealApplyOrderAuthRunnable {
    private OnListener onListener;
    private String applyOrderId;
    private String trainUseTime;

    public DealApplyOrderAuthRunnable(String applyOrderId, String trainUseTime) {
        this.applyOrderId = applyOrderId;
        this.trainUseTime = trainUseTime;
    }

    public interface OnListener {
        void success(String result);
    }


    /**
     * Must be set before the reply arrives; onPostExecute calls the listener with no null check.
     */
    public void setReportDeviceIdListener(OnListener listener) {
        this.onListener = listener;
    }

    public void GetRes(){
        new HttpTask().execute();
    }

    /**
     * Both values are sent as plain text, unlike the Base64 reason in the abandon and cancel
     * forms.
     */
    private FormBody setcomplete() {
        FormBody formBody = new FormBody.Builder()
                .add("trainUseTime",trainUseTime)
                .add("applyOrderId",applyOrderId)
                .add("dealType","auth")
                .build();
        return formBody;
    }
    private String getBase64(String str) {
        byte[] b = str.getBytes();
        String s = Base64.encodeToString(b,Base64.DEFAULT);
        return s;
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // The form is built here, on the worker thread, from the values captured by the
            // constructor.
            String res = OkHttpClientRequest.get().SentRequest("dealApplyOrder", setcomplete());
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
