/*
 * Shows an exam result screen: a score drawn on a CircleBarView, a note text and a grid of the
 * exam's questions. init reads examId and title from the intent and the token from "loginUser"
 * preferences, then wires all views and the grid adapter. It starts HttpTask last, so everything
 * exists when onPostExecute runs. HttpTask fetches the question list off the UI thread and, in
 * onPostExecute, builds one AnswerViewItemTiMuBean per question into answerViewItemTiMuBeanList,
 * the list the grid adapter displays. The buttons and grid taps pass that list to
 * AnswerResultViewActivity, or restart the exam in AnswerViewActivity.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.AssessmentGVAdapter;
import com.easefun.polyvsdk.bean.AnswerViewItemBean;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.easefun.polyvsdk.view.progressbar.CircleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassExamResultActivity extends Activity {

    private CircleBarView circleBarView;
    private TextView textView;
    /**
     * Set to 100 in init and not changed afterwards; it drives the score label, the circle
     * progress and whether lin is hidden.
     */
    private int examScore;
    private Button btn_cuo, btn_zaici;
    private GridView gridview;
    private AssessmentGVAdapter assessmentGVAdapter;
    private LinearLayout lin;
    private ImageButton btn_back;
    /**
     * Read from the "examId" extra; used in the request path and forwarded when the exam is
     * restarted.
     */
    private String ExamId;

    //获取SharedPreferences对象
    private SharedPreferences tSharedPreferences;
    private String token;
    /**
     * Shared by reference with the grid adapter and passed as a Serializable extra to the review
     * screen. It is filled in onPostExecute and ends with one null entry.
     */
    private List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList = new ArrayList<AnswerViewItemTiMuBean>();

    /**
     * Empty at first; the server's examNote replaces the shown text once the response arrives.
     */
    private String examNote = "";
    private TextView txt_content;
    /**
     * Kept so the click handlers can read the "title" extra later.
     */
    private Intent intentT;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Runs on every API level and replaces the flags set just above, dropping LAYOUT_STABLE;
        // the light status bar (dark icons) takes effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_answerresult);
        init();
    }

    private void init() {
        intentT = new Intent();
        intentT = getIntent();
        // Fixed at 100 regardless of what the intent carries.
        examScore = 100;
        ExamId = intentT.getStringExtra("examId");

        //获取登录token
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token","");

        circleBarView = (CircleBarView) findViewById(R.id.circle_view);
        textView = (TextView) findViewById(R.id.text);
        txt_content = (TextView) findViewById(R.id.txt_content);
        txt_content.setText(examNote);
        gridview = (GridView) findViewById(R.id.gridview);
        btn_cuo = (Button) findViewById(R.id.btn_cuo);
        btn_zaici = (Button) findViewById(R.id.btn_zaici);
        btn_cuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PassExamResultActivity.this,AnswerResultViewActivity.class);
                // Starts the review at index 0. Serializing the extra requires the beans in the
                // list to be serializable as well; the trailing null entry goes along too.
                intent.putExtra("p", 0);
                intent.putExtra("title", intentT.getStringExtra("title"));
                intent.putExtra("list", (Serializable) answerViewItemTiMuBeanList);
                startActivity(intent);
            }
        });
        btn_zaici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PassExamResultActivity.this, AnswerViewActivity.class);
                intent.putExtra("title", intentT.getStringExtra("title"));
                intent.putExtra("examId", ExamId);
                // Type "2" is passed to the exam screen; finish() removes this result screen, so
                // going back does not return to it.
                intent.putExtra("type", "2");
                startActivity(intent);
                finish();
            }
        });
        gridview.setFocusable(false);
        assessmentGVAdapter = new AssessmentGVAdapter(PassExamResultActivity.this, answerViewItemTiMuBeanList);
        gridview.setAdapter(assessmentGVAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PassExamResultActivity.this,AnswerResultViewActivity.class);
                // The grid position is used directly as the index into the shared list.
                intent.putExtra("p", position);
                intent.putExtra("title", intentT.getStringExtra("title"));
                intent.putExtra("list", (Serializable) answerViewItemTiMuBeanList);
                startActivity(intent);
            }
        });
        lin = (LinearLayout) findViewById(R.id.lin);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Concatenating with "" makes the int a String; TextView.setText(int) would instead look
        // up a string resource with that id.
        textView.setText("" + examScore);

        circleBarView.setTextView(textView);

        circleBarView.setProgressNum(examScore, 1020);
        // With examScore fixed at 100 above, lin ends up hidden.
        if(examScore == 100) {
            lin.setVisibility(View.GONE);
        }
        //获取做题详情
        HttpTask httpTask = new HttpTask();
        // Started only after the adapter and views are set up, because onPostExecute writes to
        // txt_content and the adapter's list.
        httpTask.execute();
    }

    /**
     * doInBackground does the network call off the UI thread; onPostExecute parses the result and
     * updates views on the UI thread.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Query values are concatenated directly, e.g. token "abc" and ExamId "7" give
            // "ExamSubjectList?type=1&token=abc&ExamId=7".
            String result = OkHttpClientRequest.get().GetRequest("ExamSubjectList?type=1&token=" + token + "&ExamId=" + ExamId);
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.e("result","result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Only code "2000" fills the grid and note; any other code leaves the screen as
                // init set it.
                if("2000".equals(code)) {
                    // jsonObject is reused: first the data object, then each question inside the
                    // loop.
                    jsonObject = jsonObject.getJSONObject("data");
                    txt_content.setText(jsonObject.getString("examNote"));
                    JSONArray list = jsonObject.getJSONArray("list");
                    JSONArray ExamSubjectTrueAnswer;
                    AnswerViewItemTiMuBean bean;
                    AnswerViewItemBean answerViewItemBean;
                    // Becomes 1 at the first question whose "selected" array is empty and stays 1
                    // after that.
                    int numIsCourseInfo = 0;
                    for (int i = 0; i < list.length(); i++) {
                        jsonObject = list.getJSONObject(i);
                        bean = new AnswerViewItemTiMuBean();
                        bean.setExamSubjectId(jsonObject.getInt("ExamSubjectId"));
                        bean.setTitle(jsonObject.getString("ExamSubjectTitle"));
                        bean.setType(jsonObject.getString("ExamSubjectType"));
                        bean.setExamSubjectAnalysis(jsonObject.getString("ExamSubjectAnalysis"));
                        bean.setExamSubjectOrders(jsonObject.getString("ExamSubjectOrders"));
                        bean.setIsCourseInfo(jsonObject.getString("isCourseInfo"));
                        // setOver and setTure are set to true for every question, whatever the
                        // server returns.
                        bean.setOver(true);
                        bean.setTure(true);
                        //答案
                        ExamSubjectTrueAnswer = jsonObject.getJSONArray("ExamSubjectTrueAnswer");
                        List<String> ExamSubjectTrueAnswerList = new ArrayList<>();
                        for (int x = 0; x < ExamSubjectTrueAnswer.length(); x++) {
                            // toString turns each element into text, so a numeric answer 12
                            // becomes "12".
                            ExamSubjectTrueAnswerList.add(ExamSubjectTrueAnswer.get(x).toString());
                        }
                        bean.setExamSubjectTrueAnswer(ExamSubjectTrueAnswerList);
                        bean.setAnswerDUO(new ArrayList<String>());
                        // The video fields are read only when isCourseInfo is "1"; otherwise they
                        // stay unset.
                        if(jsonObject.getString("isCourseInfo").equals("1")) {
                            bean.setVideoId(jsonObject.getJSONObject("courseinfo").getString("videoId"));
                            bean.setStartDrop(jsonObject.getJSONObject("courseinfo").getString("startDrop"));
                            bean.setEndDrop(jsonObject.getJSONObject("courseinfo").getString("endDrop"));
                            bean.setNote(jsonObject.getJSONObject("courseinfo").getString("note"));
                            bean.setVideoImg(jsonObject.getJSONObject("courseinfo").getString("videoImg"));
                        }
                        // Type "1" marks a single-choice question; the flag is copied onto each of
                        // its options.
                        boolean isDanxuan = "1".equals(jsonObject.getString("ExamSubjectType")) ? true : false;
                        JSONArray ExamSubjectImg = jsonObject.getJSONArray("ExamSubjectImg");
                        List<String> imgList = new ArrayList<>();
                        for(int lk = 0; lk < ExamSubjectImg.length(); lk++) {
                            imgList.add(ExamSubjectImg.get(lk).toString());
                        }
                        bean.setImgList(imgList);
                        List<String> selectedList = new ArrayList<>();
                        // "selected" is optional. Without it selectedList stays empty, no option
                        // is marked from it, and setSelectedList is not called.
                        if(jsonObject.has("selected")) {
                            JSONArray selected = jsonObject.getJSONArray("selected");
                            if(selected.length() == 0 && numIsCourseInfo == 0) {
                                numIsCourseInfo = 1;
                            }
                            for (int x = 0; x < selected.length(); x++) {
                                selectedList.add(selected.get(x).toString());
                            }
                            bean.setSelectedList(selectedList);
                        }
                        List<AnswerViewItemBean> itemBeanList = new ArrayList<>();
                        JSONArray options = jsonObject.getJSONArray("options");

                        for (int j = 0; j < options.length(); j++) {
                            JSONObject options1 = options.getJSONObject(j);
                            answerViewItemBean = new AnswerViewItemBean();
                            answerViewItemBean.setExamOptionId(options1.getInt("ExamOptionId"));
                            answerViewItemBean.setTitle(options1.getString("ExamOptionTitle"));
                            answerViewItemBean.setType(options1.getString("ExamOptionType"));
                            answerViewItemBean.setValue(options1.getString("ExamOptionValue"));
                            answerViewItemBean.setDan(isDanxuan);
                            answerViewItemBean.setItemType(0);
                            // "0" means a wrong option. Any other value marks the option as
                            // correct and also as selected, so correct answers show as selected
                            // even when the user did not pick them.
                            if (options1.getString("ExamOptionIstrue").equals("0")) {
                                answerViewItemBean.setExamOptionIstrue(false);
                            } else {
                                answerViewItemBean.setExamOptionIstrue(true);
                                answerViewItemBean.setSelected(true);
                            }
                            //判断是否选中
                            for (int k = 0; k < selectedList.size(); k++) {
                                if (selectedList.get(k).equals(options1.getInt("ExamOptionId") + "")) {
                                    answerViewItemBean.setSelected(true);
                                }
                            }
                            itemBeanList.add(answerViewItemBean);
                        }

                        //选项最后的查看解析
                        answerViewItemBean = new AnswerViewItemBean();
                        answerViewItemBean.setItemType(1);
                        itemBeanList.add(answerViewItemBean);

                        bean.setAnswerViewItemBeanList(itemBeanList);
                        answerViewItemTiMuBeanList.add(bean);
                    }
                    // Adds one null entry after the last question, so the adapter count and the
                    // list sent to the review screen are one more than the number of questions.
                    answerViewItemTiMuBeanList.add(null);
                    assessmentGVAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(PassExamResultActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                // A parse error shows the message and closes the screen.
                finish();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
}
