/*
 * Asks the "createUploadVideo" endpoint, by GET, for video upload details, passing token,
 * trainCenterId and problemType in the query string. The caller sets the listener, then calls
 * GetRes, and the AsyncTask runs the request in the background. On the main thread it parses the
 * reply: code "2000" sends four fields of the "data" object to success, and any other code sends
 * msg to fail.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateUploadVideoOpinionRunnable {
    OnListener onListener;
    String opinionId;
    String token;
    String trainCenterId;
    String problemType;

    /**
     * The three values are stored as given and read only when the background request is built.
     */
    public CreateUploadVideoOpinionRunnable(String token,String trainCenterId,String problemType){
        this.token=token;
        this.trainCenterId=trainCenterId;
        this.problemType=problemType;
    }

    public interface OnListener{
        void success(String upLoadAddress,String VideoId,String RequestId,String UploadAuth);
        void fail(String res);
    }

    public void GetRes(){
        new HttpTask().execute();
    }

    public void setCreateUploadVideoListener(OnListener onListener){
        this.onListener=onListener;
    }


    /**
     * Runs the request on a worker thread and handles the reply on the main thread, where the
     * listener is called.
     */
    private class HttpTask extends AsyncTask<String,Integer,String>{

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // The values are concatenated into the query exactly as given, with no URL encoding,
            // so each must already be URL-safe. A null value becomes the text "null".
            return OkHttpClientRequest.get().GetRequest("createUploadVideo?token="+token+"&trainCenterId="+trainCenterId+"&problemType="+problemType);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result","result");
                JSONObject obj = new JSONObject(s);
                String code = obj.getString("code");
                String msg = obj.getString("msg");
                // Even with code "2000", a missing "data" object or any of its four keys throws
                // JSONException, so the caller gets fail with the exception message instead of
                // success.
                if ("2000".equals(code)) {
                    JSONObject object = obj.getJSONObject("data");
                    String UploadAddress = object.getString("UploadAddress");
                    String VideoId = object.getString("VideoId");
                    String RequestId = object.getString("RequestId");
                    String UploadAuth = object.getString("UploadAuth");
                    onListener.success(UploadAddress,VideoId,RequestId,UploadAuth);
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
