/*
 * Loads the modules of one training center and maps each module's id and title into a
 * TrainCenterBean. The caller constructs the object with the training center id, sets the listener
 * with setLabelListener, and calls GetModuleList. Code "2000" delivers the whole list to success.
 * Any other code or a JSON error calls fail, which carries no message.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.bean.TrainCenterBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetModuleListRunnable {

    /**
     * Must be set through setLabelListener before the task finishes, because onPostExecute calls
     * it without a null check.
     */
    OnListener onListener;
    private String trainCenterId;

    public GetModuleListRunnable(String trainCenterId) {
        this.trainCenterId = trainCenterId;
    }

    public void setLabelListener(OnListener labelListener) {
        onListener = labelListener;
    }

    public interface OnListener {
        void success(ArrayList<TrainCenterBean> list);

        void fail();
    }

    public void GetModuleList() {

        // Each call starts a separate request. Results arrive on the main thread through
        // onPostExecute.
        new HttpTask().execute();

    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // This request carries only trainCenterId and no token.
            String str = OkHttpClientRequest.get().GetRequest("moduleList?trainCenterId=" + trainCenterId);
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                // The value is discarded. Its only effect is that a response without msg throws
                // and ends in fail.
                jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONArray jsonObjects = jsonObject.getJSONObject("data").getJSONArray("list");

                    ArrayList<TrainCenterBean> trainCenterBeanArrayList = new ArrayList<>();

                    for (int i = 0; i < jsonObjects.length(); i++) {
                        JSONObject jsonObject1 = jsonObjects.getJSONObject(i);
                        TrainCenterBean trainCenterBean = new TrainCenterBean();

                        // moduleId goes into the training-center id field and moduleTitle into the
                        // title field. The returned beans therefore carry module values under
                        // training-center setter names.
                        trainCenterBean.setTrainCenterId(jsonObject1.getString("moduleId"));
                        trainCenterBean.setTrainCenterTitle(jsonObject1.getString("moduleTitle"));

                        trainCenterBeanArrayList.add(trainCenterBean);
                    }
                    onListener.success(trainCenterBeanArrayList);
                } else {
                    // fail takes no argument, so a listener cannot tell a non-"2000" code from a
                    // parse error.
                    onListener.fail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail();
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
