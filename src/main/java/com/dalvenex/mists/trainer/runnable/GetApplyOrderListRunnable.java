/*
 * Fetches one page of apply orders from the server on a background thread, parses each row into an
 * OrderBean, and hands the list back through OnListener on the main thread. The constructor fixes
 * the query parameters, the listener must be set before the response arrives, and each GetRes call
 * starts a fresh HttpTask. On a successful response the handler also copies the message counters
 * into static TrainerApplication fields and sets its isUpdate flag to false, so other code reading
 * those fields sees the values from the latest successful page. Two helpers give the start and end
 * of the current local day, used to flag orders as today's.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Query parameters are kept as strings and placed into the URL unchanged; one instance can be
 * fired repeatedly, and every call requests the same page.
 */
public class GetApplyOrderListRunnable {
    private String messageSendType;
    private String applyOrderType;
    private String page;
    private String limit;
    private OnListener onListener;

    /**
     * Receives the parsed orders plus whether this page equals the server's last_page; it is
     * called from onPostExecute, so it runs on the main thread.
     */
    public interface OnListener {
        void success(List<OrderBean> orderBeans,boolean islast);
    }

    public GetApplyOrderListRunnable(String messageSendType,String applyOrderType,String page,String limit) {
        this.messageSendType=messageSendType;
        this.applyOrderType=applyOrderType;
        this.page=page;
        this.limit=limit;
    }

    /**
     * 请求结果的监听
     * @param onListener
     */
    public void setReportDeviceIdListener(OnListener onListener){
        // The stored reference is read only when a response arrives, so it must be set before
        // then; a later call replaces the listener for any task still pending.
        this.onListener=onListener;
    }


