/*
 * Loads one page of abnormal records. GetRes starts an AsyncTask that sends a GET to
 * getabnormallist with token, type, page and limit, then on the UI thread builds an Abnormal bean
 * from each entry of data.list. The listener receives the list and a done flag that is true only
 * when the server's last_page equals the requested page. The list is never null. It is empty for a
 * code other than "2000" and holds the entries parsed so far when JSON parsing throws, with done
 * false in both cases.
 */
package com.easefun.polyvsdk.runnable;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.easefun.polyvsdk.bean.Abnormal;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAbnormalListRunnable {

    private String token;
    private String type;
    private String page;    //页数
    private String limit;   //每页条数

    public GetAbnormalListRunnable(String token, String type, String page, String limit) {
        this.token = token;
        this.type = type;
        this.page = page;
        this.limit = limit;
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
            return OkHttpClientRequest.get().GetRequest("getabnormallist" + "?token=" + token + "&type=" + type+"&page="+page+"&limit="+limit);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            // Created before the try, so every listener call gets this same list, whether empty or
            // partly filled.
            List<Abnormal> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                // This read only enforces that msg is present. Without msg, the catch path reports
                // an empty list with done false.
                jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject jo = jsonObject.getJSONObject("data");
                    JSONArray ja = jo.getJSONArray("list");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject object = ja.getJSONObject(i);
                        Abnormal abnormal = new Abnormal();
                        // abnormalOrderId and isOverrun are read as ints. Every string field read
                        // without a has check is required, and a missing one ends the loop in the
                        // catch path.
                        abnormal.setAbnormalOrderId(object.getInt("abnormalOrderId"));
                        abnormal.setLearnerName(object.getString("learnerName"));
                        abnormal.setLearnerLevel(object.getString("learnerLevel"));
                        abnormal.setTrainCenterTitle(object.getString("trainCenterTitle"));
                        abnormal.setTrainStageTitle(object.getString("trainStageTitle"));
                        abnormal.setLearnerJob(object.getString("learnerJob"));
                        abnormal.setIsOverrun(object.getInt("isOverrun"));
                        abnormal.setReportTime(object.getString("reportTime"));
                        abnormal.setTrainItemTitle(object.getString("trainItemTitle"));
                        abnormal.setAbnormalContent(object.getString("abnormalContent"));
                        abnormal.setAbnormalReason(object.getString("abnormalReason"));
                        // abnormalMeasures and reportUserName are optional and are left unset on
                        // the bean when absent.
                        if(object.has("abnormalMeasures")){
                            abnormal.setAbnormalMeasures(object.getString("abnormalMeasures"));
                        }

                        if(object.has("reportUserName")){
                            abnormal.setReportUserName(object.getString("reportUserName"));
                        }

                        list.add(abnormal);
                    }
                    // The comparison is between strings. getString renders a numeric last_page of
                    // 5 as "5", so page "5" gives done true and page "4" gives false, while "05"
                    // would not match.
                    if(jo.getString("last_page").equals(""+page)){
                        onListener.success(list,true);
                    }else{
                        onListener.success(list,false);
                    }
                } else {
                    onListener.success(list,false);
                }
            } catch (JSONException e) {
                // Entries parsed before the failure are still delivered, and done is false because
                // the page check was never reached.
                e.printStackTrace();
                onListener.success(list,false);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    public interface OnListener {
        void success(List<Abnormal> list, boolean done);
    }
}
