/*
 * Loads one apply order by id and copies its detail fields into an OrderBean for the listener. The
 * caller constructs the object with applyOrderId, sets the listener through
 * setReportDeviceIdListener, then calls GetRes. The request goes out on a background thread, and
 * parsing and callbacks happen on the main thread in onPostExecute. failure has an empty default
 * body, so a listener that implements only success ignores both error paths without notice.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.jalrovik.uisdk.bean.OrderBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderDetailsRunnable {

    private OnListener onListener;
    /**
     * Appended unchanged to the query string of the applyOrderInfo request.
     */
    private String applyOrderId;

    public GetOrderDetailsRunnable(String applyOrderId) {
        this.applyOrderId = applyOrderId;
    }

    public void setReportDeviceIdListener(OnListener listener) {
        onListener = listener;
    }

    public void GetRes() {
        // Every call sends a new request, and each response calls the same stored listener.
        new HttpTask().execute();
    }


    /**
     * success reports a fully read order; failure reports a non-success code or an unreadable response.
     */
    public interface OnListener {
        void success(OrderBean orderBean);

        /**
         * Overriding this is optional. Without an override, error responses and parse errors
         * produce no visible effect.
         */
        default void failure(String msg) {
        }
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // GetOrderInfoRunnable uses the same endpoint but only checks the code. This class
            // reads the full data object.
            String str = OkHttpClientRequest.get().GetRequest("applyOrderInfo?applyOrderId=" + applyOrderId);
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            // Built before parsing starts, but handed to success only once every field below has
            // been read.
            OrderBean orderBean = new OrderBean();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // When the code is not "2000", the listener's failure is called.
                if (!"2000".equals(code)) {
                    onListener.failure(msg);
                } else {
                    // Every key below is read with getString, so each one is required. A single
                    // missing key throws and ends in failure. The keys are case-sensitive:
                    // XyAccountTitle and XyAccountId start with a capital letter and must match
                    // exactly.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                    orderBean.setApplyOrderId(jsonObject1.getString("applyOrderId"));
                    orderBean.setLearnerName(jsonObject1.getString("learnerName"));
                    orderBean.setTrainerName(jsonObject1.getString("trainerName"));
                    orderBean.setReformistTrainerName(jsonObject1.getString("reformistTrainerName"));
                    orderBean.setTrainCenterTitle(jsonObject1.getString("trainCenterTitle"));
                    orderBean.setTeachingStageTitle(jsonObject1.getString("teachingStageTitle"));
                    orderBean.setTrainItemTitle(jsonObject1.getString("trainItemTitle"));
                    orderBean.setApplyOrderTime(jsonObject1.getString("applyOrderTime"));
                    orderBean.setXyAccountTitle(jsonObject1.getString("XyAccountTitle"));
                    orderBean.setApplyOrderNote(jsonObject1.getString("applyOrderNote"));
                    orderBean.setApplyOrderCancelReason(jsonObject1.getString("applyOrderCancelReason"));
                    orderBean.setApplyOrderStatus(jsonObject1.getString("applyOrderStatus"));

                    // These ids and the learner level are also required. The endpoint must return
                    // them together with the display fields above.
                    orderBean.setLearnerLevel(jsonObject1.getString("learnerLevel"));
                    orderBean.setTeachingStageId(jsonObject1.getString("teachingStageId"));

                    orderBean.setTrainStageId(jsonObject1.getString("trainStageId"));
                    orderBean.setDepartmentId(jsonObject1.getString("departmentId"));
                    orderBean.setTrainItemId(jsonObject1.getString("trainItemId"));
                    orderBean.setXyAccountId(jsonObject1.getString("XyAccountId"));

                    // Called once, only for code "2000" after all sixteen fields were copied.
                    onListener.success(orderBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse error the caller gets failure instead of a partly filled order.
                onListener.failure(e.getMessage());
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
