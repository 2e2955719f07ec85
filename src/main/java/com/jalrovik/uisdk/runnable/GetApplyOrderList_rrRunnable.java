/*
 * Fetches the orders for one applyOrderId from the applyOrderCanTeachList endpoint on a background
 * thread, builds an OrderBean for each JSON item and passes the list to the registered listener on
 * the main thread. GetRes starts a new AsyncTask. Its doInBackground makes the request with the
 * constructor's token and id, and its onPostExecute parses the reply. The reply is not paged here,
 * so isLastPage is false in every callback. The listener must be set before GetRes because
 * onPostExecute calls it without a null check.
 */
package com.jalrovik.uisdk.runnable;

import android.os.AsyncTask;

import com.jalrovik.uisdk.bean.OrderBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetApplyOrderList_rrRunnable {
    public void setReportDeviceIdListener(OnListener onListener) {
        this.onListener = onListener;
    }

    private OnListener onListener;


    public interface OnListener {
        void success(List<OrderBean> list, boolean isLastPage);
    }


    /**
     * token and id are the only request inputs; id is sent as applyOrderId.
     */
    private String token="";
    private String id="";

    public GetApplyOrderList_rrRunnable(String token, String id) {
        this.token = token;
        this.id = id;
    }


    /**
     * A new task is made for each call because an AsyncTask instance runs only once.
     */
    public void GetRes(){
        new HttpTask().execute();
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Only the token and applyOrderId are put in the query; no other parameters are sent.
            return OkHttpClientRequest.get().GetRequest("applyOrderCanTeachList?token="+token+"&applyOrderId="+id);
        }

        @Override
        protected void onPostExecute(String s) {
            // The list is created before the try so the catch can still report it. After a failure
            // it holds the beans parsed before the failing item.
            List<OrderBean> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                // The value is unused, but a reply without msg throws here and is reported as an
                // empty list.
                jsonObject.getString("msg");
                // When code is not "2000", the listener is called with an empty list.
                if("2000".equals(code)){
                    // Running count of items with applyOrderStatus "6". Each bean gets the total
                    // so far, so statuses 2, 6, 6 give isP 0, 1, 2.
                    int isp = 0;
                    jsonObject = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i =0;i<jsonArray.length();i++){
                        // jsonObject is reassigned for each item. The outer data object is not
                        // needed afterward because no last_page is read.
                        jsonObject = jsonArray.getJSONObject(i);
                        OrderBean orderBean = new OrderBean();
                        // These keys are required. getString and getLong throw on a missing key,
                        // so one incomplete item sends the whole reply to the catch.
                        orderBean.setApplyOrderId(jsonObject.getString("applyOrderId"));
                        orderBean.setLearnerName(jsonObject.getString("learnerName"));
                        orderBean.setTrainerName(jsonObject.getString("trainerName"));
                        orderBean.setReformistTrainerName(jsonObject.getString("reformistTrainerName"));
                        orderBean.setTrainCenterTitle(jsonObject.getString("trainCenterTitle"));
                        orderBean.setTeachingStageTitle(jsonObject.getString("teachingStageTitle"));
                        orderBean.setTrainItemTitle(jsonObject.getString("trainItemTitle"));
                        orderBean.setApplyOrderTime(jsonObject.getString("applyOrderTime"));
                        orderBean.setXyAccountTitle(jsonObject.getString("XyAccountTitle"));
                        orderBean.setApplyOrderNote(jsonObject.getString("applyOrderNote"));
                        orderBean.setApplyOrderCancelReason(jsonObject.getString("applyOrderCancelReason"));
                        orderBean.setApplyOrderStatus(jsonObject.getString("applyOrderStatus"));
                        orderBean.setLearnerLevel(jsonObject.getString("learnerLevel"));
                        orderBean.setLearnerJob(jsonObject.getString("learnerJob"));
                        orderBean.setUpdateTime(jsonObject.getString("updateTime"));
                        orderBean.setApplyOrderTimestamp(jsonObject.getLong("applyOrderTimestamp"));
                        // SurplusTime is filled from applyOrderTimestamp, not from a key of its
                        // own.
                        orderBean.setSurplusTime(jsonObject.getLong("applyOrderTimestamp"));
                        orderBean.setTrainUseTime(jsonObject.getString("trainUseTime"));
                        orderBean.setApplyOrderComment(jsonObject.getString("applyOrderComment"));
                        orderBean.setApplyOrderCancelReason(jsonObject.getString("applyOrderCancelReason"));
                        orderBean.setApplyOrderStatus(jsonObject.getString("applyOrderStatus"));
                        if(orderBean.getApplyOrderStatus().equals("6")){
                            isp++;
                        }
                        orderBean.setIsP(isp);
                        orderBean.setLearnerLevel(jsonObject.getString("learnerLevel"));
                        orderBean.setLearnerJob(jsonObject.getString("learnerJob"));
                        orderBean.setUpdateTime(jsonObject.getString("updateTime"));
                        orderBean.setApplyOrderTimeRes(jsonObject.getString("applyOrderTimeRes"));
                        orderBean.setDepartmentTitle(jsonObject.getString("departmentTitle"));
                        orderBean.setTrainStageTitle(jsonObject.getString("trainStageTitle"));
                        orderBean.setTrainCenterId(jsonObject.getString("trainCenterId"));
                        orderBean.setLearnerId(jsonObject.getString("learnerId"));
                        orderBean.setTeachingStageId(jsonObject.getString("teachingStageId"));
                        orderBean.setDepartmentId(jsonObject.getString("departmentId"));
                        orderBean.setTrainItemId(jsonObject.getString("trainItemId"));
                        orderBean.setTrainStageId(jsonObject.getString("trainStageId"));
                        orderBean.setApplyOrderTimestamp(jsonObject.getLong("applyOrderTimestamp"));
                        orderBean.setXyAccountId(jsonObject.getString("XyAccountId"));
                        orderBean.setApplyOrderIdCode(jsonObject.getString("applyOrderIdCode"));
                        orderBean.setSurplusTime(jsonObject.getLong("applyOrderTimestamp"));
                        orderBean.setMessageSendType(jsonObject.getString("messageSendType"));
                        orderBean.setApplyStartTime(jsonObject.getString("applyStartTime"));
                        orderBean.setApplyOrderPush(jsonObject.getString("applyOrderPush"));
                        // Optional keys are applied only when present. Absent ones leave the
                        // bean's field as it was.
                        if(jsonObject.has("orderAddType")){
                            orderBean.setOrderAddType(jsonObject.getInt("orderAddType"));
                        }

                        if(jsonObject.has("trainIsOver")){
                            orderBean.setTrainIsOver(jsonObject.getInt("trainIsOver"));
                        }

                        if(jsonObject.has("learnerIsInRoom")){
                            orderBean.setLearnerIsInRoom(jsonObject.getInt("learnerIsInRoom"));
                        }


                        if(jsonObject.has("meetingRoomNumber")){
                            orderBean.setMeetingRoomNumber(jsonObject.getString("meetingRoomNumber"));
                        }


                        if(jsonObject.has("isExamStage")){
                            orderBean.setIsExamStage(jsonObject.getInt("isExamStage"));
                        }

                        if(jsonObject.has("evaluationCount")){
                            orderBean.setEvaluationCount(jsonObject.getInt("evaluationCount"));
                        }


                        if(jsonObject.has("evaluationOverCount")){
                            orderBean.setEvaluationOverCount(jsonObject.getInt("evaluationOverCount"));
                        }
                        if(jsonObject.has("evaluationId")){
                            orderBean.setEvaluationId(jsonObject.getInt("evaluationId"));
                        }

                        // When the reply has no videoSaveOver, the bean holds 1.
                        orderBean.setVideoSaveOver(1) ;
                        if(jsonObject.has("videoSaveOver")){
                            orderBean.setVideoSaveOver(jsonObject.getInt("videoSaveOver"));
                        }

                        if(jsonObject.has("overTimestamp")){
                            orderBean.setOverTimestamp(jsonObject.getLong("overTimestamp"));
                        }
                        if(jsonObject.has("overTimeNote")){
                            orderBean.setOverTimeNote(jsonObject.getString("overTimeNote"));
                        }


                        if(jsonObject.has("vodTitle")){
                            orderBean.setVodTitle(jsonObject.getString("vodTitle"));
                        }

                        // When no addType is sent, the bean holds 0.
                        orderBean.setAddType(0);
                        if(jsonObject.has("addType")){
                            orderBean.setAddType(jsonObject.getInt("addType"));
                        }


                        list.add(orderBean);
                    }
                    // The flag is false even for a complete list, since this endpoint returns no
                    // paging data to compare against.
                    onListener.success(list,false);
                } else {
                    // A code other than "2000" yields an empty list, the same callback as a
                    // successful reply with no items.
                    onListener.success(list,false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The error is printed and the listener still receives a call, with the partial
                // list and false.
                onListener.success(list,false);
            }
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
