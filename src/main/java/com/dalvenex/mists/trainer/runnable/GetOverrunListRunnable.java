/*
 * Requests one page of overrun orders for a token, order type, page and limit. Each list entry
 * becomes an OrderBean, and the listener gets the list with a flag that tells whether this page is
 * the last. All four constructor values are strings joined unchanged into the query. Keys read
 * directly with getString or getLong are required and stop parsing with a JSONException when
 * absent. Keys guarded by has() are optional and keep either the bean's value or a default set
 * just before. A single success callback carries every outcome, with the isOver flag marking the
 * case.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOverrunListRunnable {
    private OnListener onListener;
    private String token;
    private String orderType;
    /**
     * Compared as text with the response's last_page, so it should be passed in the same form the
     * server returns, for example "3" and not "03".
     */
    private String page;
    private String limit;

    public GetOverrunListRunnable(String token, String orderType, String page, String limit) {
        this.token = token;
        this.orderType = orderType;
        this.page = page;
        this.limit = limit;
    }

    public void setReportDeviceIdListener(OnListener listener) {
        onListener = listener;
    }

    public void GetRes() {
        new HttpTask().execute();
    }


    public interface OnListener {
        /**
         * isOver is true when page equals last_page or when the code is not "2000". It is false on
         * a parse error or on any page before the last.
         */
        void success(List<OrderBean> orderList, boolean isOver);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. Results come back through onPostExecute on the main
            // thread.
            String str = OkHttpClientRequest.get().GetRequest("getOverrunList?token=" + token + "&orderType=" + orderType + "&page=" + page + "&limit=" + limit);
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            // Declared outside the try so the catch branch can still deliver the orders added
            // before the entry that failed.
            List<OrderBean> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                // The msg value is not used. Reading it only makes a response without msg fall
                // into the catch branch.
                jsonObject.getString("msg");
                // When the code is not "2000", the listener gets an empty list with isOver true.
                if ("2000".equals(code)) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    // A running count over this page that is not reset per entry. Each bean
                    // receives the count so far.
                    int isPCount = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        OrderBean orderBean = new OrderBean();
                        orderBean.setApplyOrderId(object.getString("applyOrderId"));
                        orderBean.setLearnerName(object.getString("learnerName"));
                        orderBean.setTrainerName(object.getString("trainerName"));
                        orderBean.setReformistTrainerName(object.getString("reformistTrainerName"));
                        orderBean.setTrainCenterTitle(object.getString("trainCenterTitle"));
                        orderBean.setTeachingStageTitle(object.getString("teachingStageTitle"));
                        orderBean.setTrainItemTitle(object.getString("trainItemTitle"));
                        orderBean.setApplyOrderTime(object.getString("applyOrderTime"));
                        orderBean.setXyAccountTitle(object.getString("XyAccountTitle"));
                        orderBean.setApplyOrderNote(object.getString("applyOrderNote"));
                        orderBean.setApplyOrderCancelReason(object.getString("applyOrderCancelReason"));
                        orderBean.setApplyOrderStatus(object.getString("applyOrderStatus"));
                        orderBean.setLearnerLevel(object.getString("learnerLevel"));
                        orderBean.setLearnerJob(object.getString("learnerJob"));
                        orderBean.setUpdateTime(object.getString("updateTime"));
                        orderBean.setApplyOrderTimestamp(object.getLong("applyOrderTimestamp"));
                        // Surplus time gets the same applyOrderTimestamp value as the timestamp
                        // field. Both fields are set again further down with that same value.
                        orderBean.setSurplusTime(object.getLong("applyOrderTimestamp"));
                        orderBean.setTrainUseTime(object.getString("trainUseTime"));
                        orderBean.setApplyOrderComment(object.getString("applyOrderComment"));
                        // Cancel reason and status are read again and set over the values assigned
                        // just above. The result is the same.
                        String cancelReason = object.getString("applyOrderCancelReason");
                        String orderStatus = object.getString("applyOrderStatus");
                        orderBean.setApplyOrderCancelReason(cancelReason);

                        orderBean.setApplyOrderStatus(orderStatus);
                        Logs.logE("applyOrderStatus", orderBean.getApplyOrderStatus());
                        // Example: statuses "6", "2", "6" in page order give isP values 1, 1, 2.
                        // Each bean holds the number of status-"6" orders up to and including
                        // itself on this page.
                        if (orderBean.getApplyOrderStatus().equals("6")) {
                            isPCount++;
                        }
                        orderBean.setIsP(isPCount);

                        // Several of these fields repeat earlier assignments. The new keys from
                        // applyOrderTimeRes onward are also required and throw when missing.
                        orderBean.setLearnerLevel(object.getString("learnerLevel"));
                        orderBean.setLearnerJob(object.getString("learnerJob"));
                        orderBean.setUpdateTime(object.getString("updateTime"));
                        orderBean.setApplyOrderTimeRes(object.getString("applyOrderTimeRes"));
                        orderBean.setDepartmentTitle(object.getString("departmentTitle"));
                        orderBean.setTrainStageTitle(object.getString("trainStageTitle"));
                        orderBean.setTrainCenterId(object.getString("trainCenterId"));
                        orderBean.setLearnerId(object.getString("learnerId"));
                        orderBean.setTeachingStageId(object.getString("teachingStageId"));
                        orderBean.setDepartmentId(object.getString("departmentId"));
                        orderBean.setTrainItemId(object.getString("trainItemId"));
                        orderBean.setTrainStageId(object.getString("trainStageId"));
                        orderBean.setApplyOrderTimestamp(object.getLong("applyOrderTimestamp"));
                        orderBean.setXyAccountId(object.getString("XyAccountId"));
                        orderBean.setApplyOrderIdCode(object.getString("applyOrderIdCode"));
                        orderBean.setSurplusTime(object.getLong("applyOrderTimestamp"));
                        orderBean.setMessageSendType(object.getString("messageSendType"));
                        orderBean.setApplyStartTime(object.getString("applyStartTime"));
                        orderBean.setApplyOrderPush(object.getString("applyOrderPush"));
                        // Optional fields. A key that is present but not convertible to an int
                        // still throws and ends the whole parse.
                        if (object.has("orderAddType")) {
                            orderBean.setOrderAddType(object.getInt("orderAddType"));
                        }
                        if (object.has("trainIsOver")) {
                            orderBean.setTrainIsOver(object.getInt("trainIsOver"));
                        }
                        if (object.has("learnerIsInRoom")) {
                            orderBean.setLearnerIsInRoom(object.getInt("learnerIsInRoom"));
                        }
                        if (object.has("meetingRoomNumber")) {
                            orderBean.setMeetingRoomNumber(object.getString("meetingRoomNumber"));
                        }
                        if (object.has("isExamStage")) {
                            orderBean.setIsExamStage(object.getInt("isExamStage"));
                        }
                        if (object.has("evaluationCount")) {
                            orderBean.setEvaluationCount(object.getInt("evaluationCount"));
                        }
                        if (object.has("evaluationOverCount")) {
                            orderBean.setEvaluationOverCount(object.getInt("evaluationOverCount"));
                        }
                        if (object.has("evaluationId")) {
                            orderBean.setEvaluationId(object.getInt("evaluationId"));
                        }
                        // The default 1 is set first, so an entry without videoSaveOver ends with
                        // 1 and not the bean's initial value.
                        orderBean.setVideoSaveOver(1);
                        if (object.has("videoSaveOver")) {
                            orderBean.setVideoSaveOver(object.getInt("videoSaveOver"));
                        }
                        if (object.has("overTimestamp")) {
                            orderBean.setOverTimestamp(object.getLong("overTimestamp"));//结束的时间戳
                        }
                        if (object.has("overTimeNote")) {
                            orderBean.setOverTimeNote(object.getString("overTimeNote"));
                        }
                        if (object.has("vodTitle")) {
                            orderBean.setVodTitle(object.getString("vodTitle"));
                        }
                        // As with videoSaveOver, a missing addType leaves 0.
                        orderBean.setAddType(0);
                        if (object.has("addType")) {
                            orderBean.setAddType(object.getInt("addType"));
                        }

                        if (object.has("isOverrun")) {
                            orderBean.setIsOverrun(object.getInt("isOverrun"));
                        }
                        if (object.has("hasEvaluate")) {
                            orderBean.setHasEvaluate(object.getInt("hasEvaluate"));
                        }
                        if (object.has("overrunReason")) {
                            orderBean.setOverrunReason(object.getString("overrunReason"));
//                        超时原因
                        }
                        list.add(orderBean);
                    }
                    // Example: with page "3" and last_page "3", success gets isOver true. With
                    // page "2", it gets false. The comparison is textual, so "03" and "3" count as
                    // different.
                    if (jsonObject1.getString("last_page").equals(page + "")) {
                        onListener.success(list, true);
                    } else {
                        onListener.success(list, false);
                    }

                } else {
                    onListener.success(list, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse error, the list may already hold the entries parsed before the
                // failing one, and isOver is false.
                onListener.success(list, false);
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
