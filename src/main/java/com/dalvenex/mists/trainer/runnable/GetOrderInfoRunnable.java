/*
 * Queries the apply order info endpoint for one order id and reports only whether the response
 * code was "2000". Both the outcome and a message go through a single success callback, and no
 * order data is parsed. The caller constructs the object, sets the listener with
 * setReportDeviceIdListener, and then calls GetRes.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderInfoRunnable {
    private OnListener onListener;
    private String applyOrderId;

    public GetOrderInfoRunnable(String applyOrderId) {
        this.applyOrderId = applyOrderId;
    }

    public void setReportDeviceIdListener(OnListener listener) {
        onListener = listener;
    }

    public void GetRes() {
        new HttpTask().execute();
    }


    public interface OnListener {
        /**
         * Three outcomes reach this method. Code "2000" gives (true, ""). Any other code gives
         * (false, msg), for example (false, "order not found"). A JSON parse error gives (false,
         * ""). The listener must be set before the response arrives.
         */
        void success(boolean isSucc, String message);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the background thread. The response body is passed to onPostExecute without
            // checks.
            String str = OkHttpClientRequest.get().GetRequest("applyOrderInfo?applyOrderId=" + applyOrderId);
            return str;
        }

        @Override
        protected void onPostExecute(String s) {

            try {
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("msg");
                // Both code and msg are read before this test, so a response missing either one
                // goes to the parse-error branch.
                if ("2000".equals(code)) {
                    onListener.success(true, "");
                } else {
                    onListener.success(false, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.success(false, "");
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }
    }
}
