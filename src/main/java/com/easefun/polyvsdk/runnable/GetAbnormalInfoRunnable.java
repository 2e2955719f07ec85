/*
 * Loads the details of one abnormal order. GetRes starts an AsyncTask that sends a GET to
 * getabnormalinfo with abnormalOrderId and type, then on the UI thread copies the reply's data
 * object into an Abnormal bean. The listener gets the filled bean when code is "2000". It gets
 * null for any other code or any JSON failure, so callers must handle null.
 */
package com.easefun.polyvsdk.runnable;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.easefun.polyvsdk.bean.Abnormal;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAbnormalInfoRunnable {

    private String abnormalOrderId;
    private int type;

    public GetAbnormalInfoRunnable(String abnormalOrderId, int type) {
        this.abnormalOrderId = abnormalOrderId;
        this.type = type;
    }

    private OnListener onListener;

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void GetRes() {
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }


    @SuppressLint("StaticFieldLeak")
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("getabnormalinfo" + "?abnormalOrderId=" + abnormalOrderId + "&type=" + type);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                // This read only enforces that msg is present, and a reply without it ends in
                // success(null).
                jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    Abnormal abnormal = new Abnormal();
                    JSONObject jo = jsonObject.getJSONObject("data");
                    // These ten keys are required, and a missing one throws, so the whole result
                    // becomes null rather than a partly filled bean.
                    abnormal.setPlayUrl(jo.getString("playUrl"));
                    abnormal.setApplyOrderNum(jo.getString("applyOrderNum"));
                    abnormal.setApplyOrderTime(jo.getString("applyOrderTime"));
                    abnormal.setLearnerName(jo.getString("learnerName"));
                    abnormal.setReportTime(jo.getString("reportTime"));
                    abnormal.setTrainCenterTitle(jo.getString("trainCenterTitle"));
                    abnormal.setTrainItemTitle(jo.getString("trainItemTitle"));
                    abnormal.setAbnormal(jo.getString("abnormal"));
                    abnormal.setAbnormalRemark(jo.getString("abnormalRemark"));
                    abnormal.setAbnormalType(jo.getString("abnormalType"));
                    // The disposal fields are read only when abnormalDisposeName exists. Once it
                    // does, the next three are required, so a reply with the name but no
                    // abnormalDisposeTime yields null.
                    if(jo.has("abnormalDisposeName")){
                        abnormal.setAbnormalDisposeName(jo.getString("abnormalDisposeName"));
                        abnormal.setAbnormalDisposeRemark(jo.getString("abnormalDisposeRemark"));
                        abnormal.setAbnormalDisposeContent(jo.getString("abnormalDisposeContent"));
                        abnormal.setAbnormalDisposeTime(jo.getString("abnormalDisposeTime"));
                        // trainingTarget is checked only inside this branch. It stays unset
                        // whenever abnormalDisposeName is absent, even if the reply contains
                        // trainingTarget.
                        if (jo.has("trainingTarget"))
                        abnormal.setTrainingTarget(jo.getString("trainingTarget"));
                    }

                    // Optional, and checked independently of the disposal block.
                    if(jo.has("reportUserName")){
                        abnormal.setReportUserName(jo.getString("reportUserName"));
                    }

                    onListener.success(abnormal);
                }else{
                    onListener.success(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.success(null);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    public interface OnListener {
        void success(Abnormal abnormal);
    }
}
