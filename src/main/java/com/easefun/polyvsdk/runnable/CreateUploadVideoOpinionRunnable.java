/*
 * Requests upload credentials for an opinion video. GetRes starts an AsyncTask that sends a GET to
 * createUploadVideo with the token, problemType, applyOrderId and a fixed type=0, then parses the
 * JSON reply on the UI thread. A code of "2000" yields the data object's UploadAddress, VideoId,
 * RequestId and UploadAuth through success. Any other code passes the server's msg to fail.
 */
package com.easefun.polyvsdk.runnable;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateUploadVideoOpinionRunnable {

    String token;
    String opinionId;
    String applyOrderId;

    public CreateUploadVideoOpinionRunnable(String token, String opinionId, String applyOrderId) {
        this.token = token;
        this.opinionId = opinionId;
        this.applyOrderId = applyOrderId;
    }

    public void GetRes() {
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }

    OnListener onListener;
    public void setCreateUploadVideoListener(OnListener onListener){
        this.onListener = onListener;
    }

    @SuppressLint("StaticFieldLeak")
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // opinionId is sent under the name problemType, and type is always 0 here.
            return OkHttpClientRequest.get().GetRequest("createUploadVideo" + "?token=" + token + "&problemType=" + opinionId + "&applyOrderId=" + applyOrderId + "&type=0");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result","result");
                JSONObject jsonObject = new JSONObject(s);
                // Both code and msg are required. If either is missing, getString throws, and the
                // catch path reports the exception message through fail instead of a server
                // message.
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject jo = jsonObject.getJSONObject("data");
                    // All four data keys must be present, because a missing one throws before
                    // success is called and the listener gets only fail.
                    onListener.success(jo.getString("UploadAddress"),jo.getString("VideoId"),jo.getString("RequestId"),jo.getString("UploadAuth"));
                }else{
                    onListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail(e.getMessage());
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    public interface OnListener{
        void success(String UploadAddress,String VideoId,String RequestId,String UploadAuth);
        void fail(String msg);
    }

}
