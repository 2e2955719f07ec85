/*
 * Sends an "abandon" action for one apply order to the "dealApplyOrder" endpoint as a POST form,
 * with the abandon reason Base64-encoded. GetRes starts an AsyncTask that builds the form on the
 * worker thread. The raw reply string is handed to the listener's single success callback,
 * unparsed, so the caller must check its content.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;
import android.util.Base64;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class DealApplyOrderAbandonRunnable {
    private OnListener onListener;
    private String applyOrderId;
    private String applyOrderCancelReason;

    public DealApplyOrderAbandonRunnable(String applyOrderId, String applyOrderCancelReason) {
        this.applyOrderId = applyOrderId;
        this.applyOrderCancelReason = applyOrderCancelReason;
    }
    /**
     * Receives the raw reply body whatever the server's result code, since no failure path exists.
     */
    public interface OnListener {
        void success(String result);
    }


    public void setReportDeviceIdListener(OnListener listener) {
        this.onListener = listener;
    }

    public void GetRes(){
        new HttpTask().execute();
    }

    /**
     * Called inside doInBackground, so the fields are read when the request is sent, not when the
     * object is constructed.
     */
    private FormBody setcomplete() {
        FormBody formBody = new FormBody.Builder()
                .add("applyOrderAbandonReason", getBase64(applyOrderCancelReason))
                .add("applyOrderId",applyOrderId)
                .add("dealType","abandon")
                .build();
        return formBody;
    }
    /**
     * Uses the platform default charset. Base64.DEFAULT wraps lines at 76 characters and ends with
     * a newline, so the encoded reason carries those line breaks.
     */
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
            String res = OkHttpClientRequest.get().SentRequest("dealApplyOrder", setcomplete());
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // Must have a listener set before this runs; it is called with no null check.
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
