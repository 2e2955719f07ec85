/*
 * Fetches one courseware's details from coursewareInfo and turns the JSON reply into a
 * CoursewareInfoBean with its list of menu items. getViedioInfo starts a new HttpTask, which sends
 * the courseware id and token on a background thread. onPostExecute parses the reply on the UI
 * thread and calls the listener once. The listener receives the filled bean when the code is
 * "2000" and null in every other case, so callers must treat null as failure.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.bean.CoursewareInfoBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取课件详情
 **/

public class GetCourseWareInfoRunnable {

    /**
     * success is the only callback. A null argument stands for either a refused request or an
     * unparsable reply.
     */
    public interface ResultListener {
        void success(CoursewareInfoBean coursewareInfoBean);
    }
    private String coursewareId;
    private ResultListener resultListener;
    private String token;
    public GetCourseWareInfoRunnable(String coursewareId, String token) {
        this.coursewareId = coursewareId;
        this.token = token;
    }
    public void setListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void getViedioInfo() {
        HttpTask ht = new HttpTask();
        ht.execute();
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {
            String result = OkHttpClientRequest.get().GetRequest("coursewareInfo?coursewareId=" + coursewareId + "&token=" + token);
            return result;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                JSONObject jsonObject = new JSONObject(result);

                // Both code and msg are required. If either key is missing, getString throws and
                // the listener gets null, even though msg is not used afterwards.
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject object = jsonObject.getJSONObject("data");

                    CoursewareInfoBean coursewareInfoBean = new CoursewareInfoBean();
                    String coursewareId = object.getString("coursewareId");
                    coursewareInfoBean.setCoursewareId(coursewareId);

                    String coursewareImg = object.getString("coursewareImg");
                    coursewareInfoBean.setCoursewareImg(coursewareImg);

                    String coursewareIspayd = object.getString("coursewareIspayd");
                    coursewareInfoBean.setCoursewareIspayd(coursewareIspayd);

                    String coursewareTitle = object.getString("coursewareTitle");
                    coursewareInfoBean.setCoursewareTitle(coursewareTitle);

                    String coursewareviewNum = object.getString("coursewareviewNum");
                    coursewareInfoBean.setCoursewareViewNum(coursewareviewNum);

                    // The teacher keys begin with a capital letter, unlike the courseware keys,
                    // and lookups are case-sensitive.
                    String teacherHospital = object.getString("TeacherHospital");
                    coursewareInfoBean.setTeacherHospital(teacherHospital);

                    String teacherimg = object.getString("TeacherImg");
                    coursewareInfoBean.setTeacherImg(teacherimg);

                    String teachername = object.getString("TeacherName");
                    coursewareInfoBean.setTeacherName(teachername);

                    String teacherwork = object.getString("TeacherWork");
                    coursewareInfoBean.setTeacherWork(teacherwork);

                    // Each item in list is parsed in order. An empty array gives a bean with an
                    // empty item list rather than null.
                    JSONArray jsonArray = object.getJSONArray("list");

                    List<CoursewareInfoBean.ItemCourseware> itemCoursewareArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        CoursewareInfoBean.ItemCourseware itemCourseware = new CoursewareInfoBean.ItemCourseware();
                        String coursewareMenuId = object1.getString("coursewareMenuId");
                        itemCourseware.setCoursewareMenuId(coursewareMenuId);

                        // The keys coursewareMenuIspass and coursewareMenuVideoId are optional.
                        // When one is absent, its setter is simply not called for that item.
                        if (object1.has("coursewareMenuIspass")) {
                            String coursewareMenuIspass = object1.getString("coursewareMenuIspass");
                            itemCourseware.setCoursewareMenuIspass(coursewareMenuIspass);
                        }

                        if (object1.has("coursewareMenuVideoId")) {
                            String coursewareMenuVideoId = object1.getString("coursewareMenuVideoId");
                            itemCourseware.setCoursewareMenuVideoId(coursewareMenuVideoId);
                        }

                        // The remaining item keys are required. If any item lacks one, the whole
                        // bean is discarded and the listener gets null.
                        String coursewareMenuTag = object1.getString("coursewareMenuTag");
                        itemCourseware.setCoursewareMenuTag(coursewareMenuTag);

                        String coursewareMenuTtitle = object1.getString("coursewareMenuTtitle");
                        itemCourseware.setCoursewareMenuTtitle(coursewareMenuTtitle);

                        String coursewareMenuType = object1.getString("coursewareMenuType");
                        itemCourseware.setCoursewareMenuType(coursewareMenuType);

                        // getInt also accepts a numeric string, such as "80". A non-numeric value
                        // throws and ends in the catch below.
                        int coursewareMenuVideoRate = object1.getInt("coursewareMenuVideoRate");
                        itemCourseware.setCoursewareMenuVideoRate(coursewareMenuVideoRate);

                        itemCoursewareArrayList.add(itemCourseware);
                    }
                    // The bean is handed over only after the whole array has parsed, so the
                    // listener never sees a partly filled item list.
                    coursewareInfoBean.setItemCoursewareArrayList(itemCoursewareArrayList);
                    resultListener.success(coursewareInfoBean);
                } else {
                    // A non-2000 code is reported the same way as a parse failure, with null.
                    resultListener.success(null);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                resultListener.success(null);
            }

        }

    }
}
