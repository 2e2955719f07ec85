/*
 * Fetches the freeze-confirmation module list for one fridge and module type, then parses it into
 * one section of module items for the registered listener. The caller passes frigId and type to
 * the constructor, registers a listener with setModuleAllListListener, and then calls GetRes. The
 * listener must be set before the response arrives, because onPostExecute calls it without a null
 * check. Code "2000" leads to success. Any other code leads to fail with the server message, and a
 * missing or malformed field leads to fail with the parse message.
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

public class GetModuleAllListFreezeRunnable {
    /**
     * Called from onPostExecute on the main thread, with either success or fail for each completed
     * request.
     */
    private OnListener onListener;
    private String frigId;
    /**
     * Sent as the moduleType query parameter, next to frigId.
     */
    private int type;

    public GetModuleAllListFreezeRunnable(String frigId, int type) {
        this.frigId = frigId;
        this.type = type;
    }

    public void setModuleAllListListener(OnListener labelListener) {
        onListener = labelListener;
    }

    public interface OnListener {
        void success(List<ModuleListBean> moduleList);

        void fail(String msg);
    }

    /**
     * Each call starts a new HttpTask, so repeated calls send separate requests that all report to
     * the same listener.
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
            // Runs on the AsyncTask background thread and reads TrainerApplication.TOKEN at
            // request time. The raw response body goes unchanged to onPostExecute.
            String str = OkHttpClientRequest.get().GetRequest("confirmStoreFreeze?token=" + TrainerApplication.TOKEN + "&frigId=" + frigId + "&moduleType=" + type);
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            List<ModuleListBean> moduleListBeans = new ArrayList<>();
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(s);
                // getString throws JSONException when code or msg is missing, so such a response
                // goes to fail even if it holds data.
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONArray jsonObjects = jsonObject.getJSONObject("data").getJSONArray("moduleList");
                    // All modules are grouped into a single untitled section
                    for (int i = 0; i < 1; i++) {
                        ModuleListBean moduleListBean = new ModuleListBean();
                        List<ModuleListBean.GVItemBean> items = new ArrayList<>();
                        // If moduleList is empty, the single section is still built with an empty
                        // item list and success is still called.
                        for (int j = 0; j < jsonObjects.length(); j++) {
                            {
                                JSONObject object = jsonObjects.getJSONObject(j);
                                ModuleListBean.GVItemBean gvItemBean = new ModuleListBean.GVItemBean();
                                gvItemBean.setTitle(object.getString("moduleTitle"));
                                // moduleNum is stored twice, as text through setKucun and as a
                                // number through setKucunNum. If it cannot be read as an int,
                                // getInt throws and the whole response fails instead of skipping
                                // that item.
                                gvItemBean.setKucun(object.getString("moduleNum"));
                                gvItemBean.setModuleId(object.getString("moduleId"));
                                gvItemBean.setPositionCode(object.getString("positionCode"));
                                gvItemBean.setKucunNum(object.getInt("moduleNum"));
                                items.add(gvItemBean);
                            }
                        }

                        moduleListBean.setTitle("");
                        moduleListBean.setGvItemBeanList(items);
                        moduleListBeans.add(moduleListBean);
                    }
                    // success is called only after every item has been read, so one bad item
                    // discards the whole list.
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
