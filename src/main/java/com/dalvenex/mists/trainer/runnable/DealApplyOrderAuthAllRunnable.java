/*
 * Sends an "authAll" action to the "dealApplyOrder" endpoint as a POST form that holds no order id
 * or any other field. The caller sets the listener and calls GetRes. The AsyncTask sends the form
 * in the background and gives the raw reply string to success on the main thread without parsing
 * it.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class DealApplyOrderAuthAllRunnable {
    private OnListener onListener;

    public interface OnListener {
        void success(String result);
    }


    /**
     * Must be called before GetRes's task finishes, because the reply is delivered with no null
     * check.
     */
    public void setReportDeviceIdListener(OnListener listener) {
        this.onListener = listener;
    }

    public void GetRes(){
        new HttpTask().execute();
    }

    /**
     * dealType is the only field in the form.
     */
    private FormBody setcomplete() {
        FormBody formBody = new FormBody.Builder()
                .add("dealType","authAll")
                .build();
        return formBody;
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
