/*
 * Posts a caller-built form to the "confirmStoreSave" endpoint off the main thread and reports the
 * outcome to one listener. The caller constructs it with the FormBody, sets the listener, then
 * calls GetConfirmStore. The AsyncTask sends the request in doInBackground and parses the JSON
 * reply on the main thread in onPostExecute. A code of "2000" calls success with msg, any other
 * code calls fail with msg, and a JSON error calls fail with the exception message.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmStoreSaveRunnable {
    private FormBody formBody;
    /**
     * Must be set before the response arrives, because onPostExecute calls it with no null check.
     */
    private OnListener onListener;

    public ConfirmStoreSaveRunnable(FormBody formBody) {
        this.formBody = formBody;
    }

    public void setConfirmStoreListener(OnListener listener) {
        this.onListener = listener;
    }

    /**
     * A new task is created on each call, because an AsyncTask instance can run only once.
     */
    public void GetConfirmStore() {
        new HttpTask().execute();
    }

    public interface OnListener {
        void success(String res);

        void fail(String res);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            String res = OkHttpClientRequest.get().SentRequest("confirmStoreSave", formBody);
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A reply that is not a JSON object, or that lacks "code" or "msg", raises
                // JSONException and ends in fail.
                JSONObject obj = new JSONObject(result);
                String code = obj.getString("code");
                String msg = obj.getString("msg");
                // getString also turns a numeric 2000 in the reply into "2000", so both forms
                // count as success.
                if ("2000".equals(code)) {
                    onListener.success(msg);
                } else {
                    onListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail(e.getMessage());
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
