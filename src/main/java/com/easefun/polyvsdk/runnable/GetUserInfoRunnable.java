/*
 * Posts the stored token as a form field to user/index and turns the JSON reply into a
 * UserInfoBean for the caller. getUserInfo starts a new AsyncTask whose background step sends the
 * form built by getData. Its main-thread onPostExecute copies each field of the data object into
 * the bean and then calls the OnListener set through setLoginListener. The listener receives the
 * bean on code 2000 and null when parsing fails, and it is not called for any other code.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.bean.UserInfoBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoRunnable {
    /**
     * Session token, fixed at construction and sent as the only form field.
     */
    private String token;
    private OnListener onListener;

    public GetUserInfoRunnable(String token) {
        this.token = token;
    }

    public void setLoginListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * Each call creates a new task, so calling twice sends two requests and may call the listener
     * twice.
     */
    public void getUserInfo() {
        new HttpTask().execute();
    }

    /**
     * Builds the one-field form body; it is invoked from doInBackground, off the main thread.
     */
    private FormBody getData() {
        return new FormBody.Builder()
                .add("token", token)
                .build();
    }

    public interface OnListener {
        void success(UserInfoBean userInfoBean);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().SentRequest("user/index", getData());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // msg is read only so that a reply lacking it throws and falls into the null path.
                jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    // Every key below is required: getString throws on any absent key, so a reply
                    // missing even one field delivers null rather than a partly filled bean.
                    // getString also turns non-string values such as numbers into their text form.
                    UserInfoBean userInfoBean = new UserInfoBean();
                    JSONObject jo = jsonObject.getJSONObject("data");
                    userInfoBean.setTruename(jo.getString("truename"));
                    userInfoBean.setSex(jo.getString("sex"));
                    userInfoBean.setHospital(jo.getString("hospital"));
                    userInfoBean.setJob_1(jo.getString("job_1"));
                    userInfoBean.setJob_1_title(jo.getString("job_1_title"));
                    userInfoBean.setJob_2(jo.getString("job_2"));
                    userInfoBean.setJob_2_title(jo.getString("job_2_title"));
                    userInfoBean.setWork(jo.getString("work"));
                    userInfoBean.setWork_title(jo.getString("work_title"));
                    userInfoBean.setType(jo.getString("type"));
                    userInfoBean.setUserIdcode(jo.getString("userIdcode"));
                    userInfoBean.setIsbasiclevel(jo.getString("isbasiclevel"));
                    userInfoBean.setSchool(jo.getString("school"));
                    userInfoBean.setSubject(jo.getString("subject"));
                    userInfoBean.setOrganization(jo.getString("organization"));
                    userInfoBean.setDuties(jo.getString("duties"));
                    userInfoBean.setUserIdImg(jo.getString("userIdImg"));
                    userInfoBean.setUserIdImgurl(jo.getString("userIdImgurl"));
                    userInfoBean.setUserIdImgFan(jo.getString("userIdImgFan"));
                    userInfoBean.setUserIdImgFanurl(jo.getString("userIdImgFanurl"));
                    userInfoBean.setAuthimg(jo.getString("authimg"));
                    userInfoBean.setAuthimgurl(jo.getString("authimgurl"));
                    userInfoBean.setAuthimg_1(jo.getString("authimg_1"));
                    userInfoBean.setAuthimg_1url(jo.getString("authimg_1url"));
                    userInfoBean.setAreaid(jo.getString("areaid"));
                    userInfoBean.setArea_title(jo.getString("area_title"));
                    userInfoBean.setCityid(jo.getString("cityid"));
                    userInfoBean.setCity_title(jo.getString("city_title"));
                    userInfoBean.setShother(jo.getString("shother"));
                    userInfoBean.setIsauth(jo.getString("isauth"));
                    onListener.success(userInfoBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On JSONException the listener is still called, with null, so callers must handle
                // a null bean.
                onListener.success(null);
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
}
