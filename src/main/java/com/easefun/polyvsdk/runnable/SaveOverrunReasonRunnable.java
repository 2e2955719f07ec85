/*
 * Posts a caller-built form to saveOverrunReason and routes the JSON reply to success or fail.
 * SaveOrder creates a new AsyncTask per call. The background step sends the form, and
 * onPostExecute reads code and msg on the main thread before calling the listener set with
 * setListener.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveOverrunReasonRunnable {
    /**
     * Body prepared by the caller; this class only forwards it.
     */
    private FormBody formBody;
    private OnListener onListener;

    public SaveOverrunReasonRunnable(FormBody formBody) {
        this.formBody = formBody;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void SaveOrder() {
        new SaveOverrunReasonRunnable.HttpTask().execute();
    }

    public interface OnListener {
        void success(String str);

        void fail(String str);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().SentRequest("saveOverrunReason", formBody);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // The exact string "2000" selects success; other codes pass the server's msg to
                // fail.
                if ("2000".equals(code)) {
                    onListener.success(msg);
                } else {
                    onListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parsing errors still reach the caller, through fail with the exception text
                // instead of a server message.
                onListener.fail(e.getMessage());
            }
        }

        @Override
        protected void onCancelled() {

        }


    }
}
