/*
 * Fetches one page of apply orders on a background thread, turns each JSON item into an OrderBean
 * and reports the list and a last-page flag to the registered listener on the main thread. The
 * constructor fixes the query values. GetRes starts a new AsyncTask whose doInBackground makes the
 * request and whose onPostExecute parses the reply. The listener must be set before GetRes, since
 * every branch of onPostExecute calls it without a null check.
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

public class GetApplyOrderList_rRunnable {
    public void setReportDeviceIdListener(OnListener onListener) {
        this.onListener = onListener;
    }

    private OnListener onListener;


    public interface OnListener {
        void success(List<OrderBean> list, boolean isLastPage);
    }


    /**
     * All query values are kept as strings. page is also compared with the reply's last_page to
     * decide the last-page flag.
     */
    private String messageSendType = "";
    private String applyOrderType = "";

    private String page = "";
    private String limit = "";



    private String token="";

    public GetApplyOrderList_rRunnable(String messageSendType, String applyOrderType, String page, String limit, String token) {
        this.messageSendType = messageSendType;
        this.applyOrderType = applyOrderType;
        this.page = page;
        this.limit = limit;
        this.token = token;
    }


    /**
     * A new task is made for each call because an AsyncTask runs only once. Every call reports
     * separately to the same listener.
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
            // examStage is always 1 in this request. The other parameters come from the
            // constructor fields.
            return OkHttpClientRequest.get().GetRequest("applyOrderList?messageSendType="+messageSendType+"&applyOrderType="+applyOrderType+"&token="+token+"&page="+page+"&limit="+limit+"&examStage=1");
        }

        @Override
        protected void onPostExecute(String s) {
            // The list is created before parsing so every branch, including the JSONException one,
            // can hand it to the listener. After an exception it holds the beans parsed before the
            // failing item.
            List<OrderBean> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                // The value is unused, but getString throws when msg is absent, so such a reply
                // goes to the catch and is reported as a non-last page.
                jsonObject.getString("msg");
                // When code is anything other than "2000", the listener is called with an empty
                // list and isLastPage false.
                if("2000".equals(code)){
                    // isp counts the items with applyOrderStatus "6" seen so far, so each bean
                    // gets a running total rather than its own flag. Statuses 6, 2, 6 give isP 1,
                    // 1, 2.
                    int isp = 0;
                    jsonObject = jsonObject.getJSONObject("data");
                    // data keeps the outer data object because jsonObject is reassigned for each
                    // list item below, and last_page is read from data after the loop.
                    JSONObject data = jsonObject;
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i =0;i<jsonArray.length();i++){
                        jsonObject = jsonArray.getJSONObject(i);
                        OrderBean orderBean = new OrderBean();
                        // These keys are read with getString or getLong, which throw when a key is
                        // missing. One item lacking any of them ends the whole parse in the catch.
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
                        // SurplusTime takes the applyOrderTimestamp value, the same one stored as
                        // ApplyOrderTimestamp.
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
                        // From here the keys are optional. Each field is set only when its key is
                        // present; otherwise the bean keeps its prior value.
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

                        // videoSaveOver is set to 1 before the check, so it stays 1 when the key
                        // is absent and takes the reply value when present.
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

                        // addType gets a default of 0 the same way, overridden only when the reply
                        // has the key.
                        orderBean.setAddType(0);
                        if(jsonObject.has("addType")){
                            orderBean.setAddType(jsonObject.getInt("addType"));
                        }


                        list.add(orderBean);
                    }
                    // The check is string equality with the requested page, so last_page "3" with
                    // page "3" gives true, while a page passed as "03" would not match.
                    String lastpage = data.getString("last_page");
                    if(lastpage.equals(page+"")){
                        onListener.success(list,true);
                    }else {
                        onListener.success(list,false);
                    }
                }else {
                    onListener.success(list,false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The parse error is printed and the listener still gets the list and false, so a
                // malformed reply still ends in a callback.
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