    /**
     * An AsyncTask instance can execute only once, so each call builds a new HttpTask; several
     * calls run independently and their results may arrive in any order.
     */
    public void GetRes(){
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread; TOKEN and TeachingStageId are read from
            // TrainerApplication at this moment, and all values are concatenated as-is into the
            // query string.
            String response = OkHttpClientRequest.get().GetRequest("applyOrderList?messageSendType="+messageSendType+"&applyOrderType="+applyOrderType+"&token="+TrainerApplication.TOKEN+"&page="+page+"&limit="+limit+"&teachingStageId="+TrainerApplication.TeachingStageId);
            return response;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Created before the try so the catch block can still deliver whatever rows were
            // parsed before a failure.
            List<OrderBean> orderBeanList =new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString and getInt throw JSONException when a key is absent, which sends
                // control to the catch block.
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // Only code "2000" is processed; for any other code the listener is never called.
                if("2000".equals(code)){
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    // These counters are overwritten on every successful response, whatever page
                    // was requested.
                    TrainerApplication.sendNewMessageWait = jsonData.getInt("sendNewMessageWait");
                    TrainerApplication.sendNewMessageConfirm = jsonData.getInt("sendNewMessageConfirm");
                    TrainerApplication.sendNewMessageComplete = jsonData.getInt("sendNewMessageComplete");
                    TrainerApplication.sendNewMessageCancel =jsonData.getInt("sendNewMessageCancel");
                    TrainerApplication.receiveNewMessageWait = jsonData.getInt("receiveNewMessageWait");
                    TrainerApplication.receiveNewMessageConfirm =  jsonData.getInt("receiveNewMessageConfirm");
                    TrainerApplication.receiveNewMessageComplete = jsonData.getInt("receiveNewMessageComplete");
                    TrainerApplication.receiveNewMessageCancel = jsonData.getInt("receiveNewMessageCancel");
                    TrainerApplication.localNewMessageConfirm = jsonData.getInt("localNewMessageConfirm");
                    TrainerApplication.localNewMessageConfirm = jsonData.getInt("localNewMessageConfirm");
                    TrainerApplication.isUpdate = false;
                    JSONArray jsonArray = jsonData.getJSONArray("list");
                    // i counts rows with status "6" seen so far on this page and is not reset per
                    // row, so isP is a running total; for statuses 6, 2, 6 the rows get isP 1, 1,
                    // 2.
                    int i = 0;
                    int isP;
                    for (int j = 0; j < jsonArray.length(); j++) {
                        isP = 0;
                        JSONObject data = jsonArray.getJSONObject(j);
                        OrderBean orderBean = new OrderBean();
                        // Every unguarded getString or getLong makes that key mandatory: one
                        // missing key aborts the loop, and the catch then delivers only the rows
                        // completed before the failing one.
                        orderBean.setApplyOrderId(data.getString("applyOrderId"));
                        orderBean.setLearnerName(data.getString("learnerName"));
                        orderBean.setTrainerName(data.getString("trainerName"));
                        orderBean.setReformistTrainerName(data.getString("reformistTrainerName"));
                        orderBean.setTrainCenterTitle(data.getString("trainCenterTitle"));
                        orderBean.setTeachingStageTitle(data.getString("teachingStageTitle"));
                        orderBean.setTrainItemTitle(data.getString("trainItemTitle"));
                        orderBean.setApplyOrderTime(data.getString("applyOrderTime"));
                        orderBean.setXyAccountTitle(data.getString("XyAccountTitle"));
                        orderBean.setApplyOrderNote(data.getString("applyOrderNote"));
                        orderBean.setApplyOrderCancelReason(data.getString("applyOrderCancelReason"));
                        orderBean.setApplyOrderStatus(data.getString("applyOrderStatus"));
                        orderBean.setLearnerLevel(data.getString("learnerLevel"));
                        orderBean.setLearnerJob(data.getString("learnerJob"));
                        orderBean.setUpdateTime(data.getString("updateTime"));
                        // The same applyOrderTimestamp value is stored both as the timestamp and
                        // as surplusTime.
                        orderBean.setApplyOrderTimestamp(data.getLong("applyOrderTimestamp"));
                        orderBean.setSurplusTime(data.getLong("applyOrderTimestamp"));
                        orderBean.setTrainUseTime(data.getString("trainUseTime"));
                        orderBean.setApplyOrderComment(data.getString("applyOrderComment"));
                        orderBean.setApplyOrderCancelReason(data.getString("applyOrderCancelReason"));
                        orderBean.setApplyOrderStatus(data.getString("applyOrderStatus"));
                        Logs.logE("applyOrderStatus", orderBean.getApplyOrderStatus());
                        if (orderBean.getApplyOrderStatus().equals("6"))
                            i += 1;
                        isP = i;
                        orderBean.setIsP(isP);

                        orderBean.setLearnerLevel(data.getString("learnerLevel"));

                        orderBean.setLearnerJob(data.getString("learnerJob"));

                        orderBean.setUpdateTime(data.getString("updateTime"));

                        orderBean.setApplyOrderTimeRes(data.getString("applyOrderTimeRes"));

                        orderBean.setDepartmentTitle(data.getString("departmentTitle"));

                        orderBean.setTrainStageTitle(data.getString("trainStageTitle"));

                        orderBean.setTrainCenterId(data.getString("trainCenterId"));

                        orderBean.setLearnerId(data.getString("learnerId"));

                        orderBean.setTeachingStageId(data.getString("teachingStageId"));

                        orderBean.setDepartmentId(data.getString("departmentId"));

                        orderBean.setTrainItemId(data.getString("trainItemId"));

                        orderBean.setTrainStageId(data.getString("trainStageId"));

                        orderBean.setApplyOrderTimestamp(data.getLong("applyOrderTimestamp"));

                        orderBean.setXyAccountId(data.getString("XyAccountId"));

                        orderBean.setApplyOrderIdCode(data.getString("applyOrderIdCode"));

                        orderBean.setSurplusTime(data.getLong("applyOrderTimestamp"));

                        orderBean.setMessageSendType(data.getString("messageSendType"));

                        orderBean.setApplyStartTime(data.getString("applyStartTime"));

                        orderBean.setApplyOrderPush(data.getString("applyOrderPush"));
                        // Optional fields are read only when present; otherwise the bean keeps
                        // whatever value it already holds.
                        if (data.has("orderAddType"))
                            orderBean.setOrderAddType(data.getInt("orderAddType"));
                        if (data.has("trainIsOver"))
                            orderBean.setTrainIsOver(data.getInt("trainIsOver"));
                        if (data.has("learnerIsInRoom"))
                            orderBean.setLearnerIsInRoom(data.getInt("learnerIsInRoom"));
                        if (data.has("meetingRoomNumber"))
                            orderBean.setMeetingRoomNumber(data.getString("meetingRoomNumber"));
                        if (data.has("isExamStage"))
                            orderBean.setIsExamStage(data.getInt("isExamStage"));
                        if (data.has("evaluationCount"))
                            orderBean.setEvaluationCount(data.getInt("evaluationCount"));
                        if (data.has("evaluationOverCount"))
                            orderBean.setEvaluationOverCount(data.getInt("evaluationOverCount"));
                        if (data.has("evaluationId"))
                            orderBean.setEvaluationId(data.getInt("evaluationId"));
                        // Set to 1 first so a row without videoSaveOver still ends up with 1.
                        orderBean.setVideoSaveOver(1);
                        if (data.has("videoSaveOver"))
                            orderBean.setVideoSaveOver(data.getInt("videoSaveOver"));
                        if (data.has("overTimestamp"))
                            orderBean.setOverTimestamp(data.getLong("overTimestamp"));
                        if (data.has("overTimeNote"))
                            orderBean.setOverTimeNote(data.getString("overTimeNote"));
                        if (data.has("vodTitle"))
                            orderBean.setVodTitle(data.getString("vodTitle"));
                        // Set to 0 first so a row without addType ends up with 0.
                        orderBean.setAddType(0);
                        if (data.has("addType"))
                            orderBean.setAddType(data.getInt("addType"));
                        if (data.has("isOverrun"))
                            orderBean.setIsOverrun(data.getInt("isOverrun"));
                        if (data.has("hasEvaluate"))
                            orderBean.setHasEvaluate(data.getInt("hasEvaluate"));
                        if (data.has("overrunReason"))
                            orderBean.setOverrunReason(data.getString("overrunReason"));
                        if (data.has("teacherCanCancel"))
                            orderBean.setTeacherCanCancel(data.getInt("teacherCanCancel"));
                        if (data.has("expertIndex"))
                            orderBean.setExpertIndex(data.getInt("expertIndex"));
                        if (data.has("examOverTimeStatus"))
                            orderBean.setExamOverTimeStatus(data.getInt("examOverTimeStatus"));
                        // Boxed Long that is unboxed for the multiplication below.
                        Long Timestamp = data.getLong("applyOrderTimestamp");
                        boolean hasAddType = data.has("addType");

                        // The today flag is decided only for rows with addType 1 and isExamStage
                        // present and equal to 0; for all other rows setToday is never called.
                        if (hasAddType && (data.getInt("addType") == 1 && (data.has("isExamStage") && data.getInt("isExamStage") == 0))) {
                            // The timestamp is treated as seconds and multiplied by 1000 to
                            // compare with the millisecond bounds, e.g. 90 becomes 90000; both
                            // comparisons are strict, so a value exactly at the day's first or
                            // last millisecond counts as not today.
                            if (getStartTime() < (Timestamp * 1000) && (Timestamp * 1000) < getEndTime()) {
                                Logs.logE("11111111111orderBean.setToday(true)", "1111111");
                                orderBean.setToday(true);
                            } else {
                                orderBean.setToday(false);
                            }
                        }


                        orderBeanList.add(orderBean);
                    }

                    // Compares strings, so the server value must match page exactly, e.g. "3" and
                    // "3" give isLast true but "03" and "3" do not.
                    if(jsonData.getString("last_page").equals(page+"")){
                        onListener.success(orderBeanList,true);
                    }else
                    {
                        onListener.success(orderBeanList,false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure still calls back, with isLast false and the rows collected up to
                // the failure.
                onListener.success(orderBeanList,false);
            }

        }

        @Override
        protected void onCancelled() {

        }
    }


    /**
     * 获取当天的00:00:00
     */
    private static Long getStartTime() {
        // Uses the default time zone and the current date, so midnight is local to the device.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }
    /**
     * 获取当天的23:59:59
     */
    private static Long getEndTime() {

        // Same day as getStartTime but with the last millisecond, 23:59:59.999; both are computed
        // separately on each call, so a row checked near midnight can see bounds from different
        // days.
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MILLISECOND, 999);
        return todayEnd.getTimeInMillis();
    }
}
