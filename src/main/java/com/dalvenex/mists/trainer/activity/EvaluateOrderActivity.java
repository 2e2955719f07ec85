/*
 * Shows the order taken from the "OrderBean" extra, counts the typed characters, and on commit
 * sends the trimmed evaluation through EvaluateOrderCompleteRunnable under the order's
 * applyOrderId, with a waiting dialog open until the reply arrives. The reply's msg is always
 * toasted. On code "2000" the screen sets TrainerApplication.GOREFRESH, finishes
 * OrderDetailsActivity.instance when it is set, and finishes itself.
 */
package com.dalvenex.mists.trainer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.runnable.EvaluateOrderCompleteRunnable;
import com.jalrovik.uisdk.bean.OrderBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价订单: the trainer's written evaluation of an order (extra "OrderBean"), sent as the order's
 * completion comment.
 */
public class EvaluateOrderActivity extends BaseActivity {
    private ImageButton btn_back;
    private TextView txt_xingming, txt_yiyuan, txt_xunlianxiangmu, txt_xunlianshijian, txt_num;
    private EditText edit_content;
    private Button btn_commit;
    private OrderBean orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_evaluate_order);
        orderBean = (OrderBean) getIntent().getSerializableExtra("OrderBean");
        // Without the extra the screen toasts and finishes; the return keeps initView, which reads
        // orderBean, from running.
        if (orderBean == null) {
            show_Toast("订单信息有误");
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        txt_xingming = findViewById(R.id.txt_xingming);
        txt_yiyuan = findViewById(R.id.txt_yiyuan);
        txt_xunlianxiangmu = findViewById(R.id.txt_xunlianxiangmu);
        txt_xunlianshijian = findViewById(R.id.txt_xunlianshijian);
        txt_num = findViewById(R.id.txt_num);
        edit_content = findViewById(R.id.edit_content);
        btn_commit = findViewById(R.id.btn_commit);
        // text() shows a null field as an empty value, so a missing learner name gives just "学员：".
        txt_xingming.setText("学员：" + text(orderBean.getLearnerName()));
        txt_yiyuan.setText("培训中心：" + text(orderBean.getTrainCenterTitle()));
        txt_xunlianxiangmu.setText("训练项目：" + text(orderBean.getTrainItemTitle()));
        txt_xunlianshijian.setText("培训时间：" + text(orderBean.getApplyOrderTime()));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 15 typed characters show "15/200".
                txt_num.setText(s.length() + "/200");
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edit_content.getText().toString().trim();
                // The text is trimmed first, so an evaluation made only of spaces counts as empty
                // and nothing is sent.
                if ("".equals(content)) {
                    show_Toast("请填写评价");
                    return;
                }
                hideKeyBoard(EvaluateOrderActivity.this, edit_content);
                commit(content);
            }
        });
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private void commit(String content) {
        // The dialog is shown before the request and closed first thing in success, before
        // parsing, so a bad reply still closes it.
        showDialog();
        EvaluateOrderCompleteRunnable runnable = new EvaluateOrderCompleteRunnable(orderBean.getApplyOrderId(), getComment(content));
        runnable.setReportDeviceIdListener(new EvaluateOrderCompleteRunnable.OnListener() {
            @Override
            public void success(String responeJson) {
                closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responeJson);
                    // getString throws when code or msg is missing or the reply is not JSON; the
                    // catch then shows the connection-failure toast instead.
                    String code = jsonObject.getString("code");
                    show_Toast(jsonObject.getString("msg"));
                    // Only "2000" closes the screen; any other code leaves the typed text in place
                    // so it can be sent again.
                    if ("2000".equals(code)) {
                        TrainerApplication.GOREFRESH = true;
                        // The details screen shows the order before the evaluation, so it closes too.
                        if (OrderDetailsActivity.instance != null) {
                            OrderDetailsActivity.instance.finish();
                        }
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    show_Toast("服务器连接失败");
                }
            }
        });
        runnable.GetRes();
    }

    /**
     * The comment in the form the order-completion screen sends: a JSON array of
     * {precommentId, commentContent (Base64)}; a free evaluation has no pre-set comment id.
     */
    private String getComment(String content) {
        // Always a one-element array, since a free evaluation is a single comment.
        JSONArray array = new JSONArray();
        try {
            JSONObject object = new JSONObject();
            object.put("precommentId", "");
            // Example: the text "ok" gives [{"precommentId":"","commentContent":"b2s="}]; NO_WRAP
            // keeps the Base64 on one line, and getBytes uses the platform's default charset.
            object.put("commentContent", Base64.encodeToString(content.getBytes(), Base64.NO_WRAP));
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}
