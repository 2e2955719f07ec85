/*
 * Sends a "cancel" action for one apply order to the "dealApplyOrder" endpoint as a POST form. The
 * form holds the cancel reason Base64-encoded, plus messageSendType and the order id as plain
 * text. GetRes starts an AsyncTask that builds and sends the form in the background. The raw reply
 * string goes to the listener's single success callback, so the caller must read the result code
 * itself.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;
import android.util.Base64;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class DealApplyOrderCancelRunnable {
    private OnListener onListener;
    private String applyOrderId;
    private String applyOrderCancelReason;
    private String messageSendType;

    public DealApplyOrderCancelRunnable(String applyOrderId, String applyOrderCancelReason,String messageSendType) {
        this.applyOrderId = applyOrderId;
        this.applyOrderCancelReason = applyOrderCancelReason;
        this.messageSendType=messageSendType;
    }

    public interface OnListener {
        void success(String result);
    }


    /**
     * Must be set before GetRes's task finishes, because onPostExecute calls the listener with no
     * null check.
     */
    public void setReportDeviceIdListener(OnListener listener) {
        this.onListener = listener;
    }

    public void GetRes(){
        new HttpTask().execute();
    }

    /**
     * Built on the worker thread when the request is sent. Only the reason is encoded; the other
     * two values go as given.
     */
    private FormBody setcomplete() {
        FormBody formBody = new FormBody.Builder()
                .add("applyOrderCancelReason", getBase64(applyOrderCancelReason))
                .add("messageSendType",messageSendType)
                .add("applyOrderId",applyOrderId)
                .add("dealType","cancel")
                .build();
        return formBody;
    }
    /**
     * Uses the default charset. Base64.DEFAULT wraps lines at 76 characters and appends a trailing
     * newline, so the server receives those line breaks inside the reason.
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
