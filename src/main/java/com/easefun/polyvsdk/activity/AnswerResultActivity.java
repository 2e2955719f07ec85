/*
 * Shows the outcome of a finished quiz. The score, a note and the per-question list all come from
 * the launching intent. The score is drawn by a CircleBarView, and the questions fill a grid.
 * Tapping a grid cell or btn_cuo opens AnswerResultViewActivity with the whole list and a start
 * position, either the cell index or 0. btn_zaici starts AnswerViewActivity again for the same
 * exam with type "2" and closes this screen. The lin layout is hidden when the score is exactly
 * 100.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.AssessmentGVAdapter;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.view.progressbar.CircleBarView;

import java.io.Serializable;
import java.util.List;

//答题结果
public class AnswerResultActivity extends Activity{

    private AssessmentGVAdapter assessmentGVAdapter;
    private List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList;
    private CircleBarView circleBarView;
    private TextView textView;
    private TextView txt_content;
    private GridView gridview;
    /**
     * Read with a default of 0, so a missing extra shows a score of 0.
     */
    private int examScore;
    private ImageButton btn_back;
    private LinearLayout lin;
    private Intent intentData;
    /**
     * Kept only to pass on when the exam is started again.
     */
    private String ExamId;
    private Button btn_cuo;
    private Button btn_zaici;
    private String examNote="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and later, content is laid out behind a transparent status bar. The
        // unconditional call after this block replaces those flags: it keeps layout-fullscreen,
        // drops layout-stable and adds dark status bar icons.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_answerresult);
        init();

    }

    private void init() {
        intentData=new Intent();
        intentData=getIntent();
        examScore=intentData.getIntExtra("examScore",0);
        ExamId = intentData.getStringExtra("examId");
        examNote = intentData.getStringExtra("examNote");
        // The list extra must be present, since its size is read right away. It is cast unchecked
        // from the Serializable extra.
        answerViewItemTiMuBeanList=(List<AnswerViewItemTiMuBean>)intentData.getSerializableExtra("list");
        Logs.logE("answerViewItemTiMuBeanList",""+answerViewItemTiMuBeanList.size());

        circleBarView=(CircleBarView)this.findViewById(R.id.circle_view);
        textView=(TextView)this.findViewById(R.id.text);
        txt_content=((TextView)this.findViewById(R.id.txt_content));
        txt_content.setText(examNote);
        gridview=(GridView)this.findViewById(R.id.gridview);
        btn_cuo=(Button)this.findViewById(R.id.btn_cuo);
        btn_zaici=(Button)this.findViewById(R.id.btn_zaici);
        btn_cuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent yintent = new Intent();
                yintent.setClass(AnswerResultActivity.this, AnswerResultViewActivity.class);
                yintent.putExtra("p", 0);
                yintent.putExtra("title", intentData.getStringExtra("title"));
                // The whole list is passed with p 0, so the viewer starts at the first question.
                yintent.putExtra("list", (Serializable)answerViewItemTiMuBeanList);
                startActivity(yintent);
            }
        });
        btn_zaici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AnswerResultActivity.this, AnswerViewActivity.class);
                intent.putExtra("title",intentData.getStringExtra("title"));
                intent.putExtra("examId",ExamId);
                // Restarts the exam under the same examId with type "2". This screen finishes, so
                // going back does not return to the old result.
                intent.putExtra("type", "2");
                startActivity(intent);//启动
                finish();
            }
        });
        gridview.setFocusable(false);
        assessmentGVAdapter=new AssessmentGVAdapter(this,answerViewItemTiMuBeanList);
        gridview.setAdapter(assessmentGVAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent yintent = new Intent();
                yintent.setClass(AnswerResultActivity.this, AnswerResultViewActivity.class);
                // The tapped cell index becomes p, so the viewer opens at that question.
                yintent.putExtra("p", position);
                yintent.putExtra("title",intentData.getStringExtra("title"));
                yintent.putExtra("list",(Serializable)answerViewItemTiMuBeanList);
                startActivity(yintent);
            }
        });

        lin=(LinearLayout) this.findViewById(R.id.lin);
        btn_back=(ImageButton)this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The score text is set and the TextView handed to the bar before setProgressNum, which
        // receives the score and 1020.
        textView.setText(""+examScore);
        circleBarView.setTextView(textView);
        circleBarView.setProgressNum(examScore, 1020);
        // Hides lin only at exactly 100; every other score leaves it visible.
        if (examScore==100){
            lin.setVisibility(View.GONE);
        }


    }



}
