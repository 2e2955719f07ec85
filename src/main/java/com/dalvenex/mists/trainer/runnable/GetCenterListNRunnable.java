/*
 * Fetches the full list of training centres on a background thread and delivers it to a
 * caller-supplied listener. The caller sets the listener, then calls GetCenterList. That starts a
 * fresh HttpTask whose doInBackground returns the raw reply. Its onPostExecute runs on the UI
 * thread and turns the reply into TrainCenterBean objects. The listener field is the only state
 * the outer object shares with the task.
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

public class GetCenterListNRunnable {


    /**
     * Used by onPostExecute without a null check, so setLabelListener must be called before the
     * task finishes.
     */
    OnListener onListener;

    public void GetCenterList() {
        // A new task is made on each call because an AsyncTask instance can be executed only once.
        // Results arrive later through the listener.
        new GetCenterListNRunnable.HttpTask().execute();
    }
    public void setLabelListener(OnListener onListener) {
        this.onListener = onListener;
    }


    public interface OnListener {
        void success(ArrayList<TrainCenterBean> trainCenterBeanList);
        void fail();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {



        /**
         * 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用， 后台的计算结果将通过该方法传递到UI 线程，
         * 并且在界面上展示给用户.
         */

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jobj = new JSONObject(result);
                String code = jobj.getString("code");
                // msg is never used, but getString throws if the key is absent, so a reply without
                // "msg" ends in fail() even when code is "2000".
                String msg = jobj.getString("msg");

                if (("2000").equals(code)) {

                    JSONArray energyArray = jobj.getJSONObject("data").getJSONArray("list");
                    ArrayList<TrainCenterBean> trainCenterBeans = new ArrayList<TrainCenterBean>();
                    // Builds one bean per element, in array order. An empty array yields success
                    // with an empty list. If any element lacks either key, the whole list is
                    // dropped and fail() is called.
                    for (int i = 0; i < energyArray.length(); i++) {
                        JSONObject childObj = energyArray.getJSONObject(i);
                        TrainCenterBean trainCenterBean = new TrainCenterBean();
                        trainCenterBean.setTrainCenterId(childObj.getString("trainCenterId"));
                        trainCenterBean.setTrainCenterTitle(childObj.getString("trainCenterTitle"));
                        trainCenterBeans.add(trainCenterBean);

                    }
                    onListener.success(trainCenterBeans);
                } else {
                    onListener.fail();
                }
            } catch (JSONException e) {

                e.printStackTrace();
                onListener.fail();
            }
        }

        /**
         * 这里的String 参数对应AsyncTask 中的第一个参数
         * 这里的Integer 参数对应AsyncTask 中的第二个参数
         * 这里的String 返回值对应AsyncTask 的第三个参数
         * 该方法并不运行在UI 线程当中，主要用于异步操作，所有在该方法中不能对UI 当中的空间进行设置和修改
         * 但是可以调用publishProgress 方法触发onProgressUpdate 对UI 进行操作
         */
        @Override
        protected String doInBackground(String... params) {
            String result = OkHttpClientRequest.get().GetRequest("getAllCenterList?");
            return result;
        }

        /**
         * When the task is cancelled, AsyncTask calls this instead of onPostExecute, so the
         * listener receives neither success nor fail.
         */
        @Override
        protected void onCancelled() {
        }

        /**
         * 这里的Intege 参数对应AsyncTask 中的第二个参数
         * 在doInBackground 方法当中，，每次调用publishProgress 方法都会触发onProgressUpdate 执行
         * onProgressUpdate 是在UI 线程中执行，所有可以对UI 空间进行操作
         */
        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * 用于在执行后台任务前做一些UI 操作
         */
        @Override
        protected void onPreExecute() {

        }
    }
}
