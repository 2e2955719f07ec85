/*
 * Sends a "complete" action for one apply order to the "dealApplyOrder" endpoint as a POST form.
 * The form carries the comment, trainUseTime, updateTime and two integer flags. GetRes starts an
 * AsyncTask that builds and posts the form in the background and gives the raw reply string,
 * unparsed, to the listener's single success callback on the main thread.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class DealApplyOrderCompleteRunnable {
    private OnListener onListener;
    private String applyOrderId;
    private String applyOrderComment;
    private String trainUseTime;
    private String updateTime;
    private int isAllowTest;
    private int trainUseTimeStatus;

    /**
     * The strings and ints are stored as given; the form is built from them only when the task
     * runs.
     */
    public DealApplyOrderCompleteRunnable(String applyOrderId, String applyOrderComment, String trainUseTime, String updateTime,int isAllowTest,int trainUseTimeStatus) {
        this.applyOrderId = applyOrderId;
        this.applyOrderComment = applyOrderComment;
        this.trainUseTime = trainUseTime;
        this.updateTime = updateTime;
        this.isAllowTest = isAllowTest;
        this.trainUseTimeStatus=trainUseTimeStatus;
    }

    public interface OnListener {
        void success(String result);
    }


    /**
     * Must be set before the reply arrives, because the listener is called with no null check.
     */
    public void setReportDeviceIdListener(OnListener listener) {
        this.onListener = listener;
    }

    public void GetRes(){
        new HttpTask().execute();
    }

    /**
     * The comment is sent as plain text, not Base64 like the cancel reason. The two ints become
     * decimal text through string concatenation, so 1 is sent as "1" and 0 as "0".
     */
    private FormBody setcomplete() {
        FormBody formBody = new FormBody.Builder()
                .add("applyOrderComment", applyOrderComment)
                .add("applyOrderId",applyOrderId)
                .add("dealType","complete")
                .add("trainUseTime",trainUseTime)
                .add("updateTime",updateTime)
                .add("isAllowTest",""+isAllowTest)
                .add("trainUseTimeStatus",""+trainUseTimeStatus)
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
