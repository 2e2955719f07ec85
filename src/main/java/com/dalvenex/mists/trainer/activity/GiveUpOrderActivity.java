/*
 * Shows the order passed in the launching intent as a read-only summary and lets the user submit a
 * cancellation reason for it. initView binds every view, fills the text fields from the OrderBean
 * getters, hides the note row when the note is empty, and wires the submit button. Submitting a
 * non-empty reason sends the order id and reason through DealApplyOrderAbandonRunnable, whose
 * callback parses a JSON reply with "code" and "msg". On code "2000" it closes both the order
 * details screen, if one is registered, and this screen.
 */
package com.dalvenex.mists.trainer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.runnable.DealApplyOrderAbandonRunnable;
import com.jalrovik.uisdk.bean.OrderBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GiveUpOrderActivity extends BaseActivity {
    private ImageButton btn_back;
    private Intent intent;
    public TextView txt_xingming,txt_label,txt_yiyuan,txt_keshi,txt_tijiao,txt_xunlianxinagmu,txt_xunlianshijian,txt_xiaoyuzhanghao,txt_level,txt_beizhu,txt_dingdantitle;
    private OrderBean orderBean;
    private LinearLayout lin_quxiao,lin_beizhu;
    private RelativeLayout rel_time;
    private ImageView img_dian;
    private EditText edit_content;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏深色浅字
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_giveup_order);
        initView();
    }
    @SuppressLint("WrongConstant")
    private void initView() {
        intent = new Intent();
        intent = getIntent();
        // The intent must carry a Serializable OrderBean under "order"; without it orderBean is
        // null and the first getter call below throws a NullPointerException.
        orderBean= (OrderBean) intent.getSerializableExtra("order");
        txt_xingming= (TextView) findViewById(R.id.txt_xingming);
        txt_label= (TextView) findViewById(R.id.txt_label);
        txt_yiyuan= (TextView) findViewById(R.id.txt_yiyuan);
        txt_keshi= (TextView) findViewById(R.id.txt_keshi);
        txt_tijiao= (TextView) findViewById(R.id.txt_tijiao);
        lin_quxiao= (LinearLayout) findViewById(R.id.lin_quxiao);
        lin_beizhu= (LinearLayout) findViewById(R.id.lin_beizhu);
        lin_quxiao.setVisibility(View.GONE);
        txt_xunlianxinagmu= (TextView) findViewById(R.id.txt_xunlianxinagmu);
        txt_xunlianshijian= (TextView) findViewById(R.id.txt_xunlianshijian);
        txt_xiaoyuzhanghao= (TextView) findViewById(R.id.txt_xiaoyuzhanghao);
        txt_level= (TextView) findViewById(R.id.txt_level);
        txt_beizhu= (TextView) findViewById(R.id.txt_beizhu);
        img_dian= (ImageView) findViewById(R.id.img_dian);
        edit_content= (EditText) findViewById(R.id.edit_content);
        rel_time= (RelativeLayout) findViewById(R.id.rel_time);
        txt_dingdantitle= (TextView) findViewById(R.id.txt_dingdantitle);

        btn_back = (ImageButton)findViewById(R.id.btn_back);
        //返回
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_xingming.setText(orderBean.getLearnerName());
        txt_yiyuan.setText(orderBean.getTrainCenterTitle());
        txt_label.setText(orderBean.getTeachingStageTitle());
        txt_xunlianxinagmu.setText(orderBean.getTrainItemTitle());
        txt_xunlianshijian.setText(orderBean.getApplyOrderTime());//预约时间
        txt_xiaoyuzhanghao.setText(orderBean.getXyAccountTitle());//小鱼账号
        txt_beizhu.setText(orderBean.getApplyOrderNote());
        txt_level.setText(orderBean.getLearnerLevel());
        txt_keshi.setText(orderBean.getLearnerJob());
        // equals is called on the note itself, so the bean must hold an empty string rather than
        // null when there is no note.
        if (orderBean.getApplyOrderNote().equals("")){
            lin_beizhu.setVisibility(View.GONE);
        }
        txt_dingdantitle.setText("以下项目的接单将被取消");
        img_dian.setBackground(getResources().getDrawable(R.drawable.yellow_dian));
        rel_time.setVisibility(View.GONE);

        txt_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty box is rejected: a reason of a single space passes and is
                // sent as " ".
                if (!edit_content.getText().toString().equals("")){
                    hideKeyBoard(GiveUpOrderActivity.this, edit_content);
                    DealApplyOrderAbandonRunnable dealApplyOrderAbandonRunnable = new DealApplyOrderAbandonRunnable(orderBean.getApplyOrderId(),edit_content.getText().toString());
                    // The listener is registered before GetRes is called, so the reply is
                    // delivered to this callback.
                    dealApplyOrderAbandonRunnable.setReportDeviceIdListener(new DealApplyOrderAbandonRunnable.OnListener() {
                        @Override
                        public void success(String response) {
                            //根据返回的结果解析状态和消息
                            JSONObject json =null;
                            try {
                                json = new JSONObject(response);
                                // getString throws JSONException when "code" or "msg" is missing,
                                // which lands in the catch below and shows the exception message
                                // instead.
                                String code =json.getString("code");
                                String msg =json.getString("msg");
                                show_Toast(msg);
                                // The code is compared as a string, so a reply carrying the number
                                // 2000 still matches because getString converts it to "2000".
                                if("2000".equals(code)){
                                    // The static instance points at the details screen for this
                                    // order; finishing it as well means the user does not return
                                    // to details of an order they just gave up.
                                    if (OrderDetailsActivity.instance!=null) {
                                        OrderDetailsActivity.instance.finish();
                                    }
                                    finish();
                                }else{
                                    show_Toast(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                show_Toast(e.getMessage());
                            }
                        }
                    });
                    dealApplyOrderAbandonRunnable.GetRes();
                }else{
                    Toast.makeText(GiveUpOrderActivity.this, "请输入取消原因", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
