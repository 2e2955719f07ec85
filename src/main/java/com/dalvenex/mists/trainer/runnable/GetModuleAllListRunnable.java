/*
 * Fetches the store-confirmation module list for one fridge and turns it into titled sections.
 * There is one ModuleListBean per entry of data.moduleList, titled with that entry's position and
 * holding the modules listed under its modeuleDetail key. The usage order is: constructor with
 * frigId, setModuleAllListListener, then GetRes. The listener must already be set when
 * onPostExecute runs. Code "2000" gives success with all sections. Other codes give fail with msg,
 * and any JSON error gives fail with the exception message.
 */
package com.dalvenex.mists.trainer.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.bean.ModuleListBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetModuleAllListRunnable {
    private OnListener onListener;
    private String frigId;

    public GetModuleAllListRunnable(String frigId) {
        this.frigId = frigId;
    }

    public void setModuleAllListListener(OnListener labelListener) {
        onListener = labelListener;
    }

    public interface OnListener {
        void success(List<ModuleListBean> moduleList);

        void fail(String msg);
    }

    /**
     * Each call runs a new HttpTask, and all of them report to the single stored listener.
     */
    public void GetRes() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. The token comes from TrainerApplication.TOKEN, and the
            // body is handed to onPostExecute as is.
            String str = OkHttpClientRequest.get().GetRequest("confirmStore?token=" + TrainerApplication.TOKEN + "&frigId=" + frigId);
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            List<ModuleListBean> moduleListBeans = new ArrayList<>();
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONArray jsonObjects = jsonObject.getJSONObject("data").getJSONArray("moduleList");
                    // Example: a moduleList with two entries, the first holding three
                    // modeuleDetail items and the second holding none, yields two sections. The
                    // second section has an empty item list.
                    for (int i = 0; i < jsonObjects.length(); i++) {
//                    position名称
                        String position = jsonObjects.getJSONObject(i).getString("position");
                        // The key is read exactly as spelled, so it has to match the response
                        // field name character for character.
                        JSONArray object = jsonObjects.getJSONObject(i).getJSONArray("modeuleDetail");
                        ModuleListBean moduleListBean = new ModuleListBean();
                        moduleListBean.setTitle(position);
                        List<ModuleListBean.GVItemBean> items = new ArrayList<>();
                        for (int j = 0; j < object.length(); j++) {
//                        modeuleDetail
                            {
                                JSONObject object1 = object.getJSONObject(j);
                                ModuleListBean.GVItemBean gvItemBean = new ModuleListBean.GVItemBean();
                                gvItemBean.setTitle(object1.getString("moduleTitle"));
                                gvItemBean.setKucun(object1.getString("moduleNum"));
                                gvItemBean.setModuleId(object1.getString("moduleId"));
                                gvItemBean.setPositionCode(object1.getString("positionCode"));
                                // moduleNum feeds both the text stock value and the int stock
                                // value. A non-numeric value throws here and fails the whole
                                // response.
                                gvItemBean.setKucunNum(object1.getInt("moduleNum"));
                                items.add(gvItemBean);
                            }
                        }
                        moduleListBean.setGvItemBeanList(items);
                        moduleListBeans.add(moduleListBean);
                    }
                    // Reached only after every section and item has parsed, so a single missing
                    // key in any item sends the request to fail.
                    onListener.success(moduleListBeans);
                } else {
                    onListener.fail(message);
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
