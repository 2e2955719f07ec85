/*
 * Shows an exam as swipeable question pages, lets the user pick options, and submits the picks to
 * the server. onCreate sets up the window and calls init. init wires the views, the adapter
 * callbacks and the exit dialog, then starts HttpTask to fetch the questions. HttpTask fills
 * answerViewItemTiMuBeanList with one bean per question plus a trailing null entry, and the pager
 * counter, the jump button and the submit logic all treat index size()-1 as that extra page. On
 * submit, getSelectAnswer and getCommit turn the selections into a form body for
 * CommitAnswerRunnable, and a success code opens AnswerResultActivity with the score, the note and
 * the marked-up list.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.AnswerViewAdapter;
import com.easefun.polyvsdk.bean.AnswerViewItemBean;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.easefun.polyvsdk.runnable.CommitAnswerRunnable;
import com.easefun.polyvsdk.view.QueRenJiaoJuanDialog;
import com.easefun.polyvsdk.view.TipsDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试页面
 */

public class AnswerViewActivity extends Activity {
    /**
     * Read from the "loginUser" preferences in init, with an empty string when absent. It is sent
     * with both the question fetch and the submission.
     */
    private String token = "";
    private ImageButton btn_back;
    private TextView txt_mulu, txt_title, txt_mulu_all;
    private ViewPager viewPager;
    private AnswerViewAdapter adater;
    private SharedPreferences tSharedPreferences;
    /**
     * Taken from the launching intent's "examId" extra. It identifies the exam in both requests
     * and is forwarded to the result screen.
     */
    private String examId = "";
    private Intent intent = new Intent();
    private String title;
    /**
     * The same list object is handed to the adapter, and HttpTask fills it and then calls
     * notifyDataSetChanged. Once loaded it holds N question beans followed by one null, so every
     * loop over questions stops before size()-1.
     */
    private List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList = new ArrayList<AnswerViewItemTiMuBean>();
    /**
     * Sent as the type query parameter of the question request. It is not reassigned anywhere in
     * this class.
     */
    private int type = 2;
    private LinearLayout lin;
    /**
     * Index of the first question whose "selected" array arrives empty. The noAnswerFlag guard in
     * onPostExecute sets it at most once per load.
     */
    private int noAnswer = 0;
    private RelativeLayout rel_title;
    /**
     * A fresh instance is created for each submission attempt and replaces any earlier one.
     */
    private CommitAnswerRunnable commitAnswerRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, content is laid out under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // setSystemUiVisibility replaces the whole flag set, so after this call only the light
        // status bar and layout-fullscreen flags remain, and LAYOUT_STABLE from the call above is
        // dropped.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_answerview);
        // init looks views up by id, so it must run after setContentView.
        init();
    }

    private void init() {
        intent = getIntent();
        title = intent.getStringExtra("title");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        examId = intent.getStringExtra("examId");
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        txt_mulu = (TextView) findViewById(R.id.txt_mulu);
        txt_title = (TextView) findViewById(R.id.txt_title);
        rel_title = (RelativeLayout) findViewById(R.id.rel_title);
        txt_title.setText("测验:" + title);
        txt_mulu_all = (TextView) findViewById(R.id.txt_mulu_all);
        lin = (LinearLayout) findViewById(R.id.lin);
        // The toolbar back button and the hardware back key in onKeyDown show the same dialog.
        // Only btnLeft finishes the activity; the btnRight handler is empty.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipsDialog tipsDialog = new TipsDialog(AnswerViewActivity.this, "退出测验", "您是否要退出本次测验？测试进度" + " " + "将不会被保存", "退出测验", "继续测验");
                tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnRight() {

                    }

                    @Override
                    public void btnLeft() {
                        finish();
                    }
                });
                tipsDialog.show();
            }
        });
        // Jumps to the last index, which after loading is the trailing entry appended in
        // onPostExecute.
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(answerViewItemTiMuBeanList.size() - 1);
            }
        });

        // ViewPager raises any limit below 1 to its default of 1, so the neighbouring pages are
        // still kept alive.
        viewPager.setOffscreenPageLimit(0);
        adater = new AnswerViewAdapter(AnswerViewActivity.this, answerViewItemTiMuBeanList);
        viewPager.setAdapter(adater);
        // When the adapter calls onSelect with a page index, the pager moves on one page. For
        // example, index 2 moves it to page 3.
        adater.setSelceted(new AnswerViewAdapter.onSelectNext() {
            @Override
            public void onSelect(int index) {
                viewPager.setCurrentItem(index + 1);
            }
        });
        adater.setNoTitle(new AnswerViewAdapter.OnNoTitle() {
            @Override
            public void onNoTitle(boolean noTitle) {

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The total excludes the trailing entry. With 4 questions plus the null entry,
                // size() is 5 and the label reads "/4".
                txt_mulu_all.setText("/" + (answerViewItemTiMuBeanList.size() - 1));
            }

            @Override
            public void onPageSelected(int i) {
                // The counter is 1-based, so page index 0 shows "1".
                txt_mulu.setText("" + (i + 1));
                txt_mulu_all.setText("/" + (answerViewItemTiMuBeanList.size() - 1));
                // The title bar is hidden only on the final page, the trailing entry, and shown
                // again when the user swipes back to a question.
                if (i == answerViewItemTiMuBeanList.size() - 1) {

                    rel_title.setVisibility(View.GONE);
                } else {

                    rel_title.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Counts the questions whose bean reports isOver, skipping the trailing entry. If every
        // question is over, it submits at once; otherwise it first asks for confirmation and
        // quotes the count. Both paths build the same request and handle the reply in the same
        // way.
        adater.setCommitAnswer(new AnswerViewAdapter.commitAnswer() {
            @Override
            public void commit() {
                int answerSize = 0;
                // Example: with 5 entries, i runs from 0 to 3. If three of those are over,
                // answerSize is 3, which is not 4, so the dialog shows "已答测验3/4".
                for (int i = 0; i < answerViewItemTiMuBeanList.size() - 1; i++) {
                    if (answerViewItemTiMuBeanList.get(i).isOver()) {
                        answerSize++;
                    }
                }
                if (answerSize == answerViewItemTiMuBeanList.size() - 1) {
                    // The body built from the current selections is passed in. The callback is set
                    // before getCommitAnswer starts the request.
                    commitAnswerRunnable = new CommitAnswerRunnable();
                    commitAnswerRunnable.CommitAnswerRunnable(getCommit(getSelectAnswer()));
                    commitAnswerRunnable.setAnswerCommitinterface(new CommitAnswerRunnable.AnswerCommitinterface() {
                        @Override
                        public void result(String result) {
                            try {
                                Log.e("result", "result");
                                // The reply must be JSON with code and msg. getString throws
                                // JSONException when either key is absent, and the catch below
                                // turns that into the network error toast.
                                JSONObject jsonObject = new JSONObject(result);
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                // "2000" is the success code, the same as in HttpTask. The data
                                // object must carry examScore as an int and examNote.
                                if ("2000".equals(code)) {
                                    Intent intent1 = new Intent();
                                    intent1.setClass(AnswerViewActivity.this, AnswerResultActivity.class);
                                    intent1.putExtra("examId", examId);
                                    intent1.putExtra("examScore", jsonObject.getJSONObject("data").getInt("examScore"));
                                    intent1.putExtra("title", title);
                                    intent1.putExtra("examNote", jsonObject.getJSONObject("data").getString("examNote"));
                                    // Each question not yet over is marked over and answered, and
                                    // gets an extra option bean with itemType 1 appended. Parsed
                                    // options carry itemType 0, so the result screen receives both
                                    // kinds in the list.
                                    for (int i = 0; i < answerViewItemTiMuBeanList.size() - 1; i++) {
                                        if (!answerViewItemTiMuBeanList.get(i).isOver()) {
                                            AnswerViewItemBean answerViewItemBean = new AnswerViewItemBean();
                                            answerViewItemBean.setItemType(1);
                                            answerViewItemTiMuBeanList.get(i).setOver(true);
                                            answerViewItemTiMuBeanList.get(i).setAnswer(true);
                                            answerViewItemTiMuBeanList.get(i).getAnswerViewItemBeanList().add(answerViewItemBean);
                                        }
                                    }

                                    // The list passed on still contains the trailing null entry.
                                    intent1.putExtra("list", (Serializable) answerViewItemTiMuBeanList);
                                    startActivity(intent1);
                                    // Finishing here means back from the result screen does not
                                    // return to this exam.
                                    finish();
                                } else {
                                    // Any other code shows the server's msg and keeps the exam
                                    // open, so the user can submit again.
                                    Toast.makeText(AnswerViewActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(AnswerViewActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    commitAnswerRunnable.getCommitAnswer();
                } else {
                    // The message is built from answerSize and the question count, the same
                    // figures as in the worked example above.
                    QueRenJiaoJuanDialog dialog = new QueRenJiaoJuanDialog(AnswerViewActivity.this, "已答测验" + answerSize + "/" + (answerViewItemTiMuBeanList.size() - 1) + "，您是否确认交卷？未答的试题不算成绩哦");
                    dialog.setDialogClickListener(new QueRenJiaoJuanDialog.SignInDialogClick() {
                        @Override
                        public void btnOK() {
                            // This uses the same request and reply handling as the direct path
                            // above, but runs only after the user confirms with btnOK.
                            commitAnswerRunnable = new CommitAnswerRunnable();
                            commitAnswerRunnable.CommitAnswerRunnable(getCommit(getSelectAnswer()));
                            commitAnswerRunnable.setAnswerCommitinterface(new CommitAnswerRunnable.AnswerCommitinterface() {
                                @Override
                                public void result(String result) {
                                    try {
                                        Log.e("result", "result");
                                        JSONObject jsonObject = new JSONObject(result);
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        if ("2000".equals(code)) {
                                            Intent intent1 = new Intent();
                                            intent1.setClass(AnswerViewActivity.this, AnswerResultActivity.class);
                                            intent1.putExtra("examId", examId);
                                            intent1.putExtra("examScore", jsonObject.getJSONObject("data").getInt("examScore"));
                                            intent1.putExtra("title", title);
                                            intent1.putExtra("examNote", jsonObject.getJSONObject("data").getString("examNote"));
                                            for (int i = 0; i < answerViewItemTiMuBeanList.size() - 1; i++) {
                                                if (!answerViewItemTiMuBeanList.get(i).isOver()) {
                                                    AnswerViewItemBean answerViewItemBean = new AnswerViewItemBean();
                                                    answerViewItemBean.setItemType(1);
                                                    answerViewItemTiMuBeanList.get(i).setOver(true);
                                                    answerViewItemTiMuBeanList.get(i).setAnswer(true);
                                                    answerViewItemTiMuBeanList.get(i).getAnswerViewItemBeanList().add(answerViewItemBean);
                                                }
                                            }
                                            intent1.putExtra("list", (Serializable) answerViewItemTiMuBeanList);
                                            startActivity(intent1);
                                            finish();
                                        } else {
                                            Toast.makeText(AnswerViewActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(AnswerViewActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            commitAnswerRunnable.getCommitAnswer();
                        }
                    });
                    dialog.show();

                }
            }
        });

        // The fetch starts only after all listeners are attached, so the pager and adapter already
        // hold the list when it is filled.
        new HttpTask().execute();
    }

    /**
     * Builds a JSON object keyed by ExamSubjectId as a string, whose value is the array of
     * selected ExamOptionId values. For example, question 12 with options 31 and 33 selected gives
     * {"12":[31,33]}. Questions with no selected option get no key at all, and the trailing entry
     * is never visited.
     */
    private String getSelectAnswer() {
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < answerViewItemTiMuBeanList.size() - 1; i++) {
            JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < answerViewItemTiMuBeanList.get(i).getAnswerViewItemBeanList().size(); j++) {
                if (answerViewItemTiMuBeanList.get(i).getAnswerViewItemBeanList().get(j).isSelected()) {
                    Log.e("题号：", answerViewItemTiMuBeanList.get(i).getExamSubjectId() + "答案" + answerViewItemTiMuBeanList.get(i).getAnswerViewItemBeanList().get(j).getExamOptionId());

                    jsonArray.put(answerViewItemTiMuBeanList.get(i).getAnswerViewItemBeanList().get(j).getExamOptionId());
                    // put runs once per selected option, but it stores the same array object under
                    // the same key each time, so the final entry holds every id gathered for that
                    // question.
                    try {
                        jsonObject.put(answerViewItemTiMuBeanList.get(i).getExamSubjectId() + "", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Log.e("All", jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * The form has three fields: token, ExamId, and list, which carries the JSON string from
     * getSelectAnswer.
     */
    private FormBody getCommit(String All) {
        FormBody body = new FormBody.Builder().add("token", token + "").add("ExamId", examId).add("list", All).build();
        return body;
    }


    /**
     * The question list is fetched on a background thread in doInBackground, and the reply is
     * parsed into beans on the main thread in onPostExecute.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {

            //此方法在主线程执行，任务执行的之前的准备

        }

        @Override
        protected String doInBackground(String... params) {

            //将要执行的具体的耗时任务。在后台线程执行。不能在此方法中更新UI

            String result = "";

            // Builds a relative path with a query string. For example, type 2, token abc and exam
            // 7 give "ExamSubjectList?type=2&token=abc&ExamId=7", which is passed to
            // OkHttpClientRequest as is.
            StringBuilder sb = new StringBuilder();
            sb.append("ExamSubjectList");
            sb.append("?type=" + type + "");
            sb.append("&token=" + token + "");
            sb.append("&ExamId=" + examId + "");
            result = OkHttpClientRequest.get().GetRequest(sb.toString());

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            //将异步任务的最终结果返回给主线程


            try {
                Log.e("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // The value is not used, but the call still throws when msg is missing, and that
                // reaches the catch below.
                jsonObject.getString("msg");
                // Only code "2000" fills the list; any other code leaves it untouched without a
                // message.
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("list");
                    boolean noAnswerFlag = false;
                    // Builds one bean per question, in the server's order. Every key read with a
                    // get call is required, and a missing one throws and closes the activity
                    // through the catch.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        AnswerViewItemTiMuBean answerViewItemTiMuBean = new AnswerViewItemTiMuBean();
                        answerViewItemTiMuBean.setExamSubjectId(jsonObject1.getInt("ExamSubjectId"));
                        answerViewItemTiMuBean.setTitle(jsonObject1.getString("ExamSubjectTitle"));
                        answerViewItemTiMuBean.setType(jsonObject1.getString("ExamSubjectType"));
                        answerViewItemTiMuBean.setExamSubjectAnalysis(jsonObject1.getString("ExamSubjectAnalysis"));
                        answerViewItemTiMuBean.setExamSubjectOrders(jsonObject1.getString("ExamSubjectOrders"));
                        answerViewItemTiMuBean.setIsCourseInfo(jsonObject1.getString("isCourseInfo"));
                        // Correct answers are stored as strings via toString, so a numeric id 31
                        // becomes "31".
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("ExamSubjectTrueAnswer");
                        List<String> Answer = new ArrayList<String>();
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            Answer.add(jsonArray1.get(j).toString());
                        }
                        answerViewItemTiMuBean.setExamSubjectTrueAnswer(Answer);

                        answerViewItemTiMuBean.setAnswerDUO(new ArrayList<>());
                        // courseinfo is read only when isCourseInfo is exactly "1", and then all
                        // five of its fields must be present.
                        if (jsonObject1.getString("isCourseInfo").equals("1")) {
                            answerViewItemTiMuBean.setVideoId(jsonObject1.getJSONObject("courseinfo").getString("videoId"));
                            answerViewItemTiMuBean.setStartDrop(jsonObject1.getJSONObject("courseinfo").getString("startDrop"));
                            answerViewItemTiMuBean.setEndDrop(jsonObject1.getJSONObject("courseinfo").getString("endDrop"));
                            answerViewItemTiMuBean.setNote(jsonObject1.getJSONObject("courseinfo").getString("note"));
                            answerViewItemTiMuBean.setVideoImg(jsonObject1.getJSONObject("courseinfo").getString("videoImg"));
                        }

                        // dan is true when ExamSubjectType is "1", and the same value is copied
                        // onto every option of this question.
                        boolean dan = "1".equals(jsonObject1.getString("ExamSubjectType"));
                        JSONArray ExamSubjectImg = jsonObject1.getJSONArray("ExamSubjectImg");
                        List<String> ImgIds = new ArrayList<String>();
                        for (int j = 0; j < ExamSubjectImg.length(); j++) {
                            ImgIds.add(ExamSubjectImg.get(j).toString());
                        }
                        answerViewItemTiMuBean.setImgList(ImgIds);
                        List<String> selectedList = new ArrayList<String>();
                        // "selected" is optional. When present, its entries become strings that
                        // pre-select options below; when absent, the local list stays empty, so no
                        // option starts selected and setSelectedList is not called.
                        if (jsonObject1.has("selected")) {
                            JSONArray jsonArrayselected = jsonObject1.getJSONArray("selected");
                            if (jsonArrayselected.length() == 0 && !noAnswerFlag) {
                                noAnswer = i;
                                noAnswerFlag = true;
                            }
                            for (int j = 0; j < jsonArrayselected.length(); j++) {
                                selectedList.add(jsonArrayselected.get(j).toString());
                            }
                            answerViewItemTiMuBean.setSelectedList(selectedList);
                        }


                        List<AnswerViewItemBean> answerViewItemBeans = new ArrayList<AnswerViewItemBean>();
                        JSONArray options = jsonObject1.getJSONArray("options");
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject jsonObject2 = options.getJSONObject(j);
                            AnswerViewItemBean answerViewItemBean = new AnswerViewItemBean();
                            answerViewItemBean.setExamOptionId(jsonObject2.getInt("ExamOptionId"));
                            answerViewItemBean.setTitle(jsonObject2.getString("ExamOptionTitle"));
                            answerViewItemBean.setType(jsonObject2.getString("ExamOptionType"));
                            answerViewItemBean.setValue(jsonObject2.getString("ExamOptionValue"));
                            answerViewItemBean.setDan(dan);
                            answerViewItemBean.setItemType(0);
                            // An ExamOptionIstrue value of "0" means false, and any other string
                            // means true.
                            if (jsonObject2.getString("ExamOptionIstrue").equals("0")) {
                                answerViewItemBean.setExamOptionIstrue(false);
                            } else {
                                answerViewItemBean.setExamOptionIstrue(true);
                            }
                            answerViewItemBean.setSelected(false);
                            // The option id is turned into a string and compared with each
                            // selected entry. For example, selected ["31"] and ExamOptionId 31
                            // give "31".equals("31"), so the option starts selected.
                            for (int k = 0; k < selectedList.size(); k++) {
                                if (selectedList.get(k).equals(jsonObject2.getInt("ExamOptionId") + "")) {
                                    answerViewItemBean.setSelected(true);
                                }
                            }
                            answerViewItemBeans.add(answerViewItemBean);
                        }
                        answerViewItemTiMuBean.setAnswerViewItemBeanList(answerViewItemBeans);
                        answerViewItemTiMuBeanList.add(answerViewItemTiMuBean);

                    }
                    // trailing null entry is the submit page
                    answerViewItemTiMuBeanList.add(null);
                    // notifyDataSetChanged runs after the null is appended, so the adapter sees
                    // the final count including the extra page.
                    adater.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                // Any parse failure shows the exception message and closes the screen.
                e.printStackTrace();
                Toast.makeText(AnswerViewActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the same exit dialog as the toolbar button.
        if (keyCode == event.KEYCODE_BACK) {
            TipsDialog tipsDialog = new TipsDialog(AnswerViewActivity.this, "退出测验", "您是否要退出本次测验？测试进度" + " " + "将不会被保存", "退出测验", "继续测验");
            tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                @Override
                public void btnRight() {

                }

                @Override
                public void btnLeft() {
                    finish();
                }
            });
            tipsDialog.show();
        }
        // Returns true for every key code, so the back key never closes the activity directly;
        // only the dialog's btnLeft does.
        return true;
    }
}
